/*
 * Shows one room's devices and groups as a two-column grid of cards, and lets the user open,
 * select, delete or move them. The room id comes in through newInstance, and initView reads it
 * back. initVariables builds the first list through loadDeviceList, and deviceAllChange rebuilds
 * it whenever a handled EventBus event arrives, a search runs or a delete finishes. A long click
 * puts the adapter into menu mode, after which plain clicks toggle selection. selectedCardList
 * keeps the checked card keys so that each rebuild can restore the checks, and the host
 * MainActivity receives item and check counts through updateMenu.
 */
package com.dradafen.radar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.MainActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.CardBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.common.event.EventGroup;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.common.manifest.BaseDeviceManifest;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.CustomGridLayoutManager;
import com.dradafen.radar.ui.SpacesItemDecoration2;
import com.dradafen.radar.ui.dialog.AlertMsgDialog;
import com.dradafen.radar.ui.dialog.MoveDeviceDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * root, mContext, TAG and the showProgress, dismissProgress and startActivity(Class, id) helpers
 * used below come from BaseActionFragment.
 */
public class DeviceListFragment extends BaseActionFragment {
    private static final String TAG = "DeviceListFragment";
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    /**
     * Replaced as a whole on every rebuild and then handed to the adapter, so it always matches
     * the grid after setNewData.
     */
    private List<CardBean> curCardList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private MainActivity mMainActivity;
    Unbinder unbinder;
    private GridLayoutManager layoutManager;
    private SpacesItemDecoration2 itemDecoration;
    /**
     * Room filter used by loadDeviceList and moves. newInstance sets it directly, and initView
     * sets it again from the arguments, so an instance rebuilt from its Bundle still gets the same
     * room.
     */
    private int curRid;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Card keys of the currently checked cards. Because loadDeviceList consults it, checks survive
     * reloads. onMenuHide clears it and onMenuSelectAll replaces it.
     */
    private final List<String> selectedCardList = new ArrayList<>();

    /**
     * roomId is stored both in the field and in the Bundle; roomIndex goes only into the Bundle
     * and is not read back in this class.
     */
    public static DeviceListFragment newInstance(int roomId, int roomIndex) {
        LogUtil.d(TAG, "newInstance() called with: rid = [" + roomId + "], index = ["
                + roomIndex + "]");
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setCurRid(roomId);
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_room_id", roomId);
        bundle.putInt("fragment_room_index", roomIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers both onEventMainThread handlers with EventBus before the base class builds the
        // view.
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_device_list, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields room 0.
            curRid = arguments.getInt("fragment_room_id", 0);
            LogUtil.d(TAG, "initView() called with: curRid = [" + curRid + "]");
        }
        // ButterKnife fills rvDevice and llEmpty through DeviceListFragment_ViewBinding;
        // onDestroyView releases them through unbinder.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    public int getCurRid() {
        return curRid;
    }

    public void setCurRid(int curRid) {
        this.curRid = curRid;
    }

    @Override
    protected void initVariables() {
        initHomeList();
    }

    /**
     * Builds the list for curRid, then sets up a 2-column grid with 30-pixel spacing and shows
     * either the grid or the empty view.
     */
    private void initHomeList() {
        curCardList = loadDeviceList(curRid, null);
        layoutManager = new CustomGridLayoutManager(mContext, 2);
        itemDecoration = new SpacesItemDecoration2(2, 30, false);
        //绑定RecyclerView
        homeAdapter = new HomeAdapter(curCardList);
        rvDevice.setAdapter(homeAdapter);
        rvDevice.addItemDecoration(itemDecoration);
        rvDevice.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        // The two visibilities are always opposite: an empty list shows llEmpty and hides the
        // grid, and a non-empty list does the reverse.
        llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
        rvDevice.setVisibility(curCardList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        // item click event
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // A second click on the same view id within 500 ms is dropped.
                if (ButtonFastUtil.isFastDoubleClick(view.getId(), 500L)) {
                    return;
                }
                // Only cards of cardType 0 react. Outside menu mode a click opens the control
                // screen; in menu mode it toggles the card's check instead.
                if (homeAdapter.getData().get(position).cardType == 0) {
                    if (!homeAdapter.isMenuMode()) {
                        startDeviceActivity(position);
                    } else {
                        checkDevice(position);
                    }
                }
            } catch (Exception e) {
                // Any exception raised while handling the click is printed and then swallowed.
                e.printStackTrace();
            }
        });

        //item long click event
        homeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (homeAdapter.getData().get(position).cardType == 0) {
                        // 1 = device menu, 2 = group menu
                        int menuType = homeAdapter.getData().get(position).deviceModel != null ? 1 : 2;
                        // The first long click sets the adapter's menu mode to this card's type
                        // and sends the activity the current counts. A long click while already in
                        // menu mode only asks the activity to show the menu and leaves the
                        // adapter's mode unchanged.
                        if (!homeAdapter.isMenuMode()) {
                            homeAdapter.setMenuMode(menuType, true, false);
                            if (mMainActivity != null) {
                                mMainActivity.showMenu(menuType);
                                mMainActivity.updateMenu(new int[]{homeAdapter.getItemCountByMenuType(), homeAdapter.getCheckNum()});
                            }
                        } else if (mMainActivity != null) {
                            mMainActivity.showMenu(menuType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * The adapter toggles the card and returns it. Its key is always removed first and re-added
     * only when the card is now checked, so each key appears at most once. For example, tapping
     * card A twice adds A and then removes it.
     */
    private void checkDevice(int position) {
        CardBean bean = homeAdapter.checkDevice(position);
        if (bean != null) {
            selectedCardList.remove(bean.getCardKey());
            if (bean.cardCheck) {
                selectedCardList.add(bean.getCardKey());
            }
        }
        if (mMainActivity != null) {
            // The array sent is {number of items for the current menu type, number checked}.
            mMainActivity.updateMenu(new int[]{homeAdapter.getItemCountByMenuType(), homeAdapter.getCheckNum()});
        }
    }


    /**
     * Every code in the first group reloads the whole room. Code 22004 refreshes only the one
     * device whose id arrives in event.object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, this + "onEventMainThread() called with: event = [" + event + "] rid= [" + curRid + "]");
        if (event == null) return;
        switch (event.what) {
            case 102:
            case 108:
            case 22220:
            case 22221:
            case 22222:
            case 22223:
            case 22226:
            case 22232:
                deviceAllChange();
                break;
            case 22004: {
                // event.object must be an Integer here; any other type throws a
                // ClassCastException.
                int did = (Integer) event.object;
                homeAdapter.updateOnceDevice(did);
                break;
            }
        }
    }

    /**
     * Group events with these codes reload the whole room, just as the device events above do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventGroup event) {
        switch (event.getWhat()) {
            case 3:
            case 5:
            case 6:
            case 80001:
            case 80002:
                deviceAllChange();
                Log.d(TAG, "EventGroup() called with: event = [" + event + "]");
                break;
        }
    }

    public void deviceAllChange() {
        deviceAllChange(null);
    }

    /**
     * A null or empty searchName reloads without filtering. The llEmpty check skips the visibility
     * update once the views have been unbound, and the span count is reset to 2 on every call.
     */
    public void deviceAllChange(String searchName) {
        try {
            curCardList = loadDeviceList(curRid, searchName);
            if (llEmpty != null) {
                llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
                rvDevice.setVisibility(curCardList.size() == 0 ? View.GONE : View.VISIBLE);
            }
            itemDecoration.setSpanCount(2);
            layoutManager.setSpanCount(2);
            homeAdapter.setNewData(curCardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载设备和组
     */
    public List<CardBean> loadDeviceList(int roomId, String filter) {
        LogUtil.d(TAG, "loadDeviceList() end called rid=" + roomId + " filter=" + filter);
        List<CardBean> cardList = new ArrayList<>();
        // Search mode is on only for a non-empty filter, so both null and "" list everything in
        // the room.
        boolean isSearchMode = !TextUtils.isEmpty(filter);
        List<DeviceModel> deviceModelList = DeviceDataManager.getInstance().getDeviceList();
        List<GroupModel> groupModelList = GroupDataManager.getInstance().getGroupList();
        //加載房間設備
        if (deviceModelList != null && deviceModelList.size() > 0) {
            boolean inGroup;
            boolean isDefaultRoom;
            boolean isSearchDeviceName;
            // A device is shown when its room equals curRid and one of two cases holds. Without
            // search, GroupHelper must not report it in a group for this room. With search, its
            // name must contain filter as a case-sensitive substring, so "Desk Lamp" matches
            // "Lamp" but not "lamp". Grouped devices therefore appear as their own cards only
            // while searching.
            for (DeviceModel device : deviceModelList) {
                inGroup = GroupHelper.isDeviceInGroup(device.getDeviceId(), curRid);
                isDefaultRoom = curRid == SpData.getInstance().getDefaultRoomId();
                isSearchDeviceName = isSearchMode && device.getDeviceName().contains(filter);
                if ((curRid == device.getRoomId()) &&
                        (
                                (!isSearchMode && (!inGroup)) || (isSearchMode && (isSearchDeviceName))
                        )) {
                    CardBean cardBean = new CardBean(device, roomId, 0);
                    // A card whose key was checked before the reload comes back checked.
                    if (selectedCardList.contains(cardBean.getCardKey()))//restore last status
                        cardBean.cardCheck = true;
                    cardList.add(cardBean);
                }
            }
        }
        //加載房間組
        if (groupModelList != null && groupModelList.size() > 0) {
            boolean isGroupNameSearch;
            for (GroupModel group : groupModelList) {
                isGroupNameSearch = isSearchMode && group.getGroupName().contains(filter);
                // A group is shown when its room equals curRid and either no search is active or
                // its name contains the filter.
                if (curRid == group.getRoomId() && (!isSearchMode || isGroupNameSearch)) {
                    CardBean cardBean = new CardBean(group, roomId, 0);
                    if (selectedCardList.contains(cardBean.getCardKey()))//restore last status
                        cardBean.cardCheck = true;
                    cardList.add(cardBean);
                }
            }
        }
        // The final order follows CardBean's compareTo, not the order in which devices and groups
        // were added.
        Collections.sort(cardList);
        return cardList;
    }

    /**
     * The position is bounds-checked against the adapter data. A device card finds its manifest by
     * product id and starts the configured activity with the device id. A group card resolves a
     * product id through GroupHelper and starts the activity with CONTROL_TYPE 1 and the group id
     * as intentCode. A missing manifest shows a toast instead, and a missing activity class does
     * nothing.
     */
    private void startDeviceActivity(int position) {
        try {
            if (homeAdapter.getData().size() > position) {
                CardBean bean = homeAdapter.getData().get(position);
                if (bean.cardType != 5 && (bean.cardType == 0 || bean.cardType == 3)) {
                    if (bean.deviceModel != null) {
                        String pid = bean.deviceModel.getProductId();
                        BaseDeviceManifest deviceManifest = AppHelper.getDeviceManifest(pid);
                        if (deviceManifest != null) {
                            Class deviceActivityClass = deviceManifest.getDeviceConfig().getDeviceActivityClass();
                            if (deviceActivityClass != null) {
                                startActivity(deviceActivityClass, bean.deviceModel.getDeviceId());
                            }
                        } else {
                            ToastUtils.show(getString(R.string.x0032));
                            LogUtil.w(TAG, "startDeviceActivity() called with: position = [" + position + "] deviceManifest=null pid=[" + pid + "]");
                        }

                    } else if (bean.groupModel != null) {
                        BaseDeviceManifest deviceManifest = AppHelper.getDeviceManifest(GroupHelper.getPid(bean.groupModel));
                        if (deviceManifest != null) {
                            Class deviceActivityClass = deviceManifest.getDeviceConfig().getDeviceActivityClass();
                            if (deviceActivityClass != null) {
                                Intent intent = new Intent(mContext, deviceActivityClass);
                                intent.putExtra("CONTROL_TYPE", 1);
                                intent.putExtra("intentCode", bean.groupModel.getGroupId());//组ID
                                startActivity(intent);
                            }
                        } else {
                            ToastUtils.show(getString(R.string.x0032));
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The adapter checks or unchecks every card and returns the resulting keys, which then replace
     * selectedCardList.
     */
    public void onMenuSelectAll(boolean check) {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuSelectAll homeAdapter==null" + this + " curid=" + curRid);
            return;
        }
        List<String> selectedList = homeAdapter.checkAll(check);
        try {
            selectedCardList.clear();
            selectedCardList.addAll(selectedList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMainActivity != null) {
            mMainActivity.updateMenu(new int[]{homeAdapter.getItemCountByMenuType(), homeAdapter.getCheckNum()});
        }
    }

    /**
     * Leaves menu mode and forgets the selection, so the next reload shows no checks.
     */
    public void onMenuHide() {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuHide homeAdapter==null" + this + " curid=" + curRid);
            return;
        }
        LogUtil.d(TAG, "onMenuHide() called isCurrentFragment");
        homeAdapter.setMenuMode(0, false);
        if (selectedCardList != null) selectedCardList.clear();
    }

    /**
     * Menu type 1 deletes devices; any other menu type deletes groups.
     */
    public void onMenuDelete() {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuDelete homeAdapter==null" + this + " curid=" + curRid);
            return;
        }
        if (homeAdapter.getMenuType() == 1) {
            deleteDeviceList();
        } else {
            deleteGroupList();
        }

    }

    /**
     * Needs at least one checked id; otherwise a toast is shown and nothing else happens. After
     * the dialog is confirmed, the ids are resolved to GroupModels and passed to MeshManager for
     * the mesh delete. When onConfig arrives, each id is removed from GroupDataManager whatever
     * the ok flag, and delSuc runs on the main thread.
     */
    private void deleteGroupList() {
        if (homeAdapter.getCheckIds().size() == 0) {
            ToastUtils.show(App.getApp().getString(R.string.device_countdown_select_device));
            return;
        }
        new AlertMsgDialog(mContext, R.string.group_page_delete_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.global_tip_delete_ing, false);
                // The checked ids are read once, when the dialog is confirmed, and both callbacks
                // use that same list.
                List<Integer> checkIds = homeAdapter.getCheckIds();
                List<GroupModel> groupList = new ArrayList<>();
                for (Integer id : checkIds) {
                    groupList.add(GroupDataManager.getInstance().getGroupForId(id));
                }
                MeshManager.getInstance().deleteGroupList(groupList, new MeshSubscribe.OnGroupConfigListener() {
                    @Override
                    public void onProgress(final int total, final int position, boolean ok) {
                        // The progress text reads position/total, so deleting the second of five
                        // groups shows 2/5.
                        updateProgressMsg("正在删除中..." + position + "/" + total);
                    }

                    @Override
                    public void onConfig(List<MeshSubscribe.GroupSub> list, boolean ok) {
                        for (Integer id : checkIds) {
                            GroupDataManager.getInstance().deleteGroup(id);
                        }
                        // The callback thread is not fixed, so the completion is posted to the UI
                        // thread through the main looper (the view may be gone by then).
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                delSuc();
                            }
                        });
                    }
                });

            }
        }).show();
    }

    /**
     * Needs at least one checked id, as group deletion does. Once confirmed, MeshManager deletes
     * the devices; success leads to delSuc on the main thread, and an error leads to a toast
     * there.
     */
    private void deleteDeviceList() {
        if (homeAdapter.getCheckIds().size() == 0) {
            ToastUtils.show(App.getApp().getString(R.string.device_countdown_select_device));
            return;
        }
        new AlertMsgDialog(mContext, R.string.common_setting_page_delete_dialog_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.global_tip_delete_ing, false);
                List<Integer> checkIds = homeAdapter.getCheckIds();
                MeshManager.getInstance().deleteDeviceListCmd(checkIds, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object n) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                delSuc();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The error path closes the progress and shows the error; the selection stays.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                ToastUtils.show(errorMsg);
                            }
                        });
                    }
                });
            }
        }).show();
    }

    /**
     * Runs in this order: close the progress, hide the activity menu, leave menu mode and clear
     * the selection, and then reload so the deleted cards vanish. A reload done before onMenuHide
     * would restore checks from the old selection.
     */
    private void delSuc() {
        try {
            dismissProgress();
            if (mMainActivity != null) mMainActivity.hideMenu();
            onMenuHide();
            deviceAllChange();
            ToastUtils.show(R.string.global_tip_delete_success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to getActivity when mContext is null and returns silently if there is still no
     * context. The dialog supplies the target roomId. Each checked card of the current menu type
     * is given that room and saved, and then event 22223 is posted.
     */
    public void onMenuMove() {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuMove homeAdapter==null");
            return;
        }
        if (mContext == null) mContext = getActivity();
        if (mContext == null) return;
        if (homeAdapter.getCheckIds().size() == 0) {
            ToastUtils.show(App.getApp().getString(R.string.device_countdown_select_device));
            return;
        }
        new MoveDeviceDialog(mContext, curRid, new MoveDeviceDialog.DialogListener() {
            @Override
            public void onItemClick(int position, int roomId) {
                showProgress(R.string.global_tip_move_ing);
                for (CardBean card : homeAdapter.getData()) {
                    // Only cards that match the menu type move: in device mode (1) checked group
                    // cards are skipped, and in group mode (2) checked device cards are skipped.
                    if (card.cardCheck && card.deviceModel != null && homeAdapter.getMenuType() == 1) {
                        card.deviceModel.setRoomId(roomId);
                        card.deviceModel.save();
                    } else if (card.cardCheck && card.groupModel != null && homeAdapter.getMenuType() == 2) {
                        card.groupModel.setRoomId(roomId);
                        card.groupModel.save();
                    }
                }
                mMainActivity.hideMenu();
                // 22223 is one of the codes that onEventMainThread(EventMsgObject) reloads on, so
                // this fragment rebuilds its list and the moved cards leave it.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22223));
                dismissProgress();
                ToastUtils.show(R.string.global_tip_move_success);
            }
        }).show();
    }

    /**
     * A non-empty name narrows the list as loadDeviceList describes; null or "" brings back the
     * full room.
     */
    public void searchDevice(String searchName) {
        deviceAllChange(searchName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not a MainActivity, the cast fails and mMainActivity stays null; most
            // calls to it elsewhere are guarded by null checks.
            mMainActivity = (MainActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called curRid=[" + curRid + "]" + this);
        // Sets rvDevice and llEmpty to null through the binding. The binding throws
        // IllegalStateException if unbind is called a second time.
        unbinder.unbind();
    }
}
