package com.dradafen.radar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.event.EventMsgObject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens that control one device or one group. The model is named by the extras: "intentCode" is the
 * device id or group id, "CONTROL_TYPE" is 1 for a group and 2 (the default) for a device. mIControlModel sends the
 * screen's commands to MeshGroupHelper or MeshDeviceHelper.
 */
public abstract class BaseControlActivity extends BaseActionActivity {

    public static final String INTENT_CODE1 = "intentCode1";

    protected int modelId;
    /**
     * 1 分组，2 设备
     */
    protected int mControlType;
    protected IControlModel mIControlModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        modelId = getStartType();
        mControlType = getIntent().getIntExtra(CONTROL_TYPE, 2);
        mIControlModel = mControlType == 1 ? new IControlModel.Group(modelId) : new IControlModel.Device(modelId);
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    /**
     * Called when a device goes on or off line.
     */
    protected abstract void notifyDeviceChange();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceEvent(EventMsgObject event) {
        if (event.what == 102 && !isFinishing()) {
            notifyDeviceChange();
        }
    }

    /**
     * Back arrow and the settings icon tb_share; the screen sets the title and binds tb_share.
     */
    protected void setDeviceTitleBar() {
        setTitleAndMenu(null, R.drawable.ic_setting);
    }

    public int getStartType1() {
        return getIntent().getIntExtra(INTENT_CODE1, 0);
    }

    /**
     * Starts a screen on the same model, with startType1 as "intentCode1".
     */
    public void startControlActivity(Class<?> cls, int startType1) {
        startActivity(new Intent(this, cls).putExtra(INTENT_CODE, modelId).putExtra(CONTROL_TYPE, mControlType)
                .putExtra(INTENT_CODE1, startType1));
    }
}
