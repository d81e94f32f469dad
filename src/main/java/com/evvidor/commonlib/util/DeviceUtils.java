/*
 * Reads device facts from Build and the network interfaces. Each method returns what it reads,
 * trimmed or replaced by "" in some cases, for use in reports to servers.
 */
package com.evvidor.commonlib.util;

import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device that the app reports to its servers.
 */
public class DeviceUtils {

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        // A null model becomes "", and surrounding spaces are trimmed.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The wlan0 MAC address, or "" when it can't be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any letter case, is read.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two lowercase hex digits, joined by colons, e.g. bytes
                    // 0x0a and 0xff give "0a:ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
