package com.dradafen.radar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.manager.DeviceDataManager;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Drives screens as a user does: taps, long presses, typing into the edit dialog.
 */
public class ScreenDriver {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a moment after the last one, so the double-tap guards let it through. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tapRow(RecyclerView rv, int position) {
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    public static void longPressRow(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        idle();
    }

    /** The "置顶" handle of a row. */
    public static void tapRowSort(RecyclerView rv, int position) {
        tap(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_sort));
    }

    /** Types into the AlertEditDialog shown last and taps OK. */
    public static void answerEditDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_edit)).setText(text);
        tap(dialog.findViewById(R.id.alert_ok));
    }

    /** Taps OK on the confirmation dialog shown last. */
    public static void confirmDialog() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok));
    }

    /**
     * The double-tap guard keeps its times in a static map across tests while the clock starts again in each
     * test: forget them.
     */
    public static void forgetTaps() throws Exception {
        Field field = ButtonFastUtil.class.getDeclaredField("LAST_CLICK");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /** A radar light of the current home, as adding it from the simulated radio stores it. */
    public static DeviceModel addLight(String mac, int did) {
        byte[] record = {14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) (did >> 24), (byte) (did >> 16), (byte) (did >> 8),
                (byte) did, 0x00, 0x02, 0x02, 0x04, 0x00, 0x23, 0x01, 0};
        BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), -50, record, 0);
        return DeviceDataManager.getInstance().createDevice(device, true);
    }
}
