package com.dradafen.radar;

import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.AppManager;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {

    private static App sApp;

    public static App getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        registerActivityLifecycleCallbacks(AppManager.getInstance());
        // the database opens before any data manager loads from it; managers cached before (an App started again in
        // the same process, as under test) load from it again
        DB.open(this);
        HomeDataManager.getInstance().clear();
        RoomDataManager.getInstance().reset();
        DeviceDataManager.getInstance().clear();
        GroupDataManager.getInstance().clear();
        // first start: the default home and its rooms
        if (HomeDataManager.getInstance().getHomeList().isEmpty()) {
            AppHelper.buildNormalHome();
        }
        MeshManager.getInstance().init();
    }
}
