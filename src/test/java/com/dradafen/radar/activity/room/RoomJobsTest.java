/*
 * Drives the room screens of the current home: adding, renaming and deleting a room, sorting
 * rooms, and moving a device into a room. Rooms and lights are made through RoomDataManager and
 * ScreenDriver. Screens started by other screens are built from the intents those screens
 * recorded. Results are read back from the room and device managers, not from the views.
 */
package com.dradafen.radar.activity.room;

import static com.dradafen.radar.activity.ScreenDriver.addLight;
import static com.dradafen.radar.activity.ScreenDriver.answerEditDialog;
import static com.dradafen.radar.activity.ScreenDriver.confirmDialog;
import static com.dradafen.radar.activity.ScreenDriver.longPressRow;
import static com.dradafen.radar.activity.ScreenDriver.tap;
import static com.dradafen.radar.activity.ScreenDriver.tapRow;
import static com.dradafen.radar.activity.ScreenDriver.tapRowSort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.ScreenDriver;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The room screens of the first home driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @Before
    public void setUp() throws Exception {
        ScreenDriver.forgetTaps();
    }

    private static RoomListActivity openRoomList() {
        // The room list takes the home id as its INTENT_CODE.
        Intent intent = new Intent().putExtra(BaseActionActivity.INTENT_CODE, SpData.getInstance().getHomeId());
        return Robolectric.buildActivity(RoomListActivity.class, intent).setup().get();
    }

    private static int addRoom(String name) {
        // The next free id is one more than the largest stored id; with only the default room at
        // id 1, the first added room gets 2.
        int roomId = RoomDataManager.getInstance().getMaxId() + 1;
        RoomDataManager.getInstance().updateRoomInfo(SpData.getInstance().getHomeId(), roomId, name, true);
        return roomId;
    }

    private static String roomNames() {
        List<String> names = new ArrayList<>();
        for (RoomModel room : RoomDataManager.getInstance().getRoomList()) {
            names.add(room.getRoomName());
        }
        // Joined in list order, for example "[默认, B区, A区]".
        return names.toString();
    }

    @Test
    public void addRenameAndDeleteARoomHoldingADevice() {
        addLight("A4:C1:38:5E:10:01", 16101);
        // The default room is recorded up front, because the device must return to it when its
        // room is deleted.
        int defaultRoom = SpData.getInstance().getDefaultRoomId();

        RoomListActivity list = openRoomList();
        tap(list, R.id.tb_menu);
        Intent next = shadowOf(list).getNextStartedActivity();
        RoomEditActivity add = Robolectric.buildActivity(RoomEditActivity.class, next).setup().get();
        tap(add, R.id.si_name);
        answerEditDialog("A区");
        // Row 0 of the add screen's list is picked, which the assert below shows is light 16101,
        // so the light moves into the new room on save.
        tapRow(add.findViewById(R.id.rv), 0);
        tap(add, R.id.tb_menu);
        // a reload (switching home, a restore, a new start) keeps 默认 first
        RoomDataManager.getInstance().initDBRoom();
        // After the reload the new room is second, behind the default room.
        RoomModel room = RoomDataManager.getInstance().getRoomList().get(1);
        assertEquals("A区", room.getRoomName());
        assertEquals(room.getRoomId(), DeviceDataManager.getInstance().getDeviceForId(16101).getRoomId());

        // Editing a room takes the room id as INTENT_CODE and the home id as CONTROL_TYPE.
        Intent edit = new Intent().putExtra(BaseActionActivity.INTENT_CODE, room.getRoomId())
                .putExtra(BaseActionActivity.CONTROL_TYPE, SpData.getInstance().getHomeId());
        RoomEditActivity rename = Robolectric.buildActivity(RoomEditActivity.class, edit).setup().get();
        tap(rename, R.id.si_name);
        answerEditDialog("B区");
        // The rename is stored as soon as the dialog is answered, with no save tap.
        assertEquals("B区", RoomDataManager.getInstance().getRoomForId(room.getRoomId()).getRoomName());

        list = openRoomList();
        RecyclerView rv = list.findViewById(R.id.rv);
        // A long press and then a tap on row 0 come before the delete item is tapped and the
        // dialog confirmed.
        longPressRow(rv, 0);
        tapRow(rv, 0);
        tap(list, R.id.item_delete);
        confirmDialog();
        assertNull(RoomDataManager.getInstance().getRoomForId(room.getRoomId()));
        // Deleting the room puts its device back in the default room recorded above.
        assertEquals(defaultRoom, DeviceDataManager.getInstance().getDeviceForId(16101).getRoomId());
    }

    @Test
    public void sortRooms() {
        addRoom("A区");
        addRoom("B区");
        RoomListActivity list = openRoomList();
        RecyclerView rv = list.findViewById(R.id.rv);
        longPressRow(rv, 0);
        tap(list.findViewById(R.id.ll_bottom_menu).findViewById(R.id.item_sort));
        // The sort tap on row 1 moves B区 ahead of A区; the default room stays first once saved.
        tapRowSort(rv, 1);
        tap(list, R.id.tb_menu);
        assertEquals("[默认, B区, A区]", roomNames());
    }

    @Test
    public void moveADeviceToAnotherRoom() {
        int roomId = addRoom("A区");
        addLight("A4:C1:38:5E:10:01", 16101);
        // Moving a device takes the device id as INTENT_CODE and 2 as CONTROL_TYPE.
        Intent intent = new Intent().putExtra(BaseActionActivity.INTENT_CODE, 16101)
                .putExtra(BaseActionActivity.CONTROL_TYPE, 2);
        RoomChangeActivity change = Robolectric.buildActivity(RoomChangeActivity.class, intent).setup().get();
        // Row 1 has to be A区, listed after the default room, for the assert below to hold.
        tapRow(change.findViewById(R.id.rv), 1);
        tap(change, R.id.tb_menu);
        assertEquals(roomId, DeviceDataManager.getInstance().getDeviceForId(16101).getRoomId());
    }
}
