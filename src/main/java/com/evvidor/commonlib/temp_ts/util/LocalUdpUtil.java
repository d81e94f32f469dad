/*
 * Sends RTP and RTCP payloads over one shared datagram socket, routing each payload by SSRC.
 * Callers first register a packet per SSRC that already holds its destination. Each send then
 * points that packet at the caller's bytes and sends it. The remove methods and
 * exitRemoveAllPacket drop routes, and close shuts the socket.
 */
package com.evvidor.commonlib.temp_ts.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class LocalUdpUtil {
    private static volatile LocalUdpUtil instance;
    private static final String TAG = "LocalUdpUtil";
    private DatagramPacket curRtpDatagramPacket = null;
    private DatagramPacket curRtcpDatagramPacket = null;
    private DatagramSocket socketMain;
    private byte[] sendBytes = new byte[2048];
    /**
     * Maps each SSRC to a packet whose address and port name the destination. Its data is replaced
     * on every send.
     */
    private Map<Integer, DatagramPacket> rtpDatagramPacketHashMap = new HashMap<>();
    private Map<Integer, DatagramPacket> rtcpDatagramPacketHashMap = new HashMap<>();


    /**
     * Creates the instance lazily. A SocketException from opening the socket propagates and leaves
     * instance null, so a later call tries again.
     */
    public static LocalUdpUtil getInstance() throws SocketException {
        if (instance == null) {
            synchronized (LocalUdpUtil.class) {
                if (instance == null) {
                    instance = new LocalUdpUtil();
                }
            }
        }
        return instance;
    }


    public LocalUdpUtil() throws SocketException {
        socketMain = new DatagramSocket();
    }


    public synchronized void putRtpDatagramPacket(int ssrc, DatagramPacket datagramPacket) {
        System.out.println("putDatagramPacket ssrc=" + ssrc + ",datagramPacket.getPort()=" + datagramPacket.getPort());
        // A second put for the same SSRC replaces the earlier destination.
        rtpDatagramPacketHashMap.put(ssrc, datagramPacket);
    }


    public synchronized void removeRtpDatagramPacket(int ssrc) {
        rtpDatagramPacketHashMap.remove(ssrc);
    }


    public synchronized void putRtcpDatagramPacket(int ssrc, DatagramPacket datagramPacket) {
        rtcpDatagramPacketHashMap.put(ssrc, datagramPacket);
    }


    public synchronized void removeRtcpDatagramPacket(int ssrc) {
        rtcpDatagramPacketHashMap.remove(ssrc);
    }


    public synchronized void exitRemoveAllPacket() {
        rtpDatagramPacketHashMap.clear();
        rtcpDatagramPacketHashMap.clear();
    }

    /**
     * 发送音视频数据 ---->  RTP
     *
     * @param sendBytes 音视频数据流
     * @param length    数据的长度
     */
    public synchronized void sendRtpData(int ssrc, byte[] sendBytes, int length) {
        try {
            // If no packet is registered for this SSRC, the method returns without sending and
            // without error.
            if (rtpDatagramPacketHashMap.size() == 0) {
                return;
            }
            curRtpDatagramPacket = rtpDatagramPacketHashMap.get(ssrc);
            if (curRtpDatagramPacket == null) {
                return;
            }
            // setData uses offset 0 and length bytes of the caller's array. A length that is
            // negative or larger than the array makes setData throw IllegalArgumentException,
            // which the IOException catch does not handle.
            curRtpDatagramPacket.setData(sendBytes, 0, length);
            socketMain.send(curRtpDatagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送包类型、发送者的标识、编号...  ---> RTCP
     */
    public synchronized void sendRtcpData(int ssrc, byte[] sendBytes, int length) {
        try {
            // Routes the same way as sendRtpData, but uses the RTCP table.
            if (rtcpDatagramPacketHashMap.size() == 0) {
                return;
            }
            curRtcpDatagramPacket = rtcpDatagramPacketHashMap.get(ssrc);
            if (curRtcpDatagramPacket == null) {
                return;
            }
            curRtcpDatagramPacket.setData(sendBytes, 0, length);
            socketMain.send(curRtcpDatagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // Not synchronized, and the routing tables are kept. Any send after this fails with an
        // IOException that the send methods catch and print.
        socketMain.close();
        curRtpDatagramPacket = null;
        curRtcpDatagramPacket = null;
    }

}
