/*
 * Checks under Robolectric that the drag callback offers no drag direction until setCanDrag(true)
 * and then offers up and down. It also checks that onMove on a laid-out three-row list reorders
 * adapter.getData() and that clearView fires the drag-finish listener once.
 */
package com.dradafen.radar.ui;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.bean.ItemBean;
import com.dradafen.radar.ui.dialog.ItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dragging stays off until setCanDrag(true); a drag moves the row inside the adapter's own list, which the sort
 * screens save, and its end is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyItemTouchHelperCallbackTest {

    @Test
    public void dragReordersTheAdapterListOnlyWhenAllowed() {
        // A fully set-up activity gives the RecyclerView a context and a window, so its rows can
        // be inflated and laid out.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ItemBean> rooms = new ArrayList<>(Arrays.asList(new ItemBean("客厅"), new ItemBean("车库"), new ItemBean("卧室")));
        ItemAdapter adapter = new ItemAdapter(R.layout.item_dialog_title, rooms);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // Measuring and laying out by hand creates and attaches the row holders; without this,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);

        // A one-slot array lets the lambda count calls, since a captured local must be effectively
        // final.
        int[] finished = {0};
        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(adapter, false, false);
        callback.setOnDragFinishListener(() -> finished[0]++);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        // Movement flags keep the drag directions in bits 16 to 23, so shifting right by 16 and
        // masking with 0xFF isolates them; 0 means dragging is off.
        assertEquals(0, (callback.getMovementFlags(rv, first) >> 16) & 0xFF);

        callback.setCanDrag(true);
        int dragFlags = (callback.getMovementFlags(rv, first) >> 16) & 0xFF;
        assertEquals(ItemTouchHelper.UP | ItemTouchHelper.DOWN, dragFlags);
        // Moving row 0 onto the holder at position 2 is expected to carry 客厅 to the end, so [客厅,
        // 车库, 卧室] becomes [车库, 卧室, 客厅].
        callback.onMove(rv, first, rv.findViewHolderForAdapterPosition(2));
        assertEquals(Arrays.asList("车库", "卧室", "客厅"), titles(adapter.getData()));
        // clearView marks the end of the drag; the counter must show that the finish listener ran
        // exactly once.
        callback.clearView(rv, first);
        assertEquals(1, finished[0]);
    }

    /**
     * Maps the beans to their itemTitle values so the order can be compared with a plain list.
     */
    private static List<String> titles(List<ItemBean> list) {
        List<String> titles = new ArrayList<>();
        for (ItemBean bean : list) {
            titles.add(bean.itemTitle);
        }
        return titles;
    }
}
