/*
 * Stand-in for LitePal's LitePalApplication (the library can't be had here): an Application that hands out the
 * application context. The app's own persistence is manager.DB, not LitePal.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
