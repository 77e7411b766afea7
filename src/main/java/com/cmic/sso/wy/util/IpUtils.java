/*
 * Lists the device's own addresses by walking every network interface and each of its addresses.
 * One method collects IPv4 addresses and the other collects IPv6 addresses. Each keeps only
 * matching addresses, appends each one followed by a decoded separator, trims the trailing
 * separator character, logs the result and returns it. Both can skip interfaces whose lower-cased
 * name contains a decoded substring. Any exception during the walk, or while logging, makes the
 * method return an empty string instead of a partial list.
 */
package com.cmic.sso.wy.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 获取ip的工具类
 */
public class IpUtils {
    /**
     * With filterInterfaceName false, every interface is scanned; an empty string comes back when
     * no address qualifies.
     */
    public static String getIpv4Address(boolean filterInterfaceName) {
        StringBuilder ipv4 = new StringBuilder();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
                     enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // The name filter is checked per address here, and loopback and non-IPv4
                    // addresses are dropped.
                    if ((!filterInterfaceName || !networkInterface.getName().toLowerCase().contains(StringDecoder.decode("")))
                            && !inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ipv4.append(inetAddress.getHostAddress()).append(StringDecoder.decode(""));
                    }
                }
            }
            // Deleting exactly one character removes the trailing separator only because each
            // address adds a single-character separator after it.
            if (!TextUtils.isEmpty(ipv4)) {
                ipv4 = ipv4.delete(ipv4.length() - 1, ipv4.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        try {
            DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode("") + ipv4);
            return ipv4.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * filterInterfaceName skips whole interfaces before their addresses are read; filterByPrefix
     * keeps only addresses whose text starts with a decoded prefix.
     */
    public static String getIpv6Address(boolean filterInterfaceName, boolean filterByPrefix) {
        StringBuilder ipv6 = new StringBuilder();
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                if (filterInterfaceName && networkInterface.getName().toLowerCase().contains(StringDecoder.decode(""))) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
                     enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    // Unlike the IPv4 path, link-local addresses are excluded here as well as
                    // loopback ones.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address && !inetAddress.isLinkLocalAddress()) {
                        String v6Address = inetAddress.getHostAddress();
                        // An empty host string is skipped so that it cannot add a lone separator.
                        if (!TextUtils.isEmpty(v6Address)) {
                            if (filterByPrefix) {
                                if (v6Address.startsWith(StringDecoder.decode(""))) {
                                    ipv6.append(v6Address).append(StringDecoder.decode(""));
                                }
                            } else {
                                ipv6.append(v6Address).append(StringDecoder.decode(""));
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(ipv6)) {
                // As in the IPv4 method, this removes one trailing character, the separator after
                // the last address.
                ipv6 = ipv6.delete(ipv6.length() - 1, ipv6.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        try {
            // The log line records the filter flag together with the joined result.
            DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode("") + filterInterfaceName + StringDecoder.decode("") + ipv6.toString());
            return ipv6.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
