/*
 * Drives three dialogs on a Robolectric activity and checks their behaviour only through their
 * views and listeners. The room-move dialog must tick the current room, report a tapped room as
 * its position and id, and then close. The edit dialog must pass on the typed text and stay open
 * when told that the caller closes it. The delay dialog's wheel must start at the given value, or
 * at index 0 when that value is not among the choices. Each test builds its dialogs fresh on the
 * activity made in setUp.
 */
package com.dradafen.radar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.RoomDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs' own rules: the room picker ticks the current room and reports the picked one, the name dialog
 * leaves closing to the caller when asked, the value wheel falls back to the first value.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A new activity for each test serves as the context of every dialog built in that test.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void moveDialogTicksTheCurrentRoomAndReportsThePickedOne() {
        // Clearing the manager reached through getInstance first means the list holds only the two
        // rooms added below.
        RoomDataManager.getInstance().clear();
        int hid = AppHelper.getCurrentHomeId();
        RoomDataManager.getInstance().addRoom(RoomModel.build(hid, 101, "客厅"));
        RoomDataManager.getInstance().addRoom(RoomModel.build(hid, 102, "车库"));
        List<int[]> picked = new ArrayList<>();
        // 102 is passed as the current room; the listener records each pick as a {position, id}
        // pair.
        MoveDeviceDialog dialog = new MoveDeviceDialog(activity, 102, (position, id) -> picked.add(new int[]{position, id}));
        dialog.show();
        // Runs any work the dialog posted to the main looper while showing, so the list is filled
        // before it is read.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = dialog.findViewById(R.id.rv_room);
        rv.measure(0, 0);
        // The tall layout box gives both rows holders; positions are looked up by id because the
        // test assumes no list order.
        rv.layout(0, 0, 1000, 10000);
        int living = positionOf(rv, 101);
        int garage = positionOf(rv, 102);
        // The tick of a room other than the current one must be INVISIBLE, not GONE, while the row
        // of 102 shows it VISIBLE.
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(living).itemView.findViewById(R.id.item_check).getVisibility());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(garage).itemView.findViewById(R.id.item_check).getVisibility());

        // Tapping the 101 row must report exactly one pick, carrying that row's position and id
        // 101, and must dismiss the dialog.
        rv.findViewHolderForAdapterPosition(living).itemView.performClick();
        assertEquals(1, picked.size());
        assertEquals(living, picked.get(0)[0]);
        assertEquals(101, picked.get(0)[1]);
        assertFalse(dialog.isShowing());
    }

    private static int positionOf(RecyclerView rv, int roomId) {
        // Reads the adapter's data through BaseQuickAdapter and matches ItemBean ids; a missing id
        // fails the test instead of yielding -1.
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (((com.dradafen.radar.activity.bean.ItemBean) data.get(i)).id == roomId) {
                return i;
            }
        }
        throw new AssertionError("room " + roomId + " not listed");
    }

    @Test
    public void editDialogStaysOpenWhenTheCallerCloses() {
        List<String> texts = new ArrayList<>();
        AlertEditDialog dialog = new AlertEditDialog(activity, "设置区域名称", "我的空间");
        // With setClickOkCancel(false), OK must hand the text to the listener and leave the dialog
        // showing, as the isShowing check below requires.
        dialog.setClickOkCancel(false);
        dialog.setEditListener(texts::add);
        dialog.show();
        EditText edit = dialog.findViewById(R.id.alert_edit);
        // The third constructor argument is expected as the field's starting text.
        assertEquals("我的空间", edit.getText().toString());
        edit.setText("车库");
        dialog.findViewById(R.id.alert_ok).performClick();
        assertEquals(List.of("车库"), texts);
        assertTrue(dialog.isShowing());

        // This constructor gets null where the text would go and the listener directly; its field
        // must start empty, so OK reports "" and closes the dialog.
        AlertEditDialog closing = new AlertEditDialog(activity, null, texts::add);
        closing.show();
        closing.findViewById(R.id.alert_ok).performClick();
        assertEquals(List.of("车库", ""), texts);
        assertFalse(closing.isShowing());
    }

    @Test
    public void delayDialogStartsAtTheCurrentValueOrTheFirst() {
        // The wheel values are indexes into this array, so "10" sits at index 2.
        String[] values = {"关闭", "5", "10", "15"};
        List<String> got = new ArrayList<>();
        AlertDelayDialog dialog = new AlertDelayDialog(activity, values, "10", "延时时间", "秒", (num, index) -> got.add(num + "@" + index));
        dialog.show();
        assertEquals(2, ((NumberPicker) dialog.findViewById(R.id.np_value)).getValue());
        // OK reports the chosen text and its index, recorded here as "text@index", for example
        // "10@2".
        dialog.findViewById(R.id.tv_ok).performClick();
        // "0" is not in the array, so the wheel must fall back to index 0 and report "关闭@0".
        AlertDelayDialog fallback = new AlertDelayDialog(activity, values, "0", "延时时间", "秒", (num, index) -> got.add(num + "@" + index));
        fallback.show();
        fallback.findViewById(R.id.tv_ok).performClick();
        assertEquals(List.of("10@2", "关闭@0"), got);
    }
}
