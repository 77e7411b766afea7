/*
 * Analytics data record seeded with one fixed key-value pair when it is constructed.
 */
package com.huawei.hms.framework.network.grs.b.b;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class a extends HianalyticsBaseData {
    /**
     * Holds the simple name of the base class, not of this subclass.
     */
    public static final String a = HianalyticsBaseData.class.getSimpleName();

    public a() {
        put(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
