package com.dradafen.radar.manager;

import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.App;
import com.dradafen.radar.common.manifest.ManifestManager;
import com.dradafen.radar.iot.model.DeviceModel;

import java.util.List;

/**
 * Caches the devices of the current home, loaded from the DB. Screens get the cached instances, change them and call
 * save(). Other homes are read from the DB.
 */
public class DeviceDataManager {
    private static volatile DeviceDataManager instance;

    private List<DeviceModel> deviceList = null;

    private DeviceDataManager() {
        initDBDevice();
    }

    public static DeviceDataManager getInstance() {
        if (instance == null) {
            synchronized (DeviceDataManager.class) {
                if (instance == null) {
                    instance = new DeviceDataManager();
                }
            }
        }
        return instance;
    }

    public void initDBDevice() {
        deviceList = getDeviceListFromDB(SpData.getInstance().getHomeId());
    }

    private List<DeviceModel> getDeviceListFromDB(int homeId) {
        return DB.getInstance().query(DeviceModel.class, "userId = ? AND homeId = ?", SpData.getInstance().getUserId(), homeId);
    }

    public List<DeviceModel> getDeviceList() {
        if (deviceList == null) {
            initDBDevice();
        }
        return deviceList;
    }

    public List<DeviceModel> getDBDeviceList() {
        return DB.getInstance().query(DeviceModel.class, null);
    }

    public List<DeviceModel> getDeviceListForHome(int homeId) {
        if (homeId == SpData.getInstance().getHomeId()) {
            return getDeviceList();
        }
        return getDeviceListFromDB(homeId);
    }

    public DeviceModel getDeviceForId(int deviceId) {
        for (DeviceModel device : getDeviceList()) {
            if (device.getDeviceId() == deviceId) {
                return device;
            }
        }
        return null;
    }

    public DeviceModel getDeviceForLocalId(int meshAddress) {
        for (DeviceModel device : getDeviceList()) {
            if (device.getLocalDid() == meshAddress) {
                return device;
            }
        }
        return null;
    }

    /**
     * The mesh address of the device, -1 when it is unknown.
     */
    public int getDeviceMeshId(int deviceId) {
        DeviceModel device = getDeviceForId(deviceId);
        return device == null ? -1 : device.getLocalDid();
    }

    /**
     * Saves the device into the current home; a cached device with the same deviceId is replaced (keeping its row).
     */
    public synchronized void addDevice(DeviceModel model) {
        DeviceModel cached = getDeviceForId(model.getDeviceId());
        if (cached != null) {
            model.setId(cached.getId());
            getDeviceList().set(getDeviceList().indexOf(cached), model);
        } else {
            getDeviceList().add(model);
        }
        model.save();
    }

    /**
     * A device found by the add screens, in the current home's default room; its mesh address is its did.
     */
    public DeviceModel createDevice(BleDevice bleDevice, boolean online) {
        DeviceModel model = new DeviceModel();
        model.setDeviceId(bleDevice.getDid());
        model.setLocalDid(bleDevice.getDid());
        model.setDeviceMeshOriginal(bleDevice.getDid());
        model.setDeviceMac(bleDevice.getMac().replace(":", "").toUpperCase());
        model.setProductId(bleDevice.getPid());
        model.setDeviceVersion(bleDevice.getVersion());
        model.setDeviceName(App.getApp().getString(ManifestManager.getInstance().getDeviceProductName(bleDevice.getPid())));
        model.setHomeId(SpData.getInstance().getHomeId());
        model.setUserId(SpData.getInstance().getUserId());
        model.setRoomId(SpData.getInstance().getDefaultRoomId());
        model.setCreateTime(System.currentTimeMillis());
        model.setLocalStatus(online);
        addDevice(model);
        return model;
    }

    public synchronized void deleteDevice(int deviceId) {
        DeviceModel cached = getDeviceForId(deviceId);
        if (cached != null) {
            getDeviceList().remove(cached);
        }
        DB.getInstance().delete(DeviceModel.class, "deviceId = ? AND homeId = ?", deviceId, SpData.getInstance().getHomeId());
        SpData.getInstance().clearDeviceCache(deviceId);
    }

    public synchronized void deleteForHome(int homeId) {
        DB.getInstance().delete(DeviceModel.class, "homeId = ?", homeId);
        if (homeId == SpData.getInstance().getHomeId()) {
            getDeviceList().clear();
        }
    }

    /**
     * Restore: each device is written over the row of the same deviceId in its home, or inserted.
     */
    public void updateDeviceList(List<DeviceModel> updateList) {
        for (DeviceModel device : updateList) {
            List<DeviceModel> rows = DB.getInstance().query(DeviceModel.class, "deviceId = ? AND homeId = ?", device.getDeviceId(), device.getHomeId());
            device.setId(rows.isEmpty() ? 0 : rows.get(0).getId());
            device.save();
        }
        initDBDevice();
    }

    /**
     * The mesh logged in (true) or was lost (false): every device of the current home follows it.
     */
    public void updateBleDeviceLocal(boolean online) {
        for (DeviceModel device : getDeviceList()) {
            device.setLocalStatus(online);
        }
    }

    public void clear() {
        deviceList = null;
        instance = null;
    }

    public void clearDB() {
        getDeviceList().clear();
        DB.getInstance().delete(DeviceModel.class, null);
    }
}
