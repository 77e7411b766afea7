/*
 * Builds download URLs for stored files and adds thumbnail parameters to them. buildUrl makes a
 * full URL from a record, using either its extra string or a path built from server settings, then
 * adds a timestamp-derived suffix from UrlCodec. The thumbnail methods check a scale mode and
 * size, turn them into a parameter (plus an animated-image parameter when global options enable
 * it) and join it to the URL with appendParam. Each value is read from NimCore options and server
 * configuration at call time, and the class keeps no state of its own.
 */
package com.netease.nimlib.fileutil;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.codec.UrlCodec;
import com.netease.nimlib.config.Environment2;
import com.netease.nimlib.config.ServerUrls;
import com.netease.nimlib.m.a.b.model.RecordInfo;

import java.net.URLDecoder;

public class ThumbnailUrlBuilder {
    /**
     * Returns the URL unchanged when direct access applies, and otherwise passes it through
     * NosUrlRewriter.
     */
    public static String resolveUrl(String url) {
        return useDirectAccess() ? url : NosUrlRewriter.rewriteUrl(url);
    }

    /**
     * Direct access holds only in a customized environment whose server addresses have no
     * nosAccess value.
     */
    private static boolean useDirectAccess() {
        return Environment2.isCustomized() && NimCore.getServerAddresses().nosAccess == null;
    }

    public static String buildUrl(RecordInfo recordInfo, boolean useAnimatedThumbnail) {
        // A non-empty extra string wins: it becomes the base URL, and the record's url and tag are
        // never read.
        String extra = recordInfo.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            // The second argument tells UrlCodec whether the base lacks a marker substring. An
            // empty suffix leaves the base unchanged.
            String suffix = UrlCodec.buildSuffix(recordInfo.getTimestamp(), !extra.contains(StringDecoder.decode("")));
            return !TextUtils.isEmpty(suffix) ? extra + suffix : extra;
        }
        // url and tag are URL-decoded before they are placed into the path.
        String originalUrl = URLDecoder.decode(recordInfo.getUrl());
        String nosName = URLDecoder.decode(recordInfo.getTag());
        String format = ServerUrls.getNosDownloadUrlFormat();
        // If the configured format passes isNosUrl, its placeholders are filled with tag and url.
        // Otherwise the path is the download host, tag and url joined with fixed separators.
        String urlPath = NosUrlRewriter.isNosUrl(format)
                ? NosUrlRewriter.replacePlaceholders(format, nosName, originalUrl)
                : ServerUrls.getNosDownload() + StringDecoder.decode("") + nosName + StringDecoder.decode("") + originalUrl;
        String scheme = StringDecoder.decode(useAnimatedThumbnail ? "" : "");
        StringBuilder builder = new StringBuilder();
        builder.append(scheme).append(urlPath);
        scheme = builder.toString();
        // In this branch a timestamp of zero or less means no suffix is added.
        if (recordInfo.getTimestamp() <= 0) {
            return scheme;
        }
        String suffix = UrlCodec.buildSuffix(recordInfo.getTimestamp(), !scheme.contains(StringDecoder.decode("")));
        return !TextUtils.isEmpty(suffix) ? scheme + suffix : scheme;
    }

    /**
     * Returns null when animated thumbnails are disabled, so buildSizeParam leaves it out.
     */
    private static final String animatedParam() {
        return NimCore.getOptions().animatedImageThumbnailEnabled ? StringDecoder.decode("") : null;
    }

    /**
     * width and height only choose the scale mode; the size written into the URL is always a
     * square side.
     */
    public static String buildThumbnailUrl(String sourceUrl, int width, int height) {
        ThumbnailScale thumbnailScale = ThumbnailScale.FIT;
        if (height > 0 && width > 0) {
            // very elongated images get the crop mode
            thumbnailScale = (width > height ? width / height : height / width) > 4 ? ThumbnailScale.CROP : ThumbnailScale.FIT;
        }
        // When no positive thumbnailSize is configured, the side is half the smaller screen
        // dimension. For example, 1080x2340 pixels gives 540.
        int side = NimCore.getOptions().thumbnailSize;
        if (side <= 0) {
            DisplayMetrics metrics = NimCore.getContext().getApplicationContext().getResources().getDisplayMetrics();
            side = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        }
        String param = buildSizeParam(thumbnailScale, side, side);
        return appendParam(sourceUrl, param);
    }

    /**
     * Appends the fixed parameter from sizeParam(1) instead of a scale mode and dimensions.
     */
    public static String appendThumbnail(String url) {
        return appendParam(url, defaultParam());
    }

    private static String defaultParam() {
        return sizeParam(1);
    }

    private static String buildSizeParam(ThumbnailScale scaleType, int width, int height) {
        // An invalid size throws IllegalArgumentException, with width and height in the message.
        if (!isValidSize(scaleType, width, height)) {
            throw new IllegalArgumentException(StringDecoder.decode("") + width + StringDecoder.decode("") + height);
        }
        StringBuilder sb = new StringBuilder();
        // The parameter is built in this order: a fixed opener, the width, a separator for the
        // scale mode, the height, a fixed closer, then the animated parameter if there is one.
        sb.append(StringDecoder.decode(""));
        sb.append(width);
        sb.append(scaleParam(scaleType));
        sb.append(height);
        sb.append(StringDecoder.decode(""));
        String animated = animatedParam();
        if (!TextUtils.isEmpty(animated)) {
            sb.append(animated);
        }
        return sb.toString();
    }

    /**
     * Negative values are always rejected. FILL and CROP need both sides positive, while FIT needs
     * only one, so FIT accepts 0x200 and CROP does not.
     */
    private static boolean isValidSize(ThumbnailScale scaleType, int width, int height) {
        if (width < 0 || height < 0) {
            return false;
        }
        switch (scaleType) {
            case FILL:
            case CROP:
                return width > 0 && height > 0;
            case FIT:
                return width > 0 || height > 0;
            default:
                return false;
        }
    }

    public static String buildThumbnailUrl(String sourceUrl, ThumbnailScale scaleType, int width, int height) {
        String param = buildSizeParam(scaleType, width, height);
        return appendParam(sourceUrl, param);
    }

    /**
     * A null path returns null. The connector depends on whether the path already contains a
     * marker substring, so a later parameter is joined differently from the first.
     */
    public static String appendParam(String path, String param) {
        if (path == null) {
            return null;
        }
        String connector = StringDecoder.decode(path.contains(StringDecoder.decode("")) ? "" : "");
        return path + connector + param;
    }

    /**
     * Each scale mode maps to its own separator, and any other value throws.
     */
    private static String scaleParam(ThumbnailScale scaleType) {
        switch (scaleType) {
            case FIT:
                return StringDecoder.decode("");
            case FILL:
                return StringDecoder.decode("");
            case CROP:
                return StringDecoder.decode("");
            default:
                throw new IllegalArgumentException(StringDecoder.decode("") + scaleType);
        }
    }

    private static String sizeParam(int size) {
        return StringDecoder.decode("") + size;
    }
}
