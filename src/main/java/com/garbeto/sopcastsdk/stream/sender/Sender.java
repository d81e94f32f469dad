package com.garbeto.sopcastsdk.stream.sender;

/**
 * Data send interface
 */
public interface Sender {
    /**
     * Start sending
     * 开始发送数据
     */
    void start();

    /**
     * Send data
     * @param data
     * 发送数据
     * @param type
     * 音视频的类型
     * @param timestamp
     * 时间戳
     */
    void onData(byte[] data, int type, long timestamp);

    /**
     * Send stop
     * 停止发送数据
     */
    void stop();
}
