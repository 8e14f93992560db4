/*
 * Collects the settings of one mesh command as key/value entries in the inherited parameter store
 * and turns them into a Telink MeshMessage. Callers chain the setters, each of which returns this,
 * and then call toCommand. toCommand reads the values back through getters that pass a default and
 * copies the address, access level, opcodes, retry count and parameters into the message, putting
 * an optional sub-opcode in front of the parameter bytes. The timeout, spacing, delay, reply count
 * and TID stay in the store; toCommand does not write them into the message.
 */
package com.dradafen.radar.iot.mesh;

import com.dradafen.radar.iot.ResultCallBack;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.networking.AccessType;

/**
 * @Description 参数封装
 */
public class MeshCommandParameter extends BaseParameter {

    /**
     * Store keys. A setter and its getter must use the same key, because the value is written and
     * read only through the inherited set and get calls.
     */
    private final static String COMMAND_ADDRESS = "COMMAND_ADDRESS";
    private final static String COMMAND_OPCODE = "COMMAND_OPCODE";
    private final static String COMMAND_RESPONSE_OPCODE = "COMMAND_RESPONSE_OPCODE";
    private final static String COMMAND_RESPONSE_MAX = "COMMAND_RESPONSE_MAX";
    private final static String COMMAND_PARAMS = "COMMAND_PARAMS";
    private final static String COMMAND_RETRY_MAX = "COMMAND_RETRY_MAX";
    private final static String COMMAND_TIMEOUT = "COMMAND_TIMEOUT";
    private final static String COMMAND_SPACE = "COMMAND_SPACE";
    private final static String COMMAND_DELAYED = "COMMAND_DELAYED";
    private final static String COMMAND_OPCODE_SUB = "COMMAND_OPCODE_SUB";
    private final static String COMMAND_ACCESS = "COMMAND_ACCESS";
    private final static String COMMAND_TID = "COMMAND_TID";
    public ResultCallBack mCallBack;

    /* --------------------------参数写入----------------------------------- */
    /**
     * 设置发送地址
     */
    public MeshCommandParameter setCommandAddress(int address) {
        set(COMMAND_ADDRESS, address);
        return this;
    }

    /**
     * 设置指令op
     */
    public MeshCommandParameter setCommandOpcode(int opcode) {
        set(COMMAND_OPCODE, opcode);
        return this;
    }

    /**
     * 设置回复op
     */
    public MeshCommandParameter setCommandResponseOpcode(int opcode) {
        set(COMMAND_RESPONSE_OPCODE, opcode);
        return this;
    }

    /**
     * 设置回复包个数
     */
    public MeshCommandParameter setCommandRepMax(int max) {
        set(COMMAND_RESPONSE_MAX, max);
        return this;
    }

    /**
     * 设置指令参数
     */
    public MeshCommandParameter setCommandParams(byte[] params) {
        set(COMMAND_PARAMS, params);
        return this;
    }

    /**
     * 设置最大重发次数
     */
    public MeshCommandParameter setCommandRetryMax(int max) {
        set(COMMAND_RETRY_MAX, max);
        return this;
    }

    /**
     * 设置最大超时时间
     *
     * @param timeout 毫秒
     */
    public MeshCommandParameter setCommandTimeout(long timeout) {
        set(COMMAND_TIMEOUT, timeout);
        return this;
    }

    /**
     * 设置多次发送间隔
     *
     * @param space 毫秒
     */
    public MeshCommandParameter setCommandSpace(long space) {
        set(COMMAND_SPACE, space);
        return this;
    }

    /**
     * 设置指令延时
     *
     * @param delay 毫秒
     */
    public MeshCommandParameter setCommandDelay(long delay) {
        set(COMMAND_DELAYED, delay);
        return this;
    }

    /**
     * 设置指令op扩展
     */
    public MeshCommandParameter setCommandOpSubcode(int subcode) {
        set(COMMAND_OPCODE_SUB, subcode);
        return this;
    }

    /**
     * 设置TID
     */
    public MeshCommandParameter setCommandTid(int tid) {
        set(COMMAND_TID, tid);
        return this;
    }
    /**
     * 1-app级别 2-设备级别
     */
    public MeshCommandParameter setCommandAccess(int access) {
        set(COMMAND_ACCESS, access);
        return this;
    }

    /* --------------------------参数读取----------------------------------- */

    /**
     * 发送地址
     */
    public int getCommandAddress() {
        // -1 marks an address that was never set, and toCommand passes it to the message
        // unchanged.
        return getInt(COMMAND_ADDRESS, -1);
    }

    /**
     * 指令op
     */
    public int getCommandOpcode() {
        return getInt(COMMAND_OPCODE, 0);
    }

    /**
     * 回复op
     */
    public int getCommandRepOpcode() {
        return getInt(COMMAND_RESPONSE_OPCODE, 0);
    }

    /**
     * 回复包接收个数
     */
    public int getCommandRepMax() {
        return getInt(COMMAND_RESPONSE_MAX, 0);
    }

    /**
     * 指令参数
     */
    public byte[] getCommandParams() {
        return getByteArray(COMMAND_PARAMS);
    }

    /**
     * 最大重发次数
     */
    public int getCommandRetryMax() {
        // Defaults to one retry, and this value becomes the message's retry count.
        return getInt(COMMAND_RETRY_MAX, 1);
    }

    /**
     * 最大超时时长
     */
    public long getCommandTimeout() {
        // Defaults to 2800 ms when no timeout was set.
        return getLong(COMMAND_TIMEOUT, 2800);
    }

    /**
     * 多次发送间隔
     */
    public long getCommandSpace() {
        return getLong(COMMAND_SPACE, 300);
    }

    /**
     * 指令延时
     */
    public long getCommandDelay() {
        return getLong(COMMAND_DELAYED, 0);
    }

    /**
     * 指令op扩展
     */
    public int getCommandOpSubcode() {
        return getInt(COMMAND_OPCODE_SUB, 0);
    }

    /**
     * TID
     */
    public int getCommandTid() {
        return getInt(COMMAND_TID, 0);
    }
    /**
     * 1-app级别 2-设备级别
     */
    public int getCommandAccess() {
        // Defaults to 1, application level. toCommand treats every other value as device level,
        // not only 2.
        return getInt(COMMAND_ACCESS, 1);
    }

    public MeshMessage toCommand() {

        MeshMessage meshMessage;

        try {
            meshMessage = new MeshMessage();
            meshMessage.setDestinationAddress(getCommandAddress());
            // The app key index is fixed at 0 for every command built here.
            meshMessage.setAppKeyIndex(0);
            meshMessage.setAccessType(getCommandAccess() == 1 ? AccessType.APPLICATION : AccessType.DEVICE);
            meshMessage.setOpcode(getCommandOpcode());
            meshMessage.setResponseOpcode(getCommandRepOpcode());
            meshMessage.setRetryCnt(getCommandRetryMax());
            // A sub-opcode of 0 means there is none, so the stored bytes go out as they are.
            if (getCommandOpSubcode() == 0x00) {
                meshMessage.setParams(getCommandParams());
            } else {
                byte[] old = getCommandParams();
                // One extra slot goes in front for the sub-opcode. For example, sub-opcode 0x05
                // with params {0x01, 0x02} gives {0x05, 0x01, 0x02}.
                byte[] params = new byte[old.length + 1];
                // The cast keeps only the low 8 bits, so a sub-opcode of 0x105 is sent as 0x05.
                params[0] = (byte) getCommandOpSubcode();
                System.arraycopy(old, 0, params, 1, old.length);
                meshMessage.setParams(params);
            }
        } catch (Exception e) {
            // Any failure ends here: it is logged and toCommand returns null, so callers must
            // check the result before sending. One such failure is old.length throwing when
            // getCommandParams yields null while a sub-opcode is set.
            e.printStackTrace();
            meshMessage = null;
        }

        return meshMessage;
    }

}
