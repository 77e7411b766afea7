/*
 * Finishes a service call that needs service version 30000000 or later. An error code of zero
 * completes the task with no value, and any other code fails it with an exception. In both cases
 * the outcome is then reported for the call's URI through the utils b helper.
 */
package com.huawei.hms.push.a;

import com.dralefen.StringDecoder;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import tasks.core.completion.source.TaskResultSource;

public class a extends TaskApiCall<com.huawei.hms.push.utils.c, Void> {

    public a(String uri, String body, String transactionId) {
        super(uri, body, transactionId);
    }

    @Override
    public int getMinApkVersion() {
        return 30000000;
    }

    @Override
    protected void doExecute(com.huawei.hms.push.utils.c client, ResponseErrorCode errCode, String out,
            TaskResultSource<Void> completion) {
        if (errCode.getErrorCode() == 0) {
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            completion.setResult(null);
        } else {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + errCode.getErrorCode());
            com.huawei.hms.push.constant.a fromCode = com.huawei.hms.push.constant.a.a(errCode.getErrorCode());
            // Codes that map to constant g fall back to an ApiException built from the raw code
            // and reason, so the caller still sees the service's own values.
            if (fromCode != com.huawei.hms.push.constant.a.g) {
                completion.setException(com.huawei.hms.push.constant.a.a(fromCode));
            } else {
                completion.setException(new ApiException(new Status(errCode.getErrorCode(), errCode.getErrorReason())));
            }
        }
        com.huawei.hms.push.utils.b.a(client.getContext(), getUri(), errCode);
    }
}
