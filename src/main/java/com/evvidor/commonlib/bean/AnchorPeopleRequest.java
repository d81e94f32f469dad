/*
 * Mutable request bean for a real-name lookup, carrying a name, an ID document number and a
 * document type. The two-argument constructor fills the name and number. The type stays 1 unless
 * setCredentialType is called. The no-argument constructor leaves the name and number null until
 * their setters run.
 */
package com.evvidor.commonlib.bean;

/**
 * About： 实名认证查询Request
 */

public class AnchorPeopleRequest {

    /**
     * 姓名
     */
    private String anchorName;
    /**
     * 证件号
     */
    private String credentialNo;

    /**
     * 证件类型，缺省值为 1
     */
    private int credentialType = 1;

    public AnchorPeopleRequest() {
    }

    public AnchorPeopleRequest(String anchorName, String credentialNo) {
        this.anchorName = anchorName;
        this.credentialNo = credentialNo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public int getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
    }
}
