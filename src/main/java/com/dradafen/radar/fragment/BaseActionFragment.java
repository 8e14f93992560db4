/*
 * Shared base of the app's pages. It keeps the context from attach, builds the view through the
 * three abstract hooks, and reports visibility through onFragmentResume. It also manages an
 * optional EventBus registration and forwards progress calls to a BaseActionActivity host when
 * there is one.
 */
package com.dradafen.radar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.event.EventMsgObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the pages. onCreateView calls initView, initVariables and initListener in that order and returns
 * root. onFragmentResume runs whenever the page becomes visible. Progress goes through the host screen's
 * dialog, so it may be driven from any thread. EventBus is left in onDestroy, not onDestroyView: a page keeps
 * receiving events while its view is gone.
 */
public abstract class BaseActionFragment extends Fragment {

    /**
     * Takes the runtime subclass's simple name, so each page tags its logs with its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected View root;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The startActivity helpers build their intents from this context, so they need the page
        // to be attached first.
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = initView(inflater, container);
        initVariables();
        initListener();
        return root;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initVariables();

    protected abstract void initListener();

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for pages hidden by a fragment transaction; skipping those limits
        // onFragmentResume to visible pages.
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a page that is already resumed counts as becoming visible. A page shown before
        // it resumes is reported by onResume instead, so each event fires onFragmentResume once.
        if (!hidden && isResumed()) {
            onFragmentResume();
        }
    }

    /** The page has become visible. */
    public void onFragmentResume() {
    }

    @Override
    public void onDestroy() {
        // The check lets pages that never called registerEventBus be destroyed without an
        // unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so this guard makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void postEvent(EventMsgObject event) {
        EventBus.getDefault().post(event);
    }

    /** The host screen, or null while detached. */
    protected FragmentActivity getActivityCustom() {
        return getActivity();
    }

    private BaseActionActivity host() {
        FragmentActivity activity = getActivity();
        // A null host makes every progress helper below do nothing, both while detached and under
        // any other activity type.
        return activity instanceof BaseActionActivity ? (BaseActionActivity) activity : null;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void startActivity(Class<?> cls, int startType) {
        // Sends startType under BaseActionActivity.INTENT_CODE for the started screen to read.
        startActivity(new Intent(mContext, cls).putExtra(BaseActionActivity.INTENT_CODE, startType));
    }

    protected void showProgress(String msg) {
        BaseActionActivity host = host();
        if (host != null) host.showProgress(msg);
    }

    protected void showProgress(int msg) {
        BaseActionActivity host = host();
        if (host != null) host.showProgress(msg);
    }

    protected void showProgress(int msg, boolean cancelable) {
        BaseActionActivity host = host();
        if (host != null) host.showProgress(msg, cancelable);
    }

    protected void updateProgressMsg(String msg) {
        BaseActionActivity host = host();
        if (host != null) host.updateProgressMsg(msg);
    }

    protected void dismissProgress() {
        BaseActionActivity host = host();
        if (host != null) host.dismissProgress();
    }
}
