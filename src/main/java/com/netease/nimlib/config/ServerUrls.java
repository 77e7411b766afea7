/*
 * Resolves each server address from the ServerAddresses configured in NimCore when present,
 * otherwise from a built-in fallback. Most getters follow one pattern: a null config or an empty
 * field selects the default, taken from DefaultServers for connection endpoints and from a fixed
 * constant for the NOS ones. getNosAccess returns null instead of a default, getNtServerAddress
 * returns the configured field unchecked whenever any config exists, and getHandshakeType falls
 * back to V1.
 */
package com.netease.nimlib.config;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.NimHandshakeType;
import com.netease.nimlib.sdk.ServerAddresses;

/**
 * 服务器地址相关类
 */
public class ServerUrls
{

    // LBS URL
    public static String getLbsUrl()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        // An empty string is treated like null here, because TextUtils.isEmpty is true for both.
        String serverConfig = config == null ? null : config.lbs;

        String lbs = TextUtils.isEmpty(serverConfig) ? DefaultServers.instance.lbs() : serverConfig;

        return lbs;
    }

    public static String getProbeIpv4Url(){
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.probeIpv4Url;
        return TextUtils.isEmpty(serverConfig) ? DefaultServers.instance.probeIpv4Url() : serverConfig;
    }

    public static String getProbeIpv6Url(){
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.probeIpv6Url;
        return TextUtils.isEmpty(serverConfig) ? DefaultServers.instance.probeIpv6Url() : serverConfig;
    }

    public static String getDefaultLink()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.defaultLink;

        String defaultLink = TextUtils.isEmpty(serverConfig) ? DefaultServers.instance.defaultLink() : serverConfig;

        return defaultLink;
    }

    // NOS URL
    public static String getNosUploadLbs()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.nosUploadLbs;

        // For NOS addresses the fallback is a fixed constant in this class rather than an entry of
        // DefaultServers.
        String nosUploadLbs = TextUtils.isEmpty(serverConfig) ?
                StringDecoder.decode("") : serverConfig;

        return nosUploadLbs;
    }

    public static String getNosUploadDefaultLink()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.nosUploadDefaultLink;

        String nosUploadDefaultLink = TextUtils.isEmpty(serverConfig) ? StringDecoder.decode("") : serverConfig;

        return nosUploadDefaultLink;
    }

    public static String getNosUpload()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.nosUpload;

        String nosUpload = TextUtils.isEmpty(serverConfig) ? StringDecoder.decode("") : serverConfig;

        return nosUpload;
    }

    public static String getNosDownloadUrlFormat()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.nosDownloadUrlFormat;

        String nosDownloadUrlFormat = TextUtils.isEmpty(serverConfig) ? StringDecoder.decode("") : serverConfig;

        return nosDownloadUrlFormat;
    }

    public static String getNosDownload()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.nosDownload;

        String nosDownload = TextUtils.isEmpty(serverConfig) ? StringDecoder.decode("") : serverConfig;

        return nosDownload;
    }

    public static String getNosAccess()
    {
        ServerAddresses config = NimCore.getServerAddresses();
        String serverConfig = config == null ? null : config.nosAccess;

        if (TextUtils.isEmpty(serverConfig))
        {
            // An empty value becomes null, so callers receive either a non-empty address or null,
            // never an empty string.
            return null;
        }

        return serverConfig;
    }

    public static String getNtServerAddress()
    {
        ServerAddresses serverConfig = NimCore.getServerAddresses();
        // Only the config object is checked, not the field: a config whose ntServerAddress is
        // unset yields null rather than the default.
        if (serverConfig != null)
        {
            return serverConfig.ntServerAddress;
        }
        return DefaultServers.instance.ntServerAddress();
    }

    public static NimHandshakeType getHandshakeType()
    {
        NimHandshakeType defaultType = NimHandshakeType.V1;

        ServerAddresses serverAddresses = NimCore.getServerAddresses();
        if (serverAddresses == null)
        {
            return defaultType;
        }

        NimHandshakeType type = serverAddresses.handshakeType;
        // A config that leaves handshakeType null still yields V1.
        return type != null ? type : defaultType;
    }
}
