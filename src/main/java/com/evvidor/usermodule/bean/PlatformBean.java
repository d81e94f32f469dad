/*
 * Serves both as a platform entry (platformid, name, desc, configlist) and as a row in a grouped
 * selection list, where header rows track how many of their child rows are selected. A header
 * records its span with position and addEndPosition, which derives dataSize. Child toggles call
 * addSlectNumber to update dataSlectSize and the header's own flag. setSlect on a row with
 * viewType 1 selects or clears all children at once. getImgUrl maps platformid to a bundled
 * drawable.
 */
package com.evvidor.usermodule.bean;

import com.evvidor.usermodule.R;

import java.util.List;

public class PlatformBean {

    private int platformid;
    private String name;
    private String desc;

    private List<ConfiglistBean> configlist;

    /**
     * Drawable table indexed by platformid; index 0 doubles as the fallback for ids beyond the
     * table.
     */
    private Integer[] imgs = {
            R.drawable.user_delete,
            R.drawable.onkey_weixin,
            R.drawable.onkey_toutiao,
            R.drawable.onkey_xinlang,
    };
    /**
     * 0 means not yet resolved; getImgUrl fills it lazily, and setImgUrl can preset it.
     */
    private int imgUrl;


    private int stat;//定义这个item的状态，是平台还是其他
    private int viewType;//是头还是内容
    private int position;//起始下标
    private int endPosition;//结束下标
    private int fatherPosition;//如果自身是头，则为0，其他显示所属头的位置
    private int dataSize;//头下面几个item，如果是item被点击的话，fatherPosition记录头下标，dataSize则记录头下几个item
    private int dataSlectSize;//头下面选中了几个item
    private boolean isSlect;//记录item状态，被选中还是没被选中

    private ConfiglistBean configlistBean;

    /**
     * Sets the same four fields that addPramter sets on an existing instance.
     */
    public PlatformBean(int stat, int viewType, int position,boolean isSlect){
        super();
        this.stat = stat;
        this.viewType = viewType;
        this.position = position;
        this.isSlect = isSlect;
    }

    public PlatformBean() {
    }


    public PlatformBean(int position) {
        super();
        this.position = position;
    }


    public PlatformBean(int platformid, String name) {
        super();
        this.platformid = platformid;
        this.name = name;
    }

    public void addPramter( int stat, int viewType, int position, boolean isSlect){
        this.stat = stat;
        this.viewType = viewType;
        this.position = position;
        this.isSlect = isSlect;
    }

    public ConfiglistBean getConfiglistBean() {
        return configlistBean;
    }

    public void setConfiglistBean(ConfiglistBean configlistBean) {
        this.configlistBean = configlistBean;
    }

    public List<ConfiglistBean> getConfiglist() {
        return configlist;
    }

    public void setConfiglist(List<ConfiglistBean> configlist) {
        this.configlist = configlist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public boolean isSlect() {
        return isSlect;
    }

    public int getFatherPosition() {
        return fatherPosition;
    }

    public void setFatherPosition(int fatherPosition) {
        this.fatherPosition = fatherPosition;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public int getDataSlectSize() {
        return dataSlectSize;
    }

    public void setDataSlectSize(int dataSlectSize) {
        this.dataSlectSize = dataSlectSize;
    }

    public int getPlatformid() {
        return platformid;
    }

    public void setPlatformid(int platformid) {
        this.platformid = platformid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * For a row with viewType 1, this also forces dataSlectSize to dataSize when selected or to 0
     * when cleared, keeping the count in line with the all-or-none choice. Other rows change only
     * their own flag.
     */
    public void setSlect(boolean slect) {
        isSlect = slect;
        if (viewType == 1) {
            setDataSlectSize(slect);
        }
    }

    public int getImgUrl() {
        // With the four-entry table, platformid 2 gives imgs[2] and platformid 9 falls back to
        // imgs[0]. A negative platformid passes the length check and throws
        // ArrayIndexOutOfBoundsException. Once non-zero, the value is kept, so later platformid
        // changes are not reflected.
        if (imgUrl == 0) {
            if (platformid < imgs.length) {
                imgUrl = imgs[platformid];
            } else {
                imgUrl = imgs[0];
            }
        }
        return imgUrl;
    }

    /**
     * 记录结束下标，并计算头下面item的数量
     *
     * @param endPosition 结束下标
     */
    public void addEndPosition(int endPosition) {
        this.endPosition = endPosition;
        // For example, position 3 and endPosition 7 give dataSize 4.
        dataSize = endPosition - position;
    }

    /**
     * @param slect true表示是被选中的item，false表示是被取消了的item
     * @return 头的选中状态是否发生了变化
     */
    public boolean addSlectNumber(boolean slect) {
        // The count is not clamped, so unmatched calls can push dataSlectSize below 0 or above
        // dataSize.
        if (slect) {
            dataSlectSize++;
        } else {
            dataSlectSize--;
        }
        // Example with dataSize 4: going from 3 to 4 sets isSlect and returns true, and dropping
        // back to 3 clears it and returns true. Dropping to 2 returns false, because the flag was
        // already clear. Reaching the full count returns true even if the flag was already set.
        if (dataSlectSize == dataSize) {
            isSlect = true;
            return true;
        } else {
            if (isSlect) {
                isSlect = false;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Called from setSlect with the current dataSize, so addEndPosition must have run for the
     * filled count to match the span.
     */
    public void setDataSlectSize(boolean slect) {
        if (slect) {
            dataSlectSize = dataSize;
        } else {
            dataSlectSize = 0;
        }
    }

}
