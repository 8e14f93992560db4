/*
 * Drives MainActivity over SimRadio: the home tab with its room pages and device cards, switching
 * homes, long-press selection with delete and move, the connection bar, cloud upload and download,
 * and the privacy consent. Static state that outlives a test, namely the tap guard's times, the
 * EventBus default instance, SimRadio's devices file, MeshManager and the consent setting, is
 * reset in setUp. Every screen opened through start is recorded in started and run to destroy in
 * tearDown. Two waits are used: settle advances the looper a fixed simulated second, while waitFor
 * polls up to 30 s of real time for answers from other threads.
 */
package com.dradafen.radar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.fragment.HomeFragment;
import com.dradafen.radar.iot.http.CloudStandIn;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshTestSupport;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.google.android.material.tabs.TabLayout;
import com.telink.ble.mesh.sim.SimRadio;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The start through MainActivity as the app joins it: home tab, room pages, cards, the menu bar, the connection bar,
 * the cloud sync and the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static and shared between start and tearDown; tearDown empties it once each controller is
     * destroyed.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the guard's taps of an earlier test are later than this test's restarted clock
        Field lastClick = ButtonFastUtil.class.getDeclaredField("LAST_CLICK");
        lastClick.setAccessible(true);
        ((Map<?, ?>) lastClick.get(null)).clear();
        // a fresh event bus: screens of earlier tests stay subscribed, and an event left in flight when a test ended
        // leaves the old bus's main-thread poster waiting for a message that was dropped with that test's looper
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() call builds a new instance.
        bus.set(null, null);
        // Clears a devices file that an earlier test may have set, before MeshManager is
        // initialised from the radio.
        SimRadio.setDevicesFile(null);
        MeshManager.getInstance().init();
        SPUtil.putSetting(MainActivity.KEY_PRIVACY_AGREED, true);
    }

    /** Destroyed, the screens leave the event bus to the tests after. */
    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            // pause, stop and destroy run in lifecycle order, as on a real exit.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    @Test
    public void startShowsHomeRoomsCardsAndDeviceCount() throws Exception {
        List<DeviceModel> lights = addLights();
        // The first two lights go into group 普通组1; the third stays ungrouped.
        MeshTestSupport.group("普通组1", 0xC001, 1, lights.subList(0, 2));
        addRoom("客厅");
        MainActivity activity = start();
        assertEquals("我的空间", text(activity, R.id.tv_home_name));
        assertEquals(Arrays.asList("默认", "客厅"), tabs(activity));
        // the grouped lights stand behind their group's card; reporting on their own, they stay online for minutes
        for (int i = 0; i < 300; i++) {
            // 300 rounds of one simulated second each, about five minutes of looper time, with a 2
            // ms real sleep per round so reports from the radio's thread can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(2);
        }
        // The ungrouped third light's card comes first, then the group's card in place of lights 0
        // and 1.
        assertEquals(Arrays.asList(lights.get(2).getDeviceName(), "普通组1"), cardTitles(activity));
        View group = ((RecyclerView) page(activity).findViewById(R.id.rv_device)).findViewHolderForAdapterPosition(1).itemView;
        // The group card counts its two members, both still online after the wait.
        assertEquals("共2个设备，2个在线", ((TextView) group.findViewById(R.id.item_hint)).getText().toString());
        activity.findViewById(R.id.tab_my).performClick();
        settle();
        // The 我的 tab counts all three lights, grouped or not.
        assertEquals("3个智能设备", text(activity, R.id.tv_device_count));
    }

    @Test
    public void switchingHomeFromTheHeaderChangesPagesAndCards() throws Exception {
        List<DeviceModel> lights = addLights();
        // New ids are one above the current maxima so they do not clash with stored homes and
        // rooms.
        int homeId = DB.getInstance().getHomeMax() + 1;
        HomeDataManager.getInstance().addHome(HomeModel.build(homeId, "办公室"));
        int roomId = DB.getInstance().getRoomMax() + 1;
        RoomModel defaultRoom = RoomModel.build(homeId, roomId, "默认");
        defaultRoom.setRoomType(1);
        // The rooms go under the new home while start still opens the original one, whose three
        // light cards are counted next.
        RoomDataManager.getInstance().addRoomNotCurrentHome(homeId, defaultRoom);
        RoomDataManager.getInstance().addRoomNotCurrentHome(homeId, RoomModel.build(homeId, roomId + 1, "会议室"));
        MainActivity activity = start();
        assertEquals(3, cardTitles(activity).size());

        activity.findViewById(R.id.tv_home_name).performClick();
        settle();
        // Row 1 of the home list is the new home; row 0, used below, is the original one.
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.rv_family), 1);
        waitFor(() -> "办公室".equals(text(activity, R.id.tv_home_name)));
        settle();
        assertEquals(Arrays.asList("默认", "会议室"), tabs(activity));
        // The new home has no devices, so its page shows ll_empty and no cards.
        assertEquals(0, cardTitles(activity).size());
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.ll_empty).getVisibility());

        // back home, the lights show online once logged in again
        activity.findViewById(R.id.tv_home_name).performClick();
        settle();
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.rv_family), 0);
        // Switching back waits for MeshManager to log in again before the cards are read.
        waitFor(MeshManager.getInstance()::isLogin);
        settle();
        assertEquals(Arrays.asList(lights.get(0).getDeviceName(), lights.get(1).getDeviceName(),
                lights.get(2).getDeviceName()), cardTitles(activity));
    }

    @Test
    public void longPressSelectTwoAndDeleteThroughTheBottomBar() throws Exception {
        addLights();
        MainActivity activity = start();
        selectTwo(activity);
        activity.findViewById(R.id.menu_delete).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        // Deletion completes on its own time; this waits until two of the three lights are gone
        // from DeviceDataManager.
        waitFor(() -> DeviceDataManager.getInstance().getDeviceList().size() == 1);
        settle();
        assertEquals(1, cardTitles(activity).size());
        // Leaving selection mode swaps the bottom menu bar back for the tab bar.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_menu_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tab).getVisibility());
    }

    @Test
    public void longPressSelectTwoAndMoveToAnotherRoomThroughTheBottomBar() throws Exception {
        addLights();
        addRoom("客厅");
        MainActivity activity = start();
        selectTwo(activity);
        activity.findViewById(R.id.menu_move).performClick();
        settle();
        // Row 1 of the room dialog is the second room, 客厅, which the pager shows as page 1.
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.rv_room), 1);
        settle();
        // One card stays on the default page, and the two moved lights appear on page 1.
        assertEquals(1, cardTitles(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tab).getVisibility());
        ((ViewPager2) activity.findViewById(R.id.vp_device)).setCurrentItem(1);
        settle();
        assertEquals(2, cardTitles(activity).size());
    }

    @Test
    public void connectionBarFollowsTheMeshEvents() throws Exception {
        addLights();
        MainActivity activity = start();
        TextView state = activity.findViewById(R.id.tv_state);
        List<String> texts = new ArrayList<>();
        // Every text the bar takes is recorded, so the order of states can be checked, not just
        // the last one.
        state.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                texts.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        SimRadio.setBluetoothState(BluetoothAdapter.STATE_OFF);
        waitFor(() -> texts.contains("蓝牙未开启"));
        SimRadio.setBluetoothState(BluetoothAdapter.STATE_ON);
        waitFor(() -> texts.contains("连接成功"));
        // The bar must go from 蓝牙未开启 to 正在连接设备... and end on 连接成功 once Bluetooth is back on.
        assertTrue(texts.indexOf("正在连接设备...") > texts.indexOf("蓝牙未开启"));
        assertTrue(texts.lastIndexOf("连接成功") > texts.indexOf("正在连接设备..."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_state).getVisibility());
    }

    @Test
    public void syncUploadsAndDownloadsThroughTheCloud() throws Exception {
        // Only this test needs the cloud, so it starts CloudStandIn itself; finally stops it even
        // when a wait times out.
        CloudStandIn cloud = new CloudStandIn();
        try {
            cloud.bind();
            MainActivity activity = start();
            // Row 0 of the sync dialog uploads and row 1 downloads; each choice is confirmed in a
            // second dialog.
            sync(activity, 0);
            waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            sync(activity, 1);
            waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void privacyConsentIsAskedOnTheFirstLaunchOnly() throws Exception {
        SPUtil.putSetting(MainActivity.KEY_PRIVACY_AGREED, false);
        MainActivity refused = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_cancel).performClick();
        // Cancelling consent finishes the screen.
        assertTrue(refused.isFinishing());

        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.alert_ok).performClick();
        // The cast unboxes the stored Boolean; accepting must persist true.
        assertTrue((boolean) SPUtil.getSetting(MainActivity.KEY_PRIVACY_AGREED, false));

        // reset forgets earlier dialogs, so a null latest dialog proves the third launch showed
        // none.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void sync(MainActivity activity, int position) throws Exception {
        activity.findViewById(R.id.tv_sync).performClick();
        settle();
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.rv_action), position);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
    }

    private static void selectTwo(MainActivity activity) throws Exception {
        RecyclerView cards = page(activity).findViewById(R.id.rv_device);
        // A long press on the first card enters selection mode, in which the bottom menu replaces
        // the tab bar; the two clicks then leave cards 0 and 1 selected.
        cards.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_menu_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tab).getVisibility());
        clickItem(cards, 0);
        clickItem(cards, 1);
        settle();
        assertEquals("已选择2个", text(activity, R.id.tv_menu_count));
    }

    private static MainActivity start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recorded before settling, so tearDown destroys it even if a later step fails.
        started.add(controller);
        settle();
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> tabs(MainActivity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.tab_room);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    private static View page(MainActivity activity) {
        // HomeFragment is found by the tag main_home, and the visible page is its current room
        // fragment.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("main_home");
        return home.getCurrentFragment().getView();
    }

    private static List<String> cardTitles(MainActivity activity) {
        RecyclerView cards = page(activity).findViewById(R.id.rv_device);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // Each adapter position must have a laid-out holder; for a card off screen the lookup
            // returns null.
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) card.findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    private static void clickItem(RecyclerView list, int position) throws Exception {
        // Settles first so a list shown by the previous step has laid out its rows.
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void addRoom(String name) {
        // The room id is one above DB's current maximum and is placed in SpData's current home.
        int roomId = DB.getInstance().getRoomMax() + 1;
        RoomDataManager.getInstance().addRoom(RoomModel.build(SpData.getInstance().getHomeId(), roomId, name));
    }

    /** The three lights of the simulated radio, added to the mesh as the add screen does; then logged in. */
    private static List<DeviceModel> addLights() throws Exception {
        // Passes this class's waitFor, so the helper's waits use the same 30 s budget.
        return MeshTestSupport.addLights(MainActivityTest::waitFor);
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms looper time with 5 ms real sleeps: one simulated second in total.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** Up to 30 s of real time: the radio and the cloud answer on their own threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Each round advances the looper 20 ms so answers posted from other threads are delivered;
        // the final call after the deadline decides the assertion.
        while (System.currentTimeMillis() < end && !condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }
}
