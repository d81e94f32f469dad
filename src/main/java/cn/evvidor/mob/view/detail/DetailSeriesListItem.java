/*
 * Value object for one episode entry, adding a program id, name, stage number and episode id to
 * ListItem with plain getters and setters.
 */
package cn.evvidor.mob.view.detail;

import cn.evvidor.mob.data.ListItem;

import java.util.Objects;

public class DetailSeriesListItem extends ListItem {

    public String programid;
    public String pname;
    public int stagenum;
    public int episodeid;

    public int getEpisodeid() {
        return episodeid;
    }

    public String getPname() {
        return pname;
    }

    public String getProgramid() {
        return programid;
    }

    public int getStagenum() {
        return stagenum;
    }

    public void setEpisodeid(int episodeid) {
        this.episodeid = episodeid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public void setStagenum(int stagenum) {
        this.stagenum = stagenum;
    }

    @Override
    public String toString() {
        return "DetailSeriesListItem{" +
                "programid='" + programid + '\'' +
                ", pname='" + pname + '\'' +
                ", stagenum=" + stagenum +
                ", episodeid=" + episodeid +
                '}';
    }

    /**
     * Two entries are equal when all four fields match, with names compared null-safely. Fields
     * inherited from ListItem are ignored, and the instanceof check lets subclasses compare equal
     * too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DetailSeriesListItem)) return false;
        DetailSeriesListItem that = (DetailSeriesListItem) o;
        return getStagenum() == that.getStagenum() && getEpisodeid() == that.getEpisodeid() && Objects.equals(getProgramid(), that.getProgramid()) && Objects.equals(getPname(), that.getPname());
    }

    /**
     * Hashes the same four fields as equals, so equal entries always share a hash code, for
     * example when used as set or map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getProgramid(), getPname(), getStagenum(), getEpisodeid());
    }
}
