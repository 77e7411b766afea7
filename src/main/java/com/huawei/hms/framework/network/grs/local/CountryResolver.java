/*
 * Picks a country code from the serving, registration and issue countries in a GrsBaseInfo, guided
 * by a list of country-type tokens joined by a separator. getCountryCode screens out empty input
 * and two special type values that map straight to a fixed code. It hands everything else to
 * resolveCountry, which walks the tokens in order.
 */
package com.huawei.hms.framework.network.grs.local;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.dralefen.StringDecoder;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * CountryResolver
 *
 */
public class CountryResolver {
    private static final String TAG = "";

    /**
     * Only tokens in this fixed, unmodifiable set are considered by resolveCountry; any other
     * token is skipped silently.
     */
    public static final Set<String> COUNTRY_TYPES = Collections
        .unmodifiableSet(new HashSet<String>(16) {
            {
                add(StringDecoder.decode(""));
                add(StringDecoder.decode(""));
                add(StringDecoder.decode(""));
            }
        });

    /**
     * getCountryCode
     *
     * @param types String
     * @param grsParas GrsBaseInfo
     * @return String
     */
    public static String getCountryCode(String types, GrsBaseInfo grsParas) {
        if (TextUtils.isEmpty(types)) {
            Logger.w(TAG, StringDecoder.decode(""));
            return null;
        }

        if (StringDecoder.decode("").equals(types) || StringDecoder.decode("").equals(types)) {
            Logger.v(TAG, StringDecoder.decode(""));
            return StringDecoder.decode("");
        }
        return resolveCountry(types, grsParas);

    }

    private static String resolveCountry(String types, GrsBaseInfo grsParas) {
        String issueCountry;
        String serCountry;
        String regCountry;

        serCountry = grsParas.getSerCountry();
        regCountry = grsParas.getRegCountry();
        issueCountry = grsParas.getIssueCountry();

        // Token order sets priority: the first trimmed token whose matching country field is
        // non-empty wins, e.g. with two tokens where the first maps to an empty field, the second
        // token's country is returned.
        for (String countryType : types.split(StringDecoder.decode(""))) {
            if (COUNTRY_TYPES.contains(countryType.trim())) {
                if (StringDecoder.decode("").equals(countryType.trim()) && !TextUtils.isEmpty(
                    serCountry)) {
                    return serCountry;
                }

                if (StringDecoder.decode("").equals(countryType.trim()) && !TextUtils.isEmpty(
                    regCountry)) {
                    return regCountry;
                }

                if (StringDecoder.decode("").equals(countryType.trim()) && !TextUtils.isEmpty(
                    issueCountry)) {
                    return issueCountry;
                }
            }
        }

        // Reached when no token matches or every matching field is empty; callers then get an
        // empty string, whereas empty types gives null.
        return "";
    }
}
