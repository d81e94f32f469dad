// Part of the Tangram stand-in: lets MVHelper mark a cell of an unregistered type invalid.
package com.tmall.wireless.tangram.structure;

public final class CellAccess {
    private CellAccess() {
    }

    public static void setValid(BaseCell cell, boolean valid) {
        cell.mValid = valid;
    }
}
