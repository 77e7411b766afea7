/*
 * Small helpers: a null-or-empty test for collections, a deep copy made by serializing an object
 * to bytes and reading it back, and an int parse that yields 0 instead of throwing.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/**
 * 对象相关常用操作类
 */

public class ObjectUtils {

    private static final String EMPTY = "";

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The copy needs every object in the graph to be Serializable; otherwise the error is logged
     * and null is returned, the same result as for null input.
     */
    public static <T> T deepCopy(final T object) {
        if (object == null) {
            return null;
        }

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

            return (T) objectInputStream.readObject();
        } catch (Exception e) {
            NimLog.logTrace(EMPTY, StringDecoder.decode("") + object + StringDecoder.decode("") + e.getMessage());
        }
        return null;
    }

    public static int safeParseInt(String input) {
        // Null or empty text gives 0 without trying to parse.
        if (TextUtils.isEmpty(input)) {
            return 0;
        }

        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
        }
        // Text that is not a valid int, such as "12a" or "3000000000", also gives 0, so these
        // cases cannot be told apart from "0".
        return 0;
    }
}
