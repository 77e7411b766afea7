/*
 * Lazily builds two process-wide services by loading a class by name and calling its no-argument
 * constructor. If either step fails, a default ResourceResolver or ResourceLookup is used instead.
 * Both getters run the synchronized initServices first, so the first call creates and inits both
 * services with that call's Context, and later calls return the cached objects.
 */
package app.core.device.settings;

import android.content.Context;

import com.dralefen.StringDecoder;

/**
 * 按类名反射创建服务实例，创建失败时使用默认实现
 */
 public class ServiceFactory {

    private static String serviceClassNameA = StringDecoder.decode("");
    private static String serviceClassNameB = StringDecoder.decode("");

    private static PlatformInfo cachedServiceA;
    private static IconResolver cachedServiceB;

    private static synchronized void initServices(Context context) {
        if (cachedServiceB == null) {
            // serviceClassNameA fills cachedServiceB. The loaded class must implement IconResolver
            // or this cast throws. The default object is built even when it is not used.
            cachedServiceB = (IconResolver) instantiateOrDefault(serviceClassNameA, new ResourceResolver());
            cachedServiceB.init(context);
        }
        if (cachedServiceA == null) {
            cachedServiceA = (PlatformInfo) instantiateOrDefault(serviceClassNameB, new ResourceLookup());
            cachedServiceA.init(context);
        }
    }

    public static PlatformInfo getServiceA(Context context) {
        initServices(context);
        return cachedServiceA;
    }

    public static IconResolver getServiceB(Context context) {
        initServices(context);
        return cachedServiceB;
    }

    /**
     * Errors from class lookup and from construction are both swallowed, so any failure returns
     * defaultValue.
     */
    private static Object instantiateOrDefault(String className, Object defaultValue) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
        }
        Object result = null;
        try {
            if (clazz != null) {
                result = clazz.newInstance();
            }
        } catch (Exception e) {
        }
        return result != null ? result : defaultValue;
    }
}
