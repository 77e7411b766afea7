// Stand-in for the NetEase yunxin base utilities (not served): array lookups.
package com.netease.yunxin.base.utils;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
