/*
 * Settles a service call the same way as class a in this package, then forwards the result to one
 * target package. doExecute completes the task first and then calls the private helper. The helper
 * builds an intent limited to the stored package, packs the payload and the error code into a
 * bundle, and asks the binder helper to deliver it. Which report follows depends on whether the
 * bind could start.
 */
package com.huawei.hms.push.a;

import android.content.Intent;
import android.os.Bundle;

import com.dralefen.StringDecoder;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import tasks.core.completion.source.TaskResultSource;

public class c extends TaskApiCall<com.huawei.hms.push.utils.c, a> {

    private String a_5;
    private String b_4;

    public c(String uri, String body, String transactionId, String packageName, String payload) {
        super(uri, body, transactionId);
        this.a_5 = packageName;
        this.b_4 = payload;

    }

    @Override
    public int getMinApkVersion() {
        return 40003000;
    }

    @Override
    protected void doExecute(com.huawei.hms.push.utils.c client, ResponseErrorCode errCode, String s,
        TaskResultSource<a> completion) {
        if (errCode.getErrorCode() == 0) {
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            completion.setResult(null);
        } else {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("")+ errCode.getErrorCode());
            com.huawei.hms.push.constant.a fromCode = com.huawei.hms.push.constant.a.a(errCode.getErrorCode());
            if (fromCode != com.huawei.hms.push.constant.a.g) {
                completion.setException(com.huawei.hms.push.constant.a.a(fromCode));
            } else {
                completion.setException(new ApiException(new Status(errCode.getErrorCode(), errCode.getErrorReason())));
            }
        }
        // Delivery starts only after the task is settled, so the task's result does not wait on
        // the bind.
        a(client, errCode);
    }

    private void a(com.huawei.hms.push.utils.c client, ResponseErrorCode errCode) {
        HMSLog.i(StringDecoder.decode(""),
            StringDecoder.decode("") + b_4 + StringDecoder.decode("") + a_5
                + StringDecoder.decode("") + errCode.getErrorCode());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(this.a_5);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), this.b_4);
        bundle.putInt(StringDecoder.decode(""), errCode.getErrorCode());
        // The third bundle entry is picked by comparing the service code with the number of
        // constant a. A match gets one fixed value and every other code gets another.
        if (com.huawei.hms.push.constant.a.a.a() == errCode.getErrorCode()) {
            bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        boolean bindAndSend = new com.huawei.hms.support.api.push.a.a().a(client.getContext(), bundle, intent);
        // A true result only means the bind began, because the bundle is sent later from the
        // connection callback. The success report therefore carries the service's error code.
        if (bindAndSend) {
            HMSLog.i(StringDecoder.decode(""),
                StringDecoder.decode(""));
            com.huawei.hms.push.utils.b.a(client.getContext(), getUri(), errCode);
            return;
        }
        HMSLog.w(StringDecoder.decode(""),
            StringDecoder.decode(""));
        // If the bind could not start, the report uses the transaction ID and constant ap instead
        // of the service's error code.
        com.huawei.hms.push.utils.b.a(client.getContext(), getUri(), errCode.getTransactionId(),
            com.huawei.hms.push.constant.a.ap);
    }
}
