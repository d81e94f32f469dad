package com.evvidor.chatmodule.kit.contact.model;

/**
 * What a header row of a contact list shows: its view type (or its layout), up to two texts and
 * an object.
 */
public class HeaderValue {
    private int value;
    private String arg1;
    private String arg2;
    private Object object;

    public HeaderValue() {
    }

    public HeaderValue(int value) {
        this.value = value;
    }

    public HeaderValue(int value, String arg1) {
        this.value = value;
        this.arg1 = arg1;
    }

    public HeaderValue(int value, String arg1, String arg2, Object object) {
        this.value = value;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.object = object;
    }

    public int getValue() {
        return value;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public Object getObject() {
        return object;
    }
}
