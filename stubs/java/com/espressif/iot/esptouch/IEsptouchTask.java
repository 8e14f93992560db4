/*
 * Stand-in for the Esptouch smart-config library's IEsptouchTask (the library can't be had here).
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    void setPackageBroadcast(boolean broadcast);

    /** Blocks until the task ends; the devices that answered. */
    List<String> executeForResult();

    void interrupt();
}
