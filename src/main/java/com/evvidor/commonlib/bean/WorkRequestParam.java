/*
 * Builds paged work-list request parameters on top of HomeLiveRequestParam, adding a start and end
 * time taken from a LivePlanTabItem. It also shifts both times back by 1000 for the "New" getters.
 */
package com.evvidor.commonlib.bean;

import com.evvidor.commonlib.bean.homelive.CorpSubParam;
import com.evvidor.commonlib.bean.homelive.HomeLiveRequestParam;

public class WorkRequestParam extends HomeLiveRequestParam {


    private long startTime;

    private long endTime;


    public WorkRequestParam(CorpSubParam sub, long vid, int pagesize) {
        super(sub, vid, pagesize);
    }

    public WorkRequestParam(CorpSubParam mSub, long mVid) {
        super(mSub,mVid);
    }
    /**
     * When the tab item is null, startTime and endTime stay 0.
     */
    public WorkRequestParam(CorpSubParam mSub, LivePlanTabItem mowLivePlanTabItem, long mVid) {
        super(mSub,mVid);
        if (mowLivePlanTabItem!=null){
            startTime=mowLivePlanTabItem.getStartTime();
            endTime=mowLivePlanTabItem.getEndTime();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored time minus 1000. For example, a startTime of 5000 gives 4000, and an
     * unset startTime of 0 gives -1000.
     */
    public long getStartTimeNew() {
        return startTime-1000l;
    }

    public long getEndTimeNew() {
        return endTime -1000l;
    }

    /**
     * Writes newpage + 1 into the inherited page field, so 0 becomes page 1. It returns this so
     * calls can be chained.
     */
    public WorkRequestParam updatePage(int newpage) {
        page=newpage+1;
        return this;
    }

    /**
     * Always reports 50, whatever pagesize was passed to the constructor.
     */
    @Override
    public int getPagesize() {
        return 50;
    }
}
