/*
 * Sorts the active connection into a NetworkType from ConnectivityManager's network type and
 * mobile subtype; the two boolean helpers are thin checks on that result. getLocalIPAddress works
 * on its own, scanning the network interfaces for an IPv4 address.
 */
package com.android.moonvideo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * What kind of network the device is on.
 */
public class NetworkUtil {

    public enum NetworkType {
        NONE, WIFI, NET_2_G, NET_3_G, NET_4_G, NET_UNKNOWN
    }

    public static boolean isNetworkConnected(Context context) {
        // Any result but NONE counts, NET_UNKNOWN included.
        return getNetworkType(context) != NetworkType.NONE;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Any transport that is neither WiFi nor mobile is NET_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NET_UNKNOWN;
        }
        // On mobile, the subtype decides the generation.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NET_2_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NET_4_G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.NET_UNKNOWN;
            default:
                // Every mobile subtype not listed above counts as 3G, so only the listed ones give
                // 2G, 4G or unknown.
                return NetworkType.NET_3_G;
        }
    }

    /**
     * The device's address on its network, which other devices there reach it at: the first IPv4
     * address of an interface that is up and not loopback, else the loopback address.
     */
    public static String getLocalIPAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down, and loopback, are skipped.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        // Returns the first match, so with several active interfaces the result
                        // follows the system's interface order; IPv6 addresses are never returned.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
            // No interfaces to read: the loopback address below.
        }
        // Reached when no interface qualifies or the interfaces could not be listed.
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
