/*
 * Holds one page of orders with its paging counts and moves it through an Android Parcel. The
 * three Integer counts are written as a presence byte plus an optional int, then the order list is
 * written as a typed list. The Parcel constructor reads them back in that same order. getList and
 * setList expose the orders field under a different name.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvidor.commonlib.base.bean.kaibobean.OrderBean;

import java.util.List;

public class OrderPageData implements Parcelable {
    private Integer pageNum;

    private List<OrderBean> orders;

    private Integer total;

    private Integer totalPageNum;

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(Integer totalPageNum) {
        this.totalPageNum = totalPageNum;
    }

    /**
     * Returns the stored list itself, not a copy made here, so changes the caller makes to it show
     * up in this object.
     */
    public List<OrderBean> getList() {
        return orders;
    }

    public void setList(List<OrderBean> orders) {
        this.orders = orders;
    }

    /**
     * The read order must mirror writeToParcel: pageNum, total, totalPageNum, then orders. Reading
     * in any other order would misread the bytes. createTypedArrayList relies on OrderBean.CREATOR
     * to rebuild each element.
     */
    protected OrderPageData(Parcel in) {
        if (in.readByte() == 0) {
            pageNum = null;
        } else {
            pageNum = in.readInt();
        }
        if (in.readByte() == 0) {
            total = null;
        } else {
            total = in.readInt();
        }
        if (in.readByte() == 0) {
            totalPageNum = null;
        } else {
            totalPageNum = in.readInt();
        }
        orders = in.createTypedArrayList(OrderBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (pageNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pageNum);
        }
        if (total == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(total);
        }
        if (totalPageNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalPageNum);
        }
        // The list is written last, after the three flagged counts, which matches where the
        // constructor reads it.
        dest.writeTypedList(orders);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderPageData> CREATOR = new Creator<OrderPageData>() {
        @Override
        public OrderPageData createFromParcel(Parcel in) {
            return new OrderPageData(in);
        }

        @Override
        public OrderPageData[] newArray(int size) {
            return new OrderPageData[size];
        }
    };

}
