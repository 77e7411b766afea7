/*
 * A Callable that, when run, broadcasts the stored intent through the stored context and then
 * reports the send under the stored tag with constant a.
 */
package com.huawei.hms.push.a;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;

import java.util.concurrent.Callable;

public class b implements Callable<Void> {

    private Context a_4;
    private Intent b_3;
    private String c;

    public b(Context context, Intent intent, String tag) {
        this.a_4 = context;
        this.b_3 = intent;
        this.c = tag;
    }

    @Override
    public Void call() throws Exception {
        this.a_4.sendBroadcast(b_3);
        com.huawei.hms.push.utils.b.a(this.a_4, StringDecoder.decode(""), c, com.huawei.hms.push.constant.a.a);
        return null;
    }

}
