// Stand-in for Huawei HMS GRS (not served): callback of an asynchronous GRS server query (no answer, or the answer).
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.query.ResponseResult;

public interface b_2 {
    void a();

    void a(ResponseResult result);
}
