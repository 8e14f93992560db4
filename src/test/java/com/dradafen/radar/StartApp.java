/*
 * Runs the launcher screen once, as a first launch would, and records what it shows: the text of
 * each visible TextView goes to standard output and a PNG of each screen goes under target/.
 * Control goes from start to settle, which lets queued main-looper work and answers from other
 * threads land, and then to show, which prints through the recursive printTexts and draws the view
 * tree into a bitmap. The privacy dialog is captured and accepted only if it is showing, so a run
 * with consent already stored goes straight to the home tab.
 */
package com.dradafen.radar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.radar.activity.MainActivity;
import com.dradafen.radar.iot.http.RetrofitManager;
import com.telink.ble.mesh.sim.SimRadio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric, the app's host here, reads the manifest, creates App and the launcher MainActivity, as on a
 * phone's first launch. It prints the texts on screen and saves screenshots under target/: the privacy consent,
 * then (after 同意) the 首页 and 我的 tabs. Settings: -Dradar.cloud.url=http://127.0.0.1:PORT (the stand-in cloud
 * server), -Dradar.devices=FILE (the simulated radio's devices). Run: mvn -q -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The devices path falls back to SimRadio.DEVICES_DEFAULT when the property is unset, so
        // the printed absolute path is the file actually read.
        System.out.println("cloud: " + RetrofitManager.getServiceUrl()
                + "  devices: " + new File(System.getProperty(SimRadio.DEVICES_PROPERTY, SimRadio.DEVICES_DEFAULT)).getAbsolutePath());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        settle();
        // getLatestDialog returns null when no dialog was created, so the guard is needed before
        // reading the window.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("隐私政策", privacy.getWindow().getDecorView(), "start-privacy.png");
            privacy.findViewById(R.id.alert_ok).performClick();
            settle();
        }
        show("首页", activity.getWindow().getDecorView(), "start-home.png");
        activity.findViewById(R.id.tab_my).performClick();
        settle();
        show("我的", activity.getWindow().getDecorView(), "start-my.png");
        // The lifecycle runs through to destroy so the screen releases what it registered before
        // the test ends.
        controller.pause().stop().destroy();
    }

    private static void settle() throws InterruptedException {
        // Twenty rounds, each advancing the looper clock 50 ms and sleeping 10 ms of real time:
        // about one simulated second for posted work, with real pauses so other threads can post
        // their results in between.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void show(String title, View root, String file) throws Exception {
        System.out.println("==== " + title);
        printTexts(root);
        // Before a layout pass the root can report zero size; 1080×1920 is used then so
        // createBitmap gets positive dimensions.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled with opaque white first, so areas no view paints come out white rather than
        // transparent in the PNG.
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        File out = new File("target", file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE skips its whole subtree, so only what a user could see is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Newlines become spaces so each text stays on one output line.
                System.out.println(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
