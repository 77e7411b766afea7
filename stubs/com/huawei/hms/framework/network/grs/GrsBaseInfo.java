// Stand-in for Huawei HMS GRS (not served): the app's parameters for a service-address lookup.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public String getAppName() { return appName; }
    public String getSerCountry() { return serCountry; }
    public String getRegCountry() { return regCountry; }
    public String getIssueCountry() { return issueCountry; }

    /** The parameters as one key, e.g. for a cache entry. */
    public String getGrsParasKey(boolean withDevice, boolean withCountries, Context context) {
        return getGrsReqParamJoint(withDevice, withCountries, "", context);
    }

    /** The parameters joined as a query string, after {@code prefix}. */
    public String getGrsReqParamJoint(boolean withDevice, boolean withCountries, String prefix, Context context) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        append(sb, "appName", appName);
        if (withCountries) {
            append(sb, "serCountry", serCountry);
            append(sb, "regCountry", regCountry);
            append(sb, "issueCountry", issueCountry);
        }
        if (withDevice && context != null) {
            append(sb, "packageName", context.getPackageName());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value != null && value.length() > 0) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
    }
}
