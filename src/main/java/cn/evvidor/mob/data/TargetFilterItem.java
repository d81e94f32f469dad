/*
 * Describes one filter as four strings (key, value, type and a page type for the value) with plain
 * getters and setters, and is Serializable so it can pass through Java serialization; each field
 * is a String, which serializes as well.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;

public class TargetFilterItem implements Serializable {
    public String filterKey;
    public String filterValue;
    public String filterType;
    public String valuePagetype;
    public String getFilterKey() {
        return filterKey;
    }

    public String getFilterType() {
        return filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public String getValuePagetype() {
        return valuePagetype;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public void setValuePagetype(String valuePagetype) {
        this.valuePagetype = valuePagetype;
    }

    @Override
    public String toString() {
        // Every field is quoted, nulls included, so an empty item prints as filterKey='null',
        // filterValue='null' and so on.
        return "TargetFilterItem{" +
                "filterKey='" + filterKey + '\'' +
                ", filterValue='" + filterValue + '\'' +
                ", filterType='" + filterType + '\'' +
                ", valuePagetype='" + valuePagetype + '\'' +
                '}';
    }
}
