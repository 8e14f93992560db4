/*
 * Shows a screen titled "配置网络" with a black status bar, built from the activity_add_remote_control
 * layout. The base activity's listener and variable hooks are left empty, so the screen has no
 * behaviour of its own.
 */
package com.dradafen.radar.activity.add;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

public class AddWifiActivity extends BaseActionActivity {
    @Override
    protected void initView(Bundle bundle) {
        setContentView(View.inflate(this, R.layout.activity_add_remote_control, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("配置网络");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
