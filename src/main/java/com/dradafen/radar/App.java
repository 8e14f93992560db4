package com.dradafen.radar;

import com.dradafen.radar.common.app.AppManager;
import com.dradafen.radar.manager.DB;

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
        // the database opens before any data manager loads from it
        DB.open(this);
    }
}
