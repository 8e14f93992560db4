/*
 * Drives the group screens against three simulated radar lights that are added fresh before each
 * test. Groups are made in one of two ways: through GroupAddActivity, as a user picks them from
 * the list, or directly through group(), which can mark a member's subscription as failed. Every
 * screen started through start() is kept so that it can be destroyed after the test. A new mesh
 * subscriber is made both before and after each test. Results are read from GroupDataManager, from
 * the latest toast, or from a simulated node's state.
 */
package com.dradafen.radar.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.ScreenDriver;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.bean.CardBean;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.activity.device.RoomDeviceFragment;
import com.dradafen.radar.fragment.SelectDeviceFragment;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.mesh.MeshTestSupport;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.tablayout.TabLayout;
import com.telink.ble.mesh.sim.SimNode;
import com.telink.ble.mesh.sim.SimRadio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The group screens over the three simulated radar lights: create groups from the list, edit members, repair a
 * member whose subscription failed, blink a member, delete a group from its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Filled by addLights in the order MeshTestSupport added them; group() and the tests index
     * into this order.
     */
    private final List<DeviceModel> lights = new ArrayList<>();
    /**
     * The controllers of the screens each test starts, destroyed in closeScreens.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void addLights() throws Exception {
        // All mesh and data-manager state is reset before the home is added, because these
        // singletons outlive a single test.
        SimRadio.setDevicesFile(null);
        HomeDataManager.getInstance().clear();
        DeviceDataManager.getInstance().clear();
        GroupDataManager.getInstance().clear();
        HomeDataManager.getInstance().addHome(HomeModel.build(1, "家"));
        SpData.getInstance().setHomeId(1);
        MeshManager.getInstance().init();
        ScreenDriver.forgetTaps();
        MeshTestSupport.newSubscriber();
        lights.addAll(MeshTestSupport.addLights(GroupJobsTest::waitFor));
    }

    /** Robolectric quits a test's looper threads at its end: each test (and the next class) gets a new subscriber. */
    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        MeshTestSupport.newSubscriber();
    }

    /**
     * Polls up to 1500 times, each time running 20 ms of simulated main-looper time and sleeping 5
     * ms for the radio threads; the failure message carries the latest toast for diagnosis.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    <T extends BaseActionActivity> T start(Class<T> cls, int startType, int controlType) {
        // The caller's INTENT_CODE is a group type or a group id, and CONTROL_TYPE is a group id
        // or 0, depending on the screen.
        Intent intent = new Intent().putExtra(BaseActionActivity.INTENT_CODE, startType)
                .putExtra(BaseActionActivity.CONTROL_TYPE, controlType);
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** A group of the given lights as the mesh stored it; false marks a subscription that failed. */
    private GroupModel group(int type, boolean... subscribed) {
        // The address comes from SpData's group address index for the type, so groups of the same
        // type share the index that SpData keeps.
        int address = SpData.getInstance().getGroupAddressIndex(type);
        List<MeshSubscribe.GroupSub> subs = new ArrayList<>();
        // Flag i stands for light i: group(4, true, false) gives lights 0 and 1, with light 1's
        // subscription marked failed.
        for (int i = 0; i < subscribed.length; i++) {
            MeshSubscribe.GroupSub sub = new MeshSubscribe.GroupSub(address, lights.get(i).getLocalDid(), 0);
            sub.subResult = subscribed[i];
            subs.add(sub);
        }
        return GroupDataManager.getInstance().createGroup("组" + type, address, subs, type);
    }

    /**
     * Returns member dids in stored order; tests compare them with device ids.
     */
    private static List<Integer> members(int groupId) {
        List<Integer> dids = new ArrayList<>();
        for (GroupDevice device : GroupDataManager.getInstance().getGroupForId(groupId).getGroupDeviceList()) {
            dids.add(device.getDid());
        }
        return dids;
    }

    /** The list of the "列表添加" tab's page that shows the lights' room. */
    private RecyclerView lightList(GroupAddActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tab_title)).getTabAt(1).select();
        // The tab select has to be idled before the child fragments exist.
        ScreenDriver.idle();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof SelectDeviceFragment)) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                // Every child page of the selector is cast as a room page; the one whose room id
                // matches light 0's room is used.
                RoomDeviceFragment room = (RoomDeviceFragment) page;
                if (room.getCurRid() == lights.get(0).getRoomId()) {
                    return layout(room.getView().findViewById(R.id.rv_device));
                }
            }
        }
        throw new AssertionError("no page of the lights' room");
    }

    /**
     * A fixed 1080 by 2000 measure and layout makes the RecyclerView bind rows, so view holders
     * can be found without a window.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** Taps the row of a light in the list and returns whether it is checked now. */
    private static boolean tapLight(RecyclerView list, DeviceModel light) {
        List<?> rows = ((BaseQuickAdapter) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            CardBean card = (CardBean) rows.get(i);
            if (card.deviceModel.getDeviceId() == light.getDeviceId()) {
                ScreenDriver.tapRow(layout(list), i);
                // The card is read after the tap, so the flag it returns is the checked state the
                // tap left.
                return card.cardCheck;
            }
        }
        throw new AssertionError("light not listed");
    }

    /** Creates a group of the given type from lights 1 and 3 picked in the "列表添加" tab. */
    private GroupModel createFromList(int type) throws Exception {
        GroupAddActivity activity = start(GroupAddActivity.class, type, 0);
        RecyclerView list = lightList(activity);
        tapLight(list, lights.get(0));
        tapLight(list, lights.get(2));
        ScreenDriver.tap(activity, R.id.tb_menu);
        waitFor(activity::isFinishing);
        // The managers were cleared before the test, so the first listed group is the one just
        // saved.
        GroupModel group = GroupDataManager.getInstance().getGroupList().get(0);
        assertEquals(type, group.getGroupType());
        // Only lights 0 and 2 were picked, in that order, so the stored members must match
        // exactly.
        assertEquals(List.of(lights.get(0).getDeviceId(), lights.get(2).getDeviceId()), members(group.getGroupId()));
        return group;
    }

    @Test
    public void createsANormalGroupFromTheList() throws Exception {
        createFromList(1);
    }

    @Test
    public void createsARoadGroupFromTheList() throws Exception {
        createFromList(5);
    }

    @Test
    public void editsAGroupsMembers() throws Exception {
        GroupModel group = group(4, true, true);
        // For editing, the group type goes as INTENT_CODE and the group id as CONTROL_TYPE; the
        // existing members start out checked.
        GroupAddActivity activity = start(GroupAddActivity.class, 4, group.getGroupId());
        RecyclerView list = lightList(activity);
        // Light 1 was a member, so the tap unchecks it; light 2 was not, so the tap checks it.
        assertFalse(tapLight(list, lights.get(1)));
        assertTrue(tapLight(list, lights.get(2)));
        ScreenDriver.tap(activity, R.id.tb_menu);
        waitFor(activity::isFinishing);
        assertEquals(List.of(lights.get(0).getDeviceId(), lights.get(2).getDeviceId()), members(group.getGroupId()));
    }

    @Test
    public void repairsAFailedMemberAndBlinksOne() throws Exception {
        GroupModel group = group(4, true, false);
        GroupDeviceActivity activity = start(GroupDeviceActivity.class, group.getGroupId(), 0);
        RecyclerView list = layout(activity.findViewById(R.id.rv));
        // Row 1 is light 1, whose subscription was marked failed, and its item state is 2.
        assertEquals(2, ((ItemBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(1)).state);
        View error = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        ScreenDriver.tap(error);
        // The repair is asked for in a dialog and only starts after it is confirmed.
        ScreenDriver.confirmDialog();
        waitFor(() -> "修复成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the repair, member 1's stored status becomes 1.
        assertEquals(1, GroupDataManager.getInstance().getGroupForId(group.getGroupId()).getGroupDeviceList().get(1).getGroupDeviceStatus());

        // The list is laid out again because the repair may have rebound its rows.
        ScreenDriver.tap(layout(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_blink));
        // The node the radio reaches at light 0's local address is watched for the blink that the
        // tap sends.
        SimNode node = SimRadio.get().reached(lights.get(0).getLocalDid()).get(0);
        waitFor(() -> Integer.valueOf(1).equals(node.state.get("blink")));
    }

    @Test
    public void deletesAGroupFromItsSettings() throws Exception {
        GroupModel group = group(1, true, true, true);
        GroupSettingActivity activity = start(GroupSettingActivity.class, group.getGroupId(), 0);
        ScreenDriver.tap(activity, R.id.bt_delete);
        ScreenDriver.confirmDialog();
        waitFor(activity::isFinishing);
        assertNull(GroupDataManager.getInstance().getGroupForId(group.getGroupId()));
        // The toast is polled after the removal is checked, since it can come after the screen
        // finishes.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
