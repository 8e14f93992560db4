/*
 * Tracks whether each mesh device still sends heartbeats and marks it locally offline when they
 * stop. setMeshHeartbeat resets the device's miss count to 0 and arms a 33 s timer, posted as a
 * Handler message whose what is the mesh address. Each firing raises the count and rearms the
 * timer. The third firing drops the device from tracking, sets its local status false and posts
 * event 102. The map is read and written only under the handler's lock.
 */
package com.dradafen.radar.iot.mesh;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.telink.ble.mesh.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * mesh 本地设备心跳管理，用于更新相应设备的本地在线状态
 */
public class MeshHeartbeat {

    private static final String TAG = "MeshHeartbeat";
    private static volatile MeshHeartbeat instance;
    private int heartTimeOut = 33 * 1000;
    /**
     * Maps a mesh address to the ticks missed since its last heartbeat. When an address's message
     * fires and the address is not in the map, the tick is ignored.
     */
    private Map<Integer, Integer> timeoutMap = new HashMap<>();
    private Handler timeoutHandler;

    public static MeshHeartbeat getInstance() {
        if (instance == null) {
            synchronized (MeshHeartbeat.class) {
                if (instance == null) {
                    instance = new MeshHeartbeat();
                }
            }
        }
        return instance;
    }

    public MeshHeartbeat() {
        // Ticks run on a dedicated background looper, so the device lookup and the EventBus post
        // happen off the main thread.
        HandlerThread handlerThread = new HandlerThread("heartbeat timeout thread");
        handlerThread.start();
        timeoutHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public synchronized void handleMessage(Message msg) {
                try {
                    int meshAddress = msg.what;
                    Integer timeoutCount = timeoutMap.get(meshAddress);
                    if (timeoutCount != null) {
                        timeoutCount += 1;

                        LogUtil.d(TAG, "MeshHeartbeat timeoutHandler : meshAddress -- " + meshAddress + " timeoutCount -- " + timeoutCount);
                        // 连续三次超时视为设备本地离线
                        if (timeoutCount == 1 || timeoutCount == 2) {
                            // Stores the new count and arms the next tick: the count goes 0 to 1
                            // after 33 s and 1 to 2 after 66 s.
                            timeoutMap.put(meshAddress, timeoutCount);
                            sendEmptyMessageDelayed(meshAddress, heartTimeOut);
                        } else if (timeoutCount >= 3) {
                            // Clearing the entry and any pending message ends the cycle, and only
                            // a new setMeshHeartbeat starts it again.
                            timeoutMap.remove(meshAddress);
                            removeMessages(meshAddress);
                            DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForLocalId(meshAddress);
                            // If no device has this local id, nothing is marked or posted, though
                            // tracking has already stopped.
                            if (deviceModel == null) return;
                            deviceModel.setLocalStatus(false);
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(102)
                                    .append(deviceModel.getDeviceId())
                                    .append(false)
                                    .appendSourceFrom("#MeshHeartbeat"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 开启或重置该设备的心跳超时计时
     */
    public void setMeshHeartbeat(int id) {
        LogUtil.d(TAG, "MeshHeartbeat setMeshHeartbeat : meshAddress -- " + id);
        // Cancelling first keeps a single pending timer per device, so each heartbeat restarts the
        // full 99 s. The handler's lock keeps a tick from running in between.
        synchronized (timeoutHandler) {
            timeoutHandler.removeMessages(id);
            timeoutMap.put(id, 0);
            timeoutHandler.sendEmptyMessageDelayed(id, heartTimeOut);
        }
    }

    /**
     * 停止该设备的心跳超时计时
     */
    public void deleteMeshHeartbeat(int id) {
        synchronized (timeoutHandler) {
            timeoutHandler.removeMessages(id);
            // The device stays in the map at 0 with no pending message, so no tick runs and its
            // local status is left as it is.
            timeoutMap.put(id, 0);
        }
    }

    /**
     * 清空所有设备任务
     */
    public void clearMeshHeartbeat() {
        synchronized (timeoutHandler) {
            timeoutMap.clear();
            // A null token removes every callback and message, which cancels all devices' timers
            // at once.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

}
