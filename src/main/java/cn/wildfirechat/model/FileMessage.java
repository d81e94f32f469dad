/*
 * Extends CommonMessage with its own fid field, which hides the inherited fid.
 */
package cn.wildfirechat.model;

public class FileMessage extends CommonMessage {
    //文件云端id
    public String fid;
}
