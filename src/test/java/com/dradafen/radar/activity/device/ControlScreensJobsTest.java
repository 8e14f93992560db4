/*
 * Drives a radar light's control page and the device settings page against simulated mesh lights,
 * most tests starting from the three fresh lights that homeWithLights adds. Each test taps a view
 * and then reads the result back in one of three ways: from the lights themselves through
 * states(), from the latest toast, or from the data managers. The mesh answers on its own threads,
 * so results are polled with waitFor rather than read at once. A state read right after a tap
 * first waits for the 执行成功 toast that the same tap raises.
 */
package com.dradafen.radar.activity.device;

import static com.dradafen.radar.activity.device.ControlTestSupport.click;
import static com.dradafen.radar.activity.device.ControlTestSupport.clickRow;
import static com.dradafen.radar.activity.device.ControlTestSupport.dialog;
import static com.dradafen.radar.activity.device.ControlTestSupport.enterText;
import static com.dradafen.radar.activity.device.ControlTestSupport.homeWithLights;
import static com.dradafen.radar.activity.device.ControlTestSupport.idle;
import static com.dradafen.radar.activity.device.ControlTestSupport.row;
import static com.dradafen.radar.activity.device.ControlTestSupport.start;
import static com.dradafen.radar.activity.device.ControlTestSupport.waitFor;
import static com.dradafen.radar.activity.device.ControlTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.MainActivity;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.fragment.HomeFragment;
import com.dradafen.radar.activity.device.radar.RadarLightActivity;
import com.dradafen.radar.activity.room.RoomChangeActivity;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.mesh.MeshDeviceHelper;
import com.dradafen.radar.iot.mesh.MeshTestSupport;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.DeviceSettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The jobs of a light's or a group's control page and of a device's settings page, driven through the screens over
 * the simulated lights. The control pages are opened from their cards; the others with the extras their callers put.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensJobsTest {

    /** A light's state bytes as it answers them: [1] low nibble = scene position, [2] = on. */
    private static byte[] states(DeviceModel light) throws Exception {
        // A one-element array holds the answer because the anonymous callback can only write to an
        // effectively final local.
        Object[] answer = new Object[1];
        MeshDeviceHelper.getInstance().getDeviceStates(light.getDeviceId(), new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = data;
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // A non-null error code also ends the wait below, and the cast then throws, so a
                // failed read fails the test at once instead of after the full 30 s wait.
                answer[0] = errCode;
            }
        });
        waitFor(() -> answer[0] != null);
        return (byte[]) answer[0];
    }

    /** Opens a page from its card on the home tab, as a tap on the card does. */
    private static RadarLightActivity openCard(String title) throws Exception {
        // The privacy flag is stored as agreed before MainActivity is built, so its setup runs
        // with that setting already in place.
        SPUtil.putSetting(MainActivity.KEY_PRIVACY_AGREED, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("main_home");
        // The home tab fills its device page after setup returns, so the card list is read only
        // once that page and its view exist.
        waitFor(() -> home.getCurrentFragment() != null && home.getCurrentFragment().getView() != null);
        View cards = home.getCurrentFragment().getView().findViewById(R.id.rv_device);
        int position = 0;
        // Rows are scanned from 0 until one's title matches; a title that is never listed runs
        // past the laid-out rows, where row() gets no view holder and throws.
        while (!title.equals(((TextView) row(cards, position).findViewById(R.id.item_title)).getText().toString())) {
            position++;
        }
        click(row(cards, position));
        // Robolectric records the intent the card tap started but does not launch it, so the page
        // is built from that intent here.
        RadarLightActivity page = Robolectric.buildActivity(RadarLightActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return page;
    }

    @Test
    public void aGroupNoLongerStoredClosesItsScreen() {
        // Id 99999 with CONTROL_TYPE 1 names no stored group, and the page must already be
        // finishing when setup returns.
        assertTrue(start(RadarLightActivity.class, 99999, 1, 0).isFinishing());
    }

    @Test
    public void switchLightOffAndOn() throws Exception {
        List<DeviceModel> lights = homeWithLights();
        RadarLightActivity page = openCard(lights.get(0).getDeviceName());
        click(page, R.id.bt_close);
        // The toast marks the close as done, so the state bytes can be read directly instead of
        // polled.
        waitForToast("执行成功");
        assertEquals(0, states(lights.get(0))[2]);
        // Light 1 staying on shows the close went only to the light whose card was opened.
        assertEquals(1, states(lights.get(1))[2]);
        click(page, R.id.bt_open);
        // No toast is awaited after opening, so the on byte is polled until it reads 1.
        waitFor(() -> states(lights.get(0))[2] == 1);
    }

    @Test
    public void switchGroupOffAndOn() throws Exception {
        List<DeviceModel> lights = homeWithLights();
        // Lights 0 and 1 form the group; light 2 is left out as a control.
        MeshTestSupport.group("普通组", 0xC001, 1, lights.subList(0, 2));
        RadarLightActivity page = openCard("普通组");
        click(page, R.id.bt_close);
        waitFor(() -> states(lights.get(0))[2] == 0 && states(lights.get(1))[2] == 0);
        // Light 2, outside the group, must still be on after the group is closed.
        assertEquals(1, states(lights.get(2))[2]);
        click(page, R.id.bt_open);
        waitFor(() -> states(lights.get(0))[2] == 1 && states(lights.get(1))[2] == 1);
    }

    @Test
    public void recallScene() throws Exception {
        DeviceModel light = homeWithLights().get(0);
        RadarLightActivity page = start(RadarLightActivity.class, light.getDeviceId(), 0, 0);
        // Row 2 of the scene list is tapped; CONTROL_TYPE is left absent because 0 is passed.
        clickRow(page.findViewById(R.id.rv_scene), 2);
        waitForToast("执行成功");
        // The scene position sits in the low nibble of byte 1, so a byte of 0x12 would still read
        // 2 here.
        assertEquals(2, states(light)[1] & 0x0F);
        // The app also records the recalled scene, indexed by device id and position 2, so the
        // page can show it later.
        assertEquals(2, SpData.getInstance().getModelSceneIndex(light.getDeviceId(), 2));
    }

    @Test
    public void renameDeviceAndMoveItToAnotherRoom() throws Exception {
        DeviceModel light = homeWithLights().get(0);
        // A single room with id 2 is the room the device moves to below.
        RoomDataManager.getInstance().updateRoomList(Collections.singletonList(RoomModel.build(1, 2, "卧室")));
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, light.getDeviceId(), 0, 0);
        click(settings, R.id.si_name);
        enterText("客厅灯");
        // The new name reaches the device manager as soon as the dialog is confirmed, with no save
        // tap and no wait.
        assertEquals("客厅灯", DeviceDataManager.getInstance().getDeviceForId(light.getDeviceId()).getDeviceName());
        click(settings, R.id.si_room);
        // The room row starts the room picker; it is built from the recorded intent, as with the
        // cards.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        RoomChangeActivity rooms = Robolectric.buildActivity(RoomChangeActivity.class, pick).setup().get();
        int position = 0;
        // Rows are scanned until one's ItemBean id is 2, so the test does not depend on where the
        // picker lists that room.
        while (((com.dradafen.radar.activity.bean.ItemBean) ((com.dradafen.radar.activity.room.RoomChangeAdapter)
                ((androidx.recyclerview.widget.RecyclerView) rooms.findViewById(R.id.rv)).getAdapter()).getItem(position)).id != 2) {
            position++;
        }
        clickRow(rooms.findViewById(R.id.rv), position);
        // Picking a row alone does not move the device; the toolbar menu applies the choice.
        click(rooms, R.id.tb_menu);
        assertEquals(2, light.getRoomId());
    }

    @Test
    public void readDeviceVersion() throws Exception {
        DeviceModel light = homeWithLights().get(1);
        // The version is cleared so that only a fresh read by the settings page can fill it in.
        light.setDeviceVersion(null);
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, light.getDeviceId(), 0, 0);
        waitFor(() -> light.getDeviceVersion() != null);
        // The item's text can lag behind the model, so it is polled as well, using the view id as
        // it is spelled.
        waitFor(() -> light.getDeviceVersion().equals(((DeviceSettingItem) settings.findViewById(R.id.si_vsersion)).getContent()));
    }

    @Test
    public void deleteDevice() throws Exception {
        DeviceModel light = homeWithLights().get(2);
        DeviceSettingActivity settings = start(DeviceSettingActivity.class, light.getDeviceId(), 0, 0);
        click(settings, R.id.bt_delete);
        // The delete button only shows a confirm dialog; the device is removed once alert_ok is
        // tapped.
        click(dialog().findViewById(R.id.alert_ok));
        waitFor(settings::isFinishing);
        assertNull(DeviceDataManager.getInstance().getDeviceForId(light.getDeviceId()));
    }
}
