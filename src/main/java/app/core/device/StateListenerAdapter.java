/*
 * Turns a state code into regId updates on the owner. State 0 stores the first argument of the
 * pending callback as the regId. Any other state clears regId in memory and removes an entry from
 * the store.
 */
package app.core.device;

import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

final class StateListenerAdapter implements StateListener {
    final PushManager2 owner;
    final PushManager2.PendingCallback listener;

    StateListenerAdapter(PushManager2 owner, PushManager2.PendingCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onStateChanged(int state) {
        if (state == 0) {
            Object[] args = listener.getArgs();
            // With state 0 but no arguments, nothing changes and only a verbose log entry is
            // written.
            if (args == null || args.length == 0) {
                DebugLogger2.verbose(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return;
            }
            owner.setRegId((String) listener.getArgs()[0]);
        } else {
            owner.regId = null;
            owner.store.remove(StringDecoder.decode(""));
        }
    }
}
