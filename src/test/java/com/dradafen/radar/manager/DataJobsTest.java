/*
 * Drives the home, room, device and group data jobs through the same manager calls the screens
 * make, then drops every manager cache with reload() and checks what reads back from the database.
 * Each test starts from the state the first start left: one default home, current with id 1, with
 * its mesh info and one default room. addHome repeats the area-add save, and light builds a
 * scanned BleDevice carrying a chosen did, so devices and groups can be made without a radio.
 */
package com.dradafen.radar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The data jobs, through the managers and models as the screens call them (App has started: first start done).
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    /**
     * The managers drop their caches and load from the database again, as after a new start.
     */
    private static void reload() {
        // Each manager keeps loaded models in memory; clearing all four makes the next reads come
        // from the database, so the assertions check what was persisted rather than what is still
        // cached.
        HomeDataManager.getInstance().clear();
        RoomDataManager.getInstance().reset();
        DeviceDataManager.getInstance().clear();
        GroupDataManager.getInstance().clear();
    }

    /**
     * AreaAddActivity.save(): a home, its default room, then one room per checked tile.
     */
    private static int addHome(String name, String... rooms) {
        // New ids sit one above the current maxima: if the highest home id is 1, the new home gets
        // 2.
        int homeId = DB.getInstance().getHomeMax() + 1;
        HomeDataManager.getInstance().addHome(HomeModel.build(homeId, name));
        int roomId = DB.getInstance().getRoomMax() + 1;
        // The default room is built first and given room type 1, the same type the first-start
        // default room carries.
        RoomModel dm = RoomModel.build(homeId, roomId, "默认");
        dm.setRoomType(1);
        RoomDataManager.getInstance().addRoomNotCurrentHome(homeId, dm);
        for (String room : rooms) {
            // Room ids count up from the default room's id, so a default room r followed by "A区"
            // and "B区" gives those rooms r+1 and r+2.
            roomId++;
            RoomDataManager.getInstance().addRoomNotCurrentHome(homeId, RoomModel.build(homeId, roomId, room));
        }
        return homeId;
    }

    /**
     * A radar light as the simulated radio advertises it (did and pid in the manufacturer data).
     */
    private static BleDevice light(String mac, int did) {
        // The did is written big-endian into bytes 4 to 7 of the record, e.g. 16101 (0x3EE5) gives
        // 0x00, 0x00, 0x3E, 0xE5; every other byte is the same for each light.
        byte[] record = {14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) (did >> 24), (byte) (did >> 16), (byte) (did >> 8),
                (byte) did, 0x00, 0x02, 0x02, 0x04, 0x00, 0x23, 0x01, 0};
        // The remote device is looked up by MAC on the default adapter, which is where the device
        // model later reads its MAC from.
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), -50, record, 0);
    }

    @Test
    public void firstStartMakesTheDefaultHomeWithItsDefaultRoom() {
        List<HomeModel> homes = HomeDataManager.getInstance().getHomeList();
        assertEquals(1, homes.size());
        HomeModel home = HomeDataManager.getInstance().getHomeCurrent();
        assertEquals("我的空间", home.getHomeName());
        // The first start also filled in the home's mesh info.
        assertFalse(home.getMeshInfo().isEmpty());
        List<RoomModel> rooms = RoomDataManager.getInstance().getRoomList();
        assertEquals(1, rooms.size());
        assertEquals(1, rooms.get(0).getRoomType());
        // The stored default room id must match the single room, since new devices are put into
        // that room.
        assertEquals(rooms.get(0).getRoomId(), SpData.getInstance().getDefaultRoomId());
    }

    @Test
    public void addedHomeWithRoomsReadsBackAfterReload() {
        int homeId = addHome("车库", "A区", "B区");
        reload();
        assertEquals("车库", HomeDataManager.getInstance().getHomeForId(homeId).getHomeName());
        // Adding a home does not switch to it: after reload the current home is still 1.
        assertEquals(1, AppHelper.getCurrentHomeId());
        List<RoomModel> rooms = RoomDataManager.getInstance().getRoomList(homeId);
        // Three rooms: the default one plus the two named ones.
        assertEquals(3, rooms.size());
        assertEquals("默认", DB.getInstance().getDefaultRoom(homeId).getRoomName());
        // The summary shows 2 for the 3 stored rooms, so the default room is left out of the
        // count, and 0 devices.
        assertEquals("2个房间/0 个设备", AppHelper.getHomeSummary(homeId));
    }

    @Test
    public void renamedHomeKeepsItsNameAndDeletingTheCurrentHomeRemovesItsRoomsDevicesGroups() {
        int homeId = addHome("车库", "A区");
        HomeModel model = HomeDataManager.getInstance().getHomeForId(homeId);
        model.setHomeName("仓库");
        HomeDataManager.getInstance().updateHome(model);
        reload();
        assertEquals("仓库", HomeDataManager.getInstance().getHomeForId(homeId).getHomeName());

        // The device and group are made while the new home is current, so they belong to it and
        // the delete below has to remove them.
        AppHelper.switchHome(HomeDataManager.getInstance().getHomeForId(homeId));
        DeviceDataManager.getInstance().createDevice(light("A4:C1:38:5E:10:01", 16101), true);
        GroupDataManager.getInstance().createGroup("普通组1", SpData.getInstance().getGroupAddressIndex(1), new ArrayList<>(), 1);
        // AreaInfoActivity's delete
        HomeDataManager.getInstance().deleteHome(homeId);
        DeviceDataManager.getInstance().deleteForHome(homeId);
        RoomDataManager.getInstance().deleteForHome(homeId);
        GroupDataManager.getInstance().deleteForHome(homeId);
        // The current home is moved to the first home left, so it never stays on the deleted one.
        AppHelper.switchHome(HomeDataManager.getInstance().getHomeList().get(0));
        reload();
        assertEquals(1, HomeDataManager.getInstance().getHomeList().size());
        assertEquals(1, SpData.getInstance().getHomeId());
        assertNull(HomeDataManager.getInstance().getHomeForId(homeId));
        assertTrue(DB.getInstance().getRoomList(1, homeId).isEmpty());
        // The default home had no devices or groups, so empty tables show the deletes reached the
        // database.
        assertTrue(DeviceDataManager.getInstance().getDBDeviceList().isEmpty());
        assertTrue(GroupDataManager.getInstance().getDBGroupList().isEmpty());
        assertEquals(1, RoomDataManager.getInstance().getRoomList().size());
    }

    @Test
    public void deviceAndGroupMoveToAnotherRoom() {
        // Adds room "A区" to home 1 with an id one above the maximum; getRoomMax then reads that
        // new id back.
        RoomDataManager.getInstance().updateRoomInfo(1, RoomDataManager.getInstance().getMaxId() + 1, "A区", true);
        int roomId = DB.getInstance().getRoomMax();
        DeviceModel device = DeviceDataManager.getInstance().createDevice(light("A4:C1:38:5E:10:01", 16101), true);
        // The MAC is kept without colons: "A4:C1:38:5E:10:01" becomes "A4C1385E1001".
        assertEquals("A4C1385E1001", device.getDeviceMac());
        assertEquals(SpData.getInstance().getDefaultRoomId(), device.getRoomId());
        GroupModel group = GroupDataManager.getInstance().createGroup("普通组1", SpData.getInstance().getGroupAddressIndex(1), new ArrayList<>(), 1);
        // RoomChangeActivity's save, on the instances the screen was given
        DeviceModel shown = DeviceDataManager.getInstance().getDeviceForId(16101);
        shown.setRoomId(roomId);
        shown.save();
        GroupModel shownGroup = GroupDataManager.getInstance().getGroupForId(group.getGroupId());
        shownGroup.setRoomId(roomId);
        shownGroup.save();
        reload();
        assertEquals(roomId, DeviceDataManager.getInstance().getDeviceForId(16101).getRoomId());
        assertEquals(roomId, GroupDataManager.getInstance().getGroupForId(group.getGroupId()).getRoomId());
        // Moving rooms leaves the group's local address alone: the first normal group here got
        // 0xC001.
        assertEquals(0xC001, GroupDataManager.getInstance().getGroupForId(group.getGroupId()).getGroupLocalId());
    }
}
