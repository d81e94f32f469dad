/*
 * Event pairing a list position with a type string. Both are set once by the constructor and read
 * only through the getters.
 */
package com.evvidor.commonlib.temp_ts;

public class GoodsMoreEvent {
    private int position;
    private String MoreType;

    public int getPosition() {
        return position;
    }

    public String getMoreType() {
        return MoreType;
    }

    public GoodsMoreEvent(int position, String moreType) {
        this.position = position;
        MoreType = moreType;
    }
}
