// Stand-in for the UC crash SDK log type flags (SDK rest not served): bit masks for java, native, unexpected exit and ANR logs.
package com.uc.crashsdk.export;

public final class LogType {
    public static final int NATIVE_TYPE = 1;
    public static final int JAVA_TYPE = 16;
    public static final int UNEXP_TYPE = 256;
    public static final int ANR_TYPE = 1048576;

    public static boolean isForNative(int type) {
        return (type & NATIVE_TYPE) != 0;
    }

    public static boolean isForJava(int type) {
        return (type & JAVA_TYPE) != 0;
    }

    public static boolean isForJava(Integer type) {
        return type != null && isForJava(type.intValue());
    }

    public static boolean isForUnexp(int type) {
        return (type & UNEXP_TYPE) != 0;
    }

    public static boolean isForANR(int type) {
        return (type & ANR_TYPE) != 0;
    }

    public static int addType(int types, int type) {
        return types | type;
    }

    public static int removeType(int types, int type) {
        return types & ~type;
    }
}
