/*
 * Builds vendor mesh commands for one kind of target, which a subclass fixes as group (1) or
 * device (2) through getCMDDest. Most public methods pack their arguments into a small byte array
 * and go through control(). control() calls buildCmd to turn the id into a mesh address and apply
 * the current net key's MeshParam delays and retries, then hands everything to MeshCommandManager.
 * setDeviceMeshAddress uses its own opcode pair, and setRoadDirection addresses a device directly
 * without buildCmd. TRANS_TIME_CCT and TRANS_TIME_SCENE stay 0 unless a subclass assigns them.
 */
package com.dradafen.radar.iot.mesh;

import com.dradafen.radar.activity.bean.MeshParam;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.manifest.KeySceneBean;
import com.dradafen.radar.iot.MeshParamHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;

/**
 * 设备/分组指令的公共部分：参数里的 id 按 getCMDDest() 解析成 mesh 地址（1 分组，2 设备）
 * <p>
 * 控制指令用厂商 op 0x211E5，参数 [子码][参数...]，设备回复 0x211E6：[子码][状态 0 成功]，
 * 查询指令的回复见各方法说明
 */
public abstract class BaseMeshHelper {

    /**
     * The opcodes come in request and status pairs: state get and state, control and control
     * status, address set and address status.
     */
    public static final int OPCODE_STATE_GET = 0x211E3;
    public static final int OPCODE_STATE_STATUS = 0x211E4;
    public static final int OPCODE_CONTROL = 0x211E5;
    public static final int OPCODE_CONTROL_STATUS = 0x211E6;
    public static final int OPCODE_ADDRESS_SET = 0x211FA;
    public static final int OPCODE_ADDRESS_STATUS = 0x211FB;

    /**
     * 设备状态回复 0x211E4：[0xE4][场景号-1][开关][联动][路口][闪烁][0][0][0][雷达]
     */
    public static final int SUB_STATE = 0xE4;

    public static final int SUB_ON_OFF = 0x01;          // [1 开 | 0 关]
    public static final int SUB_SLEEP = 0x02;           // 进入休眠亮度
    public static final int SUB_REACTION = 0x03;        // 进入感应亮度
    public static final int SUB_BLINK = 0x04;           // [1 开始 | 0 停止][秒数，0 为一直闪]
    public static final int SUB_SCENE = 0x05;           // [场景号][渐变时间]
    public static final int SUB_RADAR = 0x06;           // [1 | 0]
    public static final int SUB_LINK = 0x07;            // [1 | 0]
    public static final int SUB_ROAD = 0x08;            // [1 | 0]
    public static final int SUB_DELETE_SCENE = 0x09;    // [场景号]
    public static final int SUB_REACTION_LUM = 0x0A;    // [场景号][亮度]
    public static final int SUB_SLEEP_LUM = 0x0B;       // [场景号][段 1|2][亮度]
    public static final int SUB_SLEEP_TIME = 0x0C;      // [场景号][段 1|2][时间，单位 5 秒]
    public static final int SUB_OPEN_SPEED = 0x0D;      // [场景号][0..4]
    public static final int SUB_CLOSE_SPEED = 0x0E;     // [场景号][0..4]
    public static final int SUB_CW = 0x10;              // [场景号][色温 ×100K][渐变时间]
    public static final int SUB_ROAD_DIRECTION = 0x11;  // [组地址 LE16][个数][设备地址 LE16]*
    /**
     * 按键场景查询，回复 [0x15] 后接 8 组 [按键<<4 | 场景号][组地址 LE16]，00 为空
     */
    public static final int SUB_KEY_SCENE_GET = 0x15;
    public static final int SUB_KEY_SCENE_SET = 0x16;   // [按键<<4 | 场景号][组地址 LE16]
    public static final int SUB_KEY_SCENE_CANCEL = 0x17; // [按键]
    /**
     * 场景参数查询 [场景号]，回复 [0x18][感应亮度][休眠时间][休眠亮度][休眠时间2][休眠亮度2][亮灯速度<<4 | 灭灯速度]
     */
    public static final int SUB_SCENE_STATE_GET = 0x18;
    /**
     * 修改地址：op 0x211FA，[0x0F][0x19][MAC 6 字节][新地址 LE16]，由新地址回复 0x211FB：[0x0F][0x19][状态]
     */
    public static final int SUB_ADDRESS = 0x0F;
    public static final int SUB_ADDRESS_SET = 0x19;

    /**
     * Sent as the transition byte in setCW.
     */
    protected int TRANS_TIME_CCT;

    /**
     * Sent as the transition byte in controlScene.
     */
    protected int TRANS_TIME_SCENE;

    /**
     * 1 分组，2 设备
     */
    public abstract int getCMDDest();

    /**
     * @param id 设备 id 或分组 id（按 getCMDDest）
     * @param n  期望回复个数；分组在未开启组回复时不等待回复
     */
    protected MeshCommandParameter buildCmd(int id, int opcode, int rspOpcode, byte[] params, int n) {
        // If no stored group or device has this id, the address stays -1 and the command is still
        // built with it.
        int address = -1;
        // MeshParam is looked up by the current net key on every call, so switching networks also
        // switches the delay, retry and group-reply settings.
        MeshParam meshParam = MeshParamHelper.getInstance().get(AppHelper.getNetKey());
        if (getCMDDest() == 1) {
            GroupModel group = GroupDataManager.getInstance().getGroupForId(id);
            if (group != null) {
                address = group.getGroupLocalId();
            }
            // When group replies are off, this overrides the caller's expected reply count with 0
            // for every group command.
            if (!meshParam.haveGroupResponse) {
                n = 0;
            }
        } else {
            DeviceModel device = DeviceDataManager.getInstance().getDeviceForId(id);
            if (device != null) {
                address = device.getLocalDid();
            }
        }
        // The retry spacing is given in units of 100 ms, so a cmdTryTime of 3 gives 300 ms.
        return new MeshCommandParameter()
                .setCommandAddress(address)
                .setCommandOpcode(opcode)
                .setCommandResponseOpcode(rspOpcode)
                .setCommandParams(params)
                .setCommandRepMax(n)
                // 指令间隔以毫秒计, 重发间隔以 100 毫秒计
                .setCommandDelay(meshParam.cmdDelay)
                .setCommandRetryMax(meshParam.cmdTryNum)
                .setCommandSpace(meshParam.cmdTryTime * 100L);
    }

    /**
     * The sub-code is set separately from params, so each params array below holds only the
     * arguments that follow the sub-code. Each call expects one OPCODE_CONTROL_STATUS reply.
     */
    protected void control(int id, int subcode, byte[] params, ResultCallBack back) {
        MeshCommandParameter parameter = buildCmd(id, OPCODE_CONTROL, OPCODE_CONTROL_STATUS, params, 1)
                .setCommandOpSubcode(subcode);
        MeshCommandManager.getInstance().controlCommand(parameter, back);
    }

    /**
     * Encodes a boolean as the 1 or 0 byte that the switch-style sub-codes take.
     */
    private static byte bool(boolean on) {
        return (byte) (on ? 1 : 0);
    }

    public void setOnOff(int id, boolean on, ResultCallBack back) {
        control(id, SUB_ON_OFF, new byte[]{bool(on)}, back);
    }

    public void setSleep(int id, ResultCallBack back) {
        control(id, SUB_SLEEP, new byte[0], back);
    }

    public void setReaction(int id, ResultCallBack back) {
        control(id, SUB_REACTION, new byte[0], back);
    }

    public void startBlink(int id, ResultCallBack back) {
        // Blinks until stopBlink is sent, while blink() below stops by itself after blinkTime
        // seconds.
        control(id, SUB_BLINK, new byte[]{1, 0}, back);
    }

    public void stopBlink(int id, ResultCallBack back) {
        control(id, SUB_BLINK, new byte[]{0, 0}, back);
    }

    /**
     * 闪烁几秒，用于找到设备
     */
    public void blink(int id, ResultCallBack back) {
        int blinkTime = MeshParamHelper.getInstance().get(AppHelper.getNetKey()).blinkTime;
        // Only the low 8 bits of blinkTime are sent, so 300 goes out as 44.
        control(id, SUB_BLINK, new byte[]{1, (byte) blinkTime}, back);
    }

    public void controlScene(int id, int sceneId, ResultCallBack back) {
        control(id, SUB_SCENE, new byte[]{(byte) sceneId, (byte) TRANS_TIME_SCENE}, back);
    }

    public void setRadarSwitch(int id, boolean on, ResultCallBack back) {
        control(id, SUB_RADAR, new byte[]{bool(on)}, back);
    }

    public void setLinkSwitch(int id, boolean on, ResultCallBack back) {
        control(id, SUB_LINK, new byte[]{bool(on)}, back);
    }

    public void setRoadSwitch(int id, boolean on, ResultCallBack back) {
        control(id, SUB_ROAD, new byte[]{bool(on)}, back);
    }

    public void deleteScene(int id, int sceneId, ResultCallBack back) {
        control(id, SUB_DELETE_SCENE, new byte[]{(byte) sceneId}, back);
    }

    /**
     * Each (byte) cast keeps only the low 8 bits of its argument, so scene numbers and levels are
     * expected to fit in 0 to 255.
     */
    public void setReactionLum(int id, int sceneId, int lum, ResultCallBack back) {
        control(id, SUB_REACTION_LUM, new byte[]{(byte) sceneId, (byte) lum}, back);
    }

    public void setSleepLum(int id, int sceneId, int stage, int lum, ResultCallBack back) {
        control(id, SUB_SLEEP_LUM, new byte[]{(byte) sceneId, (byte) stage, (byte) lum}, back);
    }

    /**
     * time is counted in 5-second units, so 60 seconds is passed as 12.
     */
    public void setSleepTime(int id, int sceneId, int stage, int time, ResultCallBack back) {
        control(id, SUB_SLEEP_TIME, new byte[]{(byte) sceneId, (byte) stage, (byte) time}, back);
    }

    public void setOpenSpeed(int id, int sceneId, int speed, ResultCallBack back) {
        control(id, SUB_OPEN_SPEED, new byte[]{(byte) sceneId, (byte) speed}, back);
    }

    public void setCloseSpeed(int id, int sceneId, int speed, ResultCallBack back) {
        control(id, SUB_CLOSE_SPEED, new byte[]{(byte) sceneId, (byte) speed}, back);
    }

    public void setCW(int id, int sceneId, int cw, ResultCallBack back) {
        // cw is counted in units of 100 K, so 4000 K is passed as 40.
        control(id, SUB_CW, new byte[]{(byte) sceneId, (byte) cw, (byte) TRANS_TIME_CCT}, back);
    }

    public void getKeyScene(int id, ResultCallBack back) {
        // Sent through control like the setters; the reply carries the key-scene table described
        // on SUB_KEY_SCENE_GET.
        control(id, SUB_KEY_SCENE_GET, new byte[0], back);
    }

    public void setKeyScene(int id, KeySceneBean keyScene, ResultCallBack back) {
        int address = keyScene.getGroupAddress();
        // The key goes in the high nibble and the scene, masked to 4 bits, in the low nibble,
        // followed by the group address low byte first. Key 2, scene 3 and address 0xC001 give
        // 0x23, 0x01, 0xC0.
        control(id, SUB_KEY_SCENE_SET, new byte[]{(byte) ((keyScene.getKey() << 4) | (keyScene.getSceneId() & 0x0F)),
                (byte) address, (byte) (address >> 8)}, back);
    }

    public void cancelKeyScene(int id, int key, ResultCallBack back) {
        control(id, SUB_KEY_SCENE_CANCEL, new byte[]{(byte) key}, back);
    }

    public void getSceneState(int id, int sceneId, ResultCallBack back) {
        control(id, SUB_SCENE_STATE_GET, new byte[]{(byte) sceneId}, back);
    }

    /**
     * 给与他机同址的设备换新地址；发往旧地址，MAC 选中其中一台，回复来自新地址
     */
    public void setDeviceMeshAddress(int id, String mac, int newAddress, ResultCallBack back) {
        // The params length follows the decoded MAC length; a 12-digit hex MAC gives 6 bytes, so 9
        // bytes in all.
        byte[] macBytes = com.telink.ble.mesh.util.Arrays.hexToBytes(mac);
        byte[] params = new byte[1 + macBytes.length + 2];
        params[0] = SUB_ADDRESS_SET;
        System.arraycopy(macBytes, 0, params, 1, macBytes.length);
        // The new address is little-endian, so 0x0102 is sent as 0x02, 0x01.
        params[params.length - 2] = (byte) newAddress;
        params[params.length - 1] = (byte) (newAddress >> 8);
        // SUB_ADDRESS is set as the op sub-code while SUB_ADDRESS_SET goes in params[0], which
        // gives the payload its two leading bytes.
        MeshCommandParameter parameter = buildCmd(id, OPCODE_ADDRESS_SET, OPCODE_ADDRESS_STATUS, params, 1)
                .setCommandOpSubcode(SUB_ADDRESS);
        MeshCommandManager.getInstance().controlCommand(parameter, back);
    }

    /**
     * 路口组：告诉组内一台设备它的方向设备；发给该设备本身
     *
     * @param deviceAddress      设备 mesh 地址
     * @param directionAddresses 方向设备 mesh 地址，null 为未选
     */
    public void setRoadDirection(int groupId, int deviceAddress, int[] directionAddresses, ResultCallBack back) {
        GroupModel group = GroupDataManager.getInstance().getGroupForId(groupId);
        // When the group is not found, group address 0 is sent.
        int groupAddress = group == null ? 0 : group.getGroupLocalId();
        int count = directionAddresses == null ? 0 : directionAddresses.length;
        // The payload is 3 header bytes plus 2 per direction device. Two directions give 7 bytes,
        // and null gives 3 bytes with a count of 0.
        byte[] params = new byte[3 + count * 2];
        params[0] = (byte) groupAddress;
        params[1] = (byte) (groupAddress >> 8);
        params[2] = (byte) count;
        for (int i = 0; i < count; i++) {
            params[3 + i * 2] = (byte) directionAddresses[i];
            params[4 + i * 2] = (byte) (directionAddresses[i] >> 8);
        }
        // Built directly instead of through buildCmd. The MeshParam delay and retry settings and
        // the group-reply rule are not applied, and the device's own mesh address is used as
        // given.
        MeshCommandParameter parameter = new MeshCommandParameter()
                .setCommandAddress(deviceAddress)
                .setCommandOpcode(OPCODE_CONTROL)
                .setCommandResponseOpcode(OPCODE_CONTROL_STATUS)
                .setCommandRepMax(1)
                .setCommandOpSubcode(SUB_ROAD_DIRECTION)
                .setCommandParams(params);
        MeshCommandManager.getInstance().controlCommand(parameter, back);
    }
}
