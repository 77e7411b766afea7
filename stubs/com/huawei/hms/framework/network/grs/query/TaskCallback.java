// Stand-in for Huawei HMS GRS (not served): receives the answer of a GRS server request.
package com.huawei.hms.framework.network.grs.query;

public interface TaskCallback {
    void onResponse(ResponseResult result);
}
