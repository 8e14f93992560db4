/*
 * Builds an EventMsgObject holding only the code, with no values yet.
 */
package com.dradafen.radar.common.event;

public class EventMsgObjFactory {

    public static EventMsgObject createEventMsgObj(int what) {
        return new EventMsgObject(what);
    }
}
