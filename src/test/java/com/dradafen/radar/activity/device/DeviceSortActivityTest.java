/*
 * Checks reordering on the device sort screen: with two lights added, the tapped row moves up, and
 * saving writes the new order into the devices' sort numbers.
 */
package com.dradafen.radar.activity.device;

import static com.dradafen.radar.activity.ScreenDriver.addLight;
import static com.dradafen.radar.activity.ScreenDriver.tap;
import static com.dradafen.radar.activity.ScreenDriver.tapRowSort;
import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.dradafen.radar.R;
import com.dradafen.radar.manager.DeviceDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSortActivityTest {

    @Test
    public void moveTheSecondDeviceOfTheRoomToTheTop() {
        addLight("A4:C1:38:5E:10:01", 16101);
        addLight("A4:C1:38:5E:10:02", 16102);
        DeviceSortActivity sort = Robolectric.buildActivity(DeviceSortActivity.class).setup().get();
        ViewPager pager = sort.findViewById(R.id.vp_device);
        RoomDeviceFragment page = (RoomDeviceFragment) ((RoomPagerAdapter) pager.getAdapter()).getItem(0);
        // Before sorting, light 16102 is the second card of the first room page.
        assertEquals(16102, page.getCurCardList().get(1).deviceModel.getDeviceId());

        // The sort tap on row 1 moves 16102 above 16101; nothing is stored until the toolbar menu
        // is tapped.
        tapRowSort(page.getView().findViewById(R.id.rv_device), 1);
        tap(sort, R.id.tb_menu);
        // Sort numbers start at 1, so the light that was moved up gets 1 and the other gets 2.
        assertEquals(1, DeviceDataManager.getInstance().getDeviceForId(16102).getSortNum());
        assertEquals(2, DeviceDataManager.getInstance().getDeviceForId(16101).getSortNum());
    }
}
