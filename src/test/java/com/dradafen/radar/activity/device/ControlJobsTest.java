/*
 * Runs whole jobs on the device control screens: custom scenes, key bindings, road directions,
 * firmware download and OTA update, and mesh parameters. Most tests begin with homeWithLights and
 * open screens through the start helper with the extras their callers put. Results are checked in
 * the helper singletons such as SceneHelper, KeySceneHelper, DirectionHelper, VersionHelper and
 * MeshParamHelper, and not only on screen. Asynchronous replies are awaited with the waitFor and
 * waitForToast polls, and the two firmware tests bind a CloudStandIn and stop it in finally.
 */
package com.dradafen.radar.activity.device;

import static com.dradafen.radar.activity.device.ControlTestSupport.click;
import static com.dradafen.radar.activity.device.ControlTestSupport.clickRow;
import static com.dradafen.radar.activity.device.ControlTestSupport.dialog;
import static com.dradafen.radar.activity.device.ControlTestSupport.enterText;
import static com.dradafen.radar.activity.device.ControlTestSupport.homeWithLights;
import static com.dradafen.radar.activity.device.ControlTestSupport.row;
import static com.dradafen.radar.activity.device.ControlTestSupport.start;
import static com.dradafen.radar.activity.device.ControlTestSupport.text;
import static com.dradafen.radar.activity.device.ControlTestSupport.waitFor;
import static com.dradafen.radar.activity.device.ControlTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.MainActivity;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.activity.bean.MeshParam;
import com.dradafen.radar.activity.device.radar.DirectionActivity;
import com.dradafen.radar.activity.device.radar.DirectionAdapter;
import com.dradafen.radar.activity.device.radar.DirectionListActivity;
import com.dradafen.radar.activity.device.radar.SceneEditActivity;
import com.dradafen.radar.activity.device.radar.SceneModel;
import com.dradafen.radar.activity.device.radar.SelectIconActivity;
import com.dradafen.radar.common.MeshScan;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.DirectionHelper;
import com.dradafen.radar.iot.KeySceneHelper;
import com.dradafen.radar.iot.MeshParamHelper;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.SceneHelper;
import com.dradafen.radar.iot.VersionHelper;
import com.dradafen.radar.iot.http.CloudStandIn;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Version;
import com.dradafen.radar.iot.mesh.BaseMeshHelper;
import com.dradafen.radar.iot.mesh.MeshCommandManager;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshTestSupport;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.telink.ble.mesh.sim.NodeHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The jobs of the control screens, each driven through its screens over the simulated lights and the stand-in cloud.
 * Screens are started with the extras their callers put.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {

    /**
     * Returns the first stored scene of list kind 2 for the device; get(0) throws on an empty
     * list, so it is only called after a scene has been saved.
     */
    private static SceneModel storedScene(int deviceId) {
        return SceneHelper.getInstance().getSceneList(deviceId, 2).get(0);
    }

    @Test
    public void addEditAndDeleteCustomScene() throws Exception {
        int id = homeWithLights().get(0).getDeviceId();
        // The "+" tile: a new custom scene, edited with intentCode1 = 0
        SceneHelper.getInstance().setEditScene(SceneHelper.getInstance().buildNormalModel(id, 2));
        // The editor takes its scene from setEditScene, so the scene has to be set before the
        // screen is started.
        SceneEditActivity add = start(SceneEditActivity.class, id, 2, 0);
        click(add, R.id.si_name);
        enterText("夜间");
        click(add, R.id.si_icon);
        // The icon item starts SelectIconActivity; its intent is replayed into a new controller,
        // and picking row 3 finishes that screen and ends up stored as icon 4.
        Intent pick = shadowOf(add).getNextStartedActivity();
        SelectIconActivity icons = Robolectric.buildActivity(SelectIconActivity.class, pick).setup().get();
        clickRow(icons.findViewById(R.id.rv), 3);
        assertTrue(icons.isFinishing());
        ((SeekBar) add.findViewById(R.id.sb_light)).setProgress(60);
        // The success toast shows the light answered before the next part of the scene is changed.
        click(add, R.id.ptv_light_save);
        waitForToast("执行成功");
        ((SeekBar) add.findViewById(R.id.sb_cw)).setProgress(45);
        click(add, R.id.ptv_cw_save);
        // No toast is awaited for this save, so the test polls the stored scene until its cw field
        // reads 45.
        waitFor(() -> storedScene(id).cw == 45);
        SceneModel saved = storedScene(id);
        assertEquals("夜间", saved.getName());
        // The stored scene still holds the name, the icon and brightness 60 from the first save,
        // so the later cw save kept the earlier fields.
        assertEquals(4, saved.getIcon());
        assertEquals(60, saved.getReactionLum());

        // A long press on its tile: the editor reads the scene back from the light
        saved.setReactionLum(0);
        // The brightness is cleared to 0 before reopening, so the slider reaching 60 can only come
        // from the scene read back from the light.
        SceneHelper.getInstance().setEditScene(saved);
        SceneEditActivity edit = start(SceneEditActivity.class, id, 2, 1);
        waitFor(() -> ((SeekBar) edit.findViewById(R.id.sb_light)).getProgress() == 60);
        ((SeekBar) edit.findViewById(R.id.sb_light2)).setProgress(15);
        click(edit, R.id.ptv_light2_save);
        waitFor(() -> storedScene(id).getSleepLum() == 15);
        // Deleting finishes the screen and leaves no stored scene of kind 2 for the light.
        click(edit, R.id.bt_delete);
        waitFor(edit::isFinishing);
        assertTrue(SceneHelper.getInstance().getSceneList(id, 2).isEmpty());
    }

    @Test
    public void builtInSceneIsReadOnly() throws Exception {
        int id = homeWithLights().get(0).getDeviceId();
        // With the extra argument 1 the model built is one the editor shows read-only: the cw
        // slider is disabled and its save button hidden.
        SceneHelper.getInstance().setEditScene(SceneHelper.getInstance().buildNormalModel(id, 2, 1));
        SceneEditActivity edit = start(SceneEditActivity.class, id, 2, 1);
        assertFalse(edit.findViewById(R.id.sb_cw).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.ptv_cw_save).getVisibility());
    }

    @Test
    public void commandToSilentDeviceShowsFailure() throws Exception {
        homeWithLights();
        DeviceModel silent = new DeviceModel();
        silent.setDeviceId(900);
        silent.setLocalDid(0x300);
        silent.setDeviceName("无应答");
        silent.setProductId("00020412000101");
        // The device is added only to DeviceDataManager, not to MeshManager, so the screen can
        // open for it but the send fails.
        DeviceDataManager.getInstance().addDevice(silent);
        SceneHelper.getInstance().setEditScene(SceneHelper.getInstance().buildNormalModel(900, 2));
        SceneEditActivity edit = start(SceneEditActivity.class, 900, 2, 0);
        click(edit, R.id.ptv_light_save);
        waitForToast("执行失败");
        // A failed send stores nothing, so the scene list stays empty.
        assertTrue(SceneHelper.getInstance().getSceneList(900, 2).isEmpty());
    }

    /**
     * Reads the hint text of one key row, which shows what that key is bound to.
     */
    private static String keyHint(Control8keyActivity keys, int position) {
        return ((TextView) row(keys.findViewById(R.id.rv_device), position).findViewById(R.id.item_hint)).getText().toString();
    }

    @Test
    public void bindKeyToGroupSceneAndCancel() throws Exception {
        homeWithLights();
        BleDevice[] found = new BleDevice[1];
        // Scans with a 1000 ms timeout and keeps the device whose pid contains the given fragment;
        // the one-element array lets the anonymous callback hand its result to the test.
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
        // The scanned device becomes a DeviceModel and is also added to the mesh, so the key
        // screen can send to it.
        DeviceModel key8 = DeviceDataManager.getInstance().createDevice(found[0], true);
        MeshManager.getInstance().addDevice(key8);
        // A group with no members is created as the target the key is bound to below.
        GroupDataManager.getInstance().createGroup("普通组", 0xC001, new ArrayList<>(), 1);

        Control8keyActivity keys = start(Control8keyActivity.class, key8.getDeviceId(), 0, 0);
        // Row 1 is the second key: the first dialog list picks the group at row 0, the second
        // picks the mode at row 2, and the saved hint joins group name and mode with a dash.
        clickRow(keys.findViewById(R.id.rv_device), 1);
        clickRow(dialog().findViewById(R.id.rv_list), 0);
        clickRow(dialog().findViewById(R.id.rv_list), 2);
        waitForToast("保存成功");
        assertEquals("普通组-节能模式", keyHint(keys, 1));

        // Opened again with no cache, the key's binding comes from the controller
        KeySceneHelper.getInstance().save(key8.getDeviceId(), 2, new ArrayList<>());
        Control8keyActivity again = start(Control8keyActivity.class, key8.getDeviceId(), 0, 0);
        waitFor(() -> "普通组-节能模式".equals(keyHint(again, 1)));
        clickRow(again.findViewById(R.id.rv_device), 1);
        // The dialog's tv_button cancels the binding; the hint goes back to the default text and
        // the cached list stays empty.
        click(dialog().findViewById(R.id.tv_button));
        waitFor(() -> "切换".equals(keyHint(again, 1)));
        assertTrue(KeySceneHelper.getInstance().getSceneList(key8.getDeviceId(), 2).isEmpty());
    }

    @Test
    public void setRoadDirectionsOfOneDevice() throws Exception {
        List<DeviceModel> lights = homeWithLights();
        // MeshTestSupport.group builds a group of the home's lights, and the direction screens are
        // opened on that group's id.
        GroupModel group = MeshTestSupport.group("路口组", 0xE001, 5, lights);

        DirectionListActivity list = start(DirectionListActivity.class, group.getGroupId(), 0, 0);
        clickRow(list.findViewById(R.id.rv), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The list passes the chosen device's id in CONTROL_TYPE, and the saved directions are
        // keyed by that id as a string.
        int did = next.getIntExtra("CONTROL_TYPE", 0);
        DirectionActivity direction = Robolectric.buildActivity(DirectionActivity.class, next).setup().get();
        DirectionAdapter adapter = (DirectionAdapter) ((androidx.recyclerview.widget.RecyclerView) direction.findViewById(R.id.rv)).getAdapter();
        // Item 1's id is kept before row 0 is tapped; the assertion below expects item 1 to be the
        // only direction left selected after that tap.
        String kept = String.valueOf(adapter.getItem(1).id);
        clickRow(direction.findViewById(R.id.rv), 0);
        click(direction, R.id.tb_menu);
        waitForToast("保存成功");
        // DirectionHelper keeps, per group, a map from device id string to the list of selected
        // direction ids as strings.
        assertEquals(Collections.singletonList(kept), DirectionHelper.getInstance().get(group.getGroupId()).get(String.valueOf(did)));
        DirectionListActivity again = start(DirectionListActivity.class, group.getGroupId(), 0, 0);
        // Once directions are saved, the row for that device shows 自定义 as its hint.
        assertEquals("自定义", ((TextView) row(again.findViewById(R.id.rv), 0).findViewById(R.id.item_hint)).getText().toString());
    }

    @Test
    public void downloadNewestFirmwareFromMy() throws Exception {
        CloudStandIn cloud = new CloudStandIn();
        try {
            cloud.bind();
            // Both settings are written before MainActivity is built, so its setup already reads
            // them.
            SPUtil.putSetting("app_developer", true);
            SPUtil.putSetting(MainActivity.KEY_PRIVACY_AGREED, true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.tab_my);
            click(main, R.id.si_firmware);
            FirmwareActivity firmware = Robolectric.buildActivity(FirmwareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The current version text stays empty until the cloud answers, so the test waits and
            // then uses that name to check the download.
            waitFor(() -> !text(firmware, R.id.tv_version_now).isEmpty());
            String name = text(firmware, R.id.tv_version_now);
            click(firmware, R.id.rl_item);
            // alert_ok confirms the download; the state text reaching 下载完成 and isDownload(name)
            // both show the file was fetched.
            click(dialog().findViewById(R.id.alert_ok));
            waitFor(() -> "下载完成".equals(text(firmware, R.id.tv_update_state)));
            assertTrue(VersionHelper.getInstance().isDownload(name));
        } finally {
            // stop runs in finally, so a failed assertion does not leave the cloud bound for later
            // tests.
            cloud.stop();
        }
    }

    @Test
    public void updateFirmwareByOta() throws Exception {
        DeviceModel light = homeWithLights().get(0);
        CloudStandIn cloud = new CloudStandIn();
        try {
            cloud.bind();
            CloudStandIn.Result newest = new CloudStandIn.Result();
            // The newest OTA version is fetched from the cloud directly and handed to
            // VersionHelper, without going through the firmware screen.
            HttpManagerSY.getInstance().getOTAVersion(newest);
            waitFor(() -> newest.success);
            VersionHelper.getInstance().setVersion((Version) newest.data);
            String name = ((Version) newest.data).getVersionName();
            int[] progress = new int[1];
            // download reports progress as an int, again held in a one-element array; the test
            // waits until it reaches 100 before opening any screen.
            VersionHelper.getInstance().download(name, p -> progress[0] = p);
            waitFor(() -> progress[0] == 100);
            // The settings page offers the downloaded version to the light
            DeviceSettingActivity settings = start(DeviceSettingActivity.class, light.getDeviceId(), 0, 0);
            click(settings, R.id.si_vsersion);
            DeviceUpdateActivity update = Robolectric.buildActivity(DeviceUpdateActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            click(update, R.id.rl_item);
            click(dialog().findViewById(R.id.alert_ok));
            // The test waits on the update screen's own state text rather than on the mesh.
            waitFor(() -> "升级成功".equals(text(update, R.id.tv_update_state)));
            // Back on the settings page, logged in again, the light reports the image's version: no red dot
            waitFor(MeshManager.getInstance()::isLogin);
            DeviceSettingActivity again = start(DeviceSettingActivity.class, light.getDeviceId(), 0, 0);
            MeshTestSupport.Result read = new MeshTestSupport.Result();
            MeshCommandManager.getInstance().getVersionInfo(light.getLocalDid(), 2800, read);
            // The light reports the image name without its .bin suffix, so a name such as X.bin is
            // compared as X.
            assertEquals(name.replace(".bin", ""), read.await().data);
            DeviceSettingItem version = again.findViewById(R.id.si_vsersion);
            assertEquals(name.replace(".bin", ""), version.getContent());
            // The dsi_tip view hidden means the settings item sees no version newer than the
            // light's own.
            assertEquals(View.GONE, version.findViewById(R.id.dsi_tip).getVisibility());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void editMeshParameters() throws Exception {
        List<DeviceModel> lights = homeWithLights();
        // The parameters are stored per network under AppHelper's net key, not per device.
        MeshParamActivity params = start(MeshParamActivity.class, 0, 0, 0);
        click(params, R.id.si_blink_time);
        enterText("8");
        click(params, R.id.si_cmd_try_num);
        enterText("2");
        // The group-response item toggles on a tap with no dialog, and each change is stored at
        // once, so the values are read back with no save step.
        click(params, R.id.si_group_response);
        MeshParam saved = MeshParamHelper.getInstance().get(AppHelper.getNetKey());
        assertEquals(8, saved.blinkTime);
        assertTrue(saved.haveGroupResponse);

        // a light that does not answer gets the command once and then 重发次数 times more
        NodeHandlers.Answer answer = NodeHandlers.find(BaseMeshHelper.OPCODE_CONTROL);
        AtomicInteger heard = new AtomicInteger();
        // The replacement counts each control message and returns null, so no answer comes back
        // and the sender keeps retrying.
        NodeHandlers.register(BaseMeshHelper.OPCODE_CONTROL, (node, message) -> {
            heard.incrementAndGet();
            return null;
        });
        String[] error = new String[1];
        try {
            MeshDeviceHelper.getInstance().setOnOff(lights.get(0).getDeviceId(), false, new ResultCallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    error[0] = errCode;
                }
            });
            // setOnOff reports through onError once the retries are spent; the test polls until an
            // error code arrives.
            waitFor(() -> error[0] != null);
        } finally {
            NodeHandlers.register(BaseMeshHelper.OPCODE_CONTROL, answer);
        }
        // With si_cmd_try_num set to 2 above, the light hears 1 + 2 = 3 control messages.
        assertEquals(3, heard.get());
    }
}
