package com.evvidor.chatmodule.kit.bean;

/**
 * Where one portrait goes in a combined group portrait: its top-left corner and size.
 */
public class CombineBitmapEntity {
    public float x;
    public float y;
    public float width;
    public float height;
}
