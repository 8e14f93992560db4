/*
 * Lists every home as a checkable row for one remote, taking each tick from the remote's stored
 * key list. The device is looked up once from the start type, and the screen closes if it is not
 * found.
 */
package com.dradafen.radar.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.ui.dialog.FamilyAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The areas of an IR remote (startType = its device id): every area (home), ticked when its mesh id is among the
 * ids the remote reported while pairing ("id1,id2,").
 */
public class RcAreaActivity extends BaseActionActivity {

    RecyclerView rv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_list, null));
        initBlackStatusBar();
        setTitleBar("遥控器区域");
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initVariables() {
        DeviceModel device = DeviceDataManager.getInstance().getDeviceForId(getStartType());
        if (device == null) {
            finish();
            return;
        }
        String netKeys = device.getNetKeyList();
        // split drops the trailing empty piece, so "3,7," gives ["3","7"]; an empty or null list
        // gives no ticks.
        List<String> keys = TextUtils.isEmpty(netKeys) ? new ArrayList<>() : Arrays.asList(netKeys.split(","));
        List<ItemBean> list = new ArrayList<>();
        for (HomeModel home : HomeDataManager.getInstance().getHomeList()) {
            // Matching is by exact string, so a home whose network key is 7 is ticked for "3,7,".
            // The row id is the home id, not the key.
            list.add(new ItemBean(home.getHomeId(), keys.contains(String.valueOf(home.getNetworkKey())), home.getHomeName()));
        }
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(new FamilyAdapter(R.layout.item_family, list));
    }

    @Override
    protected void initListener() {
    }
}
