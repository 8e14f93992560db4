/*
 * Lists every device of a group with a hint telling whether its saved direction is custom. Tapping
 * a row opens DirectionActivity for that device, and the blink button makes the device blink. The
 * toolbar icon opens AlertDirectionDialog. Rows are rebuilt from DirectionHelper in onResume, so
 * returning from a save updates the hints.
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
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.iot.DirectionHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.dialog.AlertDirectionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DirectionListActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    GroupModel mModel;
    DirectionAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_list, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu("路口设备", R.mipmap.ic_illuminance_help);
    }

    @Override
    protected void initVariables() {
        int gid = getStartType();
        mModel = GroupDataManager.getInstance().getGroupForId(gid);
        mAdapter = new DirectionAdapter(getItemBeans(gid));
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemBean item = mAdapter.getItem(position);
                // The group id and device id become the start and control types that
                // DirectionActivity reads back.
                startActivity(DirectionActivity.class, mModel.getGroupId(), item.id);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_blink:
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


    @OnClick(R.id.tb_share)
    public void onClick() {
        // Rapid repeat taps on this id are dropped, so only one dialog opens.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_share)) {
            return;
        }
        new AlertDirectionDialog(mContext).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setNewData replaces all rows with a fresh build that rereads the stored map.
        mAdapter.setNewData(getItemBeans(mModel.getGroupId()));
    }

    private List<ItemBean> getItemBeans(int gid) {

        List<ItemBean> itemBeans = new ArrayList<>();
        // The map is reread on every call, so saves made in DirectionActivity show up here.
        Map<String, List<String>> map = DirectionHelper.getInstance().get(gid);
        for (GroupDevice device : mModel.getGroupDeviceList()) {
            DeviceModel model = DeviceDataManager.getInstance().getDeviceForId(device.getDid());
            // Devices that DeviceDataManager doesn't know about get no row.
            if (model == null) {
                continue;
            }
            String did = String.valueOf(model.getDeviceId());
            ItemBean itemBean = new ItemBean();
            itemBean.id = model.getDeviceId();
            itemBean.itemTitle = model.getDeviceName();
            // Custom when the saved selection doesn't cover all other devices in the group
            itemBean.itemHint = map.containsKey(did) && map.get(did).size() != mModel.getGroupDeviceList().size() - 1 ?
                    "自定义" : "全方向";
            // With four devices in the group, a saved list of 3 ids gets the non-custom hint. A
            // list of 2 or 0 ids gets the custom hint, and no entry gets the non-custom hint. The
            // size counts every group device, including any skipped above.
            itemBeans.add(itemBean);
        }
        return itemBeans;
    }
}
