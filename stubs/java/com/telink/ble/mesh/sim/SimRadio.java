/*
 * The simulated radio behind the mesh SDK and FastBle stand-ins (the SDKs and the devices can't be had here).
 * The devices near the phone come from a text file, one device a line (see stubs/devices.txt):
 *     kind name mac did pid version services
 * kind "ir" (the IR remote) or "mesh" (a light or a controller); version 10 hex digits (5 bytes); services a
 * comma-separated list of UUIDs, or -. The file is stubs/devices.txt, or the file named by the system property
 * radar.devices, read when the radio is first used; setDevicesFile names another and starts a fresh radio.
 * Mesh events go to the app's EventHandler on the radio's worker thread; FastBle callbacks come on the main looper.
 */
package com.telink.ble.mesh.sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.EventHandler;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.BluetoothEvent;
import com.telink.ble.mesh.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimRadio {

    private static final String TAG = "SimRadio";

    public static final String DEVICES_PROPERTY = "radar.devices";
    public static final String DEVICES_DEFAULT = "stubs/devices.txt";

    private static File sDevicesFile;
    private static SimRadio sRadio;
    private static volatile EventHandler sEventHandler;
    private static HandlerThread sWorker;
    private static Handler sWorkerHandler;
    private static Handler sMainHandler;

    public final List<SimDevice> devices;
    /** the mesh devices' nodes, by MAC; a node keeps its state while the radio lives */
    private final Map<String, SimNode> nodes = new LinkedHashMap<>();
    /** the nodes of the phone's current mesh */
    private final List<SimNode> network = new ArrayList<>();
    private volatile boolean bluetoothOn = true;

    private SimRadio(File file) {
        List<SimDevice> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    list.add(SimDevice.parse(line));
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "no devices read from " + file.getAbsolutePath(), e);
        }
        devices = Collections.unmodifiableList(list);
    }

    public static synchronized SimRadio get() {
        if (sRadio == null) {
            File file = sDevicesFile != null ? sDevicesFile
                    : new File(System.getProperty(DEVICES_PROPERTY, DEVICES_DEFAULT));
            sRadio = new SimRadio(file);
        }
        return sRadio;
    }

    /** Reads the devices from this file from now on, with a fresh radio (null: the setting or the default). */
    public static synchronized void setDevicesFile(File file) {
        sDevicesFile = file;
        sRadio = null;
    }

    public static void setEventHandler(EventHandler handler) {
        sEventHandler = handler;
    }

    /** Hands an event to the app's EventHandler on the worker thread, after those posted before. */
    public static void post(Event<String> event) {
        worker(() -> {
            EventHandler handler = sEventHandler;
            if (handler != null) {
                handler.onEventHandle(event);
            }
        });
    }

    public static void worker(Runnable runnable) {
        workerHandler().post(runnable);
    }

    /** Runs it on the worker after delay ms of the app's clock (SystemClock), in place of its earlier posting. */
    public static void later(Runnable runnable, long delay) {
        Handler handler = workerHandler();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    private static synchronized Handler workerHandler() {
        if (sWorker == null || !sWorker.isAlive()) {
            sWorker = new HandlerThread("SimRadio");
            sWorker.start();
            sWorkerHandler = new Handler(sWorker.getLooper());
        }
        return sWorkerHandler;
    }

    public static synchronized Handler main() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static BluetoothDevice bluetoothDevice(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    /**
     * Switches the phone's Bluetooth (BluetoothAdapter states 10..13; on only at 12) and posts a BluetoothEvent;
     * leaving STATE_ON drops the mesh link.
     */
    public static void setBluetoothState(int state) {
        get().bluetoothOn = state == BluetoothAdapter.STATE_ON;
        if (state != BluetoothAdapter.STATE_ON) {
            MeshService.getInstance().idle(true);
        }
        post(new BluetoothEvent(state));
    }

    public synchronized SimDevice find(String mac) {
        for (SimDevice device : devices) {
            if (mac != null && device.mac.replace(":", "").equalsIgnoreCase(mac.replace(":", ""))) {
                return device;
            }
        }
        return null;
    }

    private SimDevice findByKey(byte[] deviceKey) {
        for (SimDevice device : devices) {
            if (device.isMesh() && device.ownsKey(deviceKey)) {
                return device;
            }
        }
        return null;
    }

    /** The phone's mesh is now these nodes (address -> device key); devices that were reset stay out. */
    public synchronized void setNetwork(Map<Integer, byte[]> deviceKeys) {
        network.clear();
        for (Map.Entry<Integer, byte[]> entry : deviceKeys.entrySet()) {
            SimDevice device = findByKey(entry.getValue());
            if (device == null) {
                continue;
            }
            SimNode node = nodes.get(device.mac);
            if (node == null) {
                node = new SimNode(device, entry.getKey());
                nodes.put(device.mac, node);
            }
            if (!node.isReset() && !network.contains(node)) {
                node.address = entry.getKey();
                network.add(node);
            }
        }
    }

    /** The app added (or re-added) the device with this key at this address: it joins the mesh there. */
    public synchronized SimNode join(int address, byte[] deviceKey) {
        SimDevice device = findByKey(deviceKey);
        if (device == null) {
            return null;
        }
        SimNode node = nodes.get(device.mac);
        if (node == null || node.isReset()) {
            network.remove(node);
            node = new SimNode(device, address);
            nodes.put(device.mac, node);
        }
        node.address = address;
        if (!network.contains(node)) {
            network.add(node);
        }
        return node;
    }

    public synchronized boolean inNetwork(SimNode node) {
        return node != null && !node.isReset() && network.contains(node);
    }

    /** A node of the mesh to connect through: the one with this MAC if there is one, else the first. */
    public synchronized SimNode proxyCandidate(String mac) {
        SimNode first = null;
        for (SimNode node : network) {
            if (node.isReset()) {
                continue;
            }
            if (mac != null && node.device.mac.equalsIgnoreCase(mac)) {
                return node;
            }
            if (first == null) {
                first = node;
            }
        }
        return first;
    }

    /** The nodes a message to this destination reaches. */
    public synchronized List<SimNode> reached(int destination) {
        List<SimNode> list = new ArrayList<>();
        for (SimNode node : network) {
            if (node.reachedBy(destination)) {
                list.add(node);
            }
        }
        return list;
    }
}
