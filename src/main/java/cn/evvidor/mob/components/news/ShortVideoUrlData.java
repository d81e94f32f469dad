/*
 * Serializable pairing of a list of ShortVideoUrlList entries with an int position. The
 * no-argument constructor leaves position at 0 and data null; the one-argument constructor sets
 * only position, so data stays null until setData. Nothing here checks that position falls within
 * the list's bounds.
 */
package cn.evvidor.mob.components.news;

import java.io.Serializable;
import java.util.List;

public class ShortVideoUrlData implements Serializable {
    public List<ShortVideoUrlList> data;
    public int position;

    public ShortVideoUrlData(int position) {
        this.position = position;
    }

    public ShortVideoUrlData() {
    }

    public List<ShortVideoUrlList> getData() {
        return data;
    }

    public void setData(List<ShortVideoUrlList> data) {
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
