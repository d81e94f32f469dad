/*
 * Holds one category entry for the home live lists: a name, an int colour and a position, which
 * HomeCategorysF.addPosition fills in with the item's running index.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;

/**
 * A home category.
 */
public class HomeCategorys implements Serializable {
    private String name;
    private int color;
    /**
     * Stays 0 until addPosition sets it to the page's start value plus the item's index.
     */
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "HomeCategorys{" +
                "name=" + name +
                ", color=" + color +
                ", position=" + position +
                '}';
    }
}
