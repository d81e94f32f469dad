/*
 * Serializable value holder for one company entry in the selector, with ids, full and shortened
 * names, an alert flag and an icon URL, reachable both as public fields and through getters and
 * setters.
 */
package com.evvidor.commonlib.helper.corp;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 企业信息类
 * </pre>
 */
public class CorpItem implements Serializable {
    public String fullName;
    public String shortName;
    /**
     * Kept as a string; CorpViewModel fills it from the bean's numeric id, and the spinner matches
     * it with equals.
     */
    public String corpId;
    /**
     * Has no accessor; the spinner reads it on selection and hands it to CorpManager.updateCorpId,
     * which parses it as an int.
     */
    public String subId;
    /**
     * Defaults to false; CorpViewModel sets it when the id is in the alert set, and the spinner
     * then shows the alert icon.
     */
    public boolean showAlert;
    public String corpIconUrl;

    public CorpItem() {

    }

    public CorpItem(String corpId, String fullName, String shortName) {
        this.corpId = corpId;
        this.fullName = fullName;
        this.shortName = shortName;
    }

    public CorpItem(String corpId, String fullName, String shortName, boolean showAlert) {
        this.corpId = corpId;
        this.fullName = fullName;
        this.shortName = shortName;
        this.showAlert = showAlert;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCorpIconUrl() {
        return corpIconUrl;
    }

    public void setCorpIconUrl(String corpIconUrl) {
        this.corpIconUrl = corpIconUrl;
    }

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }
}
