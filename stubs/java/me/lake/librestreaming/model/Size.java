/*
 * Stand-in for librestreaming's Size (me.lake.librestreaming.model), which can't be had here:
 * a video width and height.
 */
package me.lake.librestreaming.model;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
