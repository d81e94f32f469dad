/*
 * Extends CommonMessage with a duration and its own fid field, which hides the inherited fid.
 */
package cn.wildfirechat.model;

public class SoundMessage extends CommonMessage {
    //语音时长
    public int duration;

    public String fid;
}
