/*
 * Reads stored configuration through PrefsHelper and turns each raw value into a string, int or
 * boolean answer for callers in the same package. Every method builds its lookup from
 * StringDecoder.decode results plus a default, so nothing is cached or written here and each
 * answer reflects whatever the store holds at call time. The string readers differ only in how an
 * empty value falls back, the boolean checks compare stored text with a decoded expected value,
 * and isExpired compares a stored timestamp with the clock. No call order is needed, because each
 * method does one independent read, or at most two.
 */
package com.cmic.sso.wy.config;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.util.PrefsHelper;

class ConfigHelper {

    /**
     * Treats the stored long as an absolute epoch-millisecond deadline and compares inclusively,
     * so a value equal to the current time already counts as expired; if the helper returns its 0L
     * default for a missing entry, every current time counts as expired.
     */
    static boolean isExpired() {
        long now = System.currentTimeMillis();
        long expireTime = PrefsHelper.getLongFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                0L
        );
        return now >= expireTime;
    }

    /**
     * Passes null as the helper default, then TextUtils.isEmpty treats null and "" alike, so a
     * missing or empty stored value yields defaultValue: stored "" with defaultValue "abc" returns
     * "abc", while stored "x" returns "x".
     */
    static String readConfigOrDefault(String defaultValue) {
        String value = PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null
        );
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * Same null-or-empty fallback rule as readConfigOrDefault.
     */
    static String readConfigValue(String defaultValue) {
        String value = PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null
        );
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * The flag only chooses which decoded string is handed over as the read default, so it affects
     * the answer only when the helper falls back to that default. Because equals is called on the
     * decoded constant, a null read result gives a mismatch instead of an exception, which the
     * negation turns into true.
     */
    static boolean isOptionEnabled(boolean flag) {
        return !StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        flag ? StringDecoder.decode("") : StringDecoder.decode("")
                ));
    }

    /**
     * Un-negated form of the same comparison: true only when the text returned by the read equals
     * the decoded expected string exactly, including case.
     */
    static boolean isOptionDisabled(boolean flag) {
        return StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        flag ? StringDecoder.decode("") : StringDecoder.decode("")
                ));
    }

    /**
     * Same comparison shape as isOptionDisabled; the flag again only picks the fallback text.
     */
    static boolean isOptionMatched(boolean flag) {
        return StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        flag ? StringDecoder.decode("") : StringDecoder.decode("")
                ));
    }

    static boolean isOptionSet(boolean flag) {
        return StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        flag ? StringDecoder.decode("") : StringDecoder.decode("")
                ));
    }

    // true when either of the two stored values matches its expected value
    static boolean areBothOptionsValid(boolean flag) {
        // The flag-selected default is computed once and shared by both reads, so when both
        // entries are missing the two comparisons see the same fallback text.
        String defaultVal = flag ? StringDecoder.decode("") : StringDecoder.decode("");
        // The || short-circuits, so the second read happens only when the first comparison fails.
        return StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        defaultVal
                )) || StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        defaultVal
                ));
    }

    // true when either of the two stored values matches its expected value
    static boolean areBothOptionsValidBackup(boolean flag) {
        // Same two-read, short-circuit structure as areBothOptionsValid.
        String defaultVal = flag ? StringDecoder.decode("") : StringDecoder.decode("");
        return StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        defaultVal
                )) || StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        defaultVal
                ));
    }

    static boolean containsConfigToken(boolean flag) {
        // When flag is false the default is a literal empty string rather than a decoded one.
        // Either way the default is non-null, which matters because contains is called directly on
        // the read result.
        String defaultVal = flag ? StringDecoder.decode("") : "";
        // contains is a substring test, so the stored value still matches when other text
        // surrounds the decoded token.
        return PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                defaultVal
        ).contains(StringDecoder.decode(""));
    }

    static String readConfigFallback(String defaultValue) {
        String value = PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null
        );
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    static String readCachedValue(String defaultValue) {
        String value = PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null
        );
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * The helper default is "" here instead of null, but the isEmpty check still maps a missing or
     * an empty value to defaultValue, giving the same outcome as the null-default readers.
     */
    static String readCachedValueOrEmpty(String defaultValue) {
        String value = PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                ""
        );
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * Returns the helper result unchanged, with defaultValue as the read default, so a stored 0 or
     * negative number is passed on as is.
     */
    static int readConfigInt(int defaultValue) {
        return PrefsHelper.getIntFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                defaultValue
        );
    }

    /**
     * Same substring test and default choice as containsConfigToken.
     */
    static boolean containsConfigTokenAlt(boolean flag) {
        String defaultVal = flag ? StringDecoder.decode("") : "";
        return PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                defaultVal
        ).contains(StringDecoder.decode(""));
    }

    /**
     * Negated equals on the decoded constant, so a null read result yields true.
     */
    static boolean isOptionNotMatched(boolean flag) {
        return !StringDecoder.decode("")
                .equals(PrefsHelper.getStringFromFile(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        flag ? StringDecoder.decode("") : StringDecoder.decode("")
                ));
    }

    /**
     * Unlike the readers above, there is no isEmpty check, so a stored empty string comes back as
     * "" rather than being replaced by defaultValue.
     */
    static String fetchConfig(String defaultValue) {
        return PrefsHelper.getStringFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                defaultValue
        );
    }

    /**
     * Same pass-through int read as readConfigInt.
     */
    static int readConfigIntBackup(int defaultValue) {
        return PrefsHelper.getIntFromFile(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                defaultValue
        );
    }
}
