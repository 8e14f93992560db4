/*
 * Shows the app's scene icons in a four-column grid and marks the icon the scene being edited
 * uses. On a tap, it stores the new icon through SceneHelper and closes.
 */
package com.dradafen.radar.activity.device.radar;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.SceneHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the icon of the scene being edited (SceneHelper's edit scene). Icons are 1-based, so grid position p is
 * icon p + 1.
 */
public class SelectIconActivity extends BaseActionActivity {

    RecyclerView rv;
    IconAdapter mAdapter;
    SceneModel mModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_list, null));
        initBlackStatusBar();
        setTitleBar("选择图标");
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initVariables() {
        mModel = SceneHelper.getInstance().getEditScene();
        // With no scene in edit, the screen closes before the adapter exists, which initListener
        // checks for.
        if (mModel == null) {
            finish();
            return;
        }
        List<ItemBean> list = new ArrayList<>();
        for (int icon : AppHelper.getSceneIconList()) {
            ItemBean itemBean = new ItemBean();
            itemBean.itemIcon = icon;
            list.add(itemBean);
        }
        // Example: icon 3 marks position 2; a scene whose icon is still 0 passes -1.
        mAdapter = new IconAdapter(list, mModel.getIcon() - 1);
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the tap, then stores it 1-based, so position 0 becomes icon 1; updateScene
            // runs before finish, so the change is saved even though the screen closes at once.
            mAdapter.setClickPosition(position);
            mModel.setIcon(position + 1);
            SceneHelper.getInstance().updateScene(mModel);
            finish();
        });
    }
}
