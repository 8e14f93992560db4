/*
 * Checks under Robolectric that the manifest's application object is App, that App.getApp() hands
 * back that same instance, and that the app_name string resolves to 雷达灯.
 */
package com.dradafen.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestStartsApp() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getApp());
        assertEquals("雷达灯", app.getString(R.string.app_name));
    }
}
