/*
 * Shows the wired-setup guide screen, where a looping GIF demonstrates the device step. Confirming
 * with bt_ok opens DeviceConfigActivity to start activation, and this guide stays on the back
 * stack.
 */
package com.dradafen.radar.activity.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

public class DeviceGuideActivity extends BaseActionActivity {
    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_left_menu)
    TextView tbLeftMenu;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;
    @BindView(R.id.item_1)
    ImageView item1;
    @BindView(R.id.rl_vew_container)
    RelativeLayout rlVewContainer;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_show_help)
    TextView tvShowHelp;
    @BindView(R.id.bt_ok)
    Button btOk;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(View.inflate(this, R.layout.activity_add_wifi_recovery, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("有线配网");
    }
    @Override
    protected void initVariables() {
        // Glide decodes the mipmap resource as an animated GIF and loads it into item1, tied to
        // this activity's lifecycle.
        Glide.with(this).asGif().load(R.mipmap.ic_00020412000101_config).into(item1);

    }


    @Override
    protected void initListener() {

    }

    /**
     * Both ids are routed here, but only bt_ok has a case; other ids fall through with no action.
     */
    @OnClick({R.id.tb_back, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_ok:
                // There is no finish() call, so pressing back on the config screen returns to this
                // guide.
                startActivity(DeviceConfigActivity.class);

                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
