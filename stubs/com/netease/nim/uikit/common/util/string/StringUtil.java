// Stand-in for the NetEase IM UIKit (not served): string formatting
package com.netease.nim.uikit.common.util.string;

public class StringUtil {
    public static String getPercentString(float percent) {
        return (int) (percent * 100) + "%";
    }
}
