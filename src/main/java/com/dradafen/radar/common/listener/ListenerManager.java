/*
 * Process-wide registry that keeps, for each key class, an ordered list of listener objects with
 * no duplicates. Callers get the single instance through getInstance, then register with
 * addStatusListener and unregister with removeStatusListener, passing the same class key both
 * times. It also implements the device status callback interface and holds a handler bound to the
 * main thread's looper.
 */
package com.dradafen.radar.common.listener;

import android.os.Handler;
import android.os.Looper;

import com.dradafen.radar.iot.device.OnDeviceStatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description 更新UI状态的监听器
 */
public class ListenerManager implements OnDeviceStatusListener {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ListenerManager instance;

    /**
     * Keyed by the class passed to add and remove. Values are copy-on-write lists, so a thread
     * iterating one list sees a stable snapshot while another adds or removes. A list stays in the
     * map even after its last listener is removed.
     */
    private Map<Class, CopyOnWriteArrayList<Object>> mListenerListMap = new HashMap<>();

    private Handler mHandler;

    private ListenerManager() {
        // Looper.getMainLooper ties the handler to the UI thread, whichever thread first calls
        // getInstance.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static ListenerManager getInstance() {
        if (instance == null) {
            synchronized (ListenerManager.class) {
                if (instance == null) {
                    instance = new ListenerManager();
                }
            }
        }
        return instance;
    }

    public void addStatusListener(Class clazz, Object listener) {
        CopyOnWriteArrayList<Object> listeners;
        // A new list is made only for an unseen key, and the put below stores it. Duplicates by
        // equals are ignored, so adding the same listener twice leaves one entry. If the key maps
        // to a null list, nothing is added.
        if (mListenerListMap.containsKey(clazz)) {
            listeners = mListenerListMap.get(clazz);
        } else {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
            mListenerListMap.put(clazz, listeners);
        }
    }

    public void removeStatusListener(Class clazz, Object listener) {
        CopyOnWriteArrayList<Object> listeners;
        // For an unknown key the fresh list is never stored, so removal does nothing. Only the
        // first entry equal to the listener is removed.
        if (mListenerListMap.containsKey(clazz)) {
            listeners = mListenerListMap.get(clazz);
        } else {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (listeners != null) {
            int index = listeners.indexOf(listener);
            if (index >= 0) {
                listeners.remove(index);
            }
        }
    }

    @Override
    public void onDeviceAdded(int userId, String deviceUuid) {

    }

    @Override
    public void onDeviceRemoved(int userId, String deviceUuid) {

    }

    @Override
    public void onDeviceInfoChanged(int userId, String deviceUuid) {

    }

    @Override
    public void onDeviceStatusInform(int userId) {

    }

    @Override
    public void onDeviceAttributeChanged(int userId) {

    }

    @Override
    public void onDeviceLogin(int userId) {

    }

    @Override
    public void onDeviceOffline(int userId) {

    }

    @Override
    public void onDeviceListRemoved(List<Integer> userId, String deviceUuid) {

    }

    @Override
    public void onDeviceListStatusChanged(List<Integer> userId, String deviceUuid) {

    }

    @Override
    public void onDeviceUpdateSuccess(int deviceId, int percentage, int flag) {

    }

    @Override
    public void onDeviceUpdateRunning(int deviceId, int percentage, int flag) {

    }

    @Override
    public void onDeviceUpdateFail(int deviceId, int percentage, int flag) {

    }

}
