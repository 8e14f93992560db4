/*
 * Keeps the app's single Bluetooth mesh network configuration (mMeshInfo) and connects it to the
 * mesh library's MeshService. init loads the current home's stored mesh JSON, or creates a new
 * mesh when there is none. Node edits and network counter updates are written back to that home
 * through save. As the MeshService event handler, the class turns connection, scan, Bluetooth, OTA
 * and status notification events into EventBus messages, scan callback calls and local device or
 * group updates. Group methods build subscription lists for MeshSubscribe, and methods that read
 * mMeshInfo need init or switchMesh to have loaded it first.
 */
package com.dradafen.radar.iot.mesh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.App;
import com.dradafen.radar.common.BitUtil;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.event.EventGroup;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.manifest.RemoteControlManifest;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.DeviceClashManager;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.bean.MeshInfo;
import com.dradafen.radar.iot.mesh.bean.MeshStorageService;
import com.dradafen.radar.iot.mesh.bean.NodeInfo;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.SpData;
import com.telink.ble.mesh.core.MeshUtils;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.entity.CompositionData;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.AutoConnectEvent;
import com.telink.ble.mesh.foundation.event.BluetoothEvent;
import com.telink.ble.mesh.foundation.event.GattOtaEvent;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.NetworkInfoUpdateEvent;
import com.telink.ble.mesh.foundation.event.OnlineStatusEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.util.Arrays;
import com.telink.ble.mesh.util.LogUtil;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that MeshService calls back through onEventHandle once init has
 * registered it.
 */
public class MeshManager implements EventHandler {
    private static final String TAG = "MeshManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MeshManager instance = null;
    /**
     * The current mesh configuration; it stays null until createMeshInfo, updateMeshInfo or
     * switchMesh assigns it, and save, getMeshId and the device methods dereference it.
     */
    MeshInfo mMeshInfo;
    /**
     * Bound to the looper of the background thread started in the constructor; onEventHandle uses
     * it to post delayed EventBus messages off the calling thread.
     */
    Handler mHandler;

    private MeshManager() {
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        HandlerThread meshThread = new HandlerThread("meshThread");
        meshThread.start();
        mHandler = new Handler(meshThread.getLooper());
    }


    /**
     * The outer check avoids taking the lock once the instance exists, and the inner check stops
     * two threads that both passed the outer check from creating two managers.
     */
    public static MeshManager getInstance() {
        if (instance == null) {
            synchronized (MeshManager.class) {
                if (instance == null) {
                    instance = new MeshManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        try {
            // The handler is registered before the network is set up, so events raised during
            // setup already reach onEventHandle.
            MeshService.getInstance().init(App.getApp(), MeshManager.this);
            HomeModel home = HomeDataManager.getInstance().getHomeCurrent();
            // A null or empty stored mesh string leads to a brand-new mesh, which createMeshInfo
            // also saves into this home; any exception here is printed and swallowed, leaving
            // mMeshInfo unchanged.
            if (home != null && !TextUtils.isEmpty(home.getMeshInfo())) {
                updateMeshInfo(home.getMeshInfo());
            } else {
                createMeshInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建新的网络配置
     */
    public void createMeshInfo() {
        LogUtil.d(TAG, "createMeshInfo() called");
        // Replaces any loaded mesh with a newly generated one and applies it to MeshService before
        // save persists it; with no current home, nothing is stored.
        mMeshInfo = MeshInfo.createNewMesh(App.getApp());
        MeshService.getInstance().setupMeshNetwork(mMeshInfo.convertToConfiguration());
        save();
    }

    /**
     * 更新网络配置
     */
    public void updateMeshInfo(String meshJson) {
        try {
            // Parses the JSON into a fresh MeshInfo and keeps the local address it contains.
            // Unlike switchMesh, this neither overrides the address nor saves the result back.
            mMeshInfo = MeshStorageService.getInstance().importExternal(meshJson, new MeshInfo());
            LogUtil.d(TAG, "updateMeshInfo() called with: local = [" + mMeshInfo.localAddress + "] netKey = [" + Arrays.bytesToHexString(mMeshInfo.getDefaultNetKey().getKey()) + "] ");
            MeshService.getInstance().setupMeshNetwork(mMeshInfo.convertToConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void switchMesh(String meshInfoStr) {
        try {
            // An empty string starts a new, saved mesh; otherwise the imported mesh takes the
            // app's own mesh address as its local address.
            if (TextUtils.isEmpty(meshInfoStr)) {
                createMeshInfo();
            } else {
                mMeshInfo = MeshStorageService.getInstance().importExternal(meshInfoStr, new MeshInfo());
                mMeshInfo.localAddress = AppHelper.getAppMeshAddress();
            }
            // Idling MeshService first stops the current activity before the new network
            // configuration is applied and auto-connect is restarted.
            MeshService.getInstance().idle(true);
            MeshService.getInstance().setupMeshNetwork(mMeshInfo.convertToConfiguration());
            autoConnect();
            LogUtil.d(TAG, "switchMesh() called with: local = [" + mMeshInfo.localAddress + "] netKey = [" + Arrays.bytesToHexString(mMeshInfo.getDefaultNetKey().getKey()) + "] ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *  蓝牙连接
     */
    public void connect(BluetoothDevice device) {
        MeshService.getInstance().getController().connect(device);
    }

    public void autoConnect() {
        MeshService.getInstance().autoConnect(new AutoConnectParameters());
    }

    public String getMeshInfoString() {
        // Builds a fresh mesh on every call instead of using mMeshInfo, so the returned JSON
        // describes a new network and is not stored anywhere.
        MeshInfo meshInfo = MeshInfo.createNewMesh(App.getApp());
        String meshJson = MeshStorageService.getInstance().meshToJsonString(meshInfo, meshInfo.meshNetKeyList);
        LogUtil.d(TAG, "getMeshInfoString() called with: meshJson = [" + meshJson + "] ");
        return meshJson;
    }

    public void save() {
        String meshJson = MeshStorageService.getInstance().meshToJsonString(mMeshInfo, mMeshInfo.meshNetKeyList);
        HomeModel homeCurrent = HomeDataManager.getInstance().getHomeCurrent();
        if (homeCurrent != null) {
            homeCurrent.setMeshInfo(meshJson);
            // The network key id is taken from bytes 12 to 15, the last four, of the default net
            // key. This needs a key of at least 16 bytes, and BitUtil.bytesToLong turns the four
            // bytes into the long stored on the home.
            byte[] netKeyIdBytes = new byte[4];
            System.arraycopy(mMeshInfo.getDefaultNetKey().key, 12, netKeyIdBytes, 0, 4);
            homeCurrent.setNetworkKey(BitUtil.bytesToLong(netKeyIdBytes));
            homeCurrent.save();
            LogUtil.d(TAG, "save() called localId = " + mMeshInfo.localAddress + "  netKeyId = " + homeCurrent.getNetworkKey()
                    + "meshJson =" + meshJson);
        }

    }

    public byte[] getMeshId() {
        // Returns the same four bytes that save converts into the home's network key, as a raw
        // array.
        byte[] netKeyIdBytes = new byte[4];
        byte[] key = mMeshInfo.getDefaultNetKey().getKey();
        System.arraycopy(key, 12, netKeyIdBytes, 0, 4);
        return netKeyIdBytes;
    }

    public String getCurDeviceMac() {
        // Strips the separators so the result matches the colon-free MAC form used by DeviceModel,
        // for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        return MeshService.getInstance().getCurDeviceMac().replace(":", "");
    }

    public MeshInfo getCurMesh() {
        return mMeshInfo;
    }

    public boolean isMeshEmpty() {
        // Also reports empty when no configuration has been loaded yet, so callers need no
        // separate null check.
        return mMeshInfo == null || mMeshInfo.nodes.size() == 0;
    }

    public boolean isLogin() {
        return MeshService.getInstance().isProxyLogin();
    }

    public void startOta(int address, String mac, byte[] firmware) {
        // Each call creates its own MeshOTA; progress and results come back as GattOtaEvent
        // through onEventHandle.
        MeshOTA meshOTA = new MeshOTA();
        meshOTA.startOTA(address, mac, firmware);
    }

    @Override
    public void onEventHandle(Event<String> event) {
        // Dispatches on the event's class and then on its type string or Bluetooth state, mostly
        // posting numeric codes through EventMsgObjFactory to EventBus listeners.
        LogUtil.d(TAG, "onEventHandle() called with: event = [" + event + "] " + event.getType());
        if (event instanceof AutoConnectEvent) {
            // An auto-connect event marks the local BLE device state as connected before the
            // listeners are notified.
            DeviceDataManager.getInstance().updateBleDeviceLocal(true);
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(206));

        } else if (event instanceof OnlineStatusEvent) {
            // 在线状态事件不处理
        } else if (event instanceof ScanEvent) {
            ScanEvent scanEvent = (ScanEvent) event;
            // Scan event types are matched by their literal type strings; the location warning
            // only shows a toast.
            if ("com.telink.ble.mesh.EVENT_TYPE_SCAN_LOCATION_WARNING".equals(scanEvent.getType())) {
                ToastUtils.show("蓝牙扫描异常，请重启蓝牙后试试~");
            } else if ("com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND".equals(scanEvent.getType())) {
                // Found devices are forwarded only while a callback set by setBleScanCallback
                // exists. Each one is wrapped in a BleDevice stamped with the current time.
                if (mBleScanCallback != null) {
                    BleDevice bleDevice = new BleDevice(scanEvent.getAdvertisingDevice().device, scanEvent.getAdvertisingDevice().rssi, scanEvent.getAdvertisingDevice().scanRecord, System.currentTimeMillis());
                    mBleScanCallback.onScanning(bleDevice);
                }
            } else if ("com.telink.ble.mesh.EVENT_TYPE_SCAN_TIMEOUT".equals(scanEvent.getType())) {
                if (mBleScanCallback != null) {
                    // The timeout reports completion with an empty list, because every device was
                    // already delivered one at a time through onScanning.
                    mBleScanCallback.onScanFinished(new ArrayList<>());
                }
            }
        } else if (event instanceof MeshEvent) {
            MeshEvent meshEvent = (MeshEvent) event;
            // For disconnected, scan and connecting events, the description text picks an OTA-mode
            // code or an auto-connect-mode code. Any other description posts nothing, although a
            // disconnect still clears the local BLE state.
            if (MeshEvent.EVENT_TYPE_DISCONNECTED.equals(meshEvent.getType())) {
                DeviceDataManager.getInstance().updateBleDeviceLocal(false);
                if (meshEvent.getDesc().contains("MODE_OTA")) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22241));
                } else if (meshEvent.getDesc().contains("MODE_AUTO_CONNECT")) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(207));
                }
            } else if (MeshEvent.EVENT_TYPE_SCAN.equals(meshEvent.getType())) {
                if (meshEvent.getDesc().contains("MODE_OTA")) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22239));
                } else if (meshEvent.getDesc().contains("MODE_AUTO_CONNECT")) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(204));
                }
            } else if (MeshEvent.EVENT_TYPE_CONNECTING.equals(meshEvent.getType())) {
                if (meshEvent.getDesc().contains("MODE_OTA")) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22240));
                } else if (meshEvent.getDesc().contains("MODE_AUTO_CONNECT")) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(205));
                }
            } else if (MeshEvent.EVENT_TYPE_MESH_EMPTY.equals(meshEvent.getType())) {
                // The mesh-empty notice is posted on the mesh thread 1000 ms after the event, not
                // right away.
                mHandler.postDelayed(() -> EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(208)), 1000);
            }
        } else if (event instanceof BluetoothEvent) {
            BluetoothEvent bluetoothEvent = (BluetoothEvent) event;
            if (bluetoothEvent.getState() == BluetoothAdapter.STATE_TURNING_ON) {
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(201));
            } else if (bluetoothEvent.getState() == BluetoothAdapter.STATE_ON) {
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(200));
                // Once the adapter reports on, auto-connect is restarted in addition to notifying
                // listeners.
                autoConnect();
            } else if (bluetoothEvent.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(203));
            } else if (bluetoothEvent.getState() == BluetoothAdapter.STATE_OFF) {
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(202));
            }
        } else if (event instanceof NetworkInfoUpdateEvent) {
            NetworkInfoUpdateEvent networkInfoUpdateEvent = (NetworkInfoUpdateEvent) event;
            // The IV index and sequence number are copied in and saved at once, so a later reload
            // from the home's JSON resumes with these values.
            mMeshInfo.ivIndex = networkInfoUpdateEvent.getIvIndex();
            mMeshInfo.sequenceNumber = networkInfoUpdateEvent.getSequenceNumber();
            save();
        } else if (event instanceof GattOtaEvent) {
            switch (event.getType()) {
                case GattOtaEvent.EVENT_TYPE_OTA_PROGRESS:
                    int progress = ((GattOtaEvent) event).getProgress();
                    // The percentage from the OTA event is appended to the message so listeners
                    // get the value as well as the code.
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22236).append(progress));
                    break;
                case GattOtaEvent.EVENT_TYPE_OTA_SUCCESS:
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22237));
                    break;
                case GattOtaEvent.EVENT_TYPE_OTA_FAIL:
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22238));
                    break;
            }
        } else if (event instanceof StatusNotificationEvent) {
            NotificationMessage notificationMessage = ((StatusNotificationEvent) event).getNotificationMessage();
            // When an address-set status comes from the stored clash address, its source is
            // rewritten to DeviceClashManager's shared address before dispatch. MeshCommandManager
            // and the device lookup then both see the rewritten address.
            boolean isOffset = isOffsetCmd(notificationMessage);
            if (isOffset && SpData.getInstance().getDeviceClashMeshAddress() == notificationMessage.getSrc()) {
                notificationMessage.setSrc(DeviceClashManager.getInstance().getSameAddress());
            }
            MeshCommandManager.getInstance().commandCallback(notificationMessage.getSrc(), notificationMessage.getOpcode(), notificationMessage.getParams());
            DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForLocalId(notificationMessage.getSrc());
            // A notification from an address that matches no known device, and that is not an
            // offset reply, makes DeviceClashManager check that address.
            if (deviceModel == null && !isOffset) {
                DeviceClashManager.getInstance().checkOffset(notificationMessage.getSrc());
            }
            if (notificationMessage.getOpcode() == BaseMeshHelper.OPCODE_STATE_STATUS) {
                // Returning here ends the whole handler, so notifications from unknown devices
                // post nothing.
                if (deviceModel == null) return;
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22234).append(deviceModel.getDeviceId()));
            } else if (notificationMessage.getOpcode() == MeshCommandManager.OPCODE_GROUP_STATUS) {
                if (deviceModel == null) return;
                try {
                    // Payload layout: byte 0 is the sub-opcode, bytes 1 to 2 hold a big-endian
                    // address, then 2-byte big-endian group addresses follow. For 7 bytes, count =
                    // (7 - 3) / 2 = 2, with groups read at offsets 3 and 5; for 8 bytes the count
                    // is still 2 and the odd last byte is ignored.
                    if (notificationMessage.getParams()[0] == (byte) MeshCommandManager.SUB_GROUP_STATUS) {
                        int address = MeshUtils.bytes2Integer(notificationMessage.getParams(), 1, 2, ByteOrder.BIG_ENDIAN);
                        int count = (notificationMessage.getParams().length - 3) / 2;
                        int[] groupAddresses = new int[count];
                        for (int i = 0; i < count; i++) {
                            groupAddresses[i] = MeshUtils.bytes2Integer(notificationMessage.getParams(), 3 + i * 2, 2, ByteOrder.BIG_ENDIAN);
                        }
                        for (int groupAddress : groupAddresses) {
                            GroupModel groupModel = GroupDataManager.getInstance().getGroupForAddress(groupAddress);
                            // The device joins only groups that exist locally and do not already
                            // list it, so repeated notifications add no duplicates.
                            if (groupModel != null && groupModel.getGroupDeviceIndex(deviceModel.getDeviceId()) == -1) {
                                groupModel.addGroupDevice(deviceModel.getDeviceId());
                                groupModel.setGroupDeviceList(groupModel.getGroupDeviceList());
                                groupModel.save();
                            }
                        }
                        // The group-changed event is posted once per matching notification,
                        // whether or not any group was actually changed.
                        EventBus.getDefault().post(new EventGroup(3));
                        LogUtil.d(TAG, "group status called with: address = [" + address + "] " + java.util.Arrays.toString(groupAddresses));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22235).append(deviceModel.getDeviceId()));
            }
        }
    }

    /**
     * 是否为冲突偏移量命令
     */
    public boolean isOffsetCmd(NotificationMessage notificationMessage) {
        boolean isOffset = false;
        // The message counts as an offset reply only when it has the address-status opcode, at
        // least three parameter bytes, and the address and address-set markers in its first two
        // bytes.
        if (notificationMessage.getOpcode() == BaseMeshHelper.OPCODE_ADDRESS_STATUS
                && notificationMessage.getParams() != null
                && notificationMessage.getParams().length >= 3
                && notificationMessage.getParams()[0] == BaseMeshHelper.SUB_ADDRESS
                && notificationMessage.getParams()[1] == BaseMeshHelper.SUB_ADDRESS_SET) {
            isOffset = true;
        }
        return isOffset;
    }

    /**
     * 添加设备
     */
    public void addDevice(DeviceModel deviceModel) {
        LogUtil.d(TAG, "addDevice() called with: deviceModel = [" + deviceModel + "]");
        // Builds a bound single-element node whose device key is a fixed 26-hex-digit prefix plus
        // the MAC from its seventh character on. With a 12-digit colon-free MAC such as
        // "A4C138112233", the suffix "112233" completes a 32-digit, 16-byte key.
        NodeInfo newNode = new NodeInfo();
        newNode.bound = true;
        newNode.deviceKey = Arrays.hexToBytes("9C52CE9CAEA3E983C07D6F7900" + deviceModel.getDeviceMac().substring(6));
        newNode.elementCnt = 1;
        newNode.macAddress = deviceModel.getDeviceMac();
        newNode.meshAddress = deviceModel.getLocalDid();
        newNode.compositionData = CompositionData.from(MeshStorageService.CPS);
        mMeshInfo.nodes.add(newNode);
        // Registers the key with the controller under the node's mesh address, so the library can
        // address the new node right away; save then persists the node list.
        MeshService.getInstance().getController().updateDeviceKeyMap(newNode.meshAddress, newNode.deviceKey);
        save();
    }

    /**
     * 更新设备
     */
    public void updateDevice(DeviceModel deviceModel) {
        LogUtil.d(TAG, "updateDevice() called with: deviceModel = [" + deviceModel + "]");
        // Only the first node whose MAC exactly equals the device MAC is changed. Its key is
        // rebuilt the same way as in addDevice, and if no node matches the configuration is still
        // saved unchanged.
        for (NodeInfo nodeInfo : mMeshInfo.nodes) {
            if (!TextUtils.isEmpty(nodeInfo.macAddress) && deviceModel.getDeviceMac().equals(nodeInfo.macAddress)) {
                nodeInfo.meshAddress = deviceModel.getLocalDid();
                nodeInfo.deviceKey = Arrays.hexToBytes("9C52CE9CAEA3E983C07D6F7900" + deviceModel.getDeviceMac().substring(6));
                MeshService.getInstance().getController().updateDeviceKeyMap(nodeInfo.meshAddress, nodeInfo.deviceKey);
                break;
            }
        }
        save();
    }

    /**
     * 删除设备数据
     */
    public void deleteDeviceData(DeviceModel deviceModel) {
        LogUtil.d(TAG, "deleteDevice() called with: deviceModel = [" + deviceModel + "]");
        // Local device and group records are removed first. Then the first node whose MAC matches
        // once colons are stripped is dropped, and save runs whether or not a node matched.
        DeviceDataManager.getInstance().deleteDevice(deviceModel.getDeviceId());
        GroupDataManager.getInstance().removeDevice(deviceModel.getDeviceId());
        int deleteIndex = -1;
        for (int i = 0; i < mMeshInfo.nodes.size(); i++) {
            NodeInfo node = mMeshInfo.nodes.get(i);
            if (node.macAddress != null) {
                String nodeMac = node.macAddress.replace(":", "");
                if (deviceModel.getDeviceMac().equals(nodeMac)) {
                    deleteIndex = i;
                    break;
                }
            }
        }
        if (deleteIndex != -1) {
            mMeshInfo.nodes.remove(deleteIndex);
        }
        save();
    }

    public void deleteDeviceListCmd(List<Integer> ids, ResultCallBack callBack) {
        try {
            List<DeviceModel> modelList = new ArrayList<>();
            DeviceModel cur = null;
            // Remote-control products are deleted locally with no reset command. The currently
            // connected device is held back and appended last, so its reset is issued after the
            // commands to all others.
            for (Integer did : ids) {
                DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(did);
                if (deviceModel.getProductId().equals(RemoteControlManifest.PID)) {
                    MeshManager.getInstance().deleteDeviceData(deviceModel);
                    continue;
                }
                if (deviceModel.getDeviceMac().equals(getCurDeviceMac())) {
                    cur = deviceModel;
                    continue;
                }
                modelList.add(deviceModel);
            }
            if (cur != null) {
                modelList.add(cur);
            }
            // An empty list succeeds at once; the loop below then does nothing.
            if (modelList.size() == 0) {
                callBack.onSuccess(null);
            }
            for (int i = 0; i < modelList.size(); i++) {
                int index = i;
                DeviceModel deviceModel = modelList.get(i);
                // Each device gets a reset command, and its local data is deleted whether the
                // reset succeeds or fails. The caller is told of success when the callback for the
                // last index returns; with three devices that is index 2's response.
                MeshCommandManager.getInstance().resetNode(deviceModel.getLocalDid(), new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        MeshManager.getInstance().deleteDeviceData(deviceModel);
                        if (index == modelList.size() - 1) {
                            callBack.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        MeshManager.getInstance().deleteDeviceData(deviceModel);
                        if (index == modelList.size() - 1) {
                            callBack.onSuccess(null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // An exception here is printed and swallowed, and the caller's callback is not
            // invoked.
            e.printStackTrace();
        }
    }

    /**
     * 添加分组
     */
    public void addGroup(List<DeviceModel> deviceModelList, int groupAddress, MeshSubscribe.OnGroupConfigListener onGroupConfigListener) {
        // Builds one add-subscription entry per device for the same group address and passes them
        // all to MeshSubscribe in a single call.
        List<MeshSubscribe.GroupSub> groupSubList = new ArrayList<>();
        for (DeviceModel deviceModel : deviceModelList) {
            MeshSubscribe.GroupSub groupSub = new MeshSubscribe.GroupSub();
            groupSub.groupAddress = groupAddress;
            groupSub.meshAddress = deviceModel.getLocalDid();
            groupSub.subType = MeshSubscribe.GROUP_SUB_ADD;
            groupSubList.add(groupSub);
        }
        MeshSubscribe.getInstance().startSubscribe(groupSubList, onGroupConfigListener);
    }

    /**
     * 分组解绑
     */
    public void deleteGroupList(List<GroupModel> groupModelList, MeshSubscribe.OnGroupConfigListener onGroupConfigListener) {
        // Each member of each group is resolved to its mesh id through the device store and paired
        // with that group's local id as a delete entry.
        List<MeshSubscribe.GroupSub> groupSubList = new ArrayList<>();
        for (GroupModel groupModel : groupModelList) {
            for (GroupDevice groupDevice : groupModel.getGroupDeviceList()) {
                int meshId = DeviceDataManager.getInstance().getDeviceMeshId(groupDevice.getDid());
                MeshSubscribe.GroupSub groupSub = new MeshSubscribe.GroupSub();
                groupSub.groupAddress = groupModel.getGroupLocalId();
                groupSub.meshAddress = meshId;
                groupSub.subType = MeshSubscribe.GROUP_SUB_DEL;
                groupSubList.add(groupSub);
            }
        }
        MeshSubscribe.getInstance().startSubscribe(groupSubList, onGroupConfigListener);
    }

    /**
     * 编辑更新设备的分组
     *
     * @param newGroup  map数据，key:设备meshId, value:订阅类型
     * @param groupAddress 当前分组的组地址
     */
    public void updateGroup(Map<Integer, Integer> newGroup, int groupAddress, MeshSubscribe.OnGroupConfigListener onGroupConfigListener) {
        // Each map value is used directly as the subscription type for its device, so one call can
        // mix additions and removals for the same group.
        List<MeshSubscribe.GroupSub> groupSubList = new ArrayList<>();
        for (Integer key : newGroup.keySet()) {
            MeshSubscribe.GroupSub groupSub = new MeshSubscribe.GroupSub();
            groupSub.groupAddress = groupAddress;
            groupSub.meshAddress = key;
            groupSub.subType = newGroup.get(key);
            groupSubList.add(groupSub);
        }
        MeshSubscribe.getInstance().startSubscribe(groupSubList, onGroupConfigListener);
    }

    public void onDestroy() {
        // Idles MeshService, stopping its current activity; the mesh thread and the loaded
        // configuration are kept.
        MeshService.getInstance().idle(true);
    }

    /**
     * Receives scan results from onEventHandle; while it is null, found-device and timeout scan
     * events are ignored.
     */
    BleScanCallback mBleScanCallback;

    public void setBleScanCallback(BleScanCallback bleScanCallback) {
        mBleScanCallback = bleScanCallback;
    }
}
