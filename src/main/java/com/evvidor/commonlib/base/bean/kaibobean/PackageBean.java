/*
 * Holds a package id and a name, and carries them between Android components either as a Parcel or
 * through Java serialization. Both strings are written to the Parcel and read back in the same
 * order, so writeToParcel and the Parcel constructor must always change together.
 */
package com.evvidor.commonlib.base.bean.kaibobean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * A pay package of a live room.
 */
public class PackageBean implements Parcelable, Serializable {
    private String packageid;
    private String name;

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PackageBean() {
    }

    /**
     * Reads packageid and then name, mirroring the write order in writeToParcel; a string written
     * as null comes back as null.
     */
    protected PackageBean(Parcel in) {
        packageid = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageid);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances; createFromParcel
     * delegates to the protected constructor, and newArray returns an array of the given size
     * filled with nulls.
     */
    public static final Creator<PackageBean> CREATOR = new Creator<PackageBean>() {
        @Override
        public PackageBean createFromParcel(Parcel in) {
            return new PackageBean(in);
        }

        @Override
        public PackageBean[] newArray(int size) {
            return new PackageBean[size];
        }
    };

    @Override
    public String toString() {
        return "PackageBean{" +
                "packageid=" + packageid +
                ", name=" + name +
                '}';
    }
}
