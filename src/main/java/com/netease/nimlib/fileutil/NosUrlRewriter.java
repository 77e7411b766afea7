/*
 * Rewrites NOS download URLs to hosts taken from server configuration. rewriteUrl first tries the
 * nosDownload rule, built from NimCore's server config and ServerUrls.getNosAccess, and falls back
 * to the CDN rule from ServerUrls.getNosDownloadUrlFormat only when the first leaves the URL
 * unchanged. Template-style rewrites go through rewriteHost, which splits the URL into protocol,
 * bucket and object with splitUrl and fills the rule through replacePlaceholders. Configuration is
 * read again on each call, and any parse failure keeps the original URL.
 */
package com.netease.nimlib.fileutil;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.config.ServerUrls;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.log.NimLog;

import java.net.URL;

/**
 * NOS 下载地址重写
 */
public class NosUrlRewriter {

    /**
     * True only for a non-empty string containing both decoded markers; it also checks whether the
     * CDN format itself qualifies as a rule.
     */
    public static boolean isNosUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains(StringDecoder.decode("")) && url.contains(StringDecoder.decode(""));
    }

    /**
     * originUrl must not be null. A first rewrite that produces an identical string is treated as
     * no rewrite and falls through to the CDN rule.
     */
    static String rewriteUrl(String originUrl) {
        // 先按 nosDownload 配置重写；已被重写则直接返回，否则再按 CDN 配置重写
        String rewrittenUrl = rewriteForNosDownload(originUrl);
        if (!originUrl.equals(rewrittenUrl)) {
            return rewrittenUrl;
        }
        return rewriteForCdn(originUrl);
    }

    /**
     * 根据CDN来重写NOS的URL
     */
    private static String rewriteForCdn(String originUrl) {
        StringDecoder.decode("");
        String nosCdnAccess = ServerUrls.getNosDownloadUrlFormat();
        // Only URLs containing the fixed decoded host are rewritten, and only when the configured
        // format passes isNosUrl.
        if (originUrl.contains(StringDecoder.decode("")) && isNosUrl(nosCdnAccess)) {
            originUrl = rewriteHost(originUrl, StringDecoder.decode(""), nosCdnAccess);
        }
        return originUrl;
    }

    /**
     * 根据nosDownload配置进行替换
     */
    private static String rewriteForNosDownload(String originUrl) {
        // 未配置 nosDownload 时不做替换
        if (NimCore.getServerConfig() == null || TextUtils.isEmpty(NimCore.getServerConfig().nosDownload)) {
            return originUrl;
        }

        String originNosHost = NimCore.getServerConfig().nosDownload;

        // 不包含 nosDownload 地址的 URL 不做替换
        if (!originUrl.contains(originNosHost)) {
            return originUrl;
        }

        String recNosAccess = ServerUrls.getNosAccess();
        // 还没有获取到任何服务器返回的地址，直接使用原地址
        if (TextUtils.isEmpty(recNosAccess)) {
            return originUrl;
        }

        // An access address containing both decoded markers is treated as a template and filled
        // from the URL's parts; anything else is used as a literal prefix below.
        if (recNosAccess.contains(StringDecoder.decode("")) && recNosAccess.contains(StringDecoder.decode(""))) {
            return rewriteHost(originUrl, originNosHost, recNosAccess);
        }

        try {
            // Takes the URL up to the first match of one decoded token, searched from three
            // characters past the first match of another. If the second token is missing,
            // substring gets -1 and throws, which is caught below.
            String srcSecondSlashPrefix = originUrl.substring(0, originUrl.indexOf(StringDecoder.decode(""), originUrl.indexOf(StringDecoder.decode("")) + 3));
            // replace swaps every occurrence of that prefix in the URL, not only the leading one.
            if (srcSecondSlashPrefix.endsWith(originNosHost)) {
                return originUrl.replace(srcSecondSlashPrefix, recNosAccess);
            }
        } catch (Exception ex) {
            NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode("")
                    + originUrl +
                    StringDecoder.decode("")
                    + recNosAccess);
            ex.printStackTrace();
        }
        return originUrl;
    }

    /**
     * Replaces every occurrence of the two decoded placeholders; rewriteHost only calls this with
     * a non-empty bucket and object.
     */
    static String replacePlaceholders(String recNosAccess, String bucketName, String objectName) {
        return recNosAccess.replace(StringDecoder.decode(""), bucketName)
                .replace(StringDecoder.decode(""), objectName);
    }

    /**
     * 对下载地址进行分割，获取想要的部分
     *
     * @param originUrl 原始下载地址
     * @param host      默认的host
     * @return {protocol, bucket, object}，解析失败返回 null
     */
    private static String[] splitUrl(String originUrl, String host) {
        try {
            URL url = new URL(originUrl);
            String protocol = url.getProtocol();
            String subDomain = url.getAuthority();
            String path = url.getPath();
            String bucket;
            String objectName;

            // If the authority starts with the host, the bucket is taken from the path; for a path
            // of length 20 whose separator is found at index 7, the bucket is characters 1–6 and
            // the object characters 8–19.
            if (subDomain.startsWith(host)) {
                // bucket 在路径中
                int secondSlash = path.indexOf(StringDecoder.decode(""), 1);
                bucket = path.substring(1, secondSlash);
                objectName = path.substring(secondSlash + 1);
            } else {
                // bucket 在域名中
                bucket = subDomain.substring(0, subDomain.indexOf(StringDecoder.decode("")));
                objectName = path.substring(1);
            }
            return new String[]{protocol, bucket, objectName};
        } catch (Throwable throwable) {
            NimLogger.logError(StringDecoder.decode("") + throwable.getMessage());
            throwable.printStackTrace();
            // 解析失败，调用方保留原地址
            return null;
        }
    }

    /**
     * 按目标地址规则重写
     *
     * @param originUrl        原地址
     * @param originNosHost    原nos地址
     * @param targetNosUrlRule 转向的地址规则
     */
    private static String rewriteHost(String originUrl, String originNosHost, String targetNosUrlRule) {
        // The rule is applied only when all three parts are present and non-empty. The result is
        // the protocol, a decoded joiner and the filled rule; otherwise the URL is returned
        // unchanged.
        String[] urlItems = splitUrl(originUrl, originNosHost);
        if (urlItems != null && urlItems.length == 3) {
            String protocol = urlItems[0];
            String bucket = urlItems[1];
            String objectName = urlItems[2];
            if (!TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(objectName)) {
                originUrl = protocol + StringDecoder.decode("") + replacePlaceholders(targetNosUrlRule, bucket, objectName);
                NimLogger.logError(StringDecoder.decode("") + originUrl);
            }
        }
        return originUrl;
    }

}
