package com.lorsalin.module_base;

/**
 * A bus event that carries a value with its code, e.g. 107 with the friend's user id.
 */
public class BusEvent {
    private final int code;
    private final Object object;

    public BusEvent(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
