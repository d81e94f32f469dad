/*
 * List entry that adds three fields to ListItem: a position index, a list of selectable series
 * children and a long-video subset list. Its identity rests on three inherited fields only:
 * seriesid, sname and imagemedia.
 */
package cn.evvidor.mob.components.list;

import cn.evvidor.mob.components.news.LongVideoSubsetList;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.view.detail.DetailSeriesListItem;
import cn.evvidor.mob.widgets.SelectView;

import java.util.List;
import java.util.Objects;

public class ListDataItem extends ListItem {
    public int index;
    public List<SelectView.DataItem<DetailSeriesListItem>> childList;
    public LongVideoSubsetList longVideoSubsetList;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Requires the exact same class, so a subclass instance never equals a ListDataItem, which
        // keeps equals symmetric.
        if (obj == null || ListDataItem.class != obj.getClass())
            return false;

        ListDataItem that = (ListDataItem) obj;
        // index, childList and longVideoSubsetList are ignored, so two items that differ only in
        // those fields compare equal.
        return Objects.equals(seriesid, that.seriesid) &&
                Objects.equals(sname, that.sname) &&
                Objects.equals(imagemedia, that.imagemedia);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal items share a hash.
        return Objects.hash(seriesid, sname, imagemedia);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LongVideoSubsetList getLongVideoSubsetList() {
        return longVideoSubsetList;
    }

    public void setLongVideoSubsetList(LongVideoSubsetList longVideoSubsetList) {
        this.longVideoSubsetList = longVideoSubsetList;
    }

    public List<SelectView.DataItem<DetailSeriesListItem>> getChildList() {
        return childList;
    }

    public void setChildList(List<SelectView.DataItem<DetailSeriesListItem>> childList) {
        this.childList = childList;
    }
}
