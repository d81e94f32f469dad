/*
 * Forwards received RTP and RTCP payloads over one DatagramSocket to destinations chosen by ssrc.
 * Callers register a DatagramPacket per ssrc in separate RTP and RTCP maps, and that packet's
 * address and port decide where data goes. The send methods look up the packet, point its data at
 * the caller's bytes and send it. The map and send methods are synchronized on the instance, so a
 * registered packet is never refilled by two threads at once. The constructor can throw
 * SocketException while creating the socket.
 */
package com.evvidor.meeting;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class LocalUdpUtil {

    private static final String TAG = "LocalUdpUtil";

    private static volatile LocalUdpUtil instance;

    public LocalUdpUtil() throws SocketException {
    }

    public static LocalUdpUtil getInstance() throws SocketException {
        if (instance == null) {
            // Locks on JrtplibUtils.class, the same monitor JrtplibUtils.getInstance uses.
            synchronized (JrtplibUtils.class) {
                if (instance == null) {
                    instance = new LocalUdpUtil();
                }
            }
        }
        return instance;
    }

    private DatagramPacket curRtpDatagramPacket = null;
    private DatagramPacket curRtcpDatagramPacket = null;

    private byte[] sendBytes = new byte[2048];
    private Map<Integer, DatagramPacket> rtpDatagramPacketHashMap = new HashMap<>();
    private Map<Integer, DatagramPacket> rtcpDatagramPacketHashMap = new HashMap<>();

    //发送数据
    private DatagramSocket socketMain = new DatagramSocket();

    public synchronized void putRtpDatagramPacket(int ssrc, DatagramPacket datagramPacket) {
        System.out.println("putDatagramPacket ssrc=" + ssrc + ",datagramPacket.getPort()=" + datagramPacket.getPort());
        // A second put for the same ssrc replaces the earlier destination.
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

    /**
     * Clears both maps, so later sends find no destination and return without sending.
     */
    public synchronized void exitRemoveAllPacket() {
        rtpDatagramPacketHashMap.clear();
        rtcpDatagramPacketHashMap.clear();
    }

    public synchronized void sendRtpData(int ssrc, byte[] recvRtpData, int dataLen){
        try {
            // Nothing is sent when no destination is registered at all, or none for this ssrc.
            if(rtpDatagramPacketHashMap.size() == 0){
                return;
            }
            curRtpDatagramPacket = rtpDatagramPacketHashMap.get(ssrc);
            if (curRtpDatagramPacket == null) return;
            // Sends bytes 0 to dataLen of the caller's array. A dataLen larger than the array
            // makes setData throw IllegalArgumentException, which the IOException catch does not
            // handle.
            curRtpDatagramPacket.setData(recvRtpData,0,dataLen);
            socketMain.send(curRtpDatagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void sendRtcpData(int ssrc, byte[] recvRtpData, int dataLen){
        try {
            if(rtcpDatagramPacketHashMap.size() == 0){
                return;
            }
            curRtcpDatagramPacket = rtcpDatagramPacketHashMap.get(ssrc);
            if (curRtcpDatagramPacket == null) return;
            curRtcpDatagramPacket.setData(recvRtpData,0,dataLen);
            socketMain.send(curRtcpDatagramPacket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized. Sends after close fail with an IOException, which is printed and
     * swallowed.
     */
    public void close() {
        socketMain.close();
        curRtpDatagramPacket = null;
        curRtcpDatagramPacket = null;
    }

}
