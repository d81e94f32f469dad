/*
 * Holds the hosts the app talks to and builds full endpoint URLs from them through one lazily
 * created, process-wide singleton. setConfigUrl fills the configurable hosts from a
 * server-provided config into instance fields and also persists them through SPUtil. Each getter
 * reloads its field from SPUtil when the field is blank, so a configured host is still found after
 * a restart. Fixed hosts are chosen by the isTestEnvironment constant. Endpoint getters append a
 * constant path to a host getter on every call, so calls made after setConfigUrl see the new host.
 */
package com.evvidor.commonlib.base.api;

import com.evvidor.commonlib.bean.ConfigUserUrl;
import com.evvidor.commonlib.util.SPUtil;

import org.apache.commons.lang3.StringUtils;

public class SingleAPI {

    /**
     * Fixed host pairs, each with an official and a test value selected by isTestEnvironment.
     */
    private static final String UTERM_VCLOUD_OFFICIAL = "http://term.api.example";
    private static final String UTERM_VCLOUD_TEST = "http://test.term.api.example";
    private static final String CLOUD_STORAGE_URL_OFFICIAL = "http://203.0.113.10:8185";
    private static final String CLOUD_STORAGE_URL_TEST = "http://test.storage.example:8185";
    /**
     * Compile-time switch; because it is false, every test/official choice in this class resolves
     * to the official side.
     */
    public static final boolean isTestEnvironment = false;
    private static String USER_INFO_API_OFFICIAL = "http://api.example";
    private static String USER_INFO_API_TEST = "http://test.api.example";
    /**
     * volatile, so a thread that reads a non-null reference during double-checked locking also
     * sees a fully constructed object.
     */
    private static volatile SingleAPI singleAPI;
    private final String userInfoApi = "/api/term/sess/info";
    private String api_4_2 = "/api/v1/user/login";
    private final String ImsdkImtoken = "/api/term/imsdk/imtoken";
    private final String updateUserApi = "/api/term/user";
    private final String userInUseApi = "/api/term/user/inuse";
    /**
     * These two paths end in a question mark, so callers append query parameters directly to the
     * returned URL.
     */
    private final String peopleSizeApi = "/v1/term/live_stat?";
    private final String termlistApi = "/v1/live/termlist?";
    /**
     * Runtime hosts; they stay empty until setConfigUrl runs or a getter reloads them from SPUtil.
     */
    private String cloudStorageUrl;
    private String vcloudMediaApiUrl;
    private String vcloudApiUrl;
    private String peopleOnlineUrl;
    private String faceRecognitionUrl;
    private String privatePushBaseUrl;
    private String transcodePath;


    private SingleAPI() {

    }

    /**
     * Double-checked locking: the outer check keeps later calls lock-free, and the inner check
     * stops two racing first callers from both constructing an instance.
     */
    public static SingleAPI getInstance() {
        if (singleAPI == null) {
            synchronized (SingleAPI.class) {
                if (singleAPI == null) {
                    singleAPI = new SingleAPI();
                }
            }
        }
        return singleAPI;
    }


    /**
     * Unlike getCloudStorageUrl, this reads storage on every call and never caches; a blank stored
     * value falls back to the fixed host for the current environment.
     */
    public String getCloudStorageHost() {
        String configCloudStorageUrl = SPUtil.getInstance().getConfigCloudStorageUrl();
        if (StringUtils.isBlank(configCloudStorageUrl)) {
            configCloudStorageUrl = isTestEnvironment ? CLOUD_STORAGE_URL_TEST : CLOUD_STORAGE_URL_OFFICIAL;
        }
        return configCloudStorageUrl;
    }

    /**
     * Updates memory and storage together so the running process and later launches agree. The IM
     * client URL is only persisted, and configUserUrl must be non-null.
     */
    public void setConfigUrl(ConfigUserUrl configUserUrl) {
        getInstance().setCloudStorageUrl(configUserUrl.getCloudstorageurl());
        getInstance().setVcloudApiUrl(configUserUrl.getVcloudapiurl());
        getInstance().setVcloudMediaApiUrl(configUserUrl.getVcloudmediaapiurl());
        getInstance().setFaceRecognitionUrl(configUserUrl.getFacerecognitionurl());
        getInstance().setPrivatePushBaseUrl(configUserUrl.getPrivatepushbaseurl());
        getInstance().setPeopleOnlineUrl(configUserUrl.getUtermstaturl());
        SPUtil.getInstance().setConfigCloudStorageUrl(configUserUrl.getCloudstorageurl());
        SPUtil.getInstance().setConfigVcloudApiUrl(configUserUrl.getVcloudapiurl());
        SPUtil.getInstance().setConfigVcloudMediaApiUrl(configUserUrl.getVcloudmediaapiurl());
        SPUtil.getInstance().setConfigFaceRecognitionUrl(configUserUrl.getFacerecognitionurl());
        SPUtil.getInstance().setConfigPrivatePushBaseUrl(configUserUrl.getPrivatepushbaseurl());
        SPUtil.getInstance().setPeopleOnlineUrl(configUserUrl.getUtermstaturl());
        SPUtil.getInstance().setImUrl(configUserUrl.getImclienturl());
    }

    /**
     * Ignores configured hosts, so the user-info endpoint always uses this fixed host.
     */
    public String getFixedHost() {
        return isTestEnvironment ? USER_INFO_API_TEST : USER_INFO_API_OFFICIAL;
    }

    public String getUserInfoApi() {
        return getFixedHost() + userInfoApi;
    }

    /**
     * A blank field (null, empty or whitespace) is refilled from storage and cached; the result
     * can still be blank if nothing was stored.
     */
    public String getCloudStorageUrl() {
        if (StringUtils.isBlank(cloudStorageUrl)) {
            cloudStorageUrl = SPUtil.getInstance().getConfigCloudStorageUrl();
        }
        return cloudStorageUrl;
    }

    public void setCloudStorageUrl(String cloudStorageUrl) {
        this.cloudStorageUrl = cloudStorageUrl;
    }

    public String getVcloudMediaApiUrl() {
        if (StringUtils.isBlank(vcloudMediaApiUrl)) {
            vcloudMediaApiUrl = SPUtil.getInstance().getConfigVcloudMediaApiUrl();
        }
        return vcloudMediaApiUrl;
    }

    public void setVcloudMediaApiUrl(String vcloudMediaApiUrl) {
        this.vcloudMediaApiUrl = vcloudMediaApiUrl;
    }

    public String getVcloudApiUrl() {
        if (StringUtils.isBlank(vcloudApiUrl)) {
            vcloudApiUrl = SPUtil.getInstance().getConfigVcloudApiUrl();
        }
        return vcloudApiUrl;
    }

    public void setVcloudApiUrl(String vcloudApiUrl) {
        this.vcloudApiUrl = vcloudApiUrl;
    }

    /**
     * Falls back twice, first to storage and then to a built-in default when the value is null or
     * empty, so unlike the other getters it never returns null.
     */
    public String getPeopleOnlineUrl() {
        if (StringUtils.isBlank(peopleOnlineUrl)) {
            peopleOnlineUrl = SPUtil.getInstance().getPeopleOnlineUrl();
        }
        if (peopleOnlineUrl == null || peopleOnlineUrl.equals("")) {
            peopleOnlineUrl = "http://stat.api.example:8182";
        }
        return peopleOnlineUrl;
    }

    public void setPeopleOnlineUrl(String peopleOnlineUrl) {
        this.peopleOnlineUrl = peopleOnlineUrl;
    }

    public String getFaceRecognitionUrl() {
        if (StringUtils.isBlank(faceRecognitionUrl)) {
            faceRecognitionUrl = SPUtil.getInstance().getConfigFaceRecognitionUrl();
        }
        return faceRecognitionUrl;
    }

    public void setFaceRecognitionUrl(String faceRecognitionUrl) {
        this.faceRecognitionUrl = faceRecognitionUrl;
    }

    public String getPrivatePushBaseUrl() {
        if (StringUtils.isBlank(privatePushBaseUrl)) {
            privatePushBaseUrl = SPUtil.getInstance().getConfigPrivatePushBaseUrl();
        }
        return privatePushBaseUrl;
    }

    public void setPrivatePushBaseUrl(String privatePushBaseUrl) {
        this.privatePushBaseUrl = privatePushBaseUrl;
    }

    /**
     * Built per call from the current media host, so a host set later takes effect immediately.
     */
    public String getImsdkImtoken() {
        return getVcloudMediaApiUrl() + ImsdkImtoken;
    }

    public String getUpdateUserApi() {
        return getVcloudApiUrl() + updateUserApi;
    }

    public String getUserInUseApi() {
        return getVcloudApiUrl() + userInUseApi;
    }

    public String getPeopleSizeApi() {
        return getPeopleOnlineUrl() + peopleSizeApi;
    }

    public String getTermlistApi() {
        return getPeopleOnlineUrl() + termlistApi;
    }

    /**
     * Always returns the official terminal host, whatever isTestEnvironment says.
     */
    public String getBaseHost() {
        return UTERM_VCLOUD_OFFICIAL;
    }

    /**
     * Returns the test host in test mode and an empty string otherwise.
     */
    public String getUTERM_VCLOUD() {
        return isTestEnvironment ? UTERM_VCLOUD_TEST : "";
    }
}
