/*
 * Applies a list of group subscription add or remove commands one at a time, serialised on a
 * single background handler thread, with a 3-second timeout per step. startSubscribe stores the
 * list and listener and posts TASK_START; the handler arms the timeout and calls configNext, which
 * sends the command for the current entry. Success, error and timeout all go to
 * updateDeviceResult, which records the result, advances or retries, reports progress and posts
 * the next TASK_START. Once the index passes the end, configNext cancels pending messages and
 * reports overall success once on a new thread. subIndex is one-based, so entry subIndex - 1 is
 * current.
 */
package com.dradafen.radar.iot.mesh;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dradafen.radar.iot.ResultCallBack;
import com.telink.ble.mesh.util.LogUtil;

import java.util.List;

public class MeshSubscribe {

    private static final String TAG_CMD = "TAG_CMD";
    private static final String TAG = "MeshSubscribe";

    //整体内容
    private List<GroupSub> subList;

    private OnGroupConfigListener onGroupConfigListener;
    /**
     * Milliseconds before a step that has not reported back is failed with MESH_ERROR_16.
     */
    private static final long sendTimeout = 3000;
    private static final long sendSpace = 0;
    /**
     * Compared with each entry's retryCount to decide when a failed entry stops being retried.
     */
    private static final int retryMax = 0;
    private boolean isRun;

    private static volatile MeshSubscribe instance;

    public static MeshSubscribe getInstance() {
        if (instance == null) {
            synchronized (MeshSubscribe.class) {
                if (instance == null)
                    instance = new MeshSubscribe();
            }
        }
        return instance;
    }

    public MeshSubscribe() {
        HandlerThread handlerThread = new HandlerThread("MeshSubscribe timeout thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TASK_START) {
                    LogUtil.d(TAG, "updateDeviceResult() called with: TASK_START");
                    handler.sendEmptyMessageDelayed(TASK_TIMEOUT, sendTimeout);
                    configNext();
                } else if (msg.what == TASK_TIMEOUT) {
                    LogUtil.d(TAG, "updateDeviceResult() called with: TASK_TIMEOUT");
                    updateDeviceResult(false, com.dradafen.radar.common.Error.MESH_ERROR_16.getCode());
                }
            }
        };
    }

    /**
     * A null or empty list is reported complete at once on the caller's thread, so the listener
     * must not be null. Otherwise the index restarts at 1, the first entry.
     */
    public void startSubscribe(List<GroupSub> list, OnGroupConfigListener onGroupConfigListener) {
        if (list == null || list.size() == 0) {
            onGroupConfigListener.onConfig(list, true);
            return;
        }
        subIndex = GROUP_SUB_DEL;
        this.onGroupConfigListener = onGroupConfigListener;
        this.subList = list;
        isRun = true;
        handler.sendEmptyMessageDelayed(TASK_START, sendSpace);
    }


    /**
     * Also used as the offset between the one-based subIndex and the zero-based list index.
     */
    public static final int GROUP_SUB_DEL = 1;//从0开始下标，字段涵义，从1开始，理解不一样，所以定义一样，都是1
    public static final int GROUP_SUB_ADD = 0;

    public static final int TASK_START = 1;
    public static final int TASK_TIMEOUT = 2;

    private int subIndex;


    /**
     * 获取配置结果
     */
    public interface OnGroupConfigListener {

        void onConfig(List<GroupSub> subList, boolean isComplete);

        void onProgress(int total, int current, boolean result);
    }

    Handler handler;

    /*****************************************************************************************/
    private void configNext() {
        // With two entries, subIndex 1 and 2 select entries 0 and 1, and subIndex 3 falls to the
        // completion branch.
        if (subList != null && subList.size() >= subIndex) {
            GroupSub sub = subList.get(getCurrentIndex());
            int ele = sub.meshAddress;

            if (checkFailTask(ele)) {
                //前面同一地址的任务已失败，不再重试
                sub.retryCount = 0;
                LogUtil.d(TAG, "old fail task exist no try again");
            }

            // An address of -1 is failed with MESH_ERROR_1 without sending a command.
            if (ele != -1) {
                MeshCommandManager.getInstance().subGroup(sub.meshAddress, sub.groupAddress, sub.subType == GROUP_SUB_ADD, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtil.d(TAG, "group sub is suc ");
                        updateDeviceResult(true, 0);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.d(TAG, "group sub is fail count " + sub.retryCount);
                        updateDeviceResult(false, com.dradafen.radar.common.Error.MESH_ERROR_7.getCode());
                    }
                });

            } else {
                LogUtil.d(TAG, "eleAdr error");
                sub.retryCount = 0;
                updateDeviceResult(false, com.dradafen.radar.common.Error.MESH_ERROR_1.getCode());
            }
        } else if (subList != null && subList.size() < subIndex) {
            // Drops the armed timeout so it cannot fire after completion.
            handler.removeCallbacksAndMessages(null);
            boolean isSuc = true;
            for (GroupSub g : subList) {
                LogUtil.d(TAG, "GroupSub called with: address = " + g.meshAddress + " subResult = " + g.subResult);
                if (!g.subResult) {
                    isSuc = false;
                }
            }
            // isRun is cleared right after, so onConfig is delivered at most once per run.
            if (isRun) {
            LogUtil.d(TAG, "updateDeviceResult() called with: onConfig" + isSuc);
                boolean finalIsSuc = isSuc;
                new Thread(() -> onGroupConfigListener.onConfig(subList, finalIsSuc)).start();
            }
            isRun = false;
        }
    }


    /**
     * Scans only entries before the current one, which have already been given a result.
     */
    private boolean checkFailTask(int eleAdr) {
        //检查前面的任务是否失败
        for (int i = 0; i <= getCurrentIndex() - 1; i++) {
            GroupSub data = subList.get(i);
            if (data.meshAddress == eleAdr && !data.subResult) {
                return true;
            }
        }
        return false;
    }

    public static class GroupSub {
        public int groupAddress;//组地址

        public int subType;//订阅类型，0添加，1删除
        public int meshAddress;//设备地址
        public boolean subResult;//是否成功
        public int retryCount;//已尝试次数
        public int errorCode;//失败结果错误码

        public GroupSub(int groupAddress, int meshAddress, int subType) {
            this.groupAddress = groupAddress;
            this.meshAddress = meshAddress;
            this.subType = subType;
        }


        /**
         * Builds an entry already marked successful, with group address 0.
         */
        public GroupSub(int meshAddress) {
            this.meshAddress = meshAddress;
            this.subType = GROUP_SUB_ADD;
            this.subResult = true;
        }

        public GroupSub() {
        }

        /**
         * Returns 1 on success, 2 for a failed add, 4 for a failed remove, and 0 for a failed
         * entry of any other type.
         */
        public int getStatus() {
            if (subResult)
                return 1;
            else if (subType == GROUP_SUB_ADD) {
                return 2;
            } else if (subType == GROUP_SUB_DEL) {
                return 4;
            }
            return 0;
        }
    }


    /**
     * Calls arriving after the index has passed the end, such as a late timeout, change nothing.
     */
    public void updateDeviceResult(boolean isSuc, int errorCode) {
        if (this.subList != null && subList.size() >= subIndex) {
            GroupSub sub = subList.get(getCurrentIndex());
            LogUtil.d(TAG, "updateDeviceResult() called with: meshAdr = [" + sub.meshAddress + "] groupAdr = " + sub.groupAddress + " isSuc = " + isSuc + " errorCode = " + errorCode);
            sub.subResult = isSuc;
            sub.errorCode = errorCode;
            // The entry is left when it succeeds, its retries reach retryMax, or the error is
            // MESH_ERROR_5; otherwise its retry count grows and the same entry is sent again.
            if (isSuc || sub.retryCount >= retryMax || errorCode == com.dradafen.radar.common.Error.MESH_ERROR_5.getCode()) {
                subIndex++;
                handler.removeMessages(TASK_TIMEOUT);
            } else {
                sub.retryCount++;
            }
            handler.sendEmptyMessageDelayed(TASK_START, sendSpace);
            if (onGroupConfigListener != null) {
                // The current count is the number of entries moved past; with three entries and
                // the first succeeding, subIndex goes from 1 to 2 and this reports 3, 1, true.
                onGroupConfigListener.onProgress(subList.size(), subIndex - GROUP_SUB_DEL, isSuc);
            }
        }
    }

    private int getCurrentIndex() {
        return subIndex - GROUP_SUB_DEL;
    }

}
