/*
 * Carries an int code and an ordered list of values for a group event; append stores the first
 * value in object as well and returns this instance, so calls can be chained.
 */
package com.dradafen.radar.common.event;

import java.util.ArrayList;
import java.util.List;

/**
 * EventBus message about groups (3 changed, 6 created), with the values appended to it.
 */
public class EventGroup {

    private final int what;
    public Object object;
    public List<Object> values = new ArrayList<>();

    public EventGroup(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public EventGroup append(Object value) {
        // Only the first value reaches object; later ones go into values only.
        if (values.isEmpty()) {
            object = value;
        }
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        return "EventGroup{what=" + what + ", values=" + values + "}";
    }
}
