/*
 * Carries a switch from one company id to another, with a name and a message. The two-argument
 * form leaves corpidOld at 0 and messag empty.
 */
package com.evvidor.commonlib.event;

public class ChangeCompanyEvent {

    public int corpidOld, corpid;
    public String corpName, messag = "";

    public ChangeCompanyEvent(int corpidOld, int corpid, String corpName,String messag) {
        this.corpidOld = corpidOld;
        this.corpid = corpid;
        this.corpName = corpName;
        this.messag = messag;
    }

    public ChangeCompanyEvent(int corpid, String corpName) {
        this.corpid = corpid;
        this.corpName = corpName;
    }
}
