package com.dradafen.radar.iot.mesh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.dradafen.radar.iot.AddBleDeviceManager;
import com.dradafen.radar.iot.OnTaskListener;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.telink.ble.mesh.sim.SimRadio;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared steps of the mesh tests: a fresh simulated radio and home, waiting while the loopers run, and the add flow
 * of the radar lights as AddBleDeviceActivity runs it.
 */
public class MeshTestSupport {

    /** How a test waits while the loopers run. */
    public interface Waiter {
        void waitFor(Callable<Boolean> condition) throws Exception;
    }

    /** App.onCreate made the default home and its mesh; the radio starts afresh and the mesh is set up on it. */
    static void freshHome() {
        SimRadio.setDevicesFile(null);
        MeshManager.getInstance().init();
    }

    /** Robolectric quits a test's looper threads at its end: a new MeshSubscribe starts its own. */
    public static void newSubscriber() throws Exception {
        Field subscriber = MeshSubscribe.class.getDeclaredField("instance");
        subscriber.setAccessible(true);
        subscriber.set(null, null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }

    static List<DeviceModel> addLights() throws Exception {
        return addLights(MeshTestSupport::waitFor);
    }

    /** The lights AddBleDeviceManager reports, each created and added to the mesh; then logged in. */
    public static List<DeviceModel> addLights(Waiter waiter) throws Exception {
        List<DeviceModel> models = new ArrayList<>();
        AddBleDeviceManager.getInstance().start(new OnTaskListener() {
            @Override
            public void onStep(int step, Object obj) {
                BleDevice data = (BleDevice) obj;
                DeviceModel model = DeviceDataManager.getInstance().createDevice(data, MeshManager.getInstance().isLogin());
                MeshManager.getInstance().addDevice(model);
                if (!MeshManager.getInstance().isLogin()) {
                    MeshManager.getInstance().connect(data.getDevice());
                }
                models.add(model);
            }

            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFail(String code, Object obj) {
            }
        });
        waiter.waitFor(() -> models.size() == 3 && MeshManager.getInstance().isLogin());
        AddBleDeviceManager.getInstance().stop();
        return models;
    }

    /** A group of these lights, each subscribed on its node first (without MeshSubscribe's shared run). */
    public static GroupModel group(String name, int address, int type, List<DeviceModel> lights) throws Exception {
        List<MeshSubscribe.GroupSub> subs = new ArrayList<>();
        for (DeviceModel light : lights) {
            Result done = new Result();
            MeshCommandManager.getInstance().subGroup(light.getLocalDid(), address, true, done);
            done.await().bytes();
            subs.add(new MeshSubscribe.GroupSub(light.getLocalDid()));
        }
        return GroupDataManager.getInstance().createGroup(name, address, subs, type);
    }

    /** A ResultCallBack that keeps its outcome. */
    public static class Result implements ResultCallBack {
        volatile boolean done;
        public volatile Object data;
        volatile String error;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(String errCode, String errMsg) {
            error = errCode;
            done = true;
        }

        public Result await() throws Exception {
            waitFor(() -> done);
            return this;
        }

        byte[] bytes() {
            assertTrue("failed: " + error, error == null);
            return (byte[]) data;
        }
    }
}
