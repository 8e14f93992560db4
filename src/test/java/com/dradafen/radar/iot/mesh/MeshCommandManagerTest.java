/*
 * The tests cover MeshCommandManager's command handling and MeshStorageService's JSON form of a
 * mesh, and each starts from MeshTestSupport.freshHome. Handlers registered with NodeHandlers
 * count the commands that reach a node and return null. Where a test wants a reply, it feeds one
 * in by calling commandCallback directly. The storage test builds a mesh with one node, writes it
 * to JSON, reads it back and writes it again.
 */
package com.dradafen.radar.iot.mesh;

import static com.dradafen.radar.iot.mesh.MeshTestSupport.addLights;
import static com.dradafen.radar.iot.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dradafen.radar.App;
import com.dradafen.radar.iot.mesh.MeshTestSupport.Result;
import com.dradafen.radar.iot.mesh.bean.MeshInfo;
import com.dradafen.radar.iot.mesh.bean.MeshStorageService;
import com.dradafen.radar.iot.mesh.bean.NodeInfo;
import com.dradafen.radar.iot.model.DeviceModel;
import com.telink.ble.mesh.sim.NodeHandlers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules the mesh commands rest on: reply matching, timeout and retry, and the stored mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshCommandManagerTest {

    @Before
    public void setUp() {
        MeshTestSupport.freshHome();
    }

    @Test
    public void replyMatchesOnlySourceAndResponseOpcode() throws Exception {
        List<DeviceModel> lights = addLights();
        int address = lights.get(0).getLocalDid();
        AtomicInteger heard = new AtomicInteger();
        // Counting arrivals lets the test wait until the command has actually gone out before it
        // sends any replies.
        NodeHandlers.register(0x2FFF1, (node, message) -> {
            heard.incrementAndGet();
            return null;
        });
        Result result = new Result();
        MeshCommandManager.getInstance().controlCommand(new MeshCommandParameter().setCommandAddress(address)
                .setCommandOpcode(0x2FFF1).setCommandResponseOpcode(0x2FFF2).setCommandRepMax(1)
                .setCommandTimeout(5000).setCommandParams(new byte[]{1}), result);
        waitFor(() -> heard.get() == 1);
        // Two replies must be ignored here: one from another light with the right opcode, and one
        // from the right light with the wrong opcode. The 100 ms sleep gives either of them time
        // to complete the result wrongly.
        MeshCommandManager.getInstance().commandCallback(lights.get(1).getLocalDid(), 0x2FFF2, new byte[]{1});
        MeshCommandManager.getInstance().commandCallback(address, 0x2FFF3, new byte[]{2});
        Thread.sleep(100);
        assertFalse(result.done);
        MeshCommandManager.getInstance().commandCallback(address, 0x2FFF2, new byte[]{3});
        // Only a reply that matches both the address and the response opcode completes the
        // command, and its payload is what the caller receives.
        assertArrayEquals(new byte[]{3}, result.await().bytes());
    }

    @Test
    public void timeoutRetriesThenFails() throws Exception {
        int address = addLights().get(0).getLocalDid();
        AtomicInteger heard = new AtomicInteger();
        NodeHandlers.register(0x2FFF4, (node, message) -> {
            heard.incrementAndGet();
            return null;
        });
        Result result = new Result();
        // With a 400 ms timeout and a retry max of 2, the command is sent once and retried twice,
        // which gives three arrivals before error 102.
        MeshCommandManager.getInstance().controlCommand(new MeshCommandParameter().setCommandAddress(address)
                .setCommandOpcode(0x2FFF4).setCommandResponseOpcode(0x2FFF5).setCommandRepMax(1)
                .setCommandTimeout(400).setCommandRetryMax(2).setCommandSpace(100).setCommandParams(new byte[0]), result);
        assertEquals("102", result.await().error);
        assertEquals(3, heard.get());
    }

    @Test
    public void meshJsonRoundTrip() {
        MeshInfo mesh = MeshInfo.createNewMesh(App.getApp());
        NodeInfo node = new NodeInfo();
        node.macAddress = "A4C138000011";
        node.meshAddress = 17;
        node.deviceKey = new byte[]{1, 2, 3};
        node.elementCnt = 1;
        node.bound = true;
        mesh.nodes.add(node);
        // A negative ivIndex and a set sequence number are stored to check that both come back
        // exactly.
        mesh.ivIndex = -1;
        mesh.sequenceNumber = 0x1234;
        String json = MeshStorageService.getInstance().meshToJsonString(mesh, mesh.meshNetKeyList);

        MeshInfo back = MeshStorageService.getInstance().importExternal(json, new MeshInfo());
        assertArrayEquals(mesh.getDefaultNetKey().key, back.getDefaultNetKey().key);
        assertArrayEquals(mesh.getDefaultAppKey().key, back.getDefaultAppKey().key);
        assertEquals(mesh.localAddress, back.localAddress);
        assertEquals(-1, back.ivIndex);
        assertEquals(0x1234, back.sequenceNumber);
        assertEquals("A4C138000011", back.nodes.get(0).macAddress);
        assertEquals(17, back.nodes.get(0).meshAddress);
        assertArrayEquals(new byte[]{1, 2, 3}, back.nodes.get(0).deviceKey);
        // Writing the imported mesh again must give identical JSON, so the round trip loses and
        // reorders nothing.
        assertEquals(json, MeshStorageService.getInstance().meshToJsonString(back, back.meshNetKeyList));
    }
}
