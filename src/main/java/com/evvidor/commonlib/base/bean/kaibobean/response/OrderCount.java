/*
 * Holds three nullable order totals and moves them through an Android Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order (complete, refund, send). Each
 * field is written as a presence byte, followed by an int only when the value is non-null.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCount implements Parcelable {
    private Integer completeTotal;

    private Integer refundTotal;

    private Integer sendTotal;


    public Integer getCompleteTotal() {
        return completeTotal;
    }

    public void setCompleteTotal(Integer completeTotal) {
        this.completeTotal = completeTotal;
    }

    public Integer getRefundTotal() {
        return refundTotal;
    }

    public void setRefundTotal(Integer refundTotal) {
        this.refundTotal = refundTotal;
    }

    public Integer getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(Integer sendTotal) {
        this.sendTotal = sendTotal;
    }


    /**
     * Rebuilds the object from a Parcel written by writeToParcel. A flag byte of 0 leaves the
     * field null, and any other value reads the next int, so a null total stays null after the
     * round trip instead of becoming 0.
     */
    protected OrderCount(Parcel in) {
        if (in.readByte() == 0) {
            completeTotal = null;
        } else {
            completeTotal = in.readInt();
        }
        if (in.readByte() == 0) {
            refundTotal = null;
        } else {
            refundTotal = in.readInt();
        }
        if (in.readByte() == 0) {
            sendTotal = null;
        } else {
            sendTotal = in.readInt();
        }
    }

    /**
     * For completeTotal 5 and refundTotal null, this writes byte 1 and int 5, then byte 0 with no
     * int, then sendTotal's flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (completeTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(completeTotal);
        }
        if (refundTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(refundTotal);
        }
        if (sendTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sendTotal);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<OrderCount> CREATOR = new Creator<OrderCount>() {
        @Override
        public OrderCount createFromParcel(Parcel in) {
            return new OrderCount(in);
        }

        @Override
        public OrderCount[] newArray(int size) {
            return new OrderCount[size];
        }
    };

}
