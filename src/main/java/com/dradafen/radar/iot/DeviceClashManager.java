/*
 * Finds Bluetooth lights in the local device list that share a mesh address (localDid) and gives
 * each duplicate a new address, one device at a time. checkSame queues every duplicate in
 * sameList. next sends a change request for the head of the queue, and mCallBack saves the result,
 * drops the head and calls next again until the queue is empty. checkOffset separately assigns a
 * synced address to any light whose original address range contains it.
 */
package com.dradafen.radar.iot;

import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.SpData;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceClashManager {

    private static final String TAG = "DeviceClashManager";

    /**
     * The clashing localDid of the device being readdressed, set by next and read by
     * getSameAddress.
     */
    int meshAdr;

    /**
     * Queue of duplicates; its head is the device whose address change is in progress. checkSame
     * adds to it without clearing it first.
     */
    List<DeviceModel> sameList = new ArrayList<>();


    /**
     * On success the head device's localDid is set to the address read again from SpData, then
     * saved and pushed to MeshManager. On error the head is dropped unchanged. Either way next
     * moves to the following device.
     */
    ResultCallBack mCallBack = new ResultCallBack() {
        @Override
        public void onSuccess(Object o) {

            if (sameList.size() > 0) {
                DeviceModel deviceModel = sameList.get(0);
                int meshAddress = SpData.getInstance().getDeviceClashMeshAddress();
                deviceModel.setLocalDid(meshAddress);
                deviceModel.save();
                MeshManager.getInstance().updateDevice(deviceModel);
                sameList.remove(0);
            }
            next();
        }

        @Override
        public void onError(String errCode, String errMsg) {
            if (sameList.size() > 0) {
                sameList.remove(0);
            }
            next();
        }
    };

    private static volatile DeviceClashManager instance;

    private DeviceClashManager() {

    }

    public static DeviceClashManager getInstance() {
        if (instance == null) {
            synchronized (DeviceClashManager.class) {
                if (instance == null) {
                    instance = new DeviceClashManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing unless logged in to the mesh. The first light seen at each localDid is kept and
     * later ones are queued: three lights at localDid 5 keep the first and queue the other two.
     */
    public void checkSame() {
        if (!MeshManager.getInstance().isLogin()) {
            return;
        }

        Map<String, DeviceModel> map = new HashMap<>();
        List<DeviceModel> dbDeviceList = DeviceDataManager.getInstance().getDeviceList();
        for (DeviceModel deviceModel : dbDeviceList) {
            //清除同步后的重复
            if (!AppHelper.isBleLight(deviceModel.getProductId())) {
                continue;
            }
            if (map.containsKey(String.valueOf(deviceModel.getLocalDid()))) {
                sameList.add(deviceModel);
            } else {
                map.put(String.valueOf(deviceModel.getLocalDid()), deviceModel);
            }
        }
        next();
    }

    /**
     * An empty queue ends the chain; each call handles only the head and waits for mCallBack
     * before moving on.
     */
    private void next() {
        if (sameList.size() > 0) {
            DeviceModel deviceModel = sameList.get(0);
            int meshAddress = SpData.getInstance().getDeviceClashMeshAddress();
            // Remembers the clashing address being replaced, which getSameAddress returns. It is set
            // before sending, because the reply can come back before the send call returns.
            setSameAddress(deviceModel.getLocalDid());
            MeshDeviceHelper.getInstance().setDeviceMeshAddress(deviceModel.getDeviceId(), deviceModel.getDeviceMac(), meshAddress, mCallBack);
            LogUtil.d(TAG, "checkSame() called with: meshAddress = [" + meshAddress + "]");
        }
    }

    public void setSameAddress(int meshAddress) {
        this.meshAdr = meshAddress;
    }

    public int getSameAddress() {
        return meshAdr;
    }

    /**
     * Every Bluetooth light whose original address o satisfies o ≤ meshAddress ≤ o + 4 gets
     * meshAddress as its localDid. Example: o = 10 matches 10 to 14 but not 15. More than one
     * device can match.
     */
    public void checkOffset(int meshAddress) {
        List<DeviceModel> deviceList = DeviceDataManager.getInstance().getDeviceList();
        for (DeviceModel deviceModel : deviceList) {
            if (!AppHelper.isBleLight(deviceModel.getProductId())) {
                continue;
            }
            //同步过来的地址，判断是否在示意范围内
            if (meshAddress >= deviceModel.getDeviceMeshOriginal() && meshAddress <= deviceModel.getDeviceMeshOriginal() + 4) {
                deviceModel.setLocalDid(meshAddress);
                deviceModel.save();
                MeshManager.getInstance().updateDevice(deviceModel);
                LogUtil.d(TAG, "checkOffset() called with: meshAddress = [" + meshAddress + "]");
            }
        }
    }
}
