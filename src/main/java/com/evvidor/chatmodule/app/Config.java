/*
 * Holds server, media-relay and storage settings for the chat module as interface constants.
 * Literal values are compile-time constants. The path and download fields are computed once, when
 * the interface is first initialized, from BaseApplication state at that moment, so that state
 * must be ready before any of them is read.
 */
package com.evvidor.chatmodule.app;

import android.content.Context;

import com.evvidor.commonlib.base.api.SingleAPI;
import com.evvidor.commonlib.base.module.BaseApplication;

public interface Config {

    /********************************************服务器相关配置********************************************/
    /**
     * 应用服务器地址
     * 所有基于HTTP的公共接口的主地址
     */
    String APP_SERVER_ADDRESS = "http://10.168.60.66:8888";




    /********************************************IM服务器地址配置********************************************/

    /**
     * IM服务器地址
     */
    String IM_SERVER_HOST = "10.168.60.66";

    /**
     * IM服务器端口号
     */
    int IM_SERVER_PORT = 80;


    /********************************************音视频地址配置********************************************/

    /**
     * ICE服务器地址
     */
    String ICE_ADDRESS = "turn:203.0.113.20:3478";

    /**
     * 以下是ICE用户名密码，用于turn连接验证
     */
    String ICE_USERNAME = "YOUR_ICE_USERNAME";
    String ICE_PASSWORD = "YOUR_ICE_PASSWORD";


    /********************************************文件存储和下载地址配置********************************************/
    /**
     * 视频文件路径
     */
    String VIDEO_SAVE_DIR = BaseApplication.appExternalCacheDir + "/cibn/video";

    /**
     * 音频文件路径
     */
    String AUDIO_SAVE_DIR = BaseApplication.appExternalCacheDir + "/cibn/audio";

    /**
     * 图片文件路径
     */
    String PHOTO_SAVE_DIR = BaseApplication.appExternalCacheDir + "/cibn/photo";

    /**
     * 文件文件路径
     */
    String FILE_SAVE_DIR = BaseApplication.appExternalCacheDir + "/cibn/file";

    /**
     * 保存图片（头像）的文件路径
     */
    String HEAD_SAVE_DIR = BaseApplication.getContext().getDir("cibn_head",Context.MODE_PRIVATE).getAbsolutePath() ;

    /**
     * 默认允许的一次录入音频的最长时间
     */
    int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 120;

    /**
     * 以下是文件下载地址<br/>
     * 媒体库存储服务地址
     */
    String FILE_DOWNLOAD_MEDIADATABASE = SingleAPI.getInstance().getCloudStorageUrl();
    /**
     * Format template for String.format with two %s slots, file id then user id, appended to the
     * cloud storage URL.
     */
    String FILE_DOWNLOAD_ADDRESS = FILE_DOWNLOAD_MEDIADATABASE + "/view?fid=%s&uid=%s";

    /**
     * 这里两个是测试服务器
     */
    String FILE_DOWNLOAD_ADDRESS_LOCAL = "http://203.0.113.10:8383/view?fid=%s";
    String FILE_DOWNLOAD_LOCAL = "http://203.0.113.10:8383";
}
