package com.dradafen.radar.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The EventBus message of the app: a code and the values appended to it (the first one is {@link #object}).
 */
public class EventMsgObject {

    public int what;
    public Object object;
    public List<Object> values = new ArrayList<>();
    public String source;

    public EventMsgObject(int what) {
        this.what = what;
    }

    public EventMsgObject append(Object value) {
        if (values.isEmpty()) {
            object = value;
        }
        values.add(value);
        return this;
    }

    public EventMsgObject appendSourceFrom(String source) {
        this.source = source;
        return this;
    }

    @Override
    public String toString() {
        return "EventMsgObject{what=" + what + ", values=" + values + ", source=" + source + "}";
    }
}
