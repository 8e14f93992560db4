package com.dradafen.radar.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradafen.radar.R;
import com.dradafen.radar.common.event.EventMsgObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen. onCreate calls initView, initVariables and initListener in that order. It drives the
 * shared title bar (tb_back, tb_left_menu, tb_title, tb_menu, tb_share), a progress dialog that may be driven
 * from any thread, EventBus, and starts screens with the extras "intentCode" and "CONTROL_TYPE".
 * Bound views are not released in onDestroy: some screens still use them after super.onDestroy().
 */
public abstract class BaseActionActivity extends AppCompatActivity {

    public static final String INTENT_CODE = "intentCode";
    public static final String CONTROL_TYPE = "CONTROL_TYPE";

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /** Set before super.onCreate by screens whose leaving is guarded. */
    protected boolean enableBack = true;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView(savedInstanceState);
        initVariables();
        initListener();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initVariables();

    protected abstract void initListener();

    @Override
    protected void onDestroy() {
        dismissProgressNow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Light status bar with dark icons. */
    protected void initBlackStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Title and back arrow; the menu is hidden. */
    protected void setTitleBar(String title) {
        showTitleBar(title, null, 0, null, false);
    }

    /** Title, back arrow and the text menu tb_menu (its click is bound by the screen). */
    protected void setTitleAndMenu(String title, String menuText) {
        showTitleBar(title, menuText, 0, null, false);
    }

    /** Title, back arrow and the icon menu tb_share (its click is bound by the screen). */
    protected void setTitleAndMenu(String title, int menuIcon) {
        showTitleBar(title, null, menuIcon, null, false);
    }

    /** With showLeftText the back arrow gives way to the text tb_left_menu; without it the arrow comes back. */
    protected void setBackAndMenu(String leftText, String menuText, boolean showLeftText) {
        TextView tbTitle = findViewById(R.id.tb_title);
        showTitleBar(tbTitle == null ? null : tbTitle.getText().toString(), menuText, 0, leftText, showLeftText);
    }

    private void showTitleBar(String title, String menuText, int menuIcon, String leftText, boolean showLeftText) {
        ImageView tbBack = findViewById(R.id.tb_back);
        TextView tbLeftMenu = findViewById(R.id.tb_left_menu);
        TextView tbTitle = findViewById(R.id.tb_title);
        TextView tbMenu = findViewById(R.id.tb_menu);
        ImageView tbShare = findViewById(R.id.tb_share);
        if (tbTitle != null) {
            tbTitle.setText(title);
        }
        if (tbBack != null) {
            tbBack.setVisibility(showLeftText ? View.GONE : View.VISIBLE);
            tbBack.setOnClickListener(v -> onBackPressed());
        }
        if (tbLeftMenu != null) {
            tbLeftMenu.setText(leftText);
            tbLeftMenu.setVisibility(showLeftText ? View.VISIBLE : View.GONE);
        }
        if (tbMenu != null) {
            tbMenu.setText(menuText);
            tbMenu.setVisibility(TextUtils.isEmpty(menuText) ? View.GONE : View.VISIBLE);
        }
        if (tbShare != null) {
            if (menuIcon != 0) {
                tbShare.setImageResource(menuIcon);
            }
            tbShare.setVisibility(menuIcon != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    public void showProgress(int msg) {
        showProgress(getString(msg), true);
    }

    public void showProgress(int msg, boolean cancelable) {
        showProgress(getString(msg), cancelable);
    }

    private void showProgress(String msg, boolean cancelable) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelable);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        });
    }

    /** Changes the text of the progress being shown. */
    public void updateProgressMsg(String msg) {
        runOnUiThread(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(msg);
            }
        });
    }

    public void dismissProgress() {
        runOnUiThread(this::dismissProgressNow);
    }

    private void dismissProgressNow() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, int startType) {
        startActivity(new Intent(this, cls).putExtra(INTENT_CODE, startType));
    }

    public void startActivity(Class<?> cls, int startType, int controlType) {
        startActivity(new Intent(this, cls).putExtra(INTENT_CODE, startType).putExtra(CONTROL_TYPE, controlType));
    }

    /** The "intentCode" extra; read from the intent, so it works before super.onCreate. */
    public int getStartType() {
        return getIntent().getIntExtra(INTENT_CODE, 0);
    }

    /** The "CONTROL_TYPE" extra, 0 when absent. */
    public int getControlType() {
        return getIntent().getIntExtra(CONTROL_TYPE, 0);
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void postEvent(EventMsgObject event) {
        EventBus.getDefault().post(event);
    }

    /** Called when the account logs in or out; screens that need it override it. */
    public void onAuthChanged(boolean isLogin) {
    }
}
