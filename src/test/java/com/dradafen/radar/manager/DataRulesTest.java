/*
 * Pins down the persistence and counter rules the data jobs rest on, each test starting from the
 * default home of the first start, held in home. It checks that save() inserts once and then
 * updates, that SpData hands out group addresses from a separate counter per type stored on the
 * home and starts again at the range's first address, and that the clash address moves on only
 * once a device row takes it. It also checks how group members follow subscription results, and
 * what a backup round trip and a preferences clear keep.
 */
package com.dradafen.radar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradafen.radar.App;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.MyLitepalGson;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Rules the data jobs rest on: save() insert-then-update, group-address allocation and its wrap per group type,
 * the clash-address range.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private HomeModel home;

    @Before
    public void setUp() {
        // the default home that the first start made
        home = HomeDataManager.getInstance().getHomeCurrent();
    }

    @Test
    public void saveInsertsOnceThenUpdatesTheRow() {
        // Home id 2 is not in use at start, so the query below can only find this row.
        HomeModel model = HomeModel.build(2, "车库");
        model.save();
        // The first save inserts and assigns the row id; the second save must reuse it.
        int id = model.getId();
        assertTrue(id > 0);
        model.setHomeName("仓库");
        model.save();
        assertEquals(id, model.getId());
        List<HomeModel> rows = DB.getInstance().query(HomeModel.class, "homeId = ?", 2);
        assertEquals(1, rows.size());
        assertEquals("仓库", rows.get(0).getHomeName());
    }

    @Test
    public void groupAddressesCountPerTypeWrapAndPersist() {
        SpData sp = SpData.getInstance();
        // Types 1, 4 and 5 each count on their own from 0xC001, 0xD001 and 0xE001; a second type-1
        // call gives 0xC002.
        assertEquals(0xC001, sp.getGroupAddressIndex(1));
        assertEquals(0xD001, sp.getGroupAddressIndex(4));
        assertEquals(0xE001, sp.getGroupAddressIndex(5));
        assertEquals(0xC002, sp.getGroupAddressIndex(1));
        // With the counters set to 0xC800, 0xD800 and 0xE800 the next call for each type returns
        // its range's first address again.
        home.setNormalGroupAddress(0xC800);
        home.setLinkGroupAddress(0xD800);
        home.setRoadGroupAddress(0xE800);
        assertEquals(0xC001, sp.getGroupAddressIndex(1));
        assertEquals(0xD001, sp.getGroupAddressIndex(4));
        assertEquals(0xE001, sp.getGroupAddressIndex(5));
        // The home is reloaded from the database, so the counters were saved with it: they read
        // back as the last addresses handed out.
        HomeDataManager.getInstance().clear();
        HomeModel reloaded = HomeDataManager.getInstance().getHomeCurrent();
        assertEquals(0xC001, reloaded.getNormalGroupAddress());
        assertEquals(0xE001, reloaded.getRoadGroupAddress());
    }

    @Test
    public void clashAddressHoldsUntilADeviceTakesItThenWrapsInRange() {
        SpData sp = SpData.getInstance();
        int sent = sp.getDeviceClashMeshAddress();
        assertEquals(0x02BD, sent);
        // Asking again while no device uses 0x02BD returns the same address.
        assertEquals(sent, sp.getDeviceClashMeshAddress());
        DeviceModel device = new DeviceModel();
        device.setHomeId(1);
        device.setLocalDid(sent);
        device.save();
        // Once a saved device in home 1 holds 0x02BD, the next call moves on to 0x02BE.
        assertEquals(0x02BE, sp.getDeviceClashMeshAddress());
        // With the counter at 0x03E7 and a device holding it, and 0x02BD free again, the next
        // address wraps back to 0x02BD.
        home.setCashAddress(0x03E7);
        device.setLocalDid(0x03E7);
        device.save();
        assertEquals(0x02BD, sp.getDeviceClashMeshAddress());
    }

    private static MeshSubscribe.GroupSub sub(int meshAddress, int subType, boolean ok) {
        // Every entry targets group 0xC001; subResult carries the outcome the group code reads.
        MeshSubscribe.GroupSub sub = new MeshSubscribe.GroupSub(0xC001, meshAddress, subType);
        sub.subResult = ok;
        return sub;
    }

    @Test
    public void groupMembersFollowTheSubscriptionResults() {
        for (int did : new int[]{101, 102, 103}) {
            DeviceModel device = new DeviceModel();
            device.setDeviceId(did);
            device.setLocalDid(did);
            device.setHomeId(1);
            DeviceDataManager.getInstance().addDevice(device);
        }
        GroupModel group = GroupDataManager.getInstance().createGroup("普通组1", 0xC001,
                Arrays.asList(sub(101, 0, true), sub(102, 0, false), sub(103, 0, true)), 1);
        // A successful subscription gives status 1, a failed one status 2.
        assertEquals(1, group.getGroupDeviceList().get(0).getGroupDeviceStatus());
        assertEquals(2, group.getGroupDeviceList().get(1).getGroupDeviceStatus());
        // repair only touches the status of members; a failed delete keeps the member, a done one drops it
        group.updateDeviceListState(Arrays.asList(sub(102, 0, true), sub(999, 0, true)));
        // Among these type-1 entries the failed one keeps 101 with status 4 and the done one drops
        // 103, leaving 101 and 102.
        group.updateDeviceList(Arrays.asList(sub(101, 1, false), sub(103, 1, true)));
        assertEquals(2, group.getGroupDeviceList().size());
        assertEquals(4, group.getGroupDeviceList().get(0).getGroupDeviceStatus());
        assertEquals(1, group.getGroupDeviceList().get(1).getGroupDeviceStatus());
        // After removing 101 and reloading, 102 is the only member left, so the removal was
        // persisted.
        GroupDataManager.getInstance().removeDevice(101);
        GroupDataManager.getInstance().clear();
        List<GroupModel> groups = GroupDataManager.getInstance().getGroupList();
        assertEquals(1, groups.get(0).getGroupDeviceList().size());
        assertEquals(102, groups.get(0).getGroupDeviceList().get(0).getDid());
    }

    @Test
    public void restoreInsertsBackedUpModelsAndKeepsTheSettings() {
        String json = new MyLitepalGson().toJson(home);
        // The database id is left out of the JSON, so the restored model must get a new row id
        // when stored.
        assertFalse(json.contains("\"id\""));
        HomeModel restored = GsonUtils.getGson().fromJson(json, HomeModel.class);
        // The home table is emptied first, so exactly one row exists after the restore.
        HomeDataManager.getInstance().clearDB();
        HomeDataManager.getInstance().updateHomeList(Arrays.asList(restored));
        assertTrue(restored.getId() > 0);
        assertEquals(1, DB.getInstance().query(HomeModel.class, null).size());

        SpData.getInstance().setToken("t1");
        SpData.getInstance().setHomeId(7);
        // The clear keeps the token but the home id reads back as 1 instead of 7.
        SPUtil.clear(App.getApp());
        assertEquals("t1", SpData.getInstance().getToken());
        assertEquals(1, SpData.getInstance().getHomeId());
    }
}
