/*
 * Stand-in for material-dialogs' DialogAction (the 0.9 line on Maven Central is built on the
 * pre-AndroidX support library, which this app does not have): which button was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
