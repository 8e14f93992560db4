/*
 * Shows the profile page. The account and user name are filled in from UserManager. The exit
 * button logs out on the server. Only after the server accepts does the page clear the login flag,
 * the token, the cached user, device, group, home and room data, and the mesh, and then open
 * SafeActivity. Five views are bound to onClick, but only the exit button has a case in the
 * switch.
 */
package com.dradafen.radar.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.app.AppManager;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.manager.UserManager;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.RoundImageView;

public class UserInfoActivity extends BaseActionActivity {

    @BindView(R.id.iv_user_icon)
    RoundImageView ivUserIcon;
    @BindView(R.id.si_name)
    DeviceSettingItem siName;
    @BindView(R.id.si_phone)
    DeviceSettingItem siPhone;
    @BindView(R.id.si_pwd)
    DeviceSettingItem siPwd;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_user_info, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("个人资料");
    }

    @Override
    protected void initVariables() {
        // The account is shown in the phone row, and the user name in the name row.
        siPhone.setItemContent(UserManager.getInstance().getUserAccount());

        siName.setItemContent(UserManager.getInstance().getUserName());
    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.si_icon, R.id.si_name, R.id.si_phone, R.id.si_pwd, R.id.bt_exit})
    public void onClick(View view) {
        // Taps on the icon, name, phone and password rows also arrive here. They match no case, so
        // nothing happens.
        switch (view.getId()) {
            case R.id.bt_exit:
                showProgress(getString(R.string.global_tip_exit_ing));
                HttpManagerSY.getInstance().userLogout(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The dialog is dismissed before the cleanup starts.
                        dismissProgress();
                        //保存 登出当前账户标志位
                        SPUtil.putSetting(CacheKeys.getLoginSuccessKey(), false);
                        // The login flag is set to false before the token is replaced.
                        SpData.getInstance().setToken("");
                        // Every open activity is finished, then the user, device, group, home and
                        // room caches are emptied and the mesh is torn down before SafeActivity (the login form)
                        // opens.
                        AppManager.getInstance().finishAllActivity();

                        UserManager.getInstance().cleanData();
                        DeviceDataManager.getInstance().clear();
                        GroupDataManager.getInstance().clear();
                        HomeDataManager.getInstance().clear();
                        RoomDataManager.getInstance().clear();
                        MeshManager.getInstance().onDestroy();

                        startActivity(SafeActivity.class);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissProgress();
                        // On failure nothing local is cleared, so the login flag, token and caches
                        // all stay as they were.
                        ToastUtils.show(errorMsg);
                    }
                });
                break;
        }
    }
}
