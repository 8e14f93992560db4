/*
 * Lists all areas (homes) and opens AreaInfoActivity for a tapped row or AreaAddActivity from the
 * toolbar menu. The adapter starts empty and reloads in every onResume. This also picks up areas
 * added, renamed or deleted in those child screens when the user comes back.
 */
package com.dradafen.radar.activity.area;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

import java.util.ArrayList;

public class AreaListActivity extends BaseActionActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    private AreaListAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(View.inflate(this, R.layout.activity_area_manager, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleAndMenu("区域管理",getString(R.string.auto_page_add));
    }

    @Override
    protected void initVariables() {
        // Starts with an empty list. The first real data arrives from refresh() in onResume.
        mAdapter = new AreaListAdapter(new ArrayList<>());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row's ItemBean.id holds the home id, which AreaInfoActivity reads back through
            // getStartType.
            startActivity(AreaInfoActivity.class, mAdapter.getItem(position).id);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list in step with changes made in the screens opened
        // from here.
        mAdapter.refresh();
    }

    @OnClick(R.id.tb_menu)
    public void onClick() {
        startActivity(AreaAddActivity.class);
    }
}
