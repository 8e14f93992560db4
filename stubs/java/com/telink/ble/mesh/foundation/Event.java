/*
 * Stand-in for the mesh SDK's Event (the SDK can't be had here): an event with a type, handed to the EventHandler.
 */
package com.telink.ble.mesh.foundation;

public abstract class Event<T> {

    protected final T type;

    public Event(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
