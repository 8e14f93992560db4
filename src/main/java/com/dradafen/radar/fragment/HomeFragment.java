/*
 * Runs the home screen: a room tab strip tied to a ViewPager2 of per-room device lists, a search
 * box, a connection status banner, and menus for adding devices, switching areas, managing rooms
 * and backing data up to or down from the cloud. initVariables and initListener use the view
 * fields, so they depend on initView having bound them first. EventBus messages drive the status
 * banner through initStateView and rebuild the pages through the adapter's dataUpdate. Search,
 * select-all, delete and move are handed to the DeviceListFragment whose room id matches the
 * current page, which getCurrentFragment finds.
 */
package com.dradafen.radar.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.add.AddBleDeviceActivity;
import com.dradafen.radar.activity.add.AddRemoteControlActivity;
import com.dradafen.radar.activity.add.DeviceGuideActivity;
import com.dradafen.radar.activity.add.DeviceGuideActivity2;
import com.dradafen.radar.activity.area.AreaListActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.activity.device.DeviceSortActivity;
import com.dradafen.radar.activity.device.MeshParamActivity;
import com.dradafen.radar.activity.group.GroupAddActivity;
import com.dradafen.radar.activity.room.RoomListActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.ScreenUtils;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.BackupManager;
import com.dradafen.radar.iot.DeviceClashManager;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.ViewDataHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.dialog.AlertBottomActionDialog;
import com.dradafen.radar.ui.dialog.AlertMsgCenterDialog;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;
import com.dradafen.radar.ui.dialog.AlertMsgTopDialog;
import com.dradafen.radar.ui.popwindow.HomeAddPopupWindow;
import com.dradafen.radar.ui.popwindow.RoomDeviceMgrPopWindow;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.util.Arrays;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Becomes an EventBus subscriber once initVariables calls registerEventBus, after which
 * onEventMainThread receives each EventMsgObject post on the main thread.
 */
public class HomeFragment extends BaseActionFragment implements OnRefreshListener {

    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_home_name)
    TextView tvHomeName;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.iv_room_menu)
    ImageView ivRoomMenu;
    @BindView(R.id.tab_room)
    TabLayout tabRoom;
    @BindView(R.id.vp_device)
    ViewPager2 vpDevice;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.rl_state)
    RelativeLayout rlState;
    /**
     * Holds the ButterKnife binding made in initView, whose unbind clears the view fields and
     * click listeners.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_sync)
    TextView tvSync;

    /**
     * Maps each pager position to a room id through getItemRid; both the tab titles and
     * getCurrentFragment depend on that mapping.
     */
    private SupperFragmentStateAdapter mAdapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before anything touches the annotated view fields, which stay null
        // until then.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        initViewPager();
        ivRoomMenu.setColorFilter(getResources().getColor(R.color.black));
        tvHomeName.setText(AppHelper.getCurrentHomeName());
        // At start the banner is forced visible only when Bluetooth is off; otherwise it keeps its
        // layout visibility until a status event or onFragmentResume changes it.
        if (!BleManager.getInstance().isBlueEnable()) {
            rlState.setVisibility(View.VISIBLE);
            tvState.setText("蓝牙未开启");
            ivState.setImageResource(R.drawable.shape_small_red);
        }
    }

    @Override
    protected void initListener() {
        ivState.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StringBuffer stringBuffer = new StringBuffer();
                // Builds a multi-line text from the current mesh: default net and app keys as hex,
                // local address in decimal and as four-digit hex, sequence number, and the
                // connected device MAC.
                stringBuffer.append("netKey: [" + Arrays.bytesToHexString(MeshManager.getInstance().getCurMesh().getDefaultNetKey().key) + "]\n")
                        .append("appKey: [" + Arrays.bytesToHexString(MeshManager.getInstance().getCurMesh().getDefaultAppKey().key) + "]\n")
                        .append("provision: [" + MeshManager.getInstance().getCurMesh().localAddress + "/" + String.format("0x%04x", MeshManager.getInstance().getCurMesh().localAddress) + "]\n")
                        .append("sno: [" + MeshManager.getInstance().getCurMesh().sequenceNumber + "]\n")
                        .append("connect: [" + MeshManager.getInstance().getCurDeviceMac() + "]\n");
                new AlertMsgDialog(mContext, stringBuffer.toString(), null).show();
                return true;
            }
        });
        tvState.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(MeshParamActivity.class);
                return true;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters only the page that getCurrentFragment resolves; other
                // pages keep their old filter.
                searchDevice(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vpDevice.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Clearing the box fires onTextChanged, so searchDevice("") runs on the newly
                // selected page and its list is shown unfiltered.
                edSearch.setText("");
            }
        });
    }

    /**
     * Branch order sets priority: code 201 wins even with Bluetooth off, then Bluetooth off
     * overrides every other code, then 208, 200 or an empty mesh hide the banner, then 207, 204,
     * 205 and 206 set text and dot colour. Example: 206 arriving while Bluetooth is off shows the
     * red not-enabled state, not the green connected one.
     */
    private void initStateView(EventMsgObject event) {
        LogUtil.d(TAG, "initStateView() called with: event = [" + event + "]");
        // Shown first so every branch except the hiding one leaves it visible; a code that matches
        // no branch, such as 202 with Bluetooth on and a non-empty mesh, keeps the previous text
        // and dot.
        rlState.setVisibility(View.VISIBLE);
        if (event.what == 201) {
            tvState.setText("蓝牙正在开启...");
            ivState.setImageResource(R.drawable.shape_small_red);
        } else if (!BleManager.getInstance().isBlueEnable()) {
            tvState.setText("蓝牙未开启");
            ivState.setImageResource(R.drawable.shape_small_red);
        } else if (event.what == 208
                || event.what == 200
                || MeshManager.getInstance().isMeshEmpty()) {
            rlState.setVisibility(View.GONE);
        } else if (event.what == 207) {
            tvState.setText("连接断开");
            ivState.setImageResource(R.drawable.shape_small_red);
            // Toasts for connect and disconnect appear only when the stored preference allows
            // them; the banner text changes either way.
            if (SpData.getInstance().getConnectToast()) {
                ToastUtils.show("连接断开");
            }
        } else if (event.what == 204) {
            tvState.setText("正在扫描设备...");
            ivState.setImageResource(R.drawable.shape_small_yellow);
        } else if (event.what == 205) {
            tvState.setText("正在连接设备...");
            ivState.setImageResource(R.drawable.shape_small_yellow);
        } else if (event.what == 206) {
            tvState.setText("连接成功");
            if (SpData.getInstance().getConnectToast()) {
                ToastUtils.show("连接成功");
            }
            ivState.setImageResource(R.drawable.shape_small_green);
        }
    }

    private void initViewPager() {
        mAdapter = new SupperFragmentStateAdapter(getActivityCustom());
        vpDevice.setAdapter(mAdapter);
        // Keeps up to four pages on each side of the current one alive rather than letting them be
        // destroyed when off screen.
        vpDevice.setOffscreenPageLimit(4);
        // With autoRefresh true the mediator rebuilds the tabs whenever the adapter's data
        // changes, so each dataUpdate re-runs onConfigureTab and titles follow the room names.
        new TabLayoutMediator(tabRoom, vpDevice, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                //设置 Tab 的标题内容
                int rid = mAdapter.getItemRid(position);
                LogUtil.i(TAG, "rid: " + rid + " pageTitle: " + AppHelper.getRoomName(rid));
                tab.setText(AppHelper.getRoomName(rid));
            }
        }).attach();
        tabRoom.clearFocus();
        tabRoom.setTabIndicatorFullWidth(false);//指示器宽度跟随标题
        tabRoom.setSelectedTabIndicatorColor(AppHelper.getColor(R.color.text_black));
        // Runs after attach so the first load of rooms already produces tabs.
        mAdapter.dataUpdate();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        tvHomeName.setText(AppHelper.getCurrentHomeName());
        // Checked on every resume, not only at first creation.
        DeviceClashManager.getInstance().checkSame();
        // If the banner is hidden but the mesh reports a login, a synthetic 206 event is fed in;
        // initStateView can still show the Bluetooth-off state or hide it again for an empty mesh.
        if (rlState.getVisibility() == View.GONE && MeshManager.getInstance().isLogin()) {
            initStateView(EventMsgObjFactory.createEventMsgObj(206));
        }
    }

    /**
     * One handler for the four bound clickable views, dispatched by view id.
     */
    @OnClick({R.id.iv_add, R.id.tv_home_name, R.id.iv_room_menu,R.id.tv_sync})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                showAddPopup(ivAdd);
                break;
            case R.id.tv_home_name:
                showHomeSelectDialog();
                break;
            case R.id.iv_room_menu:
                showPopWindow();
                break;
            case R.id.tv_sync:
                showSync();
                break;
        }
    }

    /**
     * Requires a stored token before anything else; then the user picks upload (position 0) or
     * download (any other position), confirms a red warning, and a progress dialog stays up until
     * BackupManager reports success or error.
     */
    private void showSync() {
        if (TextUtils.isEmpty(SpData.getInstance().getToken())) {
            ToastUtils.show("请先在 我的-账号绑定中绑定账号");
            return;
        }
        List<ItemBean> list = new ArrayList<>();
        list.add(new ItemBean("数据上传"));
        list.add(new ItemBean("数据下载"));
        new AlertBottomActionDialog(mContext, list, new AlertBottomActionDialog.ListDialogListener() {
            @Override
            public void onItemClick(AlertBottomActionDialog dialog, ItemBean item, int position) {
                String tip = "";
                if(position == 0){
                    tip = "数据上传成功后,本地数据将会覆盖云端数据，请谨慎操作!";
                }else{
                    tip = "数据下载成功后,云端数据将会覆盖本地数据，请谨慎操作!";
                }
                new AlertMsgCenterDialog(mContext,tip, Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position comes from the enclosing onItemClick, so the confirm dialog
                        // acts on the choice made in the first dialog.
                        if (position == 0) {
                            showProgress("正在上传数据...");
                            BackupManager.getInstance().setBackup(new ResultCallBack() {
                                @Override
                                public void onSuccess(Object value) {
                                    dismissProgress();
                                    ToastUtils.show("上传成功");
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    dismissProgress();
                                    ToastUtils.show("上传失败,请检查网络后试试~");
                                }
                            });
                        } else {
                            showProgress("正在下载数据...");
                            BackupManager.getInstance().getBackup(new ResultCallBack() {

                                @Override
                                public void onSuccess(Object value) {
                                    dismissProgress();
                                    ToastUtils.show("下载成功");
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    dismissProgress();
                                    ToastUtils.show("下载失败,请检查网络后试试~");
                                }
                            });
                        }
                    }
                }).show();
            }
        }).show();
    }

    private void showPopWindow() {
        // Returns without showing anything when the fragment has no activity, since the window and
        // the dp conversion both need it.
        if (getActivityCustom() == null) {
            return;
        }
        // The drop-down is anchored under the room menu icon and shifted left by 16 dp converted
        // to pixels for this screen.
        new RoomDeviceMgrPopWindow(getActivityCustom(), v -> {
            switch (v.getId()) {
                case R.id.item_device:
                    startActivity(DeviceSortActivity.class);//设备排序
                    break;
                case R.id.item_room:
                    startActivity(RoomListActivity.class, AppHelper.getCurrentHomeId());
                    break;
            }
        }).showAsDropDown(ivRoomMenu, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, -ScreenUtils.dp2px(getActivityCustom(), 16f), 0);
    }

    /**
     * Choosing an area switches the current home by the item's id; the progress dialog is
     * dismissed after a fixed 2000 ms whether or not the switch has finished. The second listener
     * opens the area list.
     */
    private void showHomeSelectDialog() {
        new AlertMsgTopDialog(mContext, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showProgress("正在切换区域中...");
                ItemBean item = (ItemBean) adapter.getItem(position);
                AppHelper.switchHome(HomeDataManager.getInstance().getHomeForId(item.id));
                // Posted through the name view, so the dismissal runs on its UI thread two seconds
                // later.
                tvHomeName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                }, 2000);
            }
        }, view -> startActivity(AreaListActivity.class)).show();
    }

    /**
     * Adding a device (item_1 and item_2) needs Bluetooth on; item_2 additionally needs an
     * existing remote control. Group items pass 1, 4 and 5 to the group screen, and item_7 stores
     * a product id before opening its guide.
     */
    private void showAddPopup(ImageView v) {
        new HomeAddPopupWindow(getActivityCustom(), item -> {
            switch (item.getId()) {
                case R.id.item_1:
                    if (!BleManager.getInstance().isBlueEnable()) {
                        ToastUtils.show("请先开启手机蓝牙后添加设备");
                        return;
                    }
                    startActivity(AddRemoteControlActivity.class);
                    break;
                case R.id.item_2: {
                    if (!BleManager.getInstance().isBlueEnable()) {
                        ToastUtils.show("请先开启手机蓝牙后添加设备");
                        return;
                    }
                    if (!AppHelper.haveRemoteControl()) {
                        ToastUtils.show("请先添加红外遥控器");
                        return;
                    }
                    // Reached only after both checks pass, so the mesh service is idled only when
                    // the add screen will actually open.
                    MeshService.getInstance().idle(false);
                    startActivity(AddBleDeviceActivity.class);
                }
                break;
                case R.id.item_3:
                    startActivity(GroupAddActivity.class, 1);
                    break;
                case R.id.item_4:
                    startActivity(GroupAddActivity.class, 4);
                    break;
                case R.id.item_5:
                    startActivity(GroupAddActivity.class, 5);
                    break;
                case R.id.item_6:
                    startActivity(DeviceGuideActivity.class);
                    break;
                case R.id.item_7:
                    ViewDataHelper.getInstance().setAddDevicePid("0209000F01");
                    startActivity(DeviceGuideActivity2.class);
                    break;
            }
        }).showAsDropDown(v);
    }

    /**
     * 201 and 204, 205, 208 only update the banner; 202, 206 and 207 also post event 108 for other
     * subscribers; 22220 returns to the first page; 10006 and 22226 reload the rooms (and, through
     * the mediator, the tabs) and refresh the home name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        switch (event.what) {
            case 201:
                initStateView(event);
                break;
            case 202:
            case 206:
            case 207: {
                initStateView(event);
                // This switch has no case for 108, so posting it from inside the handler does not
                // loop back into this fragment.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(108));
            }
            break;
            case 204:
            case 205:
            case 208: {
                initStateView(event);
            }
            break;
            case 22220:
                vpDevice.setCurrentItem(0);
                break;
            case 10006:
                mAdapter.dataUpdate();
                tvHomeName.setText(AppHelper.getCurrentHomeName());
                break;
            case 22226:
                mAdapter.dataUpdate();
                tvHomeName.setText(AppHelper.getCurrentHomeName());
                break;
        }
    }

    /**
     * Applies select-all to the page found by getCurrentFragment and does nothing when no fragment
     * matches.
     */
    public void checkAll(boolean checked, int currentItem) {
        DeviceListFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onMenuSelectAll(checked);
        }
    }

    /**
     * Expects the TabLayout's first child to be a LinearLayout strip holding one view per tab;
     * toggling clickable stops tab taps but leaves their look unchanged.
     */
    public void setTabEnable(boolean enable) {
        LinearLayout tabStrip = (LinearLayout) tabRoom.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(enable);
            }
        }
    }

    /**
     * Locks swiping, the header controls, search and tabs while a list's selection menu is open;
     * hideMenu undoes each of these and must be called to unlock them.
     */
    public void showMenu() {
        LogUtil.d(TAG, "showMenu() called");
        vpDevice.setUserInputEnabled(false);
        tvHomeName.setEnabled(false);
        ivAdd.setEnabled(false);
        ivRoomMenu.setEnabled(false);
        tvSync.setEnabled(false);
        edSearch.setEnabled(false);
        setTabEnable(false);
    }

    public void hideMenu() {
        LogUtil.d(TAG, "hideMenu() called");
        vpDevice.setUserInputEnabled(true);
        tvHomeName.setEnabled(true);
        ivAdd.setEnabled(true);
        ivRoomMenu.setEnabled(true);
        tvSync.setEnabled(true);
        edSearch.setEnabled(true);
        setTabEnable(true);
        // Only after re-enabling the controls is the current page told to leave its menu state, so
        // a missing fragment still leaves the screen usable.
        DeviceListFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onMenuHide();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void deleteDevice() {
        DeviceListFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onMenuDelete();
        }
    }

    public void moveDevices() {
        DeviceListFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onMenuMove();
        }
    }

    public void searchDevice(String keyword) {
        DeviceListFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.searchDevice(keyword);
        }
    }

    /**
     * Walks the activity's fragments and returns the first DeviceListFragment whose room id equals
     * the id of the current page, e.g. page 2 mapped to room 7 yields the fragment reporting 7.
     * Any exception, such as a null activity, is logged and null is returned, which every caller
     * checks.
     */
    public DeviceListFragment getCurrentFragment() {
        try {
            List<Fragment> fragments = getActivityCustom().getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DeviceListFragment) {
                    // Looked up inside the loop, so it reads the page current at the time each
                    // candidate is checked.
                    int rid = mAdapter.getItemRid(vpDevice.getCurrentItem());
                    DeviceListFragment f = (DeviceListFragment) fragment;
                    LogUtil.d(TAG, "getCurrentFragment() called " + fragment.toString() + "fragment rid " + f.getCurRid() + " : " + rid);
                    if (f.getCurRid() == rid) {
                        return f;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getCurrentFragment: 时发生异常");
        }
        return null;
    }

}
