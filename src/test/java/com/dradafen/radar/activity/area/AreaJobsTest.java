/*
 * Drives the area screens with ScreenDriver taps and dialog answers, then checks the outcome in
 * the HomeDataManager and RoomDataManager singletons rather than on screen. The add test follows
 * the intent the list screen starts into AreaAddActivity. The rename test seeds a home directly
 * and opens AreaInfoActivity with its id in INTENT_CODE.
 */
package com.dradafen.radar.activity.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dradafen.radar.activity.ScreenDriver.answerEditDialog;
import static com.dradafen.radar.activity.ScreenDriver.confirmDialog;
import static com.dradafen.radar.activity.ScreenDriver.tap;
import static com.dradafen.radar.activity.ScreenDriver.tapRow;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DB;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The area screens driven as a user does: add an area with rooms, rename it, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaJobsTest {

    @Test
    public void addAreaWithThreeRoomsFromTheAreaList() {
        AreaListActivity list = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        tap(list, R.id.tb_menu);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AreaAddActivity.class.getName(), next.getComponent().getClassName());

        AreaAddActivity add = Robolectric.buildActivity(AreaAddActivity.class, next).setup().get();
        tap(add, R.id.si_name);
        answerEditDialog("车库");
        tapRow(add.findViewById(R.id.rv), 3); // D区 starts checked: leave A, B, C
        // The menu tap saves the new area and finishes the screen, which is why isFinishing is
        // checked before the stores are read.
        tap(add, R.id.tb_menu);
        assertTrue(add.isFinishing());

        // Index 1 relies on the test starting with a single home, so the new area is second; the
        // delete test below checks the list returns to size 1.
        HomeModel home = HomeDataManager.getInstance().getHomeList().get(1);
        assertEquals("车库", home.getHomeName());
        List<String> names = new ArrayList<>();
        for (RoomModel room : RoomDataManager.getInstance().getRoomList(home.getHomeId())) {
            names.add(room.getRoomName() + room.getRoomType());
        }
        // Each entry is the room name followed by its type, so the expected list is one room of
        // type 1, then the three checked rooms of type 0 in list order.
        assertEquals("[默认1, A区0, B区0, C区0]", names.toString());
    }

    @Test
    public void renameAndDeleteAnArea() {
        // The id is one above what getHomeMax returns, so the seeded area does not reuse the id of
        // the home already stored.
        int homeId = DB.getInstance().getHomeMax() + 1;
        HomeDataManager.getInstance().addHome(HomeModel.build(homeId, "车库"));
        Intent intent = new Intent().putExtra(BaseActionActivity.INTENT_CODE, homeId);
        AreaInfoActivity info = Robolectric.buildActivity(AreaInfoActivity.class, intent).setup().get();

        tap(info, R.id.si_name);
        answerEditDialog("仓库");
        // The new name is stored as soon as the dialog is answered; no save tap is needed on this
        // screen.
        assertEquals("仓库", HomeDataManager.getInstance().getHomeForId(homeId).getHomeName());

        tap(info, R.id.bt_delete);
        // Deletion waits for the confirmation dialog; after it the home is gone by id, one home
        // remains and the screen finishes.
        confirmDialog();
        assertNull(HomeDataManager.getInstance().getHomeForId(homeId));
        assertEquals(1, HomeDataManager.getInstance().getHomeList().size());
        assertTrue(info.isFinishing());
    }
}
