/*
 * Mutable holder for the id of the group a message came from, readable by field or getter.
 */
package cn.wildfirechat.message;

public class MessagePram {
    //来自群id
    public String from_groupid;

    public MessagePram(String from_groupid) {
        this.from_groupid = from_groupid;
    }

    public String getFrom_groupid() {
        return from_groupid;
    }

    public void setFrom_groupid(String from_groupid) {
        this.from_groupid = from_groupid;
    }
}
