// Stand-in for Huawei HMS GRS (not served): takes a successful GRS server answer for the lookup parameters (e.g. to cache it).
package com.huawei.hms.framework.network.grs.a;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.query.ResponseResult;

public interface a {
    void a(GrsBaseInfo info, ResponseResult result, Context context);
}
