/*
 * Reduces a URL to the extension of its last path segment and classifies that extension against
 * decoded constants: a supported set filled once in the static block, and two page extensions.
 * Both checks lowercase and trim their input, so a set entry holding uppercase letters can never
 * match.
 */
package com.pelrevan.base.webview;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * 支持的后缀名
     */
    private static Set<String> supportedTypes = new HashSet<>();

    static {
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));

        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));

        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
        supportedTypes.add(StringDecoder.decode(""));
    }

    /**
     * url是否是网页
     */
    public static boolean isPageType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }

        // Normalised like isKnownType, so " ABC " compares as "abc".
        extension = extension.toLowerCase().trim();
        return extension.equals(StringDecoder.decode("")) || extension.equals(StringDecoder.decode(""));
    }

    /**
     * 提取后缀名
     */
    public static String extractExtension(String url) {
        if (!TextUtils.isEmpty(url)) {
            //因为这个#号不属于网络资源的一部分. 他是用来指导一个web浏览器动作的
            //例如: 滚动到一个文档的指定部分
            int fragmentIndex = url.lastIndexOf('#');
            // The index must be above zero, so a leading '#' or '?' is kept and only a later
            // marker cuts the string.
            if (fragmentIndex > 0) {
                url = url.substring(0, fragmentIndex);
            }

            // The fragment is stripped first, so "a/b.js?v=1#x" becomes "a/b.js?v=1" and then
            // "a/b.js".
            int queryIndex = url.lastIndexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex);
            }

            // Keeps only the last segment, so "a/b.js" gives "b.js"; a URL ending in '/' leaves an
            // empty name, which falls through to the empty result.
            int lastSlashIndex = url.lastIndexOf('/');
            if (lastSlashIndex >= 0) {
                url = url.substring(lastSlashIndex + 1);
            }

            //判断文件名是否符合规则
            if (!url.isEmpty() && Pattern.matches(StringDecoder.decode(""), url)) {
                //找到最后一个点符号
                int dotIndex = url.lastIndexOf('.');
                //看看是否存在后缀名
                if (dotIndex >= 0) {
                    // Reached only when the name matches the decoded pattern; it takes the text
                    // after the last dot, so "b.min.js" yields "js" and a trailing dot yields "".
                    return url.substring(dotIndex + 1);
                }
            }
        }

        // The result is empty rather than null for an empty URL, a name that fails the pattern, or
        // a name with no dot, so callers can call equals on it directly.
        return "";
    }

    /**
     * 是否是已知的后缀名
     */
    public static boolean isKnownType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }

        return supportedTypes.contains(extension.toLowerCase().trim());
    }
}
