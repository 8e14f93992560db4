/*
 * Each mesh job runs through the app's managers and helpers over the simulated radio, and every
 * test starts from MeshTestSupport.freshHome. Most tests then call addLights, after which the mesh
 * holds three nodes. Outcomes are read back the way a screen would read them: state bytes through
 * getDeviceStates, key bindings through getKeyScene, and stored records through the data managers.
 * Results passed back through callbacks are polled with waitFor, and command answers are waited on
 * with Result.await. The jobs covered are adding a remote, lights and a key controller, groups,
 * on/off, scenes, key binding, version reading, OTA, deletion, an address clash and switching
 * homes.
 */
package com.dradafen.radar.iot.mesh;

import static com.dradafen.radar.iot.mesh.MeshTestSupport.addLights;
import static com.dradafen.radar.iot.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.dradafen.radar.activity.BaseControlActivity;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dradafen.radar.common.MeshScan;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.common.manifest.KeySceneBean;
import com.dradafen.radar.iot.AddBleControlManager;
import com.dradafen.radar.iot.AddRemoteControlManager;
import com.dradafen.radar.iot.DeviceClashManager;
import com.dradafen.radar.iot.OnTaskListener;
import com.dradafen.radar.iot.mesh.MeshTestSupport.Result;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.SpData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The jobs of the mesh layer, each through the app's own classes over the simulated radio.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshJobsTest {

    @Before
    public void setUp() {
        MeshTestSupport.freshHome();
    }

    /**
     * This helper reads a light's state bytes through MeshDeviceHelper. Byte 2 is 0 after the
     * light is switched off and 1 while it is on.
     */
    private static byte[] states(DeviceModel light) throws Exception {
        Result result = new Result();
        MeshDeviceHelper.getInstance().getDeviceStates(light.getDeviceId(), result);
        return result.await().bytes();
    }

    @Test
    public void addRemoteControl() throws Exception {
        // One slot holds either the BleDevice on success or the error code on failure. waitFor
        // therefore ends on whichever arrives, and the cast below fails the test on an error.
        Object[] outcome = new Object[1];
        AddRemoteControlManager.getInstance().start(new OnTaskListener() {
            @Override
            public void onStep(int step, Object obj) {
            }

            @Override
            public void onSuccess(Object obj) {
                outcome[0] = obj;
            }

            @Override
            public void onFail(String code, Object obj) {
                outcome[0] = code;
            }
        });
        waitFor(() -> outcome[0] != null);
        BleDevice remote = (BleDevice) outcome[0];
        assertEquals("0002020C000301", remote.getPid());
        assertEquals("T5.06.M00.B531", remote.getVersion());
        // The remote's obj text must contain the current mesh id, read as a long, followed by a
        // comma.
        long meshId = com.dradafen.radar.common.BitUtil.bytesToLong(MeshManager.getInstance().getMeshId());
        assertTrue(remote.getObj().contains(meshId + ","));

        // The remote is saved as a device, then looked up by its did to check that the store keeps
        // it.
        DeviceModel model = new DeviceModel();
        model.setDeviceId(remote.getDid());
        model.setDeviceMac(remote.getMac().replace(":", ""));
        model.setProductId("0002020C000301");
        model.setDeviceVersion(remote.getVersion());
        DeviceDataManager.getInstance().addDevice(model);
        assertEquals(remote.getDid(), DeviceDataManager.getInstance().getDeviceForId(remote.getDid()).getDeviceId());

        // leaving the screen stops the task, which closes the remote's link
        AddRemoteControlManager.getInstance().stop();
        // After stop, a write to the same service and characteristic must report a BleException
        // rather than success.
        Object[] write = new Object[1];
        BleManager.getInstance().write(remote, AddRemoteControlManager.UUID_SERVER, AddRemoteControlManager.UUID_WRITE,
                new byte[20], new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        write[0] = "written";
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        write[0] = exception;
                    }
                });
        waitFor(() -> write[0] != null);
        assertTrue(write[0] instanceof BleException);
    }

    @Test
    public void addRadarLights() throws Exception {
        // Each light must be found by its local address and answer a state read. The home's stored
        // mesh JSON must then include the first light's MAC.
        List<DeviceModel> lights = addLights();
        assertEquals(3, MeshManager.getInstance().getCurMesh().nodes.size());
        for (DeviceModel light : lights) {
            assertTrue(DeviceDataManager.getInstance().getDeviceForLocalId(light.getLocalDid()) != null);
            assertEquals(0xE4, states(light)[0] & 0xFF);
        }
        String json = HomeDataManager.getInstance().getHomeCurrent().getMeshInfo();
        assertTrue(json.contains(lights.get(0).getDeviceMac()));
    }

    @Test
    public void addKeyController() throws Exception {
        addLights();
        List<BleDevice> found = new ArrayList<>();
        // The scan looks only for the provisioning service and keeps devices whose pid contains
        // 0209000F01; exactly one such device is expected.
        MeshScan.getInstance().startScan(new BleScanRuleConfig.Builder()
                .setServiceUuids(new UUID[]{MeshScan.PROVISION_SERVICE_UUID}).setScanTimeOut(10000).build(), new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (bleDevice.getPid().contains("0209000F01")) {
                    found.add(bleDevice);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
        waitFor(() -> found.size() == 1);
        MeshScan.getInstance().stopScan();
        Object[] outcome = new Object[1];
        AddBleControlManager.getInstance().start(found.get(0), new OnTaskListener() {
            @Override
            public void onStep(int step, Object obj) {
            }

            // On success the device is created with MeshManager's current login state and added to
            // the mesh before it is stored in the slot.
            @Override
            public void onSuccess(Object obj) {
                BleDevice result = (BleDevice) obj;
                DeviceModel model = DeviceDataManager.getInstance().createDevice(result, MeshManager.getInstance().isLogin());
                MeshManager.getInstance().addDevice(model);
                outcome[0] = model;
            }

            @Override
            public void onFail(String code, Object obj) {
                outcome[0] = code;
            }
        });
        waitFor(() -> outcome[0] != null);
        DeviceModel key8 = (DeviceModel) outcome[0];
        assertEquals("00020209000F01", key8.getProductId());
        Result result = new Result();
        MeshDeviceHelper.getInstance().getKeyScene(key8.getDeviceId(), result);
        // Reading the new controller's key scenes shows that it was added and answers commands.
        assertEquals(0x15, result.await().bytes()[0]);
    }

    @Test
    public void createGroupThenRemoveMember() throws Exception {
        List<DeviceModel> lights = addLights();
        GroupModel group = GroupDataManager.getInstance().createGroup("普通组", 0xC001, new ArrayList<>(), 1);
        // Slot 0 keeps isComplete and slot 1 marks that onConfig ran. The same array is reused for
        // the later update once slot 1 is reset.
        boolean[] complete = new boolean[2];
        MeshManager.getInstance().addGroup(lights, 0xC001, new MeshSubscribe.OnGroupConfigListener() {
            @Override
            public void onConfig(List<MeshSubscribe.GroupSub> subList, boolean isComplete) {
                complete[0] = isComplete;
                complete[1] = true;
            }

            @Override
            public void onProgress(int total, int current, boolean result) {
            }
        });
        waitFor(() -> complete[1]);
        assertTrue(complete[0]);
        // The group's member list is polled separately, because it can still be filling after the
        // config callback.
        waitFor(() -> group.getGroupDeviceList().size() == 3);

        complete[1] = false;
        // The map passes the third light's local address with the value 1. The group off that
        // follows reaches the first light but leaves the third on, which shows that the third is
        // no longer a member.
        MeshManager.getInstance().updateGroup(Collections.singletonMap(lights.get(2).getLocalDid(), 1), 0xC001, new MeshSubscribe.OnGroupConfigListener() {
            @Override
            public void onConfig(List<MeshSubscribe.GroupSub> subList, boolean isComplete) {
                complete[0] = isComplete;
                complete[1] = true;
            }

            @Override
            public void onProgress(int total, int current, boolean result) {
            }
        });
        waitFor(() -> complete[1]);
        assertTrue(complete[0]);
        Result off = new Result();
        MeshGroupHelper.getInstance().setOnOff(group.getGroupId(), false, off);
        off.await();
        waitFor(() -> states(lights.get(0))[2] == 0);
        assertEquals(1, states(lights.get(2))[2]);
    }

    @Test
    public void switchLightAndGroupOnOff() throws Exception {
        List<DeviceModel> lights = addLights();
        Result off = new Result();
        // Built with the device id and 2, the control reaches only that light. Its byte 2 drops to
        // 0, the second light stays at 1, and the answer starts with SUB_ON_OFF.
        new BaseControlActivity.ControlModel(lights.get(0).getDeviceId(), 2).setOnOff(false, off);
        assertEquals(MeshDeviceHelper.SUB_ON_OFF, off.await().bytes()[0]);
        assertEquals(0, states(lights.get(0))[2]);
        assertEquals(1, states(lights.get(1))[2]);

        GroupModel group = GroupDataManager.getInstance().createGroup("普通组", 0xC002, new ArrayList<>(), 1);
        for (DeviceModel light : lights) {
            Result sub = new Result();
            // Each light subscribes to 0xC002 in turn, and each answer is awaited before the next
            // light is handled.
            MeshCommandManager.getInstance().subGroup(light.getLocalDid(), 0xC002, true, sub);
            sub.await().bytes();
        }
        Result groupOff = new Result();
        // Built with the group id and 1, the control reaches every subscribed light. waitFor
        // repeats the state reads until all the checked lights have changed.
        new BaseControlActivity.ControlModel(group.getGroupId(), 1).setOnOff(false, groupOff);
        groupOff.await();
        waitFor(() -> states(lights.get(1))[2] == 0 && states(lights.get(2))[2] == 0);
        Result groupOn = new Result();
        new BaseControlActivity.ControlModel(group.getGroupId(), 1).setOnOff(true, groupOn);
        groupOn.await();
        waitFor(() -> states(lights.get(0))[2] == 1 && states(lights.get(2))[2] == 1);
    }

    @Test
    public void recallSceneAndReadSceneState() throws Exception {
        DeviceModel light = addLights().get(0);
        Result scene = new Result();
        // After scene 3 is recalled, the test expects the value 2 in the low four bits of state
        // byte 1.
        new BaseControlActivity.ControlModel(light.getDeviceId(), 2).controlScene(3, scene);
        scene.await().bytes();
        assertEquals(2, states(light)[1] & 0x0F);

        Result lum = new Result();
        MeshDeviceHelper.getInstance().setReactionLum(light.getDeviceId(), 7, 60, lum);
        lum.await().bytes();
        Result speed = new Result();
        MeshDeviceHelper.getInstance().setOpenSpeed(light.getDeviceId(), 7, 3, speed);
        speed.await().bytes();
        Result state = new Result();
        // The read for scene 7 shows both earlier writes: byte 1 holds the 60 given to
        // setReactionLum, and the high four bits of byte 6 hold the 3 given to setOpenSpeed.
        MeshDeviceHelper.getInstance().getSceneState(light.getDeviceId(), 7, state);
        byte[] data = state.await().bytes();
        assertEquals(60, data[1] & 0xFF);
        assertEquals(3, (data[6] & 0xF0) >> 4);
    }

    @Test
    public void bindAndCancelKey() throws Exception {
        addLights();
        // The controller comes from a fresh scan and is created with true, where addKeyController
        // passes MeshManager's login state. It is then added to the mesh directly.
        DeviceModel key8 = DeviceDataManager.getInstance().createDevice(keyController(), true);
        MeshManager.getInstance().addDevice(key8);
        Result bind = new Result();
        // Binding key 2 to 0xC001 with scene 3 gives 0x23, 0x01 and 0xC0 at bytes 4 to 6 of the
        // read. 0x01 and 0xC0 are the two bytes of 0xC001, low byte first. Cancelling key 2 then
        // returns byte 4 to 0.
        MeshDeviceHelper.getInstance().setKeyScene(key8.getDeviceId(), new KeySceneBean(2, 0xC001, 3), bind);
        bind.await().bytes();
        Result read = new Result();
        MeshDeviceHelper.getInstance().getKeyScene(key8.getDeviceId(), read);
        byte[] data = read.await().bytes();
        assertEquals(0x23, data[4]);
        assertEquals(0x01, data[5]);
        assertEquals((byte) 0xC0, data[6]);

        Result cancel = new Result();
        MeshDeviceHelper.getInstance().cancelKeyScene(key8.getDeviceId(), 2, cancel);
        cancel.await().bytes();
        Result again = new Result();
        MeshDeviceHelper.getInstance().getKeyScene(key8.getDeviceId(), again);
        assertEquals(0, again.await().bytes()[4]);
    }

    /**
     * The scan runs for up to one second with no service filter and keeps a device whose pid
     * contains 0209000F01; waitFor ends as soon as one has been seen.
     */
    private static BleDevice keyController() throws Exception {
        BleDevice[] found = new BleDevice[1];
        MeshScan.getInstance().startScan(new BleScanRuleConfig.Builder().setScanTimeOut(1000).build(), new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (bleDevice.getPid().contains("0209000F01")) {
                    found[0] = bleDevice;
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
        waitFor(() -> found[0] != null);
        return found[0];
    }

    @Test
    public void readVersion() throws Exception {
        DeviceModel light = addLights().get(1);
        // The version is cleared first, to show that getVersionInfo both answers with the version
        // and writes it back to the stored device.
        light.setDeviceVersion(null);
        Result result = new Result();
        MeshCommandManager.getInstance().getVersionInfo(light.getLocalDid(), 2800, result);
        result.await();
        assertEquals("T5.06.M00.B531", result.data);
        assertEquals("T5.06.M00.B531", DeviceDataManager.getInstance().getDeviceForId(light.getDeviceId()).getDeviceVersion());
    }

    /**
     * The subscriber records the what of each EventMsgObject in arrival order, in a synchronized
     * list that the test thread reads.
     */
    public static class EventLog {
        final List<Integer> events = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onEvent(EventMsgObject event) {
            events.add(event.what);
        }
    }

    @Test
    public void otaThroughToSuccess() throws Exception {
        DeviceModel light = addLights().get(0);
        EventLog log = new EventLog();
        EventBus.getDefault().register(log);
        // The image is 256 bytes: four fixed leading bytes, byte 9 holding the version length plus
        // one, and the version text from byte 10 onward.
        byte[] firmware = new byte[256];
        firmware[0] = 0x5A;
        firmware[1] = (byte) 0xA5;
        firmware[2] = (byte) 0xFE;
        firmware[3] = (byte) 0xEF;
        byte[] version = "T5.06.M00.B1330".getBytes();
        firmware[9] = (byte) (version.length + 1);
        System.arraycopy(version, 0, firmware, 10, version.length);
        MeshManager.getInstance().startOta(light.getLocalDid(), light.getHandleDeviceMac(), firmware);
        waitFor(() -> log.events.contains(22237));
        EventBus.getDefault().unregister(log);
        assertTrue(log.events.indexOf(22239) < log.events.indexOf(22240));
        assertTrue(log.events.indexOf(22236) < log.events.indexOf(22237));
        assertFalse(log.events.contains(22238));
    }

    @Test
    public void deleteDevice() throws Exception {
        List<DeviceModel> lights = addLights();
        DeviceModel light = lights.get(1);
        Result result = new Result();
        // Deleting by device id must remove both the stored device and its mesh node. No node
        // still reachable on the radio at 0xFFFF may carry the light's MAC.
        MeshManager.getInstance().deleteDeviceListCmd(Collections.singletonList(light.getDeviceId()), result);
        result.await();
        assertNull(DeviceDataManager.getInstance().getDeviceForId(light.getDeviceId()));
        assertEquals(2, MeshManager.getInstance().getCurMesh().nodes.size());
        for (com.telink.ble.mesh.sim.SimNode node : com.telink.ble.mesh.sim.SimRadio.get().reached(0xFFFF)) {
            assertNotEquals(light.getHandleDeviceMac(), node.device.mac);
        }
    }

    @Test
    public void repairTwoLightsSharingAnAddress() throws Exception {
        List<DeviceModel> lights = addLights();
        DeviceModel first = lights.get(0);
        DeviceModel second = lights.get(1);
        // The second light is given the first light's local address and saved, both in the store
        // and in MeshManager, to create the clash.
        second.setLocalDid(first.getLocalDid());
        second.save();
        MeshManager.getInstance().updateDevice(second);

        // checkSame must give the second light a new address, 0x02BD here, after which both lights
        // answer state reads again.
        DeviceClashManager.getInstance().checkSame();
        waitFor(() -> second.getLocalDid() != first.getLocalDid());
        assertEquals(0x02BD, second.getLocalDid());
        assertEquals(0xE4, states(first)[0] & 0xFF);
        assertEquals(0xE4, states(second)[0] & 0xFF);
    }

    @Test
    public void switchHomeAndBack() throws Exception {
        addLights();
        HomeModel first = HomeDataManager.getInstance().getHomeCurrent();
        // The keys are compared as hex strings, because Java arrays do not compare by value.
        String firstKey = com.telink.ble.mesh.util.Arrays.bytesToHexString(MeshManager.getInstance().getCurMesh().getDefaultNetKey().key);
        HomeModel second = HomeModel.build(2, "公司");
        HomeDataManager.getInstance().addHome(second);

        // Switching to the new home loads an empty mesh with its own key and stores home id 2.
        // Switching back restores the first key and the three nodes, and login is then awaited
        // before the current home is checked.
        com.dradafen.radar.common.app.AppHelper.switchHome(second);
        assertTrue(MeshManager.getInstance().isMeshEmpty());
        assertNotEquals(firstKey, com.telink.ble.mesh.util.Arrays.bytesToHexString(MeshManager.getInstance().getCurMesh().getDefaultNetKey().key));
        assertEquals(2, SpData.getInstance().getHomeId());

        com.dradafen.radar.common.app.AppHelper.switchHome(HomeDataManager.getInstance().getHomeForId(1));
        assertEquals(firstKey, com.telink.ble.mesh.util.Arrays.bytesToHexString(MeshManager.getInstance().getCurMesh().getDefaultNetKey().key));
        assertEquals(3, MeshManager.getInstance().getCurMesh().nodes.size());
        waitFor(() -> MeshManager.getInstance().isLogin());
        assertEquals(first.getHomeId(), HomeDataManager.getInstance().getHomeCurrent().getHomeId());
    }
}
