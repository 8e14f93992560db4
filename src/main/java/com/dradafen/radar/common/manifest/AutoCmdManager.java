/*
 * Looks up a device type's automation commands and returns them as a list, by command id or by
 * position. Each lookup finds the device manifest through PidManager by type code. An unknown code
 * gives an empty list or null rather than an exception. cmdType picks the list: 0 for condition
 * commands, 1 for execute commands, and any other value gives no list. The class also holds the
 * string ids that commands are named by.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.common.app.PidManager;

import java.util.ArrayList;
import java.util.List;

public class AutoCmdManager {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile AutoCmdManager instance;

    private AutoCmdManager() {
    }

    public static AutoCmdManager getInstance() {
        if (instance == null) {
            synchronized (AutoCmdManager.class) {
                if (instance == null) {
                    instance = new AutoCmdManager();
                }
            }
        }
        return instance;
    }

    public List<CmdConditionModel> getConditionList(String deviceTypeCode) {
        BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceTypeCode);
        if (deviceManifest == null) {
            return new ArrayList<>();
        }
        // Returns the manifest's own list, not a copy, so changes a caller makes are seen by every
        // later caller. Only the missing-manifest case builds a fresh empty list.
        return deviceManifest.getCmdConditionModels();
    }

    public List<CmdExecuteModel> getExecuteList(String deviceTypeCode) {
        BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceTypeCode);
        if (deviceManifest == null) {
            return new ArrayList<>();
        }
        return deviceManifest.getCmdExecuteModels();
    }


    // cmdType: 0 条件列表, 1 执行列表
    public Object getCmdList(String deviceTypeCode, int cmdType) {
        // Returns Object so one method can hand back either list type, and callers cast it. For
        // cmdType 2 or -1 the result is null.
        if (cmdType == 0) {
            return getConditionList(deviceTypeCode);
        } else if (cmdType == 1) {
            return getExecuteList(deviceTypeCode);
        }
        return null;
    }

    /**
     * The argument order here is cmdType first, unlike getCmdList. An unknown type code or cmdType
     * gives an empty list, never null.
     */
    public List<String> getCmdIdList(int cmdType, String deviceTypeCode) {
        List<String> cmdIds = new ArrayList<>();
        // Unchecked cast: elements are read as BaseCmdModel, so the list must hold only that type
        // or its subtypes, or the loop throws ClassCastException.
        List<BaseCmdModel> cmds = (List<BaseCmdModel>) getCmdList(deviceTypeCode, cmdType);
        if (cmds != null) {
            for (BaseCmdModel cmd : cmds) {
                cmdIds.add(cmd.getCmdId());
            }
        }
        return cmdIds;
    }

    public BaseCmdModel getCmdMode(String deviceTypeCode, int cmdType, String cmdId) {
        List<BaseCmdModel> cmds = (List<BaseCmdModel>) getCmdList(deviceTypeCode, cmdType);
        if (cmds != null) {
            for (BaseCmdModel cmd : cmds) {
                // If ids repeat, the first match wins. A model whose id is null throws
                // NullPointerException here.
                if (cmd.getCmdId().equals(cmdId)) {
                    return cmd;
                }
            }
        }
        return null;
    }

    public BaseCmdModel getCmdModeForIndex(String deviceTypeCode, int cmdType, int index) {
        List<BaseCmdModel> cmds = (List<BaseCmdModel>) getCmdList(deviceTypeCode, cmdType);
        // Only the upper bound is checked. With three commands, index 3 returns null, but a
        // negative index reaches get and throws IndexOutOfBoundsException.
        if (cmds == null || cmds.size() <= index) {
            return null;
        }
        return cmds.get(index);
    }

    public String getCmdIdForIndex(int cmdType, String deviceTypeCode, int index) {
        BaseCmdModel model = getCmdModeForIndex(deviceTypeCode, cmdType, index);
        if (model != null) {
            return model.getCmdId();
        }
        // Callers always get a non-null String, so no null check is needed before comparing.
        return "";
    }

    // 自动化指令id
    public static final String CLICK1 = "click1";
    public static final String CLICK2 = "click2";
    public static final String CLICK3 = "click3";
    public static final String CLICK4 = "click4";
    public static final String CLOSE = "close";
    public static final String OPEN = "open";
    public static final String ON = "1";
    public static final String OFF = "0";
    public static final String SWITCH = "2";



    public static final String BRIGHTNESS_STATUS = "brightness_status";
    public static final String BRIGHTNESS = "brightness";
    public static final String CURRENT = "current";
    public static final String VOLTAGE = "voltage";

    public static final String COLOR_STATUS = "CCT_status";
    public static final String CCT = "cct";

    public static final String STATUS = "status";


    public static final String ONOFF_ALL = "onoff_all";

    public static final String THERMOSTAT_STATUS = "thermostat_status";
    public static final String SCENE_MODE_STATUS = "scene_mode_status";
    public static final String MODE = "mode";
    public static final String FAN_STATUS = "fan_status";
    public static final String LIGHT_STATUS = "light_status";
    public static final String LIGHT_CTRL = "light_ctrl";
    public static final String THERMOSTATA_CTRL = "thermostat_ctrl";
    public static final String REVERSAL = "reversal";
    public static final String SCENE_MODE = "scene_mode";
    public static final String WIND_SPEED = "wind_speed";


    public static final String ONOFF = "onoff";


    public static final String SET_RGB = "setrgb";
    public static final String R = "R";
    public static final String G = "G";
    public static final String B = "B";
    public static final String SET_CCT = "set_cct";
    public static final String SET_MODE = "set_mode";
    public static final String SET_BRIGHTNESS = "set_brightness";
    public static final String PROGRESS = "progress";

    public static final String SET_HSL = "set_hsl";
    public static final String SET_LUM = "setlum";
    public static final String LUM = "lum";

    public static final String SET_LIGHTNESS = "set_lightness";
    public static final String SET_TEMP = "set_temp";

    //互锁
    public static final String ONOFF1 = "onoff1";
    public static final String ONOFF2 = "onoff2";
    public static final String ONOFF3 = "onoff3";
    public static final String REDGE = "redge";
    public static final String FEDGE = "fedge";
    public static final String BEDGE = "bedge";
    public static final String FIX_TO = "fix_to";

    public static final String STATUS1 = "status1";
    public static final String STATUS2 = "status2";
    public static final String STATUS3 = "status3";

    public static final String REVERSE = "reverse";

    public static final String SET_SCENE = "set_scene";

    public static final String SET_R = "setr";
    public static final String SET_G = "setg";
    public static final String SET_B = "setb";
    public static final String SET_W = "setw";
    public static final String W= "W";
    public static final String C= "C";
    public static final String P= "P";

    public static final String SET_CW= "setcw";
    public static final String SET_C= "setc";


    public static final String	STOP = "stop";
}
