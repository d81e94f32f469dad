/*
 * Plain holder filled either through the three-argument constructor or through the setters;
 * nothing checks the values, so an entry built with no name has a null name.
 */
package com.evvidor.commonlib.base.bean;

/**
 * One entry of a BottomDialog: its text, text colour (0 keeps the default) and the position reported on click.
 */
public class BottomDialogBean {
    private String name;
    /**
     * A colour int, so 0 is both what an unset field holds and the value that keeps the default
     * colour.
     */
    private int color;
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

    public BottomDialogBean() {
    }

    public BottomDialogBean(String name, int color, int position) {
        this.name = name;
        this.color = color;
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints the colour as a plain decimal int, not as a hex colour.
        return "BottomDialogBean{" +
                "name=" + name +
                ", color=" + color +
                ", position=" + position +
                '}';
    }
}
