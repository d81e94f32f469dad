/*
 * Wraps a list of MMessage records in one public field.
 */
package cn.wildfirechat.model;

import java.util.List;

public class MMessageList {
    public List<MMessage> msgs;
}
