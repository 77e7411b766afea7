/*
 * Fails a pending request by key. The callback is taken out of PushManager2 and, if one was still
 * registered under that key, receives code 1003 with an empty argument array.
 */
package app.core.device;

final class NotifyErrorTask
        implements Runnable {

    final PushManager2 owner;
    final String key;


    NotifyErrorTask(PushManager2 requestCore, String key) {
        this.owner = requestCore;
        this.key = key;
    }

    @Override
    public final void run() {
        PushManager2.PendingCallback result = owner.removeCallback(this.key);
        if (result != null)
            result.deliverResult(1003, new Object[0]);
    }
}
