package com.evvidor.commonlib.bean;

import java.io.Serializable;

/**
 * The logo that a company creation picked: the cropped and the compressed path.
 */
public class CompanyCreateBean implements Serializable {
    private String cutPath;
    private String compressPath;

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    @Override
    public String toString() {
        return "CompanyCreateBean{" +
                "cutPath=" + cutPath +
                ", compressPath=" + compressPath +
                '}';
    }
}
