/*
 * Sends mesh messages and matches the replies nodes send back to the commands still waiting for
 * them, all on one handler thread. controlCommand validates the parameter and queues start after
 * the parameter's delay. start either sends once and reports success at once, or records a
 * Pending, sends it and arms a timeout. onTimeout resends after the spacing interval until the
 * retry limit, then fails with ERROR_102. commandCallback receives every node reply, marks the
 * source device online and counts matching replies until the required number completes the
 * command.
 */
package com.dradafen.radar.iot.mesh;

import android.os.Handler;
import android.os.HandlerThread;

import com.dradafen.radar.common.Error;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.util.Arrays;
import com.telink.ble.mesh.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * mesh 指令收发：发送、按(源地址, 回复op)匹配回复、超时重发，回复原始字节交给回调
 */
public class MeshCommandManager {

    private static final String TAG = "MeshCommandManager";

    /**
     * 节点复位（设备密钥；op 按字节小端写成整数，80 49）
     */
    public static final int OPCODE_NODE_RESET = 0x4980;
    public static final int OPCODE_NODE_RESET_STATUS = 0x4A80;

    /**
     * 分组订阅：参数 [SUB_GROUP_ADD|SUB_GROUP_DEL][组地址 BE16]，
     * 回复 0x211F3：[0x57][设备地址 BE16][组地址 BE16]*（设备当前订阅的全部分组）
     */
    public static final int OPCODE_GROUP_SET = 0x211F2;
    /**
     * SUB_GROUP_STATUS is the first byte of a group status reply; subGroup checks it before
     * accepting the group list.
     */
    public static final int OPCODE_GROUP_STATUS = 0x211F3;
    public static final int SUB_GROUP_ADD = 0x55;
    public static final int SUB_GROUP_DEL = 0x56;
    public static final int SUB_GROUP_STATUS = 0x57;
    /**
     * 分组订阅须在 MeshSubscribe 的 3 秒内回调
     */
    public static final long GROUP_TIMEOUT = 2500;

    /**
     * 固件版本：参数 {0x00}，回复 0x2B6：[0x00][版本 5 字节]
     */
    public static final int OPCODE_VERSION_GET = 0x1B6;
    public static final int OPCODE_VERSION_STATUS = 0x2B6;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MeshCommandManager instance;

    private final Handler mHandler;

    /**
     * 等待回复的指令，只在 mHandler 线程读写
     */
    private final List<Pending> mPendingList = new ArrayList<>();

    private MeshCommandManager() {
        // This single background thread runs every start, send, timeout, retry and reply match,
        // which is why mPendingList needs no lock.
        HandlerThread handlerThread = new HandlerThread("meshCommandThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    public static MeshCommandManager getInstance() {
        if (instance == null) {
            synchronized (MeshCommandManager.class) {
                if (instance == null) {
                    instance = new MeshCommandManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送指令；需回复时等待 (目标地址, 回复op) 的回复，组地址接受任一源地址
     */
    public void controlCommand(MeshCommandParameter parameter, ResultCallBack back) {
        // A null message fails with ERROR_116 and a negative address fails with MESH_ERROR_1. Both
        // errors are reported at once on the caller's thread and nothing is posted to the handler.
        MeshMessage message = parameter.toCommand();
        if (message == null) {
            back.onError(Error.ERROR_116.getCodeStr(), Error.ERROR_116.getHint());
            return;
        }
        if (parameter.getCommandAddress() < 0) {
            back.onError(Error.MESH_ERROR_1.getCodeStr(), Error.MESH_ERROR_1.getHint());
            return;
        }
        // The callback is kept on the parameter so that start, onTimeout and commandCallback can
        // all reach it through the Pending.
        parameter.mCallBack = back;
        // The Pending is built now, but it only joins mPendingList inside start, after the delay,
        // on the handler thread.
        mHandler.postDelayed(() -> start(new Pending(parameter, message)), parameter.getCommandDelay());
    }

    private void start(Pending pending) {
        // Login is checked when the command actually runs, not when it was requested. A delayed
        // command whose login dropped in the meantime fails with ERROR_114.
        if (!MeshManager.getInstance().isLogin()) {
            pending.parameter.mCallBack.onError(Error.ERROR_114.getCodeStr(), Error.ERROR_114.getHint());
            return;
        }
        // A zero reply opcode or a zero reply count means no reply is awaited. The command is sent
        // once, success arrives with null data, and no timeout or retry is set up.
        if (pending.parameter.getCommandRepOpcode() == 0 || pending.parameter.getCommandRepMax() == 0) {
            send(pending);
            pending.parameter.mCallBack.onSuccess(null);
            return;
        }
        // The Pending is added before send because send arms the timeout only for commands found
        // in the list.
        mPendingList.add(pending);
        send(pending);
    }

    private void send(Pending pending) {
        LogUtil.d(TAG, "send: address = " + pending.parameter.getCommandAddress() + " opcode = "
                + Integer.toHexString(pending.parameter.getCommandOpcode()) + " params = " + Arrays.bytesToHexString(pending.message.getParams()));
        MeshService.getInstance().sendMeshMessage(pending.message);
        // Each send of a waiting command posts the same timeout runnable once. For example, with
        // retry max 2 a command is sent at most three times before ERROR_102.
        if (mPendingList.contains(pending)) {
            mHandler.postDelayed(pending.timeout, pending.parameter.getCommandTimeout());
        }
    }

    private void onTimeout(Pending pending) {
        // A command already completed by a reply has left the list, so a timeout that still fires
        // does nothing.
        if (!mPendingList.contains(pending)) {
            return;
        }
        if (pending.retry < pending.parameter.getCommandRetryMax()) {
            pending.retry++;
            LogUtil.d(TAG, "retry " + pending.retry + " address = " + pending.parameter.getCommandAddress());
            mHandler.postDelayed(() -> {
                // This is checked again because a matching reply may have completed the command
                // during the spacing delay.
                if (mPendingList.contains(pending)) {
                    send(pending);
                }
            }, pending.parameter.getCommandSpace());
        } else {
            mPendingList.remove(pending);
            pending.parameter.mCallBack.onError(Error.ERROR_102.getCodeStr(), Error.ERROR_102.getHint());
        }
    }

    /**
     * 所有节点回复的入口（MeshManager 转入）
     */
    public void commandCallback(int src, int opcode, byte[] params) {
        mHandler.post(() -> {
            // Any reply, even one matching no pending command, counts as a heartbeat for its
            // source. It also turns an offline device online and posts event 102 with the device
            // id and true.
            MeshHeartbeat.getInstance().setMeshHeartbeat(src);
            DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForLocalId(src);
            if (deviceModel != null && !deviceModel.isOnline()) {
                deviceModel.setLocalStatus(true);
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(102)
                        .append(deviceModel.getDeviceId())
                        .append(true)
                        .appendSourceFrom("#MeshCommandManager"));
            }
            // Commands are checked in the order they were added, and the first one whose reply
            // opcode matches and whose target equals the source, or is a group, takes the reply.
            // Returning right after the match means the loop never continues past a remove, so no
            // ConcurrentModificationException arises.
            for (Pending pending : mPendingList) {
                int address = pending.parameter.getCommandAddress();
                if (pending.parameter.getCommandRepOpcode() == opcode && (address == src || isGroupAddress(address))) {
                    pending.replies++;
                    // For a group target the count can cover replies from several nodes. With
                    // RepMax 3, the third matching reply completes the command and only that
                    // reply's bytes reach onSuccess.
                    if (pending.replies >= pending.parameter.getCommandRepMax()) {
                        mPendingList.remove(pending);
                        mHandler.removeCallbacks(pending.timeout);
                        pending.parameter.mCallBack.onSuccess(params);
                    }
                    return;
                }
            }
        });
    }

    private static boolean isGroupAddress(int address) {
        // Any address from 0xC000 up is treated as a group. For example, 0xC001 accepts replies
        // from any source, while 0x0005 accepts only its own.
        return address >= 0xC000;
    }

    /**
     * 节点复位，结果总会回调一次
     */
    public void resetNode(int meshAddress, ResultCallBack cb) {
        // The parameter leaves timeout, retry and delay at its defaults and sends an empty
        // payload; the reset status reply completes the command.
        MeshCommandParameter parameter = new MeshCommandParameter()
                .setCommandAddress(meshAddress)
                .setCommandOpcode(OPCODE_NODE_RESET)
                .setCommandResponseOpcode(OPCODE_NODE_RESET_STATUS)
                .setCommandRepMax(1)
                .setCommandAccess(2)
                .setCommandParams(new byte[0]);
        controlCommand(parameter, cb);
    }

    /**
     * 添加/删除设备的分组订阅；回复中的分组列表含(添加)或不含(删除)该组即成功
     */
    public void subGroup(int meshAddress, int groupAddress, boolean add, ResultCallBack cb) {
        // With retry max 0 there is a single send, and a missing reply fails after GROUP_TIMEOUT
        // with ERROR_102. The group address is sent big-endian, so 0xC001 becomes C0 01, after the
        // add or delete sub-code.
        MeshCommandParameter parameter = new MeshCommandParameter()
                .setCommandAddress(meshAddress)
                .setCommandOpcode(OPCODE_GROUP_SET)
                .setCommandResponseOpcode(OPCODE_GROUP_STATUS)
                .setCommandRepMax(1)
                .setCommandRetryMax(0)
                .setCommandTimeout(GROUP_TIMEOUT)
                .setCommandOpSubcode(add ? SUB_GROUP_ADD : SUB_GROUP_DEL)
                .setCommandParams(new byte[]{(byte) (groupAddress >> 8), (byte) groupAddress});
        controlCommand(parameter, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                byte[] params = (byte[]) data;
                boolean contains = false;
                // Group entries begin at index 3, after the status byte and the two-byte device
                // address, and each pair is read big-endian; an odd trailing byte is ignored. For
                // example, 57 00 05 C0 01 C0 02 lists groups 0xC001 and 0xC002.
                for (int i = 3; i + 1 < params.length; i += 2) {
                    if ((((params[i] & 0xFF) << 8) | (params[i + 1] & 0xFF)) == groupAddress) {
                        contains = true;
                    }
                }
                // The reply succeeds only when it carries the status sub-code and the group's
                // presence equals add. That means the group is present after an add and absent
                // after a delete; any other reply gives MESH_ERROR_5.
                if (params[0] == (byte) SUB_GROUP_STATUS && contains == add) {
                    cb.onSuccess(data);
                } else {
                    cb.onError(Error.MESH_ERROR_5.getCodeStr(), Error.MESH_ERROR_5.getHint());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                cb.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 读取固件版本，写入该地址设备的 DeviceModel 后回调版本字符串
     */
    public void getVersionInfo(int meshAddress, long timeout, ResultCallBack<String> cb) {
        MeshCommandParameter parameter = new MeshCommandParameter()
                .setCommandAddress(meshAddress)
                .setCommandOpcode(OPCODE_VERSION_GET)
                .setCommandResponseOpcode(OPCODE_VERSION_STATUS)
                .setCommandRepMax(1)
                .setCommandTimeout(timeout)
                .setCommandParams(new byte[]{0x00});
        controlCommand(parameter, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                byte[] params = (byte[]) data;
                // The reply needs the leading byte plus five version bytes, so anything shorter
                // than 6 bytes fails with ERROR_113.
                if (params.length < 6) {
                    cb.onError(Error.ERROR_113.getCodeStr(), Error.ERROR_113.getHint());
                    return;
                }
                byte[] versionBuffer = new byte[5];
                // Byte 0 is skipped, and bytes 1 to 5 become the version buffer.
                System.arraycopy(params, 1, versionBuffer, 0, 5);
                String version = getBleVersion(versionBuffer);
                // The version is saved on the device with this mesh address before the caller is
                // told. If no such device exists, only the callback happens.
                DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForLocalId(meshAddress);
                if (deviceModel != null) {
                    deviceModel.setDeviceVersion(version);
                    deviceModel.save();
                }
                cb.onSuccess(version);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                cb.onError(errCode, errMsg);
            }
        });
    }

    /**
     * 5 字节版本，每字节为两位十六进制数字：[系列][主版本][MCU 版本][编译号 2 字节]，如 05 06 00 05 31 为 T5.06.M00.B531
     */
    public static String getBleVersion(byte[] versionBuffer) {
        // The high build byte is not zero-padded while the low one is. So build bytes 00 31 render
        // as B031, and 12 05 render as B1205.
        return String.format("T%X.%02X.M%02X.B%X%02X", versionBuffer[0] & 0xFF, versionBuffer[1] & 0xFF,
                versionBuffer[2] & 0xFF, versionBuffer[3] & 0xFF, versionBuffer[4] & 0xFF);
    }

    /**
     * Pending does not override equals, so contains and remove on mPendingList match by identity.
     */
    private class Pending {
        final MeshCommandParameter parameter;
        final MeshMessage message;
        final Runnable timeout;
        /**
         * retry counts the resends already made, starting at 0 for the first send; replies counts
         * the matched replies so far.
         */
        int retry;
        int replies;

        Pending(MeshCommandParameter parameter, MeshMessage message) {
            this.parameter = parameter;
            this.message = message;
            // The runnable is created once per Pending, so removeCallbacks in commandCallback
            // cancels exactly the instance that send posted.
            this.timeout = () -> onTimeout(this);
        }
    }
}
