package com.dradafen.radar;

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
    }
}
