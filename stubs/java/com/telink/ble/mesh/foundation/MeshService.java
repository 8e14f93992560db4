/*
 * Stand-in for the mesh SDK's MeshService (the SDK can't be had here), over the simulated radio of
 * com.telink.ble.mesh.sim. It keeps the app's mesh configuration and logs in through a node of the device file:
 * a moment after autoConnect (on the app's clock, as a phone's scan and connect take) it posts MeshEvent SCAN,
 * CONNECTING, then AutoConnectEvent (MESH_EMPTY when the mesh has no nodes). A message reaches the simulated nodes
 * at its destination; each answers as NodeHandlers says, with a StatusNotificationEvent. While logged in, each node
 * sends its state status every 33 s, as it answers a state query. startGattOta posts the OTA events; the node then
 * reports the image's version, its first 5 bytes. All events come on the radio's worker thread.
 */
package com.telink.ble.mesh.foundation;

import android.content.Context;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.event.AutoConnectEvent;
import com.telink.ble.mesh.foundation.event.GattOtaEvent;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.NetworkInfoUpdateEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.foundation.parameter.AutoConnectParameters;
import com.telink.ble.mesh.foundation.parameter.GattOtaParameters;
import com.telink.ble.mesh.sim.NodeHandlers;
import com.telink.ble.mesh.sim.SimDevice;
import com.telink.ble.mesh.sim.SimNode;
import com.telink.ble.mesh.sim.SimRadio;
import com.telink.ble.mesh.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MeshService {

    private static final String TAG = "MeshService";

    private static final String MODE_IDLE = "MODE_IDLE";
    private static final String MODE_AUTO_CONNECT = "MODE_AUTO_CONNECT";
    private static final String MODE_OTA = "MODE_OTA";

    /** a NetworkInfoUpdateEvent every this many sequence numbers */
    private static final int SEQUENCE_SAVE_STEP = 0x40;
    /** how long the scan and connect before a login take, in ms */
    private static final long CONNECT_TIME = 1000;
    /** the radar lights' state query and its status (LightAnswers): the nodes send the status every STATE_PERIOD ms */
    private static final int STATE_GET = 0x211E3;
    private static final int STATE_STATUS = 0x211E4;
    private static final long STATE_PERIOD = 33000;

    private static final MeshService INSTANCE = new MeshService();

    private final MeshController controller = new MeshController();
    private final Map<Integer, byte[]> deviceKeys = new HashMap<>();
    private volatile String mode = MODE_IDLE;
    private volatile SimNode proxy;
    private int ivIndex;
    private int sequenceNumber;

    /** On the worker, while logged in: each node of the mesh sends its state, then again after STATE_PERIOD. */
    private final Runnable stateReport = new Runnable() {
        @Override
        public void run() {
            if (!isProxyLogin()) {
                return;
            }
            NodeHandlers.Answer state = NodeHandlers.find(STATE_GET);
            for (SimNode node : SimRadio.get().reached(0xFFFF)) {
                byte[] params = state.answer(node, null);
                SimRadio.post(new StatusNotificationEvent(new NotificationMessage(node.address, STATE_STATUS, params)));
            }
            SimRadio.later(this, STATE_PERIOD);
        }
    };

    public static MeshService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EventHandler eventHandler) {
        SimRadio.setEventHandler(eventHandler);
    }

    public synchronized void setupMeshNetwork(MeshConfiguration configuration) {
        deviceKeys.clear();
        deviceKeys.putAll(configuration.deviceKeyMap);
        ivIndex = configuration.ivIndex;
        sequenceNumber = configuration.sequenceNumber;
        SimRadio.get().setNetwork(deviceKeys);
    }

    public MeshController getController() {
        return controller;
    }

    public void autoConnect(AutoConnectParameters parameters) {
        connect(null);
    }

    void connect(String mac) {
        mode = MODE_AUTO_CONNECT;
        SimRadio.later(() -> login(mac), CONNECT_TIME);
    }

    /** On the worker: logs in through a node of the mesh, unless logged in already. */
    private void login(String mac) {
        SimRadio radio = SimRadio.get();
        if (!MODE_AUTO_CONNECT.equals(mode) || isProxyLogin() || !radio.isBluetoothOn()) {
            return;
        }
        synchronized (this) {
            if (deviceKeys.isEmpty()) {
                SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_MESH_EMPTY, MODE_AUTO_CONNECT));
                return;
            }
        }
        SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_SCAN, MODE_AUTO_CONNECT));
        SimNode node = radio.proxyCandidate(mac);
        if (node == null) {
            // no node of the mesh is near: it keeps scanning, and a node that joins later is taken
            return;
        }
        SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_CONNECTING, MODE_AUTO_CONNECT));
        proxy = node;
        LogUtil.d(TAG, "login through " + node.device.mac + " at " + node.address);
        SimRadio.post(new AutoConnectEvent());
        SimRadio.later(stateReport, STATE_PERIOD);
    }

    synchronized void updateDeviceKey(int address, byte[] deviceKey) {
        deviceKeys.values().removeIf(key -> java.util.Arrays.equals(key, deviceKey));
        deviceKeys.put(address, deviceKey);
        SimRadio.get().join(address, deviceKey);
        if (MODE_AUTO_CONNECT.equals(mode) && !isProxyLogin()) {
            SimRadio.later(() -> login(null), CONNECT_TIME);
        }
    }

    /** Stops connecting; with disconnect, also leaves the mesh (a DISCONNECTED event follows). */
    public void idle(boolean disconnect) {
        mode = MODE_IDLE;
        if (disconnect && proxy != null) {
            proxy = null;
            SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_DISCONNECTED, MODE_IDLE));
        }
    }

    public String getCurDeviceMac() {
        SimNode node = proxy;
        return loggedIn(node) ? node.device.mac : "";
    }

    public boolean isProxyLogin() {
        return loggedIn(proxy);
    }

    private static boolean loggedIn(SimNode node) {
        return node != null && SimRadio.get().isBluetoothOn() && SimRadio.get().inNetwork(node);
    }

    /** Sends the message through the proxy; false when not logged in. */
    public boolean sendMeshMessage(MeshMessage message) {
        if (message == null || !isProxyLogin()) {
            return false;
        }
        SimRadio.worker(() -> deliver(message));
        return true;
    }

    private void deliver(MeshMessage message) {
        if (message.getParams() == null) {
            message.setParams(new byte[0]);
        }
        for (SimNode node : SimRadio.get().reached(message.getDestinationAddress())) {
            NodeHandlers.Answer answer = NodeHandlers.find(message.getOpcode());
            byte[] params = null;
            try {
                params = answer == null ? null : answer.answer(node, message);
            } catch (RuntimeException e) {
                LogUtil.w(TAG, "node " + node.address + " drops opcode " + Integer.toHexString(message.getOpcode()) + ": " + e);
            }
            if (params != null && message.getResponseOpcode() != 0) {
                SimRadio.post(new StatusNotificationEvent(new NotificationMessage(node.address, message.getResponseOpcode(), params)));
            }
        }
        SimNode node = proxy;
        if (node != null && node.isReset()) {
            // the node the phone was connected through left the mesh: the link is lost, then it connects again
            proxy = null;
            SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_DISCONNECTED, MODE_AUTO_CONNECT));
            login(null);
        }
        int sequence;
        synchronized (this) {
            sequence = ++sequenceNumber;
        }
        if (sequence % SEQUENCE_SAVE_STEP == 0) {
            SimRadio.post(new NetworkInfoUpdateEvent(ivIndex, sequence));
        }
    }

    /** Updates the firmware of the device the filter names: progress to 100 then success, or a failure. */
    public void startGattOta(GattOtaParameters parameters) {
        mode = MODE_OTA;
        proxy = null;
        SimRadio.worker(() -> {
            SimDevice device = SimRadio.get().find(parameters.getFilter().getTarget());
            byte[] firmware = parameters.getFirmware();
            if (device == null || !device.isMesh() || firmware == null || firmware.length < 5
                    || !SimRadio.get().isBluetoothOn()) {
                SimRadio.post(new GattOtaEvent(GattOtaEvent.EVENT_TYPE_OTA_FAIL, 0));
            } else {
                SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_SCAN, MODE_OTA));
                SimRadio.post(new MeshEvent(MeshEvent.EVENT_TYPE_CONNECTING, MODE_OTA));
                for (int progress = 0; progress <= 100; progress += 10) {
                    SimRadio.post(new GattOtaEvent(GattOtaEvent.EVENT_TYPE_OTA_PROGRESS, progress));
                }
                device.version = java.util.Arrays.copyOf(firmware, 5);
                SimRadio.post(new GattOtaEvent(GattOtaEvent.EVENT_TYPE_OTA_SUCCESS, 100));
            }
            mode = MODE_IDLE;
        });
    }
}
