/*
 * Pairs a CommonMessage payload with its message type and a gtype that starts at 0.
 */
package cn.wildfirechat.model;

public class MSendMessage {
    public int gtype = 0;
    public int msgType;
    public CommonMessage data;
}
