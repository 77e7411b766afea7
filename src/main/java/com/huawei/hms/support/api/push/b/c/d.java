/*
 * Decides on a separate thread whether a push message should be shown, then hands it to
 * c.a(context, message, extra). run() applies a gate on message.j() and message.o(), then a check
 * that resolves an intent and can drop the message. All three fields are set once in the
 * constructor.
 */
package com.huawei.hms.support.api.push.b.c;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

public class d extends Thread {
    private Context a_4;
    private com.huawei.hms.support.api.push.b.b.a b;
    private String c_3;

    public d(Context context, com.huawei.hms.support.api.push.b.b.a message, String extra) {
        this.a_4 = context;
        this.b = message;
        this.c_3 = extra;
    }

    /**
     * Starts from d.a.b(context, message.o()). A URI in message.g() takes priority over an action
     * in message.p(), and either replaces the start only when d.a.a(context, message.o(), intent)
     * returns true. A bad URI is logged and the start is kept.
     */
    private static Intent a(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        if (message == null) {
            return null;
        }
        Intent launchIntent = com.huawei.hms.support.api.push.b.d.a.b(context, message.o());
        Intent intent;
        if (message.g() != null) {
            try {
                intent = Intent.parseUri(message.g(), 0);
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + intent.toURI());
                if (com.huawei.hms.support.api.push.b.d.a.a(context, message.o(), intent)) {
                    launchIntent = intent;
                }
            } catch (Exception e) {
                HMSLog.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
            }
        } else {
            if (message.p() != null) {
                intent = new Intent(message.p());
                if (com.huawei.hms.support.api.push.b.d.a.a(context, message.o(), intent)) {
                    launchIntent = intent;
                }
            }
            launchIntent.setPackage(message.o());
        }
        return launchIntent;
    }

    private boolean b(Context context) {
        return com.huawei.hms.support.api.push.b.d.a.c(context, this.b.o());
    }

    /**
     * Any exception is logged and the thread ends.
     */
    @Override
    public void run() {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            if (a(this.a_4) && !b(this.a_4, this.b)) {
                c.a(this.a_4, this.b, this.c_3);
            }
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), e.toString());
        }
    }

    /**
     * Returns true only for the decoded message.j() value when the resolved intent is null or
     * fails d.a.a(context, intent).
     */
    private boolean b(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        Intent intent;
        boolean drop = false;
        if (StringDecoder.decode("").equals(message.j())) {
            intent = d.a(context, message);
            if (intent == null) {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
                drop = true;
            }
            if (!com.huawei.hms.support.api.push.b.d.a.a(context, intent)) {
                HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                drop = true;
            }
        }
        return drop;
    }

    /**
     * Any other message.j() value passes.
     */
    private boolean a(Context context) {
        if (StringDecoder.decode("").equals(this.b.j())) {
            return b(context);
        }
        return true;
    }
}
