/*
 * Stand-in for the mesh SDK's StatusNotificationEvent (the SDK can't be had here): a status message from a node.
 */
package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.foundation.Event;

public class StatusNotificationEvent extends Event<String> {

    public static final String EVENT_TYPE_NOTIFICATION = "com.telink.ble.mesh.EVENT_TYPE_NOTIFICATION";

    private final NotificationMessage notificationMessage;

    public StatusNotificationEvent(NotificationMessage notificationMessage) {
        super(EVENT_TYPE_NOTIFICATION);
        this.notificationMessage = notificationMessage;
    }

    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }
}
