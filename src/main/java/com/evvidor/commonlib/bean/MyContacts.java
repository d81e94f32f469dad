package com.evvidor.commonlib.bean;

/**
 * A phone contact.
 */
public class MyContacts {
    private String name;
    private String phone;
    private String note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "MyContacts{" +
                "name=" + name +
                ", phone=" + phone +
                ", note=" + note +
                '}';
    }
}
