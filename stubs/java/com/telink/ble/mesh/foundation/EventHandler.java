/*
 * Stand-in for the mesh SDK's EventHandler (the SDK can't be had here): receives every event of MeshService.
 */
package com.telink.ble.mesh.foundation;

public interface EventHandler {

    void onEventHandle(Event<String> event);
}
