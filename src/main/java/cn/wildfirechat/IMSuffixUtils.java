/*
 * Builds request URLs for the contact list, group details, group members, group creation, profile,
 * member add or delete, disband, contact notes and sub info by joining a caller-given domain, a
 * fixed path and query parameters. Most methods append the token from SPUtil.getInstance(), and
 * some also read corp and sub ids from it. Values are appended as given, with no encoding. The
 * JSON helpers serialize request beans with Gson, HTML escaping disabled, and return an empty
 * string when there is nothing to serialize or serialization fails.
 */
package cn.wildfirechat;

import cn.wildfirechat.model.CreateGroupJsonBean;

import com.evvidor.chatmodule.kit.contact.model.UIUserInfo;
import com.evvidor.chatmodule.kit.group.model.GroupDjsonBeanItem;
import com.evvidor.chatmodule.kit.group.model.GroupSDjsonBean;
import com.evvidor.commonlib.base.bean.UserInfo;
import com.evvidor.commonlib.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class IMSuffixUtils {
    /**
     * 获取联系人列表url
     *
     * @param starttime
     */
    public static String getFromRemoteSuffix(String domain_name, String corpid, String subid, long starttime) {
        // A null corpid or subid falls back to the stored value, turned into text with
        // String.valueOf.
        if (corpid == null) {
            corpid = String.valueOf(SPUtil.getInstance().getCorpid());
        }

        if (subid == null) {
            subid = String.valueOf(SPUtil.getInstance().getSubid());
        }
        StringBuffer builer = new StringBuffer();
        // Example: domain "D", corpid "5", subid "7" and starttime 0 give
        // "D/corp/sub/list?corpid=5&subid=7&page=1&pagesize=2000&starttime=0&token=" followed by
        // the stored token; page and pagesize are fixed.
        builer.append(domain_name).append("/corp/sub/list?")
                .append("corpid=").append(corpid).append("&")
                .append("subid=").append(subid).append("&")
                .append("page=").append("1").append("&")
                .append("pagesize=").append("2000").append("&")
                .append("starttime=").append(starttime)
                .append("&token=").append(SPUtil.getInstance().getToken());
        return builer.toString();
    }

    /**
     * Produces the same URL as getFromRemoteSuffix but takes int ids and an explicit token, so
     * nothing is read from SPUtil.
     */
    public static String getFromRemoteSuffix2(String domain_name, int corpid, int subid, long starttime, String token) {
        StringBuffer builder = new StringBuffer();
        builder.append(domain_name).append("/corp/sub/list?")
                .append("corpid=").append(corpid).append("&")
                .append("subid=").append(subid).append("&").append("page=").append("1").append("&")
                .append("pagesize=").append("2000").append("&").append("starttime=").append(starttime)
                .append("&token=").append(token);
        return builder.toString();
    }


    /**
     * 获取到新建群聊的json参数
     *
     * @param listusers
     */
    public static String getCreateGroupJson(List<UserInfo> listusers) {
        // Starts empty, so a failure while building or serializing the bean returns "".
        String result = "";
        try {
            CreateGroupJsonBean createGroupJsonBean = new CreateGroupJsonBean(listusers);
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            result = gson.toJson(createGroupJsonBean);
            return result;
        } catch (Throwable throwable) {
        }
        return result;
    }


    /**
     * 获取群详情地址
     *
     * @param domain_name
     */
    public static String getGroupDetailSuffix(String domain_name, String groupid) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(domain_name).append("/user/group/info?")
                .append("groupid=").append(groupid + "&")
                .append("token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }

    /**
     * 获取群用户列表地址
     *
     * @param domain_name
     */
    public static String getGroupUserListSuffix(String domain_name, String groupid) {
        StringBuffer buffer = new StringBuffer();
        // starttime is fixed at 0 and endtime is sent with an empty value. Only page 1, with up to
        // 1000 members, is requested.
        buffer.append(domain_name).append("/user/group/member/list?groupid=")
                .append(groupid)
                .append("&starttime=").append("0")
                .append("&endtime=").append("")
                .append("&page=").append("1")
                .append("&pagesize=").append("1000")
                .append("&token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }

    /**
     * 新建群组的网络请求地址，其中会返回群组ID
     *
     * @param domain_name
     */
    public static String getCreateGroupSuffix(String domain_name) {
        StringBuffer buffer = new StringBuffer();
        // Corp and sub ids come only from SPUtil; append accepts whatever type those getters
        // return, so no String.valueOf is needed.
        buffer.append(domain_name).append("/user/group/create?")
                .append("corpid=").append(SPUtil.getInstance().getCorpid())
                .append("&subid=").append(SPUtil.getInstance().getSubid())
                .append("&token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }


    public static String getGroupRnameSuffix(String domain_name) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(domain_name).append("/user/group/profile?")
                .append("token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }

    /**
     * isadd picks the path. For example, true gives "D/user/group/member/add?token=…" and false
     * gives ".../member/delete?token=…".
     */
    public static String getGroupSDSuffix(String domain_name, boolean isadd) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(domain_name).append("/user/group/member/");
        if (isadd) {
            buffer.append("add");
        } else {
            buffer.append("delete");
        }
        buffer.append("?token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }

    /**
     * isadd chooses the bean: GroupSDjsonBean for add and GroupDjsonBeanItem for delete. A null
     * list, or a throw in either branch, leaves the result as "".
     */
    public static String getGroupSDjson(String GroupId, List<UIUserInfo> list, boolean isadd) {
        String result = "";
        if (isadd) {
            if (list != null) {
                try {
                    result = new GsonBuilder().disableHtmlEscaping().create().toJson(new GroupSDjsonBean(GroupId, list));
                } catch (Throwable throwable) {
                    // The add branch returns at once, while the delete branch swallows the error
                    // and falls through. Both end with "".
                    return "";
                }
            }
        } else {
            if (list != null) {
                try {
                    result = new GsonBuilder().disableHtmlEscaping().create().toJson(new GroupDjsonBeanItem(GroupId, list));
                } catch (Throwable e) {
                }
            }
        }
        return result;
    }

    /**
     * 群聊删除
     *
     * @param domain_name
     * @return
     */
    public static String getDeletGroupSuffix(String domain_name) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(domain_name).append("/user/group/disband?")
                .append("token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }

    /**
     * 获取联系人备注列表
     *
     * @param corpid
     * @param subid
     * @return
     */
    public static String getFriendAliasSuffix(String serverDomain, String corpid, String subid) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(serverDomain).append("/corp/sub/note?")
                .append("corpid=").append(corpid).append("&")
                .append("subid=").append(subid).append("&")
                .append("token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }

    /**
     * 获取群聊关系列表
     *
     * @param domain_name
     * @param corpid
     * @param subid
     * @return
     */
    public static String getGroupUserListSuffix(String domain_name, String corpid, String subid) {
        // Has the same name as the two-argument member list method, but takes corp and sub ids and
        // targets /corp/sub/info instead.
        StringBuffer buffer = new StringBuffer();
        buffer.append(domain_name).append("/corp/sub/info?")
                .append("corpid=").append(corpid).append("&")
                .append("subid=").append(subid)
                .append("&token=").append(SPUtil.getInstance().getToken());
        return buffer.toString();
    }
}
