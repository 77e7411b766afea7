/*
 * Detects ROM and vendor traits from system properties read by reflection and from
 * Build.MANUFACTURER. A static initializer fixes romName and the two flags once, at class load.
 * The manufacturer checks read Build on every call. getRomVersion lazily reads two more property
 * values through a reflected static getter, caches them, and tries each in turn with
 * extractVersion.
 */
package app.core.device.settings;

import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ROM/厂商检测：通过反射读取属性值并匹配厂商名
 */
public final class RomInfo {
    /**
     * True when either of the two property values read in containsInProps contains the given
     * marker.
     */
    public static final boolean hasRomFlagOne;
    public static final boolean hasRomFlagTwo;
    /**
     * Both values null means they were not read yet, or reflection failed or returned null, so
     * getRomVersion reads them again.
     */
    private static String propertyValueOne;
    private static String propertyValueTwo;
    private static Method propertyGetter;

    public static final String romName;
    static {
        StringUtils2.getValueByReflection(StringDecoder.decode(""), StringDecoder.decode("")).equals(StringDecoder.decode(""));
        // From API 26 a different property key is read for the ROM name.
        romName = (Build.VERSION.SDK_INT >= 26) ? StringUtils2.getValueByReflection(StringDecoder.decode(""), StringDecoder.decode("")) : StringUtils2.getValueByReflection(StringDecoder.decode(""), StringDecoder.decode(""));
        StringDecoder.decode("").equals(romName);
        StringDecoder.decode("").equals(romName);
        containsInProps(StringDecoder.decode(""));
        hasRomFlagOne = containsInProps(StringDecoder.decode(""));
        hasRomFlagTwo = containsInProps(StringDecoder.decode(""));
        containsInProps(StringDecoder.decode(""));
        propertyValueOne = null;
        propertyValueTwo = null;
    }

    /** 判断厂商名（小写）是否包含指定标识 */
    public static boolean isManufacturerMatch() {
         if (TextUtils.isEmpty(Build.MANUFACTURER)) {
             DebugLogger2.debug(
                 StringDecoder.decode(""),
                 StringDecoder.decode("")
             );
             return false;
         } else {
             DebugLogger2.debug(
                 StringDecoder.decode(""),
                 StringDecoder.decode("") + Build.MANUFACTURER
             );
             // Only the manufacturer is lowercased; the marker is matched exactly as decoded.
             return Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(""));
         }
    }

    private static boolean containsInProps(final String value) {
        // Both properties are read afresh on every call, so each flag check does its own
        // reflective reads.
        String valueOne = StringUtils2.getValueByReflection(StringDecoder.decode(""), "");
        String valueTwo = StringUtils2.getValueByReflection(StringDecoder.decode(""), "");
        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + valueOne + StringDecoder.decode("") + valueTwo);
        // A null value is skipped. A match in either value is enough.
        if ((valueOne != null && valueOne.contains(value)) || (valueTwo != null && valueTwo.contains(value))) {
            return true;
        }
        return false;
    }
    /** 通过反射读取两个属性值（只读取一次），依次从中提取版本号 */
    public static synchronized String getRomVersion() {
        // If both reads come back null, nothing is cached and the next call repeats the
        // reflection.
        if (propertyValueOne == null && propertyValueTwo == null) {
            try {
                final Class<?> clazz = Class.forName(StringDecoder.decode(""));
                // The getter takes two String arguments. It is invoked with a null receiver, so it
                // must be a static method.
                propertyGetter = clazz.getDeclaredMethod(StringDecoder.decode(""), String.class, String.class);
                propertyGetter.setAccessible(true);
                propertyValueOne = (String)propertyGetter.invoke(null, StringDecoder.decode(""), StringDecoder.decode(""));
                propertyValueTwo = (String)propertyGetter.invoke(null, StringDecoder.decode(""), StringDecoder.decode(""));
            }
            catch (Exception e) {
                DebugLogger2.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + propertyValueOne + StringDecoder.decode("") + propertyValueTwo);
        final String version = extractVersion(propertyValueOne);
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        // The second value is tried only when the first yields no version.
        final String fallbackVersion = extractVersion(propertyValueTwo);
        if (!TextUtils.isEmpty(fallbackVersion)) {
            return fallbackVersion;
        }
        return null;
    }
     /** 判断厂商名（小写）是否包含指定标识或以指定前缀开头 */
    public static boolean isManufacturerMatchLoose() {
        // The labeled block turns a match into a break that reaches return true. Every other path,
        // including an empty manufacturer, falls to return false.
        matched: {
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + Build.MANUFACTURER);
                final String lowerCase = Build.MANUFACTURER.toLowerCase();
                final boolean match = lowerCase.contains(StringDecoder.decode("")) || lowerCase.startsWith(StringDecoder.decode(""));
                if (match) {
                    break matched;
                }
            } else {
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }
        return true;
    }
    
    /** 用正则提取版本号：第一组加上第二组的首字符（第二组为空时用默认后缀） */
    private static String extractVersion(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // Flag 2 is Pattern.CASE_INSENSITIVE. The pattern is compiled on each call, and find takes
        // the first match anywhere in the string.
        final Matcher matcher = Pattern.compile(StringDecoder.decode(""), 2).matcher(s);
        if (!matcher.find()) {
            return null;
        }
        StringBuilder sb = new StringBuilder().append(matcher.group(1));
        String suffix;
        if (TextUtils.isEmpty(matcher.group(2))) {
            suffix = StringDecoder.decode("");
        } else {
            // Only the first character of group 2 is kept. For example, groups "3.1" and "beta"
            // give "3.1b".
            suffix = matcher.group(2).substring(0, 1);
        }
        return sb.append(suffix).toString();
    }
}
