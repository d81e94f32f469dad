/*
 * Process-wide sender of single UDP datagrams, each to an ip and port given per call. It uses one
 * multicast socket, opened when the instance is first created.
 */
package com.evvidor.commonlib.temp_ts.util;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class LocalUdp {
    private MulticastSocket socketLocal;
    private static volatile LocalUdp instance;

    /**
     * Uses double-checked locking. The volatile field makes the fully built instance visible to
     * other threads.
     */
    public static LocalUdp getInstance() {
        if (instance == null) {
            synchronized (LocalUdp.class) {
                if (instance == null) {
                    instance = new LocalUdp();
                }
            }
        }
        return instance;
    }

    private LocalUdp() {
        try {
            // If opening fails, socketLocal stays null and every later send is skipped without
            // error.
            socketLocal = new MulticastSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private DatagramPacket datagramPacketSend = null;

    public void send(byte[] data, int length, String ip, int port){
        if (socketLocal!=null) {
            try {
                // ip may also be a host name. A failed lookup throws an IOException subclass,
                // which is caught below like a failed send.
                DatagramPacket datagramPacketSend = new DatagramPacket(data, length, InetAddress.getByName(ip), port);
                socketLocal.send(datagramPacketSend);
                Log.d("localudp", ip + port);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
