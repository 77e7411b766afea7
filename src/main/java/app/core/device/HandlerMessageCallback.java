/*
 * Routes Handler messages for a RemoteServiceClient to connection upkeep. Code 1 resets the
 * connection only while the client state is 2. Code 2 first unbinds when the state is 4 and then
 * resets in every case. Any other code is only logged. A null message is logged and reported as
 * unhandled, and every non-null message is reported as handled.
 */
package app.core.device;

import android.os.Handler;
import android.os.Message;

import app.core.device.settings.DebugLogger2;

final class HandlerMessageCallback implements Handler.Callback {
    final RemoteServiceClient owner;

    HandlerMessageCallback(RemoteServiceClient rs) {
        this.owner = rs;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg == null) {
            DebugLogger2.verbose(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
            return false;
        } else if (msg.what == 1) {
            DebugLogger2.verbose(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
            if (owner.state.get() == 2) {
                owner.resetConnection();
            }
            return true;
        } else if (msg.what != 2) {
            DebugLogger2.info(com.dralefen.StringDecoder.decode(""), new StringBuilder(com.dralefen.StringDecoder.decode("")).append(msg.what).append(com.dralefen.StringDecoder.decode("")).toString());
            return true;
        } else if (owner.state.get() == 4) {
            owner.unbind();
        }

        // Reached only for code 2, whether or not the unbind step ran.
        owner.resetConnection();
        return true;
    }
}
