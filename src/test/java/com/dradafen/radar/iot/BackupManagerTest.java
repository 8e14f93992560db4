/*
 * These tests run a cloud backup round trip against a CloudServer started by CloudStandIn. setUp
 * binds an account, then adds a room, a light, a group with one subscription and a scene to the
 * local stores. One test uploads with setBackup, then fetches the stored text by name through
 * HttpManagerSY and checks that it lists the same homes, rooms, devices and groups as the local
 * database. The other test uploads, wipes every store and the shared preferences, downloads with
 * getBackup and expects the store to read back exactly as before.
 */
package com.dradafen.radar.iot;

import com.dradafen.radar.App;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.iot.http.CloudStandIn;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Backup;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * HomeFragment's cloud sync: "数据上传" (BackupManager.setBackup) and "数据下载" (BackupManager.getBackup)
 * against the stand-in cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    /**
     * A new server is started in each setUp and stopped in tearDown, so no test sees another
     * test's uploads.
     */
    private CloudStandIn cloud;
    /**
     * This is the id of the group made in setUp; the restore test reads the scene list back under
     * it.
     */
    private int groupId;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudStandIn();
        // bind registers and logs in, so a token is stored before any backup call is made.
        cloud.bind();
        // the App's default home, with its mesh data, and one more room
        RoomDataManager.getInstance().addRoom(RoomModel.build(1, 2, "客厅"));
        DeviceModel light = new DeviceModel();
        light.setDeviceId(17);
        light.setLocalDid(17);
        light.setDeviceMac("A4C138000011");
        light.setDeviceName("雷达灯");
        light.setProductId("00020204002301");
        light.setHomeId(1);
        light.setRoomId(2);
        DeviceDataManager.getInstance().addDevice(light);
        // The single subscription carries the same 0xC001 and the light's id 17, so the group has
        // a member for describe to list.
        GroupModel group = GroupDataManager.getInstance().createGroup("普通组1", 0xC001,
                Collections.singletonList(new MeshSubscribe.GroupSub(0xC001, 17, 0)), 1);
        groupId = group.getGroupId();
        // A scene is stored for the group, so the restore test can check that scenes come back
        // with the download.
        SceneHelper.getInstance().updateScene(SceneHelper.getInstance().buildNormalModel(groupId, 1));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void uploadKeepsHomesRoomsDevicesGroupsAndMeshOnTheCloud() throws Exception {
        CloudStandIn.Result upload = new CloudStandIn.Result();
        BackupManager.getInstance().setBackup(upload);
        upload.await().assertSuccess();
        // The upload must not leave a mesh.json file behind in the app's external files directory.
        assertFalse(new File(App.getApp().getExternalFilesDir(null), "smart/mesh.json").exists());

        CloudStandIn.Result name = new CloudStandIn.Result();
        // The name returned by getBackupName is passed to downloadBackup. The text that call
        // returns is parsed with the app's Gson into a Backup.
        HttpManagerSY.getInstance().getBackupName(name);
        name.await().assertSuccess();
        CloudStandIn.Result text = new CloudStandIn.Result();
        HttpManagerSY.getInstance().downloadBackup((String) name.data, text);
        text.await().assertSuccess();
        Backup kept = GsonUtils.getGson().fromJson((String) text.data, Backup.class);
        // Both sides go through describe, so any difference in ids, names, network keys, mesh info
        // or group members fails the equality check.
        assertEquals(describe(HomeDataManager.getInstance().getHomeList(), RoomDataManager.getInstance().getDBRoomList(),
                DeviceDataManager.getInstance().getDBDeviceList(), GroupDataManager.getInstance().getDBGroupList()),
                describe(kept.getHomeModelList(), kept.getRoomModelList(), kept.getDeviceModelList(), kept.getGroupModelList()));
        // The first home's mesh info must be present in the upload, not just an empty string.
        assertFalse(kept.getHomeModelList().get(0).getMeshInfo().isEmpty());
    }

    @Test
    public void downloadRestoresAWipedStore() throws Exception {
        // The snapshot is taken before the upload, so the final comparison covers everything setUp
        // added.
        String before = describeStore();
        CloudStandIn.Result upload = new CloudStandIn.Result();
        BackupManager.getInstance().setBackup(upload);
        upload.await().assertSuccess();

        // All four stores and the shared preferences are cleared, so only the download can bring
        // the data back.
        HomeDataManager.getInstance().clearDB();
        RoomDataManager.getInstance().clearDB();
        DeviceDataManager.getInstance().clearDB();
        GroupDataManager.getInstance().clearDB();
        SPUtil.clear(App.getApp());
        assertTrue(HomeDataManager.getInstance().getHomeList().isEmpty());

        CloudStandIn.Result download = new CloudStandIn.Result();
        BackupManager.getInstance().getBackup(download);
        download.await().assertSuccess();

        assertEquals(before, describeStore());
        // Scenes must be restored too: one scene is expected under groupId with the same second
        // argument, 1, that setUp used to build it.
        assertEquals(1, SceneHelper.getInstance().getSceneList(groupId, 1).size());
    }

    private static String describeStore() {
        return describe(HomeDataManager.getInstance().getHomeList(), RoomDataManager.getInstance().getDBRoomList(),
                DeviceDataManager.getInstance().getDBDeviceList(), GroupDataManager.getInstance().getDBGroupList());
    }

    /**
     * describe appends one line per item, with the fields run together and no separators between
     * them. A group's member dids follow on its own line. Lines follow list order, so both sides
     * must list their items in the same order to compare equal.
     */
    private static String describe(List<HomeModel> homes, List<RoomModel> rooms, List<DeviceModel> devices, List<GroupModel> groups) {
        StringBuilder s = new StringBuilder();
        for (HomeModel h : homes) {
            s.append("home ").append(h.getHomeId()).append(h.getHomeName()).append(h.getNetworkKey()).append(h.getMeshInfo()).append('\n');
        }
        for (RoomModel r : rooms) {
            s.append("room ").append(r.getRoomId()).append(r.getRoomName()).append(r.getHomeId()).append('\n');
        }
        for (DeviceModel d : devices) {
            s.append("device ").append(d.getDeviceId()).append(d.getDeviceMac()).append(d.getDeviceName()).append(d.getRoomId()).append('\n');
        }
        for (GroupModel g : groups) {
            s.append("group ").append(g.getGroupId()).append(g.getGroupName()).append(g.getGroupLocalId());
            for (GroupDevice member : g.getGroupDeviceList()) {
                s.append(" member ").append(member.getDid());
            }
            s.append('\n');
        }
        return s.toString();
    }
}
