/*
 * Event carrying a what code and two string arguments; codes below 10 count as corp-group
 * messages.
 */
package com.evvidor.commonlib.bean;

public class EventMessageBean {
    public static final  int CorpGroup_updateName_messag = 0;
    public static final  int CorpGroup_deleteGroup_messag = 1;

    public int what; //0    更换群名     1   删除群


    public String arg1;  //groupId
    public String arg2;  //groupNewName

    public EventMessageBean(int what) {
        this.what  = what;
    }

    /**
     * what 0 (rename) and 1 (delete) return true, 10 returns false, and negative codes also return
     * true.
     */
    public boolean isCorpGroupMessag() {
        if(what<10){
            return true;
        }else {
            return false;
        }
    }
}
