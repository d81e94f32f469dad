/*
 * Maps a reply with an error code, a message text and an empty data object.
 */
package cn.wildfirechat.model;

public class SetAliasResult {

    /**
     * errcode : 0
     * data : {}
     * msg : SUCCESS
     */

    public int errcode;
    public DataBean data;
    public String msg;

    public static class DataBean {
    }
}
