/*
 * Keeps user session, company and server settings in the app's default SharedPreferences, shared
 * through one lazily created instance. Each setter writes one key with apply and each getter reads
 * it back with a fixed default. Serializable objects are stored as Base64 text of Java
 * serialization: putObject and getObject go through put and get, which use putString and getString
 * on the same key space. changeSP writes the company fields, stores the whole bean under
 * "companydata", then calls updateGroupIds. updateGroupIds asks CorpGroupListViewModelData for the
 * group list, and its callback stores group ids and names only when the reply still matches the
 * stored corpid and subid. The static corpid mirrors the stored value, and
 * listResponseCorpInfoBean lives in memory only.
 */
package com.evvidor.commonlib.util;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.CorpGroupListBean;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.bean.AnchorInfo;
import com.evvidor.commonlib.viewmodel.CorpGroupListViewModelData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SPUtil {

    private static final String TAG = "SPUtil";

    /**
     * In-memory copy of the company id. setCorpid updates it together with the stored value, and
     * getFinalCorpid fills it from storage while it is still 0.
     */
    public static int corpid;

    /**
     * Resolved when the single instance is built, so BaseApplication.AppContext must already be
     * set before the first getInstance call.
     */
    private SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(BaseApplication.AppContext);

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the instance
     * lazily and exactly once, without explicit locking.
     */
    private static final class SettingUtilHolder {
        private static final SPUtil instance = new SPUtil();
    }

    public static SPUtil getInstance() {
        return SettingUtilHolder.instance;
    }

    /**
     * 获取主播信息
     *
     * @return
     */
    public AnchorInfo getAnchorInfo() {
        // Returns null when nothing is stored under "anchorInfo" or when deserialization fails,
        // because getObject catches the exception.
        return (AnchorInfo) getInstance().getObject("anchorInfo");
    }

    /**
     * 保存主播相关的信息
     *
     * @param anchorInfo
     */
    public void setAnchorInfo(AnchorInfo anchorInfo) {
        putObject("anchorInfo", anchorInfo);
    }

    public int getColor() {
        int defaultColor = BaseApplication.AppContext.getResources().getColor(R.color.colorPrimary);
        int color = setting.getInt("color", defaultColor);
        // A stored color is kept only if it is 0 or fully opaque. For example, 0xFFFF0000 (alpha
        // 255) is returned as is, while 0x80FF0000 (alpha 128) falls back to colorPrimary.
        if (color == 0 || Color.alpha(color) == 255) {
            return color;
        }
        return defaultColor;
    }

    public void setColor(int color) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getColor already sees the new value.
        setting.edit().putInt("color", color).apply();
    }

    public int getLoginState() {
        return setting.getInt("login_state", 0);
    }

    public void setLoginState(int state) {
        setting.edit().putInt("login_state", state).apply();
    }

    /**
     * 是否第一次进入app
     *
     * @return
     */
    public boolean getIsFirstEnterApp() {
        // Defaults to true until setIsFirstEnterApp(false) has been stored.
        return setting.getBoolean("is_first_enter_app", true);
    }

    /**
     * 是否第一次进入 app
     *
     * @param isFirstEnterApp
     */
    public void setIsFirstEnterApp(boolean isFirstEnterApp) {
        setting.edit().putBoolean("is_first_enter_app", isFirstEnterApp).apply();
    }

    public void setUid(String uid) {
        setting.edit().putString("uid", uid).apply();
    }

    public String getUid() {
        return setting.getString("uid", "");
    }

    public void setGroupIds(String groupIds) {
        Log.d("setGroupIds", "--w--groupIds-->>" + groupIds);
        setting.edit().putString("groupids", groupIds).apply();
    }

    public String getGroupIds() {
        // Defaults to "0" when no group ids have been stored yet.
        return setting.getString("groupids", "0");
    }

    public void setGroupNames(String groupNames) {
        setting.edit().putString("groupnames", groupNames).apply();
    }

    public String getGroupNames() {
        return setting.getString("groupnames", "");
    }


    /**
     * 用户是否为管理员
     */
    public void setUserAdmin(String isAdmin) {
        setting.edit().putString("admin", isAdmin).apply();
    }

    public String getUserAdmin() {
        return setting.getString("admin", "0");
    }

    /**
     * 最后登录的手机号
     */
    public void setLastUserName(String lastUserName) {
        setting.edit().putString("last_username", lastUserName).apply();
    }

    public String getLastUserName() {
        return setting.getString("last_username", "");
    }

    /**
     * 用户手机号
     */
    public void setUserName(String userName) {
        setting.edit().putString("username", userName).apply();
    }

    public String getUserName() {
        return setting.getString("username", "");
    }

    /**
     * 用户昵称
     */
    public void setNickname(String nickname) {
        setting.edit().putString("nickname", nickname).apply();
    }

    public String getNickname() {
        return setting.getString("nickname", "");
    }

    public void setCorpName(String corpname) {
        // Null or empty names are ignored and the previous name stays. So a company bean without a
        // name leaves the old corp name in place after changeSP.
        if (corpname != null) {
            if (!corpname.equals("")) {
                setting.edit().putString("corpname", corpname).apply();
            }
        }
    }

    public String getCorpName() {
        return setting.getString("corpname", "");
    }

    public void setCorpType(String corptype) {
        setting.edit().putString("corptype", corptype).apply();
    }

    public String getCorpType() {
        return setting.getString("corptype", "");
    }

    public void setCorpid(int corpid) {
        // The static field is set before persisting, so getFinalCorpid returns the new id right
        // away.
        SPUtil.corpid = corpid;
        LogUtils.dTag(TAG, "setCorpid , corpid = " + corpid);
        setting.edit().putInt("corpid", corpid).apply();
    }

    public int getCorpid() {
        return setting.getInt("corpid", 0);
    }

    /**
     * 返回内存中的corpid，为0时取SharedPreference中保存的值
     *
     * @return
     */
    public int getFinalCorpid() {
        // Zero is treated as "not loaded". If the stored corpid is also 0, this reads storage
        // again on every call and returns 0.
        if (corpid == 0) {
            corpid = getCorpid();
        }
        return corpid;
    }

    public void setSubid(int subid) {
        LogUtils.dTag(TAG, "setSubid , subid = " + subid);
        setting.edit().putInt("subid", subid).apply();
    }

    public int getSubid() {
        return setting.getInt("subid", 0);
    }

    public void setUniqueid(String corpid) {
        setting.edit().putString("uniqueid", corpid).apply();
    }

    public String getUniqueid() {
        String uniqueid = setting.getString("uniqueid", "");
        // If no unique id was stored, or an empty one was, the uid is returned instead, and that
        // uid may itself be "".
        if (uniqueid == null || uniqueid.equals("")) {
            uniqueid = getUid();
        }
        return uniqueid;
    }

    /**
     * 排序方式
     */
    public void setSortNum(int num) {
        setting.edit().putInt("sort_num", num).apply();
    }

    public int getSortNum() {
        return setting.getInt("sort_num", 0);
    }

    /**
     * 排序规则
     */
    public void setSortOrder(int order) {
        setting.edit().putInt("sort_order", order).apply();
    }

    public int getSortOrder() {
        // The sort order defaults to 2, while the sort number defaults to 0.
        return setting.getInt("sort_order", 2);
    }

    /**
     * 会议的SPS/PPS
     */
    public void setMeetingSpsPps(String value) {
        setting.edit().putString("meeting_sps_pps", value).apply();
    }

    public String getMeetingSpsPps() {
        // Returns the literal "null_null" when no meeting SPS/PPS is stored, so callers can
        // compare against that text rather than against null.
        return setting.getString("meeting_sps_pps", "null_null");
    }

    /**
     * 私信的SPS/PPS
     */
    public void setPrivateSpsPps(String value) {
        setting.edit().putString("private_sps_pps", value).apply();
    }

    public String getPrivateSpsPps() {
        return setting.getString("private_sps_pps", "null_null");
    }

    /**
     * 是否使用移动网络下载
     */
    public void setUseMobleNetworkForDownload(boolean value) {
        setting.edit().putBoolean("sb_use_mobile_network", value).apply();
    }

    public boolean getUseMobleNetworkForDownload() {
        return setting.getBoolean("sb_use_mobile_network", false);
    }

    /**
     * 是否是个性化
     */
    public void setUseIndividuation(boolean value) {
        setting.edit().putBoolean("SB_USE_Individuation", value).apply();
    }

    public boolean getUseIndividuation() {
        return setting.getBoolean("SB_USE_Individuation", false);
    }

    public void setHomeId(String homeid) {
        setting.edit().putString("homeid", homeid).apply();
    }

    public String getHomeId() {
        // A fixed default id is returned when no home id is stored.
        return setting.getString("homeid", "11111111");
    }

    public void setTid(String tid) {
        setting.edit().putString("tid", tid).apply();
    }

    public String getTid() {
        return setting.getString("tid", "");
    }

    /**
     * token
     */
    public void setToken(String token) {
        LogUtils.dTag(TAG, "setToken");
        setting.edit().putString("token", token).apply();
    }

    public String getToken() {
        return setting.getString("token", "");
    }

    /**
     * imtoken
     */
    public void setImToken(String token) {
        setting.edit().putString("imtoken", token).apply();
    }

    public String getImToken() {
        return setting.getString("imtoken", "");
    }

    /**
     * 刷新用的token
     */
    public void setRefreshtoken(String refreshtoken) {
        setting.edit().putString("refreshtoken", refreshtoken).apply();
    }

    public String getRefreshtoken() {
        return setting.getString("refreshtoken", "");
    }

    /**
     * 刷新用的Refreshtoken的时间
     */
    public void setRefreshtokenTime(long refreshtokentime) {
        setting.edit().putLong("refreshtokentime", refreshtokentime).apply();
    }

    public long getRefreshtokenTime() {
        return setting.getLong("refreshtokentime", 0);
    }

    /**
     * 云存储地址
     */
    public void setConfigCloudStorageUrl(String path) {
        setting.edit().putString("CloudStorageUrl", path).apply();
    }

    public String getConfigCloudStorageUrl() {
        return setting.getString("CloudStorageUrl", "");
    }

    public void setConfigVcloudApiUrl(String path) {
        setting.edit().putString("vcloudapiurl", path).apply();
    }

    public String getConfigVcloudApiUrl() {
        return setting.getString("vcloudapiurl", "");
    }

    public void setConfigTranscodePath(String path) {
        setting.edit().putString("transcodepath", path).apply();
    }

    public String getConfigTranscodePath() {
        return setting.getString("transcodepath", "");
    }

    /**
     * 媒体服务器地址
     */
    public void setConfigVcloudMediaApiUrl(String path) {
        setting.edit().putString("vcloudmediaapiurl", path).apply();
    }

    public String getConfigVcloudMediaApiUrl() {
        return setting.getString("vcloudmediaapiurl", "");
    }

    /**
     * 人脸识别服务器地址
     */
    public void setConfigFaceRecognitionUrl(String path) {
        setting.edit().putString("facerecognitionurl", path).apply();
    }

    public String getConfigFaceRecognitionUrl() {
        return setting.getString("facerecognitionurl", "");
    }

    /**
     * 私信服务器地址
     */
    public void setConfigPrivatePushBaseUrl(String path) {
        setting.edit().putString("privatepushbaseurl", path).apply();
    }

    public String getConfigPrivatePushBaseUrl() {
        return setting.getString("privatepushbaseurl", "");
    }

    /**
     * 获取当前在线人数
     */
    public void setPeopleOnlineUrl(String path) {
        setting.edit().putString("peopleOnlineUrl", path).apply();
    }

    public String getPeopleOnlineUrl() {
        return setting.getString("peopleOnlineUrl", "");
    }

    /**
     * IM的appid
     */
    public void setAppID(String appId) {
        setting.edit().putString("imappid", appId).apply();
    }

    public String getAppID() {
        return setting.getString("imappid", "");
    }

    /**
     * IM的地址
     */
    public void setImUrl(String appId) {
        setting.edit().putString("imclienturl", appId).apply();
    }

    public String getImUrl() {
        return setting.getString("imclienturl", "");
    }

    /**
     * 个人设置页头像地址
     */
    public void setHeadimgurl(String value) {
        setting.edit().putString("headimgurl", value).apply();
    }

    public String getHeadimgurl() {
        return setting.getString("headimgurl", "");
    }

    /**
     * 当前文件夹的路径
     */
    public void setCurPath(String value) {
        setting.edit().putString("curPaath", value).apply();
    }

    public String getCurPath() {
        // Reads the same key string that setCurPath writes, so both must keep that exact spelling.
        // Defaults to the root path "/".
        return setting.getString("curPaath", "/");
    }

    /**
     * 是否是管理员
     */
    public void setIsadmin(int value) {
        setting.edit().putInt("isadmin", value).apply();
    }

    public int getIsadmin() {
        return setting.getInt("isadmin", 0);
    }

    public void setMusicPlayMode(int m) {
        setting.edit().putInt("PlayMode", m).apply();
    }

    public int getMusicPlayMode() {
        return setting.getInt("PlayMode", 4212);
    }

    /**
     * 更换公司信息共用方法
     *
     * @param companyBean
     */
    public void changeSP(ResponseCorpInfoBean companyBean) {
        // A null bean is replaced by an empty one, so every field is written with that bean's
        // defaults. The corp name is still skipped by setCorpName if it is null or empty.
        if (companyBean == null) {
            companyBean = new ResponseCorpInfoBean();
        }
        // corpid and subid are stored before updateGroupIds runs, because its callback compares
        // the reply against these stored values.
        SPUtil.getInstance().setCorpid(companyBean.getCorpid());
        SPUtil.getInstance().setSubid(companyBean.getSubid());
        SPUtil.getInstance().setCorpName(companyBean.getCorpname());
        // The corp type is always set to "company" here, whatever the bean holds.
        SPUtil.getInstance().setCorpType("company");
        SPUtil.getInstance().setIsadmin(companyBean.getIsadmin());
        // Stored in serialized form so getCompanydata can return the whole bean later.
        SPUtil.getInstance().putObject("companydata", companyBean);
        updateGroupIds();
    }

    /**
     * 修改用户所在的分组信息(联系人、首页)
     */
    public void updateGroupIds(int corpid) {
        // Refreshes groups only when the given corpid is the one currently stored; changes for any
        // other company are ignored.
        if (corpid == getCorpid()) {
            updateGroupIds();
        }
    }

    public void updateGroupIds() {
        // The result arrives through the callback, not as a return value, so stored group ids may
        // change after this method returns.
        CorpGroupListViewModelData.getIns().corpGroupDataList(new CorpGroupListViewModelData.CorpGroupListRequest() {

            @Override
            public void onSuccess(String requestCorpid, String subId, List<CorpGroupListBean> datas, String groupIdString, String nameString) {
                // The stored values are read again when the reply arrives. If the user switched
                // company in between, the ids differ and the reply is dropped: for example, a
                // request for corp "12" sub "3" is ignored once corpid is 15.
                String corpid = String.valueOf(SPUtil.getInstance().getCorpid());
                String subid = String.valueOf(SPUtil.getInstance().getSubid());
                if (requestCorpid.equals(corpid) && subid.equals(subId)) {
                    SPUtil.getInstance().setGroupIds(groupIdString);
                    SPUtil.getInstance().setGroupNames(nameString);
                    Log.d("addGroupPram", groupIdString + "--w--nameString-->>" + nameString);
                }
            }

            // Failures leave the previously stored group ids and names unchanged.
            @Override
            public void onError(String requestCorpid, String subId) {

            }
        });
    }

    /**
     * Labels for the company size ranges, from smallest to largest; callers select one by index.
     */
    public String[] companyPeopleList = {"1-50人", "51-100人", "101-200人", "201-500人", "501-1000人", "1000人以上"};

    public ResponseCorpInfoBean getCompanydata() {
        // Returns null if changeSP has never stored a company or the stored data can't be read.
        return (ResponseCorpInfoBean) SPUtil.getInstance().getObject("companydata");
    }

    public void setInvitationNumber(int number) {
        setting.edit().putInt("invitation_number", number).apply();
    }

    public int getInvitationNumber() {
        return setting.getInt("invitation_number", 0);
    }

    public void setSession(String value) {
        setting.edit().putString("session", value).apply();
    }

    public String getSession() {
        return setting.getString("session", "");
    }

    public boolean getIsAutoLogin() {
        return setting.getBoolean("is_auto_login", false);
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        setting.edit().putBoolean("is_auto_login", isAutoLogin).apply();
    }

    public boolean getIsNoPhotoMode() {
        // True only when the no-photo switch is on and the device is connected over mobile data
        // right now. The switch is read here but not written anywhere in this class.
        return setting.getBoolean("switch_noPhotoMode", false) && NetWorkUtil.isMobileConnected(BaseApplication.AppContext);
    }

    /**
     * 联系人时间戳
     */
    public void setContactTimestamp(long timestamp) {
        setting.edit().putLong("contact_time_stamp", timestamp).apply();
    }

    public long getContactTimestamp() {
        return setting.getLong("contact_time_stamp", 0L);
    }

    /**
     * 直播的屏幕方向
     */
    public void setLiveDirection(Boolean isHorizontal) {
        setting.edit().putBoolean("live_direction", isHorizontal).apply();
    }

    public Boolean getLiveDirection() {
        // Defaults to true (horizontal) when no direction has been stored.
        return setting.getBoolean("live_direction", true);
    }

    public void setTranscodePath(String path) {
        setting.edit().putString("transcode_path", path).apply();
    }

    public String getTranscodePath() {
        // A fixed cluster API address is returned when no transcode path has been stored.
        return setting.getString("transcode_path", "http://203.0.113.10:9600/clusterapi");
    }
    ///////////////////////////////////////////////////////////////////////////
    // 存取String
    ///////////////////////////////////////////////////////////////////////////

    public void setStringS(String key, String content) {
        setting.edit().putString(key, content).apply();
    }

    public String getStringS(String key) {
        // Returns "" for a missing key, the same as getString.
        return setting.getString(key, "");
    }

    ///////////////////////////////////////////////////////////////////////////
    // 增强存取：存取Object,

    ///////////////////////////////////////////////////////////////////////////

    /**
     * 向SharedPreference中保存对象
     *
     * @param key
     * @param object
     */
    public <T extends Serializable> void putObject(String key, T object) {
        // Any failure is printed and swallowed, so the caller can't tell that nothing was written.
        // A null object is skipped by put, and the old value stays.
        try {
            put(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从SharedPreference中读取对象
     *
     * @param key
     * @param <T>
     * @return
     */
    public <T extends Serializable> T getObject(String key) {
        try {
            // The cast to T is unchecked because of type erasure. A stored object of another type
            // therefore fails with ClassCastException at the caller's assignment, outside this
            // catch.
            return (T) get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 向SharedPreference中put值
     *
     * @param key
     * @param object
     * @throws IOException
     */
    private void put(String key, Object object) throws IOException {
        // Passing null does not remove the key; the previously stored value is kept.
        if (object == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);

        // Serializes into memory. Every object reachable from the argument must be Serializable,
        // or NotSerializableException is thrown and reaches putObject's catch.
        oos.writeObject(object);
        // 将对象放到OutputStream中
        // 将对象转换成byte数组，并将其进行base64编码
        String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();

        // Stored with putString under the plain key, so getString(key) on the same key returns the
        // Base64 text and setStringS on that key overwrites the object.
        putString(key, objectStr);
    }

    /**
     * 从SharedPreference中get值
     *
     * @param key
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private Object get(String key) throws IOException, ClassNotFoundException {
        // A missing key comes back as "" from getString, which is handled just below by returning
        // null.
        String wordBase64 = getString(key);
        // 将base64格式字符串还原成byte数组
        if (TextUtils.isEmpty(wordBase64)) { //不存在key，直接返回null
            return null;
        }
        // DEFAULT mode matches the encoding used in put, including the line breaks that mode
        // inserts.
        byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // 将byte数组转换成对象
        Object obj = ois.readObject();
        // Closing byte-array streams releases no system resource, so the order of these two calls
        // has no effect on the result.
        bais.close();
        ois.close();

        return obj;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 分组名称存取String
    ///////////////////////////////////////////////////////////////////////////

    public String getGroupString(String key) {
        // Group names use the key plus the suffix "name". For example, key "12" is stored as
        // "12name", which is a separate entry from plain getString("12").
        return setting.getString(key + "name", "");
    }

    public void putGroupString(String key, String name) {
        setting.edit().putString(key + "name", name).apply();
    }

    public String getString(String key) {
        return setting.getString(key, "");
    }

    public void putString(String key, String name) {
        setting.edit().putString(key, name).apply();
    }

    /**
     * Held in memory only, never written to preferences. It is null until set and is lost when the
     * process ends.
     */
    private List<ResponseCorpInfoBean> listResponseCorpInfoBean = null;

    public List<ResponseCorpInfoBean> getListResponseCorpInfoBean() {
        return listResponseCorpInfoBean;
    }

    public void setListResponseCorpInfoBean(List<ResponseCorpInfoBean> listResponseCorpInfoBean) {
        this.listResponseCorpInfoBean = listResponseCorpInfoBean;
    }

    // 输入框离软键盘的高度
    public void setEditTextBottom(int value) {
        setting.edit().putInt("edittext_bottom", value).apply();
    }

    public int getEditTextBottom() {
        // Defaults to 0 when no height has been stored.
        return setting.getInt("edittext_bottom", 0);
    }

}
