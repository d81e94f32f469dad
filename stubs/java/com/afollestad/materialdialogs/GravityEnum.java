/*
 * Stand-in for material-dialogs' GravityEnum: where list items are placed.
 */
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START,
    CENTER,
    END
}
