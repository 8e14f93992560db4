/*
 * Shows a device-selection layout under a title bar. It binds no views and adds no listeners, so
 * initVariables and initListener are empty.
 */
package com.dradafen.radar.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

public class SelectDeviceActivity extends BaseActionActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.fragment_select_device, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("选择设备");
    }




    @Override
    protected void initVariables() {

    }

    @Override
    protected void initListener() {

    }
}
