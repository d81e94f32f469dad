/*
 * Serializable value object for one image: its id, type, name, view URL and source fields. equals
 * and hashCode both cover all six fields, so instances can serve as keys in hash-based
 * collections. The fields are public and mutable, so changing one after an instance is stored in a
 * HashSet or HashMap breaks lookups for it.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;
import java.util.Objects;

public class ImageDataItem implements Serializable {

    /**
     * 图片id
     */
    public long imgid;
    /**
     * 图片类型
     */
    public String type;
    /**
     * 图片名字
     */
    public String name;
    /**
     * 图片地址
     */
    public String viewurl;

    public String sourcefrom;

    public String sourceid;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check lets a subclass instance compare equal to a base instance that has
        // the same field values.
        if (!(o instanceof ImageDataItem)) {
            return false;
        }
        ImageDataItem that = (ImageDataItem) o;
        // Objects.equals treats two null values as equal, so two items that differ only in having
        // null names are equal when every other field matches.
        return getImgid() == that.getImgid() &&
            Objects.equals(getType(), that.getType()) &&
            Objects.equals(getName(), that.getName()) &&
            Objects.equals(getViewurl(), that.getViewurl()) &&
            Objects.equals(getSourcefrom(), that.getSourcefrom()) &&
            Objects.equals(getSourceid(), that.getSourceid());
    }

    public long getImgid() {
        return imgid;
    }

    public String getName() {
        return name;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getType() {
        return type;
    }

    public String getViewurl() {
        return viewurl;
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields that equals compares, so equal items always produce the
        // same hash. imgid is boxed to a Long for Objects.hash.
        return Objects.hash(getImgid(), getType(), getName(), getViewurl(), getSourcefrom(), getSourceid());
    }

    public void setImgid(long imgid) {
        this.imgid = imgid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }

    @Override
    public String toString() {
        return "ImageDataItem{" +
            "imgid=" + imgid +
            ", type='" + type + '\'' +
            ", name='" + name + '\'' +
            ", viewurl='" + viewurl + '\'' +
            ", sourcefrom='" + sourcefrom + '\'' +
            ", sourceid='" + sourceid + '\'' +
            '}';
    }
}
