/*
 * Holds a contact's name, phone and note in public fields, with getters but no setters, so the
 * fields are assigned directly.
 */
package com.evvidor.commonlib.bean;

/**
 * A phone contact, as ContactUtils reads it from the address book.
 */
public class MyContacts {
    public String name;
    public String phone;
    public String note;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String toString() {
        // Each value is quoted, so an unset note shows as 'null'.
        return "MyContacts{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
