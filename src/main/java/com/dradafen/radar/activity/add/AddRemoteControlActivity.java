/*
 * Pairs an infrared remote control. The screen shows an animated GIF, and bt_next shows a progress
 * dialog and starts AddRemoteControlManager. On success the reported BleDevice becomes a
 * DeviceModel with a fixed name and product id plus the home, user and default room from SpData;
 * it is added through DeviceDataManager, event 22220 is posted and the screen closes. On failure a
 * toast picks its message by code, and onDestroy stops the manager.
 */
package com.dradafen.radar.activity.add;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.AddRemoteControlManager;
import com.dradafen.radar.iot.OnTaskListener;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.SpData;

/**
 * @Description: 配网
 */
public class AddRemoteControlActivity extends BaseActionActivity {

    @BindView(R.id.ic_icon)
    ImageView icIcon;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_add_remote_control, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("添加遥控器");
    }


    @Override
    protected void initVariables() {
        // Glide plays the ic_rc_config resource as an animated GIF in icIcon.
        Glide.with(this).asGif().load(R.mipmap.ic_rc_config).into(icIcon);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.bt_next})
    public void onClick() {
        // Each tap starts the manager again with a new listener; the progress dialog stays until a
        // result arrives.
        showProgress("添加中...");
        AddRemoteControlManager.getInstance().start(new OnTaskListener() {
            @Override
            public void onStep(int connectState, Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                // onSuccess expects the result object to be a BleDevice.
                BleDevice data = (BleDevice) object;
                DeviceModel model = new DeviceModel();
                model.setDeviceId(data.getDid());
                // The MAC is stored without colons, so "12:AB" becomes "12AB".
                model.setDeviceMac(data.getMac().replace(":", ""));
                model.setDeviceName("红外遥控器");
                model.setProductId("0002020C000301");
                model.setHomeId(SpData.getInstance().getHomeId());
                model.setUserId(SpData.getInstance().getUserId());
                model.setRoomId(SpData.getInstance().getDefaultRoomId());
                model.setDeviceVersion(data.getVersion());
                // The device's getObj value is stored as the model's net key list.
                model.setNetKeyList(data.getObj());
                DeviceDataManager.getInstance().addDevice(model);
                postEvent(EventMsgObjFactory.createEventMsgObj(22220));
                dismissProgress();
                // Only the toast and finish are posted to the main thread; the steps above run on
                // whichever thread calls onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("添加成功");
                        finish();
                    }
                });

            }

            @Override
            public void onFail(String code, Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Failure code "120" gets its own message; any other code shows the
                        // general failure toast.
                        if (code.equals("120")) {
                            ToastUtils.show("遥控器添加已超过最大限制");
                        } else {
                            ToastUtils.show("添加失败");
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the manager when the screen is destroyed, including while pairing is still
        // running.
        AddRemoteControlManager.getInstance().stop();
    }
}
