/*
 * Shows a checklist of the other devices in one group for a single device, and saves the checked
 * ones as that device's road direction. initVariables reads the group id and device id, loads the
 * group's stored direction map from DirectionHelper and preselects rows from it. Tapping a row
 * toggles its check, and the blink button makes that device blink. Save sends the checked devices'
 * local dids through MeshGroupHelper. Only when that succeeds does it write the checked device ids
 * into the shared map, persist the map and close the screen.
 */
package com.dradafen.radar.activity.device.radar;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.DirectionHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshGroupHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectionActivity extends BaseActionActivity {


    @BindView(R.id.rv)
    RecyclerView rv;
    DirectionAdapter mAdapter;
    GroupModel mModel;
    DeviceModel mDeviceModel;
    /**
     * The group's map from device id strings to lists of selected device id strings. It is kept
     * from initVariables until save, so writing this device's entry leaves the other devices'
     * entries in place.
     */
    Map<String, List<String>> map;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(View.inflate(this, R.layout.activity_list, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu("路口方向", "保存");
    }

    @Override
    protected void initVariables() {
        // The start type and control type carry the group id and the device id that
        // DirectionListActivity passes in.
        int gid = getStartType();
        int did = getControlType();
        List<String> results = null;
        mModel = GroupDataManager.getInstance().getGroupForId(gid);
        mDeviceModel = DeviceDataManager.getInstance().getDeviceForId(did);
        // containsKey is called on the result straight away, so DirectionHelper must return a map,
        // possibly empty, for every group.
        map = DirectionHelper.getInstance().get(gid);
        // results stays null when this device has no saved entry, which is different from a saved
        // empty list. For example, a saved ["12","15"] checks only devices 12 and 15, a saved []
        // checks none, and no entry checks all.
        if (map.containsKey(String.valueOf(did))) {
            results = map.get(String.valueOf(did));
        }
        List<ItemBean> itemBeans = new ArrayList<>();
        for (GroupDevice device : mModel.getGroupDeviceList()) {

            // The configured device is left out, so the list holds only the group's other devices.
            // DirectionListActivity relies on this when it compares a saved list's size against
            // the group size minus one.
            if (device.getDid() == did) {
                continue;
            }
            DeviceModel model = DeviceDataManager.getInstance().getDeviceForId(device.getDid());
            ItemBean itemBean = new ItemBean();
            itemBean.id = model.getDeviceId();
            itemBean.itemTitle = model.getDeviceName();
            // Without a saved selection every other device is checked
            itemBean.itemCheck = results == null ? true : results.contains(String.valueOf(device.getDid()));
            itemBeans.add(itemBean);
        }


        mAdapter = new DirectionAdapter(itemBeans);
        // Type 1 shows the check icon and hides the hint and the arrow.
        mAdapter.setType(1);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggling only changes the in-memory row; nothing is sent until the menu is
                // pressed.
                mAdapter.check(position);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_blink:
                        // The row id is the device id. Blink results are ignored in both
                        // callbacks.
                        MeshDeviceHelper.getInstance().blink(mAdapter.getItem(position).id, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object result) {

                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {

                            }
                        });
                        break;
                }
            }
        });
    }

    @OnClick(R.id.tb_menu)
    public void onClick() {
        // These are device ids of the checked rows, in list order.
        List<Integer> checkIds = mAdapter.getCheckIds();
        // When nothing is checked, null is passed instead of an empty array.
        int[] localDids = checkIds.size() == 0 ? null : new int[checkIds.size()];
        if (localDids != null) {
            for (int i = 0; i < checkIds.size(); i++) {
                // The mesh command takes local dids, while the stored map keeps device ids, so
                // each checked id is looked up and converted.
                localDids[i] = DeviceDataManager.getInstance().getDeviceForId(checkIds.get(i)).getLocalDid();
            }
        }
        // Both callbacks dismiss this progress dialog.
        showProgress("正在保存中...");
        MeshGroupHelper.getInstance().setRoadDirection(mModel.getGroupId(), mDeviceModel.getLocalDid(), localDids, new ResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The map stores strings, so for example checkIds [12, 15] becomes ["12", "15"].
                List<String> stringList = new ArrayList<>();
                for (Integer deviceId : checkIds) {
                    stringList.add(String.valueOf(deviceId));
                }
                // The key is the device id string, the same form that initVariables and
                // DirectionListActivity look up.
                map.put(String.valueOf(mDeviceModel.getDeviceId()), stringList);
                // The whole group map is persisted, and only after the mesh call succeeds. On
                // failure neither the map nor the stored copy changes.
                DirectionHelper.getInstance().save(mModel.getGroupId(), map);
                dismissProgress();
                ToastUtils.show("保存成功");
                // DirectionListActivity rebuilds its rows in onResume, so its hint reflects this
                // save.
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The screen stays open with the current checks, so the user can press save again.
                dismissProgress();
                ToastUtils.show("保存失败,请重新试试~");
            }
        });
    }
}
