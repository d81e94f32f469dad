/*
 * Serializable holder of three strings for one filter (a type, a key and a value), with plain
 * getters and setters and no checks of its own.
 */
package cn.evvidor.mob.components.list;

import java.io.Serializable;

public class ColumnItemMapping implements Serializable {

    public String filterType;
    public String filterKey;
    public String filterValue;


    public String getFilterType() {
        return filterType;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }
}
