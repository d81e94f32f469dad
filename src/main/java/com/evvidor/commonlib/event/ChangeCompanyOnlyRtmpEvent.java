/*
 * Holds a company id and name as public fields set by the constructor.
 */
package com.evvidor.commonlib.event;

public class ChangeCompanyOnlyRtmpEvent {

    public int corpid;
    public String corpName;

    public ChangeCompanyOnlyRtmpEvent(int corpid, String corpName) {
        this.corpid = corpid;
        this.corpName = corpName;
    }
}
