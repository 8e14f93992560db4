/*
 * Shows an add-device guide screen whose only action, bt_ok, opens ScanMeshDeviceActivity and
 * closes this guide so that back does not return to it.
 */
package com.dradafen.radar.activity.add;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

public class DeviceGuideActivity2 extends BaseActionActivity {


    @Override
    protected void initView(Bundle bundle) {
        setContentView(View.inflate(this, R.layout.activity_device_guide, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("添加设备");
    }
    @Override
    protected void initVariables() {


    }


    @Override
    protected void initListener() {

    }

    /**
     * The click listener behind this method is attached when ButterKnife.bind runs in initView.
     */
    @OnClick({R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_ok:
                startActivity(ScanMeshDeviceActivity.class);
                finish();
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
