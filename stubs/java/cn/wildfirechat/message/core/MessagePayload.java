/* Stand-in for the IM client SDK's MessagePayload (cn.wildfirechat.message.core): the encoded form
 * of a message content. */
package cn.wildfirechat.message.core;

public class MessagePayload {
    public int contentType;
    public String searchableContent;
    public String content;
    public String localMediaPath;
    public String remoteMediaUrl;
    public String title;
}
