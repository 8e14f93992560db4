package com.dradafen.radar.activity.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.activity.base.ButtonFastUtil;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshTestSupport;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.SpData;
import com.telink.ble.mesh.sim.SimRadio;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Steps the control screens' tests share: a home whose three simulated radar lights are added and logged in,
 * starting a screen with the extras its caller gives, taps on views, list rows and dialogs, and waiting.
 */
class ControlTestSupport {

    static List<DeviceModel> homeWithLights() throws Exception {
        // The clock starts afresh with each test while ButtonFastUtil keeps the earlier tests' click times
        Field lastClick = ButtonFastUtil.class.getDeclaredField("LAST_CLICK");
        lastClick.setAccessible(true);
        ((Map<?, ?>) lastClick.get(null)).clear();
        SimRadio.setDevicesFile(null);
        HomeDataManager.getInstance().clear();
        DeviceDataManager.getInstance().clear();
        GroupDataManager.getInstance().clear();
        HomeDataManager.getInstance().addHome(HomeModel.build(1, "家"));
        SpData.getInstance().setHomeId(1);
        MeshManager.getInstance().init();
        return MeshTestSupport.addLights(ControlTestSupport::waitFor);
    }

    /** Waits up to 30 s, the simulated time kept in step with the real time the radio's threads take. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            if (condition.call()) {
                return;
            }
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Starts a screen with "intentCode", "CONTROL_TYPE" and "intentCode1" as its callers put them (0 = absent). */
    static <T extends Activity> T start(Class<T> cls, int startType, int controlType, int startType1) {
        Intent intent = new Intent().putExtra(BaseActionActivity.INTENT_CODE, startType);
        if (controlType != 0) {
            intent.putExtra(BaseActionActivity.CONTROL_TYPE, controlType);
        }
        if (startType1 != 0) {
            intent.putExtra("intentCode1", startType1);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The laid-out row of a list (a screen's or a dialog's). */
    static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(View list, int position) {
        click(row(list, position));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the shown AlertEditDialog and confirms. */
    static void enterText(String text) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.alert_edit)).setText(text);
        click(dialog.findViewById(R.id.alert_ok));
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
