/*
 * Tests BaseActionActivity through TestScreen, a small subclass that records which init hooks run
 * and reads the start type before the base onCreate. One TestScreen starts another with
 * startActivity, and the intent caught by the shadow is fed to a fresh controller, so the extras
 * are checked on the receiving side. Other tests check how setTitleAndMenu, setBackAndMenu and
 * setTitleBar switch the title bar views, that progress can be shown and dismissed from worker
 * threads, and ButtonFastUtil's per-id timing, which runs on Robolectric's controlled clock so
 * each SystemClock.sleep advances time by exactly that amount.
 */
package com.dradafen.radar.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dradafen.radar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The conventions every screen rests on: the init order, the two start extras (readable before super.onCreate),
 * the title bar's back and menu, and the per-id guard against double taps. No screen of the app compiles yet, so
 * a small screen of the test drives the base class.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActionActivityTest {

    public static class TestScreen extends BaseActionActivity {
        final List<String> calls = new ArrayList<>();
        /**
         * -1 differs from 0, 5 and 12, the values the tests expect, so a field the override never
         * set fails the assertion.
         */
        int startTypeBeforeCreate = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Read before super.onCreate, so the test proves the start type comes straight from
            // the intent and needs nothing the base class sets up.
            startTypeBeforeCreate = getStartType();
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            calls.add("initView");
            // This layout supplies every id the tests look up: tb_title, tb_menu, tb_left_menu,
            // tb_back and tb_share.
            setContentView(R.layout.layout_title_bar);
            setTitleAndMenu("分区管理", "保存");
            initBlackStatusBar();
        }

        @Override
        protected void initVariables() {
            calls.add("initVariables");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }
    }

    /**
     * A null intent builds the controller without extras, which is how start(null) gives a screen
     * whose start and control types are both 0.
     */
    private TestScreen start(Intent intent) {
        ActivityController<TestScreen> controller = intent == null
                ? Robolectric.buildActivity(TestScreen.class) : Robolectric.buildActivity(TestScreen.class, intent);
        return controller.setup().get();
    }

    @Test
    public void initRunsInOrderAndStartExtrasReachTheStartedScreen() {
        TestScreen from = start(null);
        // The base class calls the three hooks once each during setup, view first, then variables,
        // then listeners.
        assertEquals(List.of("initView", "initVariables", "initListener"), from.calls);
        assertEquals(0, from.getStartType());
        assertEquals(0, from.getControlType());

        // The three-argument startActivity puts both the start type and the control type; the
        // two-argument form below puts only the start type, so the control type falls back to 0.
        from.startActivity(TestScreen.class, 12, 1);
        Intent sent = shadowOf(from).getNextStartedActivity();
        TestScreen group = start(sent);
        // 12 here shows the extra was readable inside onCreate before super.onCreate ran.
        assertEquals(12, group.startTypeBeforeCreate);
        assertEquals(12, group.getStartType());
        assertEquals(1, group.getControlType());

        from.startActivity(TestScreen.class, 5);
        TestScreen created = start(shadowOf(from).getNextStartedActivity());
        assertEquals(5, created.getStartType());
        assertEquals(0, created.getControlType());
    }

    @Test
    public void titleBarBackFinishesAndMenusSwitch() {
        TestScreen screen = start(null);
        TextView title = screen.findViewById(R.id.tb_title);
        TextView menu = screen.findViewById(R.id.tb_menu);
        TextView left = screen.findViewById(R.id.tb_left_menu);
        View back = screen.findViewById(R.id.tb_back);
        View share = screen.findViewById(R.id.tb_share);
        assertEquals("分区管理", title.getText().toString());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("保存", menu.getText().toString());
        assertEquals(View.GONE, share.getVisibility());

        // With the flag true the back arrow gives way to the left text menu and the title is kept;
        // with false the arrow returns and the left menu is hidden.
        screen.setBackAndMenu("取消", "保存", true);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("分区管理", title.getText().toString());
        screen.setBackAndMenu("取消", "添加", false);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, left.getVisibility());
        assertEquals("添加", menu.getText().toString());

        // A drawable menu shows the tb_share icon and hides the text menu; setTitleBar with only a
        // title hides the icon again.
        screen.setTitleAndMenu("路口设备", R.drawable.ic_help);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        screen.setTitleBar("设置");
        assertEquals(View.GONE, share.getVisibility());

        assertFalse(screen.isFinishing());
        // The back view's click handler finishes the screen.
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void progressIsDrivenFromAnotherThread() throws Exception {
        TestScreen screen = start(null);
        // showProgress and dismissProgress are called off the main thread, so the work reaches the
        // dialog only through the main looper; idleMainLooper runs that posted work before the
        // dialog is checked.
        Thread worker = new Thread(() -> screen.showProgress("正在删除中..."));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        // No other dialog is shown in this test, so the latest dialog is the progress dialog.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        worker = new Thread(screen::dismissProgress);
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fastDoubleClickIsPerIdAndEndsWithTheInterval() {
        // The first call for an id returns false and records the time; a second call within 500 ms
        // returns true. tb_back keeps its own record, so the earlier tb_menu tap does not block
        // it.
        assertFalse(ButtonFastUtil.isFastDoubleClick(R.id.tb_menu, 500L));
        assertTrue(ButtonFastUtil.isFastDoubleClick(R.id.tb_menu, 500L));
        assertFalse(ButtonFastUtil.isFastDoubleClick(R.id.tb_back, 500L));
        SystemClock.sleep(499);
        // A blocked call does not restart the interval: measured from the first call this is 499
        // ms, still under 500.
        assertTrue(ButtonFastUtil.isFastDoubleClick(R.id.tb_menu, 500L));
        SystemClock.sleep(1);
        // At exactly 500 ms the call is allowed, so the interval ends there, and this allowed call
        // becomes the new reference time.
        assertFalse(ButtonFastUtil.isFastDoubleClick(R.id.tb_menu, 500L));
        // The one-argument form applies a default interval; the check after 1000 ms shows that
        // default is no longer than 1000 ms.
        assertTrue(ButtonFastUtil.isFastDoubleClick(R.id.tb_menu));
        SystemClock.sleep(1000);
        assertFalse(ButtonFastUtil.isFastDoubleClick(R.id.tb_menu));
    }
}
