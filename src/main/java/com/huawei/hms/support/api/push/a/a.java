/*
 * Binds to a service, sends one bundle to it through a Messenger once connected, then unbinds. The
 * connection and the messenger live in fields, and each call to the method stores a new connection
 * in the field.
 */
package com.huawei.hms.support.api.push.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;

/**
 * Connect the service by callback.
 */
public class a {

    private Messenger b = null;
    private ServiceConnection a_4;

    /**
     * Returns what bindService returns: true means binding began, not that the bundle arrived.
     * Delivery happens later in the onServiceConnected callback.
     */
    public boolean a(Context context, final Bundle bundle, Intent intent) {
        final Context applicationContext = context.getApplicationContext();
        a_4 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                HMSLog.i(StringDecoder.decode(""),StringDecoder.decode(""));
                b = new Messenger(service);
                Message obtain = Message.obtain();
                obtain.setData(bundle);
                try {
                    b.send(obtain);
                } catch (RemoteException e) {
                    HMSLog.i(StringDecoder.decode(""),StringDecoder.decode(""));
                }
                HMSLog.i(StringDecoder.decode(""),StringDecoder.decode(""));
                // Unbinds right after the single send, whether or not the send threw, so each
                // connection carries exactly one message.
                applicationContext.unbindService(a_4);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                HMSLog.i(StringDecoder.decode(""),StringDecoder.decode(""));
                b = null;
            }
        };
        HMSLog.i(StringDecoder.decode(""),StringDecoder.decode(""));
        return applicationContext.bindService(intent, a_4, Context.BIND_AUTO_CREATE);
    }

}
