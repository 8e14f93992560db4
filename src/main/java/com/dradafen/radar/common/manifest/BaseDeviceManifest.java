/*
 * Abstract manifest for one device type. It bundles a BaseDeviceConfig with automation command
 * lists, default timing actions, wisdom actions, recommended commands, scene state and scene mode
 * tables, and default status maps. The constructor creates the config, then calls the init hooks
 * in a fixed order so subclasses fill these collections during construction. The getters then
 * return the live collections, not copies. initDeviceCmdConditionList and initDeviceCmdExecuteList
 * are abstract, but this constructor does not call them.
 */
package com.dradafen.radar.common.manifest;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备配置清单
 */
public abstract class BaseDeviceManifest implements Serializable {

	/**
	 * Created in the constructor before any hook runs, so initDeviceRes and the later hooks can
	 * write into it.
	 */
	protected BaseDeviceConfig deviceConfig;

	//自动化条件列表
	protected List<CmdConditionModel> cmdConditionModels = new ArrayList<>();

	//自动化执行列表
	protected List<CmdExecuteModel> cmdExecuteModels = new ArrayList<>();

	//开启设备定时默认列表
	protected List<BaseTimingActionBean> mOpenActions = new ArrayList<>();

	//关闭设备定时默认定时列表
	protected List<BaseTimingActionBean> mCloseActions = new ArrayList<>();


	//开关智慧启发列表
	protected List<WisdomActionBean> mWisdomActionBeans = new ArrayList<>();

	//设备定时默认列表(开到关到开但是状态不同（如开：设备白光30%，关闭，开：设备暖光50%）)
	protected List<BaseTimingActionBean[]> mTimingActions = new ArrayList<>();

	//执行自动化推荐指令
	protected Map<Integer,CmdExecuteModel> recommendCmdExecuteModels = new HashMap<>();

	/**
	 * getSceneDetailsMap and getSceneStateSparseArray both return this same object.
	 */
	protected SparseArray<SceneState> mSceneStateSparseArray = new SparseArray<>();

	protected SparseArray<SceneBean> mSceneModelSparseArray = new SparseArray<>();



	//默认状态
	protected Map<String,String> defaultStatusMap = new LinkedHashMap<>();

	//默认mesh状态
	protected Map<String,String> defaultMeshStatusMap = new LinkedHashMap<>();


	/**
	 * This class's collection fields are initialized before the hooks run, so hooks may add to
	 * them. The hooks run before subclass field initializers and subclass constructor bodies, so
	 * an override that reads subclass fields sees default values, and those initializers later
	 * overwrite anything the override wrote to them.
	 */
	public BaseDeviceManifest() {
		//实例化后,进行数据初始化
		deviceConfig = new BaseDeviceConfig();
		// initDeviceRes runs first, so later hooks see whatever it stored in deviceConfig.
		initDeviceRes();
		initDeviceAuto();
		initDeviceOpenActions();
		initDeviceCloseActions();
		initDeviceTimingActions();
		initWisdomActions();
		initDeviceRecommendCmdExecuteMap();
		initDeviceSceneStateMap();
		initDeviceSceneBeanArray();
		initDefaultStatusMap();
	}

	/**
	 * 设置不同设备对应的各种id及其他配置
	 */
	protected abstract void initDeviceRes();

	/**
	 * 设置不同设备开关是否支持自动化以及类型
	 */
	protected abstract void initDeviceAuto();

	/**
	 * 获取不同设备条件列表
	 */
	protected abstract List<CmdConditionModel> initDeviceCmdConditionList();

	/**
	 * 获取不同设备执行列表
	 */
	protected abstract List<CmdExecuteModel> initDeviceCmdExecuteList();

	/**
	 * 设置设备开启定时任务
	 */
	protected void initDeviceOpenActions() {}

	/**
	 * 设置设备关闭定时任务
	 */
	protected void initDeviceCloseActions() {}

	/**
	 * 设置设备定时任务
	 */
	protected void initDeviceTimingActions() {}

	/**
	 * 设置特殊智慧启发推荐指令直接填充
	 */
	protected void initDeviceRecommendCmdExecuteMap() {}

	/**
	 * 设置特殊智慧启发定时列表
	 */
	protected void initWisdomActions() {}


	/**
	 * 设置场景状态列表
	 */
	protected void initDeviceSceneStateMap() {}


	/**
	 * 设置场景模式列表
	 */
	protected void initDeviceSceneBeanArray() {}


	/**
	 * 默认状态
	 */
	protected void initDefaultStatusMap() {}


	/**
	 * 定时,清除前一个状态值
	 */
	public abstract void clearCacheStatus(int flag);


	public BaseDeviceConfig getDeviceConfig() {
		return deviceConfig;
	}


	public List<CmdConditionModel> getCmdConditionModels() {
		return cmdConditionModels;
	}

	public List<CmdExecuteModel> getCmdExecuteModels() {
		return cmdExecuteModels;
	}

	public List<BaseTimingActionBean> getOpenActions() {
		return mOpenActions;
	}

	public List<BaseTimingActionBean> getCloseActions() {
		return mCloseActions;
	}


	/**
	 * Live map: changes callers make are seen by this manifest.
	 */
	public Map<Integer, CmdExecuteModel> getRecommendCmdExecuteModels() {
		return recommendCmdExecuteModels;
	}

	public SparseArray<SceneState> getSceneDetailsMap() {
		return mSceneStateSparseArray;
	}

	public SparseArray<SceneBean> getSceneModelSparseArray() {
		return mSceneModelSparseArray;
	}

	/**
	 * Replaces the whole array. A caller still holding the array returned earlier by
	 * getSceneModelSparseArray keeps the old one.
	 */
	public void setSceneModelSparseArray(SparseArray<SceneBean> mSceneModelSparseArray) {
		this.mSceneModelSparseArray = mSceneModelSparseArray;
	}

	public List<WisdomActionBean> getWisdomActionBeans() {
		return mWisdomActionBeans;
	}

	public void setWisdomActionBeans(List<WisdomActionBean> mWisdomActionBeans) {
		this.mWisdomActionBeans = mWisdomActionBeans;
	}

	public List<BaseTimingActionBean[]> getTimingActions() {
		return mTimingActions;
	}

	public SparseArray<SceneState> getSceneStateSparseArray() {
		return mSceneStateSparseArray;
	}
	public Map<String ,String> getDefaultStatusMap() {
		return defaultStatusMap;
	}

	public Map<String ,String> getDefaultMeshStatusMap() {
		return defaultMeshStatusMap;
	}

	public void setDefaultMeshStatusMap(Map<String,String> defaultMeshStatusMap) {
		this.defaultMeshStatusMap = defaultMeshStatusMap;
	}

}
