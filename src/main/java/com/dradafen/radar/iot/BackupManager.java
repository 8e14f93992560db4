/*
 * Saves the local home, room, device and group tables to the server and restores them from it.
 * getBackup asks for the backup's name, downloads its JSON, wipes the local tables and shared
 * preferences, refills them from the backup, and switches the mesh to the current home. It then
 * calls the callback and posts event 10006. setBackup collects the same four tables, writes them
 * to a file and uploads it. mBackup keeps the last restored backup.
 */
package com.dradafen.radar.iot;

import android.text.TextUtils;

import com.dradafen.radar.App;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.MyLitepalGson;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Backup;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.telink.ble.mesh.util.FileSystem;
import com.telink.ble.mesh.util.LogUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class BackupManager {

    private static final String TAG = "BackupManager";

    /**
     * Last backup parsed by getBackup; it stays null until a restore succeeds with non-empty JSON.
     */
    Backup mBackup;

    ResultCallBack mCallBack;

    private static volatile BackupManager instance;

    private BackupManager() {

    }

    public static BackupManager getInstance() {
        if (instance == null) {
            synchronized (BackupManager.class) {
                if (instance == null) {
                    instance = new BackupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Two requests run one after the other: the name comes from getBackupName, then downloadBackup
     * fetches that name. An error from either request goes to resultCallBack and leaves local data
     * untouched.
     */
    public void getBackup(ResultCallBack resultCallBack) {
        mCallBack = resultCallBack;
        HttpManagerSY.getInstance().getBackupName(new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                String name = (String) o;
                HttpManagerSY.getInstance().downloadBackup(name, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtil.d(TAG, "onSuccess() called with: o = [" + o + "]");

                        // A plain text replace: every occurrence of 4294967295 (0xFFFFFFFF)
                        // becomes 0 before parsing, including one inside a longer number or a
                        // string value.
                        String json = ((String) o).replace("4294967295", "0");
                        // With empty JSON nothing is restored, yet the callback still gets success
                        // and the event is still posted.
                        if (!TextUtils.isEmpty(json)) {
                            mBackup = GsonUtils.getGson().fromJson(json, Backup.class);
                            // The tables and shared preferences are cleared before the backup is
                            // written, so the restore replaces local data instead of merging with
                            // it; a parse error thrown above happens before any clearing.
                            HomeDataManager.getInstance().clearDB();
                            RoomDataManager.getInstance().clearDB();
                            DeviceDataManager.getInstance().clearDB();
                            GroupDataManager.getInstance().clearDB();

                            SPUtil.clear(App.getApp());

                            HomeDataManager.getInstance().updateHomeList(mBackup.getHomeModelList());
                            RoomDataManager.getInstance().updateRoomList(mBackup.getRoomModelList());
                            DeviceDataManager.getInstance().updateDeviceList(mBackup.getDeviceModelList());
                            GroupDataManager.getInstance().updateGroupList(mBackup.getGroupModelList());
                            mBackup.convertSceneList();

                            // The mesh is switched only when the restored data yields a current
                            // home.
                            HomeModel homeCurrent = HomeDataManager.getInstance().getHomeCurrent();
                            if (homeCurrent != null)
                                MeshManager.getInstance().switchMesh(homeCurrent.getMeshInfo());
                        }
                        if (resultCallBack != null) {
                            resultCallBack.onSuccess(null);
                        }
                        // Posted after the callback and only on a successful download.
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(10006));
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (resultCallBack != null) {
                            resultCallBack.onError(errCode, errMsg);
                        }
                    }
                });
            }

            @Override
            public void onError(String errCode, String errMsg) {
                if (resultCallBack != null) {
                    resultCallBack.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Serializes the four tables with MyLitepalGson into smart/mesh.json in the app's own files folder,
     * overwriting that file each call, then uploads it. Unlike getBackup, resultCallBack must not
     * be null here.
     */
    public void setBackup(ResultCallBack resultCallBack) {
        Backup backup = new Backup();
        backup.setHome(HomeDataManager.getInstance().getHomeList());
        backup.setRoom(RoomDataManager.getInstance().getDBRoomList());
        backup.setGroup(GroupDataManager.getInstance().getDBGroupList());
        backup.setDevice(DeviceDataManager.getInstance().getDBDeviceList());

        File extDir = App.getApp().getFilesDir();
        String dirPath = extDir.getAbsolutePath() + File.separator + "smart";
        String fileName = "mesh.json";
        File file = FileSystem.writeString(new File(dirPath), fileName, new MyLitepalGson().toJson(backup));

        // The upload result is passed straight through, with the server's object on success and
        // its error code and message on failure.
        HttpManagerSY.getInstance().updateBackup(file, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                resultCallBack.onSuccess(o);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                resultCallBack.onError(errCode, errMsg);
            }
        });
    }

}
