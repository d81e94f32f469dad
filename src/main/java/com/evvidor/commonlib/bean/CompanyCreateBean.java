/*
 * Collects what a new company needs: its name and two file paths for the same logo, one to the
 * cropped image and one to its compressed copy. It is Serializable, so the whole bean can be
 * written out as one value.
 */
package com.evvidor.commonlib.bean;

import java.io.Serializable;

/**
 * A company being created: its name and the logo picked for it (the cropped and the compressed path).
 */
public class CompanyCreateBean implements Serializable {
    private String companyName;
    /**
     * Both paths are plain strings; nothing here checks that the files exist or that both are set.
     */
    private String cutPath;
    private String compressPath;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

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
                "companyName=" + companyName +
                ", cutPath=" + cutPath +
                ", compressPath=" + compressPath +
                '}';
    }
}
