/*
 * Builds its rows anew on each create from HomeDataManager's home list, marks the row whose home
 * ID matches AppHelper's current one, and shows them with FamilyAdapter. The caller's item
 * listener receives the adapter, view and position as FamilyAdapter reported them, so it maps the
 * position back to a home itself.
 */
package com.dradafen.radar.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.HomeDataManager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops down from the top with the areas (homes), the current one ticked, and a 区域管理 button. A pick or the
 * button calls the caller's listener and closes the dialog.
 */
public class AlertMsgTopDialog extends BaseDialog {

    private final BaseQuickAdapter.OnItemClickListener mItemClickListener;
    private final View.OnClickListener mManageListener;

    public AlertMsgTopDialog(Context context, BaseQuickAdapter.OnItemClickListener itemClickListener,
                             View.OnClickListener manageListener) {
        super(context);
        mItemClickListener = itemClickListener;
        mManageListener = manageListener;
        // Must be in place before show, because BaseDialog applies the gravity to the window when
        // the dialog starts.
        setGravity(Gravity.TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_top);
        // One ItemBean per home, in the manager's order, so a reported position is that home's
        // index in getHomeList() as it was when the dialog was created.
        List<ItemBean> list = new ArrayList<>();
        int currentHomeId = AppHelper.getCurrentHomeId();
        for (HomeModel home : HomeDataManager.getInstance().getHomeList()) {
            // The boolean marks the ticked row; if no home matches the current ID, no row is
            // ticked.
            list.add(new ItemBean(home.getHomeId(), home.getHomeId() == currentHomeId, home.getHomeName()));
        }
        FamilyAdapter adapter = new FamilyAdapter(R.layout.item_family, list);
        RecyclerView rvFamily = findViewById(R.id.rv_family);
        rvFamily.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFamily.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(a, view, position);
            }
        });
        findViewById(R.id.tv_manage).setOnClickListener(v -> {
            dismiss();
            if (mManageListener != null) {
                mManageListener.onClick(v);
            }
        });
    }
}
