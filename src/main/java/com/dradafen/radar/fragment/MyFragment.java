/*
 * Runs the account tab: it shows whether the app is bound, how many devices are known, and links
 * to other screens, and it re-reads all of this on each fragment resume. initView inflates the
 * layout and binds its views through ButterKnife, and onDestroyView releases that binding. Bound
 * state depends only on whether the stored token is non-empty. The unbind button sends a logout
 * request and clears that token on success. One click handler picks its action by view id.
 */
package com.dradafen.radar.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.SafeActivity;
import com.dradafen.radar.activity.UserInfoActivity;
import com.dradafen.radar.activity.app.AboutActivity;
import com.dradafen.radar.activity.app.ServiceAgreementActivity;
import com.dradafen.radar.activity.area.AreaListActivity;
import com.dradafen.radar.activity.device.FirmwareActivity;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.RoundImageView;
import com.dradafen.radar.ui.SettingItem;
import com.telink.ble.mesh.util.LogUtil;

/**
 * Uses root, TAG, mContext-free startActivity(Class) and showProgress/dismissProgress from
 * BaseActionFragment, since none are declared here.
 */
public class MyFragment extends BaseActionFragment {

    @BindView(R.id.iv_user_icon)
    RoundImageView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_device_count)
    TextView tvDeviceCount;
    @BindView(R.id.bt_unbind)
    Button btUnbind;
    @BindView(R.id.si_firmware)
    SettingItem siFirmware;

    /**
     * Set by ButterKnife.bind in initView; its unbind may run only once, because a second call
     * throws.
     */
    Unbinder unbinder;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the layout root is returned unattached and the fragment
        // machinery adds it to container.
        root = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Bound state comes from the token alone; the stored account name is only label text. Token
     * "abc" and name "u1" give "已绑定 u1" with the button visible; an empty or null token gives
     * "未绑定" with the button gone.
     */
    private void checkBind() {
        boolean isBind = !TextUtils.isEmpty(SpData.getInstance().getToken());
        // A missing account key falls back to "", so a bound state with no saved name shows the
        // prefix followed by nothing.
        String userName = (String) SPUtil.getSetting(CacheKeys.getUserAccountCacheKey(), "");
        tvUserName.setText(isBind ? "已绑定 " + userName : "未绑定");
        btUnbind.setVisibility(isBind ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFragmentResume() {
        LogUtil.d(TAG, "onFragmentResume ");
        super.onFragmentResume();

        // The count is read again on each resume, so devices added or removed on other screens
        // show when the tab returns. Three devices give "3个智能设备".
        int deviceSize = DeviceDataManager.getInstance().getDeviceList().size();
        tvDeviceCount.setText(String.format("%d个智能设备", deviceSize));

        checkBind();
        // The firmware entry is shown only when "app_developer" is stored as true; the false
        // default hides it.
        boolean bDeveloper = (boolean) SPUtil.getSetting("app_developer", false);
        siFirmware.setVisibility(bDeveloper ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super and nulls every bound field, so any later callback must check getView
        // before touching views, as the logout success path does.
        unbinder.unbind();
    }


    /**
     * These ids match the six views wired in MyFragment_ViewBinding, where each click first passes
     * through a debouncing listener.
     */
    @OnClick({R.id.rl_top, R.id.si_home, R.id.si_firmware, R.id.si_feedback, R.id.si_about, R.id.bt_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top:
                String token = SpData.getInstance().getToken();
                // The header opens SafeActivity while no token is stored, and the profile once bound.
                startActivity(TextUtils.isEmpty(token) ? SafeActivity.class : UserInfoActivity.class);
                break;
            case R.id.si_home:
                startActivity(AreaListActivity.class);
                break;
            case R.id.bt_unbind:
                // The progress dialog opens before the request, and both callbacks close it.
                showProgress("正在解除绑定中...");
                HttpManagerSY.getInstance().userLogout(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissProgress();
                        // The token is cleared before checkBind so the refresh reads the unbound
                        // state and hides the unbind button. Without a view (the tab left since),
                        // the next resume shows it.
                        SpData.getInstance().setToken("");
                        ToastUtils.show("解绑成功");
                        if (getView() != null) checkBind();
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissProgress();
                        ToastUtils.show(msg);
                    }
                });
                break;
            case R.id.si_firmware:
                startActivity(FirmwareActivity.class);
                break;
            case R.id.si_feedback:
                startActivity(ServiceAgreementActivity.class);
                break;
            case R.id.si_about:
                startActivity(AboutActivity.class);
                break;
        }
    }

}
