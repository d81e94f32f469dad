/*
 * Holds shared static constants: string keys that name event messages, one mutable global list and
 * a timeout value.
 */
package com.evvidor.chatmodule.kit.base;

import java.util.ArrayList;
import java.util.List;

public class ContextVariable {
    public static final String chat_update_alluser_msg = "chat_update_alluser_msg";
    public static final String conversation_clickfile_msg = "conversation_clickfile_msg";//点击能够打开的文件消息
    public static final String conversation_finish_msg = "conversation_finish_msg";//关闭页面消息
    public static final String forward_result_msg = "forward_result_msg";//转发选择了多少个会话
    /**
     * Static and mutable, so every user of this class shares the same list instance.
     */
    public static List<String> myInterface = new ArrayList<String>();

    public static final int callOvertime = 30;//设置通话超时时间
}
