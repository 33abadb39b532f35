/*
 * Describes the device's network for the BI records: the kind of the active connection and a local
 * IPv4 address.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts for the BI logs.
 */
public class NetWorkUtils {

    /**
     * "wifi", "mobile" or "other"; "none" without a connected network.
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null manager, no active network and a network that is not yet connected all give
        // "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, gives "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    /**
     * The first IPv4 address that is not loopback, or "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // An address of four bytes is IPv4, so IPv6 addresses are skipped, as are
                    // loopback ones.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces gives "", the same result as finding no
            // address.
            return "";
        }
        return "";
    }
}
