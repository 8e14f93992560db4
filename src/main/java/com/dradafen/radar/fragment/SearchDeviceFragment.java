/*
 * Collects devices reported during a search into a checkable list. Main-thread events add one row
 * per new device id; each row starts checked, and it is disabled if the device is already in the
 * maximum number of groups. Tapping a row toggles it, the top control toggles all rows, and every
 * change refreshes the count line through AppHelper.showDeviceSelection. Disabled rows are left
 * out of both result lists. Views come from ButterKnife in initView, and initVariables then builds
 * the adapter on them.
 */
package com.dradafen.radar.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.activity.device.SearchAdapter;
import com.dradafen.radar.common.SoundPoolUtil;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.ui.dialog.AlertSearchDialog;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists devices reported during a search and lets the user check them. Callers read the outcome
 * through getSelectData and getUnselectData.
 */
public class SearchDeviceFragment extends BaseActionFragment {


    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.select_all_top)
    TextView selectAllTop;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_search_hint)
    TextView tvSearchHint;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    /**
     * From ButterKnife.bind in initView; released once in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Starts empty and gains rows only from onEventMainThread; each row's model holds the
     * DeviceModel that the getters cast back.
     */
    SearchAdapter mAdapter;


    @Override
    protected void initVariables() {
        // Needed so that onEventMainThread receives search events.
        registerEventBus();

        mAdapter = new SearchAdapter(new ArrayList<>());
        // Uses rvDevice, so initView must already have bound the views when initVariables runs.
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext));
        rvDevice.setAdapter(mAdapter);

        AppHelper.startRotate(ivIcon, 1500);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemBean item = mAdapter.getItem(position);
                // A device already at the group limit shows a toast and is not toggled. If
                // getGroupMax returns 8, a device in 8 groups is blocked and one in 7 is toggled.
                if (checkDeviceMax(item.id)) return;

                mAdapter.check(position);
                // The count and the all-checked state are read again from the adapter after each
                // change, so the header always matches the rows.
                AppHelper.showDeviceSelection(tvSelectNum, selectAllTop, mAdapter.getCheckNum(), mAdapter.isCheckAll());
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the blink child view reacts. Both callbacks are empty, so a blink that
                // fails shows nothing.
                if (view.getId() == R.id.item_blink) {
                    ItemBean item = mAdapter.getItem(position);
                    MeshDeviceHelper.getInstance().blink(item.id, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                        }

                        @Override
                        public void onError(String errorCode, String msg) {
                        }
                    });
                }
            }
        });
    }

    /**
     * MAIN thread mode lets the handler change the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.v(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) return;
        switch (event.what) {
            // a device was discovered during the search
            case 22234:
                // Unboxing needs event.object to hold an Integer; anything else fails here.
                final int deviceId = (int) event.object;
                DeviceModel device = DeviceDataManager.getInstance().getDeviceForId(deviceId);

                // Ids already listed are skipped, so repeated reports of one device add a single
                // row; ids unknown to DeviceDataManager are ignored.
                if (!mAdapter.isExist(deviceId) && device != null) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.id = deviceId;
                    itemBean.itemTitle = device.getDeviceName();
                    itemBean.model = device;
                    // New rows start checked, but a disabled row is still left out of
                    // getSelectData.
                    itemBean.itemCheck = true;
                    // checkDeviceMax shows its toast here too, so each over-limit device found
                    // during the search raises a toast.
                    itemBean.itemEnable = !checkDeviceMax(deviceId);
                    mAdapter.addData(itemBean);
                    SoundPoolUtil.getInstance(App.getApp()).play(1);

                    AppHelper.showDeviceSelection(tvSelectNum, selectAllTop, mAdapter.getCheckNum(), mAdapter.isCheckAll());
                }

                break;
        }
    }

    /**
     * Returns true once the device's group count reaches the limit, showing a toast as a side
     * effect. With a limit of 8, a count of 8 returns true and a count of 7 returns false without
     * a toast.
     */
    private boolean checkDeviceMax(int deviceId) {
        int inGroupNum = GroupHelper.getInGroupNum(deviceId);
        if (inGroupNum >= AppHelper.getGroupMax()) {
            ToastUtils.show("设备加入群组已超出最大限制");
            return true;
        }
        return false;
    }

    @OnClick({R.id.select_all_top, R.id.iv_help})
    public void onClick(View view) {
        // Repeat taps on the same id within ButtonFastUtil's window are ignored, on top of the
        // binding's debouncing.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.select_all_top:
                // Flips the current all-checked state: a partial selection becomes all checked,
                // and a full one becomes all cleared.
                boolean isCheckAll = mAdapter.isCheckAll();
                isCheckAll = !isCheckAll;
                mAdapter.checkAll(isCheckAll);
                AppHelper.showDeviceSelection(tvSelectNum, selectAllTop, mAdapter.getCheckNum(), mAdapter.isCheckAll());
                break;
            case R.id.iv_help:
                AlertSearchDialog dialog = new AlertSearchDialog(mContext, 2);
                dialog.show();
                break;
        }
    }

    /**
     * Builds a new list on each call from rows that are both checked and enabled, in adapter
     * order; an empty adapter gives an empty list.
     */
    public List<DeviceModel> getSelectData() {
        List<DeviceModel> list = new ArrayList<>();
        for (ItemBean itemBean : mAdapter.getData()) {
            if (itemBean.itemCheck && itemBean.itemEnable)
                list.add((DeviceModel) itemBean.model);
        }
        return list;
    }


    /**
     * The unchecked counterpart among enabled rows, so each enabled device is in exactly one of
     * the two lists.
     */
    public List<DeviceModel> getUnselectData() {
        List<DeviceModel> list = new ArrayList<>();
        for (ItemBean itemBean : mAdapter.getData()) {
            if (!itemBean.itemCheck && itemBean.itemEnable)
                list.add((DeviceModel) itemBean.model);
        }
        return list;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_search_device, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onFragmentResume() {
        LogUtil.d(TAG, "onFragmentResume ");
        super.onFragmentResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; from here on, all bound view fields are null.
        unbinder.unbind();
    }
}
