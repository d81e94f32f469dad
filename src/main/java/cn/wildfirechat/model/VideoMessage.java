/*
 * Extends CommonMessage with its own fid field, which hides the inherited fid.
 */
package cn.wildfirechat.model;

public class VideoMessage extends CommonMessage {
    public String fid;
}
