/*
 * Holds settings every device type needs: feature flags, class names for the device page, group
 * page and state class, pairing timeout, timing action type, switch count and a table of display
 * resources. Each resource getter looks up a DeviceResource by PID through getDeviceResource and
 * returns 0 when none is found. Class names are turned into Class objects by reflection on every
 * call.
 */
package com.dradafen.radar.common.manifest;

import com.dradafen.radar.common.app.PidManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备基础配置，所有设备都需配置
 */
public class BaseDeviceConfig implements Serializable {

	/**
	 * 不支持定时动作设置
	 */
	public static final int TIMING_TYPE_NONE = 0;

	/**
	 * 通过模式来设置定时动作
	 */
	public static final int TIMING_TYPE_MODE = 1;

	/**
	 * 通过一次性下发各个关key的方式来下发开启动作
	 */
	public static final int TIMING_TYPE_KEY = 2;

	//是否需要初始化
	public boolean isNeedInit = true;

	//是否有颜色
	public boolean isHaveColor;

	public boolean isAutoCondition, isAutoExecute;//是否支持自动化

	public boolean isHaveMcu;//是否带MUC

	public boolean isHaveOnOff; //是否有开关

	public String deviceActivityClass;//单个设备控制页面

	public String groupActivityClass;//组控制页面

	public String deviceStateClass;//设备状态实现类

	/**
	 * 90 * 1000 = 90000 ms; the constructor assigns the same value again.
	 */
	public long configTimeoutMillisecond = 90 * 1000;//配网超时时间（毫秒）
	public boolean isLowPowerDevice = false;// 是否低能耗蓝牙设备
	/**
	 * Meant to hold one of the TIMING_TYPE constants. Left unset it is 0, which equals
	 * TIMING_TYPE_NONE.
	 */
	public int deviceTimingActionType;// 当前设备的定时任务的类型

	//设备资源配置
	public DeviceResource mDefaultDeviceResource;
	//PID对应的资源本地配置
	public Map<String, DeviceResource> mDeviceResourceMap;

	/**
	 * Defaults to a single switch.
	 */
	public int deviceSwitchNum = 1;

	public int getDeviceSwitchNum() {
		return deviceSwitchNum;
	}

	public void setDeviceSwitchNum(int deviceSwitchNum) {
		this.deviceSwitchNum = deviceSwitchNum;
	}

	public BaseDeviceConfig() {
		isNeedInit = true;
		configTimeoutMillisecond = 90 * 1000;//默认配网90秒超时
		// Because the map exists from construction, getDeviceResource takes the map path, not the
		// default resource, unless mDeviceResourceMap is later set to null.
		mDeviceResourceMap = new HashMap<>();
		mDefaultDeviceResource = new DeviceResource();

	}

	public Class<?> getDeviceActivityClass() {
		try {
			// Resolved with Class.forName on every call. An unknown name prints the stack trace
			// and returns null, while a null name throws NullPointerException, which is not
			// caught.
			return Class.forName(deviceActivityClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Class<?> getGroupActivityClass() {
		try {
			// Same handling as getDeviceActivityClass, applied to groupActivityClass.
			return Class.forName(groupActivityClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Class<?> getDeviceStateClass() {
		try {
			// Same handling as getDeviceActivityClass, applied to deviceStateClass.
			return Class.forName(deviceStateClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isHaveOnOff() {
		return isHaveOnOff;
	}

	public boolean isHaveMcu() {
		return isHaveMcu;
	}


	public boolean isAutoCondition() {
		return isAutoCondition;
	}

	public boolean isAutoExecute() {
		return isAutoExecute;
	}

	public int getDeviceTimingActionType() {
		return deviceTimingActionType;
	}

	public boolean isNeedInit() {
		return isNeedInit;
	}

	public long getConfigTimeoutMillisecond() {
		return configTimeoutMillisecond;
	}

	public boolean isHaveColor() {
		return isHaveColor;
	}



	public void setHaveColor(boolean haveColor) {
		isHaveColor = haveColor;
	}

	public int getDeviceProductName(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceProductName();
		}
		// 0 means no resource was found for the PID. Every resource getter below follows the same
		// convention.
		return 0;
	}

	public int getDeviceBackground(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceBackground();
		}
		return 0;
	}

	public int getDeviceIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceIcon();
		}
		return 0;
	}

	public int getDeviceOpenIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceOpenIcon();
		}
		return 0;
	}

	public int getDeviceCloseIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceCloseIcon();
		}
		return 0;
	}

	public int getDeviceAutoIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceAutoIcon();
		}
		return 0;
	}

	public int getDeviceControlIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceControlIcon();
		}
		return 0;
	}

	public int getDeviceOpenHint(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceOpenHint();
		}
		return 0;
	}

	public int getDeviceCloseHint(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceCloseHint();
		}
		return 0;
	}

	public int getGroupIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getGroupIcon();
		}
		return 0;
	}

	public int getGroupOpenIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getGroupOpenIcon();
		}
		return 0;
	}

	public int getGroupCloseIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getGroupCloseIcon();
		}
		return 0;
	}

	public int getGroupAutoIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getGroupAutoIcon();
		}
		return 0;
	}

	public int getGroupControlIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getGroupControlIcon();
		}
		return 0;
	}
	public int getGroupControlCloseIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getGroupControlCloseIcon();
		}
		return 0;
	}


	public int getDeviceControlCloseIcon(String pid) {
		DeviceResource resource = getDeviceResource(pid);
		if (resource != null) {
			return resource.getDeviceControlCloseIcon();
		}
		return 0;
	}

	/**
	 * 设备本地资源配置获取，找不到时按前12位加"01"的默认PID再查一次
	 */
	private DeviceResource getDeviceResource(String pid) {
		// Lookup order is the exact PID, then the fallback PID built below, then null.
		// mDefaultDeviceResource is returned only when the map itself is null, not when both map
		// lookups miss.
		if(null != mDeviceResourceMap){
			DeviceResource deviceResource = mDeviceResourceMap.get(pid);
			if(null != deviceResource){
				return deviceResource;
			}else{
				// The key is what PidManager.getSubHexString gives for positions 0 to 12, with
				// "01" appended. Any PID without its own entry that maps to the same key shares
				// that entry's resources.
				String defaultPid = PidManager.getSubHexString(pid, 0, 12) + "01";
				deviceResource = mDeviceResourceMap.get(defaultPid);
				if(null != deviceResource){
					return deviceResource;
				}
			}
		}else if(null != mDefaultDeviceResource){
			return mDefaultDeviceResource;
		}
		return null;
	}
}
