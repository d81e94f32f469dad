/*
 * Holds compile-time string constants for the base addresses of the backend services, plus a
 * project id. As interface fields they are implicitly public, static and final, so code that reads
 * them inlines their values at compile time.
 */
package com.evvidor.commonlib.base.api;

public interface BaseAPI {


    String UTERM_VCLOUD = "http://uterm.example";
    /**
     * CommonApi writes this same address inline in its cluster requests instead of reading this
     * constant.
     */
    @Deprecated
    String RTMP_LIST = "http://203.0.113.4:9600";
    /**
     * Built from UTERM_VCLOUD followed by /api/v1. This value and H5_SHARE_URL_MATERIAL both
     * follow any change to that base.
     */
    String CLOUD_SERVER_ADDRESS = UTERM_VCLOUD + "/api/v1";
    String HOST = "http://203.0.113.2:8185";
    String PRIVATE_PUSH_HOST = "http://livemgmt.example:8284";
    String MEETING_HOST = "http://203.0.113.3:8284";
    String ORDER_API = "http://termsrv.example";
    String LIVEROOM_API = "http://media-api.example/api/term";
    String projectId = "103";
    String utermUrl = "http://uterm-capi.example";
    /**
     * 图文列表接口
     */
    String LIST_API_DOMAIN = "http://203.0.113.2:8183";
    /**
     * 新版列表接口
     */
    String LIST_API_DOMAIN_NEW = "http://media2.example/api/v2.0/corp";
    String H5_SHARE_URL_MATERIAL = UTERM_VCLOUD + "/api/v1/file/share/view";
    String FILE_DOWNLOAD_LOCAL = "http://203.0.113.1:8383"; // 文件直接下载的端口
    String GOODS_API = "http://api.example";
    String EPG_URL = "";
    String AUTHENTICATION_API = "http://anchor.example";
    String USER_INFO_API = "http://api.example";

    //H5分享链接地址
    String H5_SHARE_URL = "https://miniapi.example/sharevideo";
}
