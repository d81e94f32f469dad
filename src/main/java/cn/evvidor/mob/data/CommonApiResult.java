package cn.evvidor.mob.data;

import java.util.List;

/**
 * The "data" of a paged list answer of the EPG API: one page of items and the total count.
 */
public class CommonApiResult<T> {

    public List<T> list;
    public int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
