/*
 * When run, hands a PushCommand to its PushManager2 owner's handleMessage and then calls
 * dispatchTag with the stored tag, in that order.
 */
package app.core.device;

import app.push.command.PushCommand;

final class CallbackDispatchTask implements Runnable {
    final PushManager2 owner;
    final PushCommand callback;
    final String tag;

    CallbackDispatchTask(PushManager2 owner, PushCommand callback, String tag) {
        this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        owner.handleMessage(callback);
        owner.dispatchTag(tag);
    }
}
