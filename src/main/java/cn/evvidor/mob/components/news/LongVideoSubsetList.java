package cn.evvidor.mob.components.news;

import cn.evvidor.mob.data.ListItem;

import java.util.List;

/**
 * The episodes of a long video (the "data" of its subset list answer), in play order.
 */
public class LongVideoSubsetList {

    public List<ListItem> list;
    public int total;

    public List<ListItem> getList() {
        return list;
    }

    public void setList(List<ListItem> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
