/*
 * Runs the add-device screens against SimRadio and LanDevice and checks what they store. setUp
 * empties homes, devices and groups, makes home 1 the current home, re-initialises the mesh,
 * clears tap times and gives MeshTestSupport a new subscriber. Each screen opened through open is
 * destroyed in closeScreens, which then makes another subscriber. Results are read from toasts,
 * DeviceDataManager and GroupDataManager once waitFor sees the asynchronous step finish, and lists
 * shown late are measured and laid out by tapRow before a row is tapped.
 */
package com.dradafen.radar.activity.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.MainActivity;
import com.dradafen.radar.common.Error;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.activity.ScreenDriver;
import com.dradafen.radar.iot.ViewDataHelper;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshTestSupport;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.stub.LanDevice;
import com.telink.ble.mesh.sim.SimRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The add screens driven over the simulated radio and the LAN stand-in: the IR remote, two radar lights into a room
 * and a new linkage group, the 8-key controller, and a wired device.
 */
@RunWith(RobolectricTestRunner.class)
public class AddJobsTest {

    /**
     * Controllers of the screens opened in the current test; JUnit makes a new instance, and so a
     * new list, per test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen; it is destroyed after the test, as leaving it would. */
    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> screen = Robolectric.buildActivity(cls).setup();
        screens.add(screen);
        return screen.get();
    }

    @Before
    public void setUp() throws Exception {
        // The radio goes back to its default devices before init, since a test here sets its own
        // file.
        SimRadio.setDevicesFile(null);
        HomeDataManager.getInstance().clear();
        DeviceDataManager.getInstance().clear();
        GroupDataManager.getInstance().clear();
        // Home 1 is created after the clears and made current, so rooms and devices added by the
        // screens belong to it.
        HomeDataManager.getInstance().addHome(HomeModel.build(1, "家"));
        SpData.getInstance().setHomeId(1);
        MeshManager.getInstance().init();
        ScreenDriver.forgetTaps();
        MeshTestSupport.newSubscriber();
    }

    /** Robolectric quits a test's looper threads at its end: each test (and the next class) gets a new subscriber. */
    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        MeshTestSupport.newSubscriber();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1500 rounds of 20 ms looper time plus a 5 ms sleep, at least 7.5 s of real time;
        // it returns as soon as the condition holds, otherwise one final check decides the
        // assertion.
        for (int i = 0; i < 1500; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }

    static int listSize(View list) {
        // Counts the adapter's data list rather than laid-out rows, so it works before the list is
        // drawn; the adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter) ((RecyclerView) list).getAdapter()).getData().size();
    }

    /** Taps a row of a list that has just been shown (laid out first). */
    static void tapRow(RecyclerView list, int position) {
        // A list just made visible may have no layout yet; exact 1080×2000 specs give its rows
        // view holders so the row lookup finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        ScreenDriver.tapRow(list, position);
    }

    @Test
    public void addsTheIrRemote() throws Exception {
        AddRemoteControlActivity activity = open(AddRemoteControlActivity.class);
        ScreenDriver.tap(activity, R.id.bt_next);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        DeviceModel remote = DeviceDataManager.getInstance().getDeviceForId(16001);
        assertEquals("0002020C000301", remote.getProductId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsTwoLightsIntoARoomAndANewLinkageGroup() throws Exception {
        // A temporary devices file with two mesh lights, 16101 and 16102, replaces the radio's
        // default set; init then reads it.
        File devices = File.createTempFile("devices", ".txt");
        try (FileWriter writer = new FileWriter(devices)) {
            writer.write("mesh SY_LIGHT A4:C1:38:5E:10:01 16101 00020204002301 0506000531 00001827-0000-1000-8000-00805f9b34fb\n"
                    + "mesh SY_LIGHT A4:C1:38:5E:10:02 16102 00020204002401 0506000531 00001827-0000-1000-8000-00805f9b34fb\n");
        }
        SimRadio.setDevicesFile(devices);
        MeshManager.getInstance().init();
        // A new room 车库 with an id one above the largest; both lights must end up in it.
        int roomId = RoomDataManager.getInstance().getMaxId() + 1;
        RoomDataManager.getInstance().updateRoomInfo(SpData.getInstance().getHomeId(), roomId, "车库", true);
        AddBleDeviceActivity activity = open(AddBleDeviceActivity.class);
        View found = activity.findViewById(R.id.rv_device);
        // Both found lights must be listed and the mesh logged in before the room step.
        waitFor(() -> listSize(found) == 2 && MeshManager.getInstance().isLogin());
        assertEquals("已成功添加2个设备", ((android.widget.TextView) activity.findViewById(R.id.tv_guide)).getText().toString());

        ScreenDriver.tap(activity, R.id.bt_fun1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_room).getVisibility());
        RecyclerView rooms = activity.findViewById(R.id.rv_room);
        // The last room row is the new 车库, and the last group row opens the dialog that names a
        // new group.
        tapRow(rooms, listSize(rooms) - 1);
        RecyclerView groups = activity.findViewById(R.id.rv_group);
        tapRow(groups, listSize(groups) - 1);
        ScreenDriver.answerEditDialog("车库联动");
        ScreenDriver.tap(activity, R.id.tb_menu);
        // The screen finishes only after the toolbar menu's save completes.
        waitFor(activity::isFinishing);

        GroupModel group = null;
        for (GroupModel model : GroupDataManager.getInstance().getGroupList()) {
            // The group is found by name; it must have type 4 and hold both lights.
            if ("车库联动".equals(model.getGroupName())) group = model;
        }
        assertEquals(4, group.getGroupType());
        assertEquals(2, group.getGroupDeviceList().size());
        for (int did : new int[]{16101, 16102}) {
            assertEquals(roomId, DeviceDataManager.getInstance().getDeviceForId(did).getRoomId());
        }
    }

    @Test
    public void addsThe8KeyController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and GPS enabled, so the scan screen can start without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ViewDataHelper.getInstance().setAddDevicePid("0209000F01");
        DeviceGuideActivity2 guide = open(DeviceGuideActivity2.class);
        ScreenDriver.tap(guide, R.id.bt_ok);
        // The guide's OK must start ScanMeshDeviceActivity, which is then opened directly.
        assertEquals(ScanMeshDeviceActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        ScanMeshDeviceActivity activity = open(ScanMeshDeviceActivity.class);
        RecyclerView tiles = activity.findViewById(R.id.rv_device);
        // One controller tile is expected; tapping it adds the device, which is read back by id
        // with its product id.
        waitFor(() -> listSize(tiles) == 1);
        ScreenDriver.tapRow(tiles, 0);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00020209000F01", DeviceDataManager.getInstance().getDeviceForId(16201).getProductId());
    }

    @Test
    public void scansOnceLocationIsTurnedOnFromItsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both location providers are off, so the screen asks through a dialog first.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ViewDataHelper.getInstance().setAddDevicePid("0209000F01");
        ScanMeshDeviceActivity activity = open(ScanMeshDeviceActivity.class);
        ScreenDriver.confirmDialog();
        // Confirming starts the settings screen for a result; GPS is turned on before the result
        // comes back, as a user would in settings.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // RESULT_CANCELED is returned, so the scan starting shows that the screen checks the
        // providers again rather than the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        RecyclerView tiles = activity.findViewById(R.id.rv_device);
        waitFor(() -> listSize(tiles) == 1);
    }

    @Test
    public void configuresAWiredDevice() throws Exception {
        // LAN broadcasts go to the loopback address, so a LanDevice on this machine can receive
        // them.
        System.setProperty("radar.lan.broadcast", "127.0.0.1");
        DeviceGuideActivity guide = open(DeviceGuideActivity.class);
        ScreenDriver.tap(guide, R.id.bt_ok);
        assertEquals(DeviceConfigActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        DeviceConfigActivity activity = open(DeviceConfigActivity.class);
        // no device answers: the activator's timeout (90 s) reports 配网失败; 重试 finds the device started since
        activity.onFailed(Error.ERROR_102.getCode(), "配网超时");
        // Calling onFailed directly shows the failure panel without waiting out the timeout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_config_fail).getVisibility());
        // The device's id and product id are checked in the store after the retry.
        LanDevice device = LanDevice.start(305419896, "00020412000101");
        try {
            ScreenDriver.tap(activity, R.id.bt_retry);
            waitFor(() -> activity.findViewById(R.id.bt_fun2).getVisibility() == View.VISIBLE);
            // The progress text reads 100 once configuration completes and bt_fun2 is visible.
            assertEquals("100", ((android.widget.TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
            assertEquals("00020412000101", DeviceDataManager.getInstance().getDeviceForId(305419896).getProductId());
            ScreenDriver.tap(activity, R.id.bt_fun2);
            assertTrue(activity.isFinishing());
            // the screen stopped the app's UDP listener: its port is free again
            waitFor(() -> {
                // Binding port 13869 succeeds only when no other socket holds it;
                // try-with-resources closes the probe at once.
                try (DatagramSocket socket = new DatagramSocket(13869)) {
                    return true;
                } catch (SocketException e) {
                    return false;
                }
            });
        } finally {
            // finally closes the LanDevice even when an assertion fails.
            device.close();
        }
    }

    @Test
    public void refusesLightsBeforeARemoteIsAdded() throws Exception {
        // Consent is stored so no privacy dialog covers the add menu.
        SPUtil.putSetting(MainActivity.KEY_PRIVACY_AGREED, true);
        MainActivity main = open(MainActivity.class);
        ScreenDriver.tap(main, R.id.iv_add);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With no remote added, item_2 of the add popup must be refused with a toast and start no
        // screen.
        ScreenDriver.tap(popup.getContentView().findViewById(R.id.item_2));
        assertEquals("请先添加红外遥控器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
