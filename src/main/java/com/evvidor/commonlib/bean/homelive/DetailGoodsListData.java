/*
 * A goods-list response (errcode, msg, item list) that implements HomeListRequest. This lets
 * DetailMediaidBas.addData page through it, number the items and merge them into its list.
 */
package com.evvidor.commonlib.bean.homelive;

import com.evvidor.commonlib.interfaces.HomeListRequest;

import java.io.Serializable;
import java.util.List;

public class DetailGoodsListData implements Serializable, HomeListRequest<DetailGoodsListItem> {
    private String errcode;
    private String msg;
    private List<DetailGoodsListItem> data;
    /**
     * Not read by any of the HomeListRequest methods below. It only travels with the response.
     */
    private List<DetailGoodsSonItem> goodsfLists;


    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DetailGoodsListItem> getData() {
        return data;
    }

    public void setData(List<DetailGoodsListItem> data) {
        this.data = data;
    }

    public List<DetailGoodsSonItem> getGoodsfLists() {
        return goodsfLists;
    }

    public void setGoodsfLists(List<DetailGoodsSonItem> goodsfLists) {
        this.goodsfLists = goodsfLists;
    }

    @Override
    public List<DetailGoodsListItem> getListCustom() {
        return data;
    }

    /**
     * Numbers each item from start, so start 20 with three items gives 20, 21 and 22. With a null
     * list it does nothing.
     */
    @Override
    public void addPosition(int start) {
        if (this.data==null){
            return;
        }
        for (int i=0;i<data.size();i++){
            data.get(i).setPosition(start+i);
        }
    }

    @Override
    public String getDataType() {
        return "DetailGoodsListData";
    }

    /**
     * Always 1. As a result, DetailMediaidBas.addData never marks the end of paging from this
     * flag. Only an empty or short page ends it.
     */
    @Override
    public int getHasnextpageCustom() {
        return 1;
    }
}
