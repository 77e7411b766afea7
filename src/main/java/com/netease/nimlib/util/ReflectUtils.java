/*
 * Calls a public method by name through reflection. It returns the method's result, or null when
 * the target is null, the name is empty, the method is absent, the call fails or the method
 * returns nothing.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invokeMethod(Object object, String methodName, Object[] params) {
        return invokeMethod(object, methodName, params, null);
    }

    /***
     * 通过反射调用方法
     * @param object
     * @param methodName
     * @param params
     * @param paramTypes
     * @return
     */
    public static Object invokeMethod(Object object, String methodName, Object[] params, Class<?>[] paramTypes) {
        if (object == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Class ownerCls = object.getClass();
        Method getAvailableNativeMemoryMethod = null;
        try {
            // Parameter types are inferred from the runtime classes of the arguments, so a method
            // declared with an int or Object parameter is not found for an Integer argument; pass
            // paramTypes explicitly then. A null argument throws here and ends in null.
            if (paramTypes == null && params != null) {
                paramTypes = new Class<?>[params.length];
                for (int i = 0; i < params.length; i++) {
                    paramTypes[i] = params[i].getClass();
                }
            }
            // getMethod finds only public methods, including inherited ones, matching the
            // parameter types exactly.
            getAvailableNativeMemoryMethod = ownerCls.getMethod(methodName, paramTypes);
            getAvailableNativeMemoryMethod.setAccessible(true);
            return getAvailableNativeMemoryMethod.invoke(object, params);
        } catch (NoSuchMethodException ex) {
            NimLog.logTrace(StringDecoder.decode(""),
                    StringDecoder.decode("") + methodName + StringDecoder.decode("") + object.getClass().getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
