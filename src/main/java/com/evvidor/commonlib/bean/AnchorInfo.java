/*
 * Carries a user's anchor certificate data as four strings with getters and setters. It is
 * Serializable, so the whole bean can be written out as one value, and AnchorInfoBase holds it in
 * its data field.
 */
package com.evvidor.commonlib.bean;

import java.io.Serializable;

/**
 * The anchor (presenter) certificate of the user.
 */
public class AnchorInfo implements Serializable {
    /**
     * Every field is a String, so ids and numbers keep any leading zeros and are never parsed
     * here.
     */
    private String anchorId;
    private String anchorName;
    private String certificateNo;
    private String credentialNo;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    @Override
    public String toString() {
        // Values are printed without quotes, so an unset field appears as the text null.
        return "AnchorInfo{" +
                "anchorId=" + anchorId +
                ", anchorName=" + anchorName +
                ", certificateNo=" + certificateNo +
                ", credentialNo=" + credentialNo +
                '}';
    }
}
