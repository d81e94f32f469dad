/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), a screen-density adaptation library that no
 * reachable registry serves. Written from the app's calls; it leaves the screen density as Android
 * sets it.
 */
package me.jessyan.autosize.internal;

/** A screen that names its own design size. */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
