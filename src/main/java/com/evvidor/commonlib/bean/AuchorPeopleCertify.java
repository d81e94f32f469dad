/*
 * Mutable bean pairing a request identifier with a string of user and device meta info for a
 * certification call. The no-argument constructor leaves both null until their setters run. The
 * two-argument constructor sets both at once.
 */
package com.evvidor.commonlib.bean;

/**
 * About：实名认证Request
 */

public class AuchorPeopleCertify {
    /**
     * 请求唯一标识
     */
    private String certificateNo;

    /**
     *   用户基本信息和设备信息
     */
    private String metaInfo;

    public AuchorPeopleCertify() {
    }

    public AuchorPeopleCertify(String  certificateNo, String metaInfo) {
        this.certificateNo = certificateNo;
        this.metaInfo = metaInfo;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }
}
