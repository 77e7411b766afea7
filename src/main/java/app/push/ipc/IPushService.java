/*
 * Binder interface with one call, sendRequest, which passes a Bundle and an optional PushService
 * callback to a remote service and returns a Bundle. Stub.asInterface returns the local
 * implementation when the binder belongs to this process. Otherwise it wraps the binder in Proxy2,
 * which marshals the call as transaction 1.
 */
package app.push.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dralefen.StringDecoder;

public interface IPushService extends IInterface {
    abstract class Stub extends Binder implements IPushService {
        private static final String DESCRIPTOR = StringDecoder.decode("");

        private static class Proxy2 implements IPushService {
            private IBinder remote;
            Proxy2(IBinder remote) {
                this.remote = remote;
            }
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle sendRequest(Bundle request, PushService pushService) throws RemoteException {
                // The request parcel holds the interface token, then the flag 1 followed by the
                // Bundle or the flag 0 for null, then the callback binder or null. The reply holds
                // an exception header and then the same flag-and-Bundle form. The remote side
                // reads in this order.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(pushService != null ? pushService.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception reported by the remote side before the reply Bundle
                    // is read.
                    reply.readException();
                    Bundle bundle = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    return bundle;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * A null binder gives null rather than a proxy.
         */
        public static IPushService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object found under the descriptor that is not an IPushService still gets
            // wrapped in a proxy.
            if (iin == null || !(iin instanceof IPushService)) {
                return new Proxy2(obj);
            }
            return (IPushService) iin;
        }
    }


    Bundle sendRequest(Bundle bundle,PushService pushService) throws RemoteException;
}
