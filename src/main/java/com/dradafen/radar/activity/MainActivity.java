/*
 * Hosts the two tab fragments and finds them again by tag after a recreation. It also runs the
 * home grid's menu mode: showMenu, updateMenu and hideMenu take the state from outside, and the
 * bar's buttons act on homeFragment. The mesh auto-connect starts only once the privacy consent is
 * stored, either at once in initVariables or from the dialog's agree button.
 */
package com.dradafen.radar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.clj.fastble.BleManager;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.fragment.HomeFragment;
import com.dradafen.radar.fragment.MyFragment;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.ui.dialog.AlertPrivacyDialog;
import com.telink.ble.mesh.util.LogUtil;

/**
 * The launcher: the tabs 首页 (HomeFragment) and 我的 (MyFragment), added once and switched by show/hide, and the
 * bottom bar of the home grid's menu mode. The first launch asks for the privacy consent.
 */
public class MainActivity extends BaseActionActivity implements View.OnClickListener {

    /** Setting that records the privacy consent. */
    public static final String KEY_PRIVACY_AGREED = "app_privacy_agreed";
    /**
     * The tags let the restored fragments be found after a recreation instead of adding new ones.
     */
    private static final String TAG_HOME = "main_home";
    private static final String TAG_MY = "main_my";

    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private View llTab;
    private TextView tabHome;
    private TextView tabMy;
    private View rlMenuBottom;
    private TextView tvMenuCount;
    private TextView menuAll;
    /** {selectable cards of the menu's kind, checked cards} */
    private int[] menuCounts = {0, 0};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        initBlackStatusBar();
        llTab = findViewById(R.id.ll_tab);
        tabHome = findViewById(R.id.tab_home);
        tabMy = findViewById(R.id.tab_my);
        rlMenuBottom = findViewById(R.id.rl_menu_bottom);
        tvMenuCount = findViewById(R.id.tv_menu_count);
        menuAll = findViewById(R.id.menu_all);
        FragmentManager fm = getSupportFragmentManager();
        // after a recreation the fragment manager has restored both tabs and the room pages
        homeFragment = (HomeFragment) fm.findFragmentByTag(TAG_HOME);
        myFragment = (MyFragment) fm.findFragmentByTag(TAG_MY);
        // If either tab is missing, both are created anew, with HomeFragment shown and MyFragment
        // hidden.
        if (homeFragment == null || myFragment == null) {
            homeFragment = new HomeFragment();
            myFragment = new MyFragment();
            fm.beginTransaction()
                    .add(R.id.fl_container, homeFragment, TAG_HOME)
                    .add(R.id.fl_container, myFragment, TAG_MY)
                    .hide(myFragment)
                    .commit();
        }
        // The tab highlight follows which fragment is visible, so a recreation that left 我的
        // showing keeps that tab selected.
        tabHome.setSelected(!homeFragment.isHidden());
        tabMy.setSelected(homeFragment.isHidden());
    }

    @Override
    protected void initVariables() {
        // Without the stored flag nothing connects until the dialog's agree button runs.
        if (!(boolean) SPUtil.getSetting(KEY_PRIVACY_AGREED, false)) {
            showPrivacyDialog();
        } else {
            connectMesh();
        }
    }

    @Override
    protected void initListener() {
        tabHome.setOnClickListener(this);
        tabMy.setOnClickListener(this);
        findViewById(R.id.menu_all).setOnClickListener(this);
        findViewById(R.id.menu_move).setOnClickListener(this);
        findViewById(R.id.menu_delete).setOnClickListener(this);
        findViewById(R.id.menu_cancel).setOnClickListener(this);
    }

    private void showPrivacyDialog() {
        // Agree stores the flag and connects; refuse closes the screen. The dialog is not
        // cancelable, so back cannot dismiss it without a choice.
        AlertPrivacyDialog dialog = new AlertPrivacyDialog(mContext, v -> {
            SPUtil.putSetting(KEY_PRIVACY_AGREED, true);
            connectMesh();
        }, v -> finish());
        dialog.setCancelable(false);
        dialog.show();
    }

    /** The mesh reconnects by itself only when Bluetooth is switched on; at the start it is asked here. */
    private void connectMesh() {
        // With Bluetooth off, nothing is attempted here.
        if (BleManager.getInstance().isBlueEnable()) {
            MeshManager.getInstance().autoConnect();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(homeFragment, myFragment);
                break;
            case R.id.tab_my:
                showTab(myFragment, homeFragment);
                break;
            case R.id.menu_all:
                // A toggle: when every selectable card is checked it unchecks all, otherwise it
                // checks all.
                homeFragment.checkAll(!isAllChecked(), 0);
                break;
            case R.id.menu_move:
                homeFragment.moveDevices();
                break;
            case R.id.menu_delete:
                homeFragment.deleteDevice();
                break;
            case R.id.menu_cancel:
                hideMenu();
                break;
        }
    }

    private void showTab(Fragment show, Fragment hide) {
        // Show and hide go in one transaction so both tabs change together.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        tabHome.setSelected(show == homeFragment);
        tabMy.setSelected(show == myFragment);
    }

    private boolean isAllChecked() {
        // At least one selectable card is needed: {0, 0} gives false and the select-all text, {3,
        // 3} gives true, {3, 2} false.
        return menuCounts[0] > 0 && menuCounts[1] == menuCounts[0];
    }

    /**
     * Menu mode of the home grid (1 = devices, 2 = groups): the bar replaces the tabs, the home's header is locked.
     */
    public void showMenu(int menuType) {
        // menuType is only logged; the bar is the same for devices and groups.
        LogUtil.d(TAG, "showMenu() called with: menuType = [" + menuType + "]");
        // The slide-in runs only when the bar was hidden, so a repeated showMenu call doesn't
        // replay it.
        if (rlMenuBottom.getVisibility() != View.VISIBLE) {
            rlMenuBottom.setVisibility(View.VISIBLE);
            rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_in));
        }
        llTab.setVisibility(View.GONE);
        homeFragment.showMenu();
    }

    public void updateMenu(int[] counts) {
        menuCounts = counts;
        // counts[1] is the checked number; the array is kept so isAllChecked and menu_all read the
        // last reported pair.
        tvMenuCount.setText(String.format("已选择%d个", counts[1]));
        menuAll.setText(isAllChecked() ? R.string.main_page_unselect_all : R.string.main_page_select_all);
    }

    public void hideMenu() {
        if (rlMenuBottom.getVisibility() == View.VISIBLE) {
            rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.top_out));
            rlMenuBottom.setVisibility(View.GONE);
        }
        llTab.setVisibility(View.VISIBLE);
        homeFragment.hideMenu();
    }

    @Override
    public void onBackPressed() {
        // With the bar open, back only leaves menu mode.
        if (rlMenuBottom.getVisibility() == View.VISIBLE) {
            hideMenu();
            return;
        }
        super.onBackPressed();
    }

    /** Started again (singleTask) after a device or group was deleted from its screen: back to the home tab. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent's extras are not read; only a hidden home tab is switched back.
        if (homeFragment.isHidden()) {
            showTab(homeFragment, myFragment);
        }
    }
}
