/*
 * Serializable pair of horizontal and vertical ImageDataItem images. Its equality and hash
 * delegate to ImageDataItem, so two instances are equal when both orientations match field by
 * field.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;
import java.util.Objects;

public class Imagemedia implements Serializable {

    public ImageDataItem horizontal;
    public ImageDataItem vertical;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Imagemedia)) {
            return false;
        }
        Imagemedia that = (Imagemedia) o;
        // Objects.equals handles a missing orientation, so two instances whose vertical images are
        // both null can still be equal.
        return Objects.equals(getHorizontal(), that.getHorizontal()) &&
            Objects.equals(getVertical(), that.getVertical());
    }

    public ImageDataItem getHorizontal() {
        return horizontal;
    }

    public ImageDataItem getVertical() {
        return vertical;
    }

    @Override
    public int hashCode() {
        // The hash combines the two ImageDataItem hashes, so it stays consistent with equals.
        return Objects.hash(getHorizontal(), getVertical());
    }

    public void setHorizontal(ImageDataItem horizontal) {
        this.horizontal = horizontal;
    }

    public void setVertical(ImageDataItem vertical) {
        this.vertical = vertical;
    }

    @Override
    public String toString() {
        return "Imagemedia{" +
            "horizontal=" + horizontal +
            ", vertical=" + vertical +
            '}';
    }
}
