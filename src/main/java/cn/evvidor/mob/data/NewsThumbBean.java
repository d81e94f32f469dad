/*
 * Groups the thumbnail entries of a news item into horizontal, square, unknown and vertical lists,
 * with one helper per list that returns the first entry's viewurl. ListItem.addData reads the
 * horizontal and vertical helpers to build its posters.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;
import java.util.List;

public class NewsThumbBean implements Serializable {
    public List<NewsThumbItem> horizontal;
    public List<NewsThumbItem>square;
    public List<NewsThumbItem>unknown;
    public List<NewsThumbItem> vertical;

    public List<NewsThumbItem> getHorizontal() {
        return horizontal;
    }

    /**
     * Returns null when the list is null, is empty, or starts with an entry that has no URL. Later
     * entries are never read, so a list of [no URL, b] gives null.
     */
    public String getHorizontalImgUrl(){
        if (horizontal != null&&horizontal.size()>0&&horizontal.get(0).viewurl!=null){
            return horizontal.get(0).viewurl;
        }
        return null;
    }

    public List<NewsThumbItem> getSquare() {
        return square;
    }

    /**
     * Same rule as getHorizontalImgUrl, applied to the square list.
     */
    public String getSquareImgUrl(){
        if (square != null&&square.size()>0&&square.get(0).viewurl!=null){
            return square.get(0).viewurl;
        }
        return null;
    }

    public List<NewsThumbItem> getUnknown() {
        return unknown;
    }

    public String getUnknownImgUrl(){
        if (unknown != null&&unknown.size()>0&&unknown.get(0).viewurl!=null){
            return unknown.get(0).viewurl;
        }
        return null;
    }

    public List<NewsThumbItem> getVertical() {
        return vertical;
    }

    /**
     * Same rule for the vertical list; addData makes the vertical poster from its result.
     */
    public String getVerticalImgUrl(){
        if (vertical != null&&vertical.size()>0&&vertical.get(0).viewurl!=null){
            return vertical.get(0).viewurl;
        }
        return null;
    }

    public void setHorizontal(List<NewsThumbItem> horizontal) {
        this.horizontal = horizontal;
    }

    public void setSquare(List<NewsThumbItem> square) {
        this.square = square;
    }

    public void setUnknown(List<NewsThumbItem> unknown) {
        this.unknown = unknown;
    }

    public void setVertical(List<NewsThumbItem> vertical) {
        this.vertical = vertical;
    }

}
