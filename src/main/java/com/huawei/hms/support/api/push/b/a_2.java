/*
 * Handles incoming push intents. It accepts three action values, reads header and body byte
 * arrays, parses them into a message and routes that message by topic. Messages without a topic
 * must pass a check on j(); then they either start a new d at once or are rescheduled with a
 * delay. Messages with a topic go to one of two d.a calls, and one topic value also runs the b.a.a
 * handler. Exceptions in the public entry point are caught and logged.
 */
package com.huawei.hms.support.api.push.b;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.api.push.b.b.a;
import com.huawei.hms.support.api.push.b.c.d;
import com.huawei.hms.support.log.HMSLog;

/**
 * You will get push message from here.
 */
public class a_2 {

    public void a(Context context, Intent intent) {
        try {
            if (context == null || intent == null) {
                HMSLog.d(StringDecoder.decode(""),StringDecoder.decode(""));
                return;
            }
            String action = intent.getAction();
            if (StringDecoder.decode("").equals(action)
                    || StringDecoder.decode("").equals(action)
                    || StringDecoder.decode("").equals(action)) {

                byte[] header = intent.getByteArrayExtra(StringDecoder.decode(""));
                byte[] body = intent.getByteArrayExtra(StringDecoder.decode(""));
                // A missing extra makes getByteArrayExtra return null, so the length check throws.
                // The outer catch logs it, and the intent is dropped just like one with an empty
                // array.
                if (header.length == 0 || body.length == 0) {
                    HMSLog.i(StringDecoder.decode(""),StringDecoder.decode(""));
                    return;
                }

                String topic = intent.getStringExtra(StringDecoder.decode(""));
                int notifyId = intent.getIntExtra(StringDecoder.decode(""), 0);
                HMSLog.i(StringDecoder.decode(""),StringDecoder.decode("") + notifyId);
                a(context, intent, header, body, topic, notifyId);
            }
        } catch (RuntimeException e) {
            HMSLog.d(StringDecoder.decode(""),StringDecoder.decode(""));
        } catch (Exception e) {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private void a(Context context, Intent intent, byte[] header, byte[] body,
            String topic, int notifyId) {
        // Create and parse the message.
        a message = new a(header, body);
        // If b() fails on the parsed message, the intent is dropped without routing.
        if (!message.b()) {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        HMSLog.i(StringDecoder.decode(""),
                StringDecoder.decode("") + message.a()
                        + StringDecoder.decode("") + message.j() + StringDecoder.decode("") + topic);

        if (topic == null) {
            a(context, intent, message);
        } else {
            a(context, intent, topic, message, notifyId);
        }

    }

    private void a(Context context, Intent intent, a message) {

        HMSLog.i(StringDecoder.decode(""),
                StringDecoder.decode("") + message.j());
        if (!com.huawei.hms.support.api.push.b.a.a.a(message.j())) {
            return;
        }

        long nextDelay = com.huawei.hms.support.api.push.b.d.a.a(message.h());
        // A zero delay starts a new d right away, using the package name taken from the intent.
        // Any other value points the intent at this app's package and hands it back with that
        // delay.
        if (nextDelay == 0) {
            String appPkgName = intent.getStringExtra(StringDecoder.decode(""));
            new d(context, message, appPkgName).start();
        } else {
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.setPackage(context.getPackageName());
            com.huawei.hms.support.api.push.b.d.a.a(context, intent, nextDelay);
        }
    }

    private void a(Context context, Intent intent, String topic, a message,
            int notifyId) {
        HMSLog.d(StringDecoder.decode(""),StringDecoder.decode(""));
        // One decoded topic value selects the notifyId call, and every other topic goes to
        // b(context, intent). A separate comparison below decides whether the message handler also
        // runs.
        if (!StringDecoder.decode("").equals(topic)) {
            com.huawei.hms.support.api.push.b.d.a.b(context, intent);
        } else {
            com.huawei.hms.support.api.push.b.d.a.a(context, notifyId);
        }
        if (StringDecoder.decode("").equals(topic)) {
            new com.huawei.hms.support.api.push.b.a.a(context, message).a();
        }

    }

}
