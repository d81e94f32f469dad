/*
 * Accumulates paged list data for a media detail screen and tracks loading state.
 * addData(HomeListRequest, ...) numbers each incoming page from the current list size, appends it,
 * and decides whether paging is finished. clear() resets everything for a reload. The mediaid and
 * isNoThisDetail let callers discard results that belong to a different detail than the one being
 * shown. isMyDataType reports whether the latest page had the same data type as the one before.
 */
package com.evvidor.commonlib.bean.homelive;

import cn.evvidor.core.common.data.IntentParamData;

import com.evvidor.commonlib.interfaces.HomeListRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailMediaidBas<T> implements Serializable {

    /**
     * 需要加载的元数据id
     */
    protected String mediaid;
    /**
     * 解析过程 为空 作为异常处理
     */
    protected boolean dataIsNull;

    /**
     * The list size just before the most recent paged addData. addData(List) and clear() leave it
     * unchanged.
     */
    private int oldListSize;

    protected String myDataType="";
    private boolean isMyDataType;


    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public boolean isDataIsNull() {
        return dataIsNull;
    }

    public void setDataIsNull(boolean dataIsNull) {
        this.dataIsNull = dataIsNull;
    }

    public void setMediaidData(String mediaid, boolean dataIsNull) {
        this.mediaid = mediaid;
        this.dataIsNull = dataIsNull;
    }

    /**
     * Returns false only when both ids are non-null and equal. Any null, or a mismatch, counts as
     * "not this detail".
     */
    public boolean isNoThisDetail(IntentParamData mInitData) {
        if (mInitData == null || mInitData.getMediaid() == null || mediaid == null || !mInitData.getMediaid().equals(mediaid)) {
            return true;
        }
        return false;
    }

    /**
     * 数据请求状态
     */
    private boolean isRequest=false;

    /***
     * 所以数据请求结束
     */
    protected boolean isAllData=false;
    /**
     * 数据页数
     */
    private int pageNums=1;

    /**
     * Created on first addData. Until then it is null, and getDataList returns null.
     */
    protected List<T> dataList;

    public List<T> getDataList() {
        return dataList;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    public boolean isAllData() {
        return isAllData;
    }


    public int getOldListSize() {
        return oldListSize;
    }

    public int getPageNums() {
        return pageNums;
    }

    public void setPageNums(int pageNums) {
        this.pageNums = pageNums;
    }

    public String getMyDataType() {
        return myDataType;
    }

    public boolean isMyDataType() {
        return isMyDataType;
    }

    /**
     * Keeps the same list object but empties it. It also resets paging to page 1 and clears both
     * the finished and in-flight flags.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        pageNums = 1;
        isAllData = false;
        isRequest = false;
    }

    /**
     * The type check runs before items are appended, and positions are assigned before addAll, so
     * numbering continues from the old size. For example, with pagesize 20, a list of 40, 15 new
     * items and hasnext 1, the items get positions 40 to 54 and the list grows to 55. isAllData
     * becomes true because 15 is less than 20.
     */
    public void addData(HomeListRequest mData, int newPages, int pagesize) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        oldListSize = dataList.size();
        this.pageNums = newPages;
        isDataType(mData);
        if (mData != null && mData.getListCustom() != null) {
            mData.addPosition(oldListSize);
            dataList.addAll(mData.getListCustom());
        }
        if (mData == null || mData.getListCustom() == null||mData.getListCustom().size()==0) {
            isAllData = true;
        } else if (mData.getListCustom().size() < pagesize) {
            isAllData = true;
        }
        // Any hasnext value other than 1 ends paging, even when the page was full.
        if (mData != null && mData.getHasnextpageCustom() != 1) {
            isAllData = true;
        }
        // The request flag is always cleared here, so the caller must set it with setRequest(true)
        // before issuing the request.
        isRequest = false;
    }

    /**
     * A one-shot load. Whatever is passed in, including null, marks the data as complete.
     * Positions, page number and oldListSize are not touched.
     */
    public void addData(List<T> mDatas) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (mDatas!=null){
            dataList.addAll(mDatas);
        }

        isAllData = true;
        isRequest = false;
    }

    /**
     * Returns the index of the last item, but only once all data is loaded. Otherwise it returns
     * -1. A fully loaded but empty list also yields 0 - 1 = -1.
     */
    public int getLastPositon() {
        if (isAllData && dataList != null) {
            return dataList.size() - 1;
        }
        return -1;
    }

    public boolean isEmpty() {
        return dataList == null || dataList.size() == 0;
    }


    public int getDataListSize() {
        return dataList == null || dataList.size() == 0 ? 0 : dataList.size();
    }

    /**
     * isMyDataType is true only when this page's type equals the type recorded from the previous
     * call. Either type being null gives false. The new type is recorded either way, so the next
     * call compares against it. A null page changes nothing.
     */
    private void isDataType(HomeListRequest mData) {
        if (mData == null) {
            return;
        }
        if (myDataType == null || mData.getDataType() == null || !myDataType.equals(mData.getDataType())) {
            isMyDataType = false;
        } else {
            isMyDataType = true;
        }
        myDataType = mData.getDataType();
    }

}
