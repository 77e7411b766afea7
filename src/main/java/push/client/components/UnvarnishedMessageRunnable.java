/*
 * Hands one pass-through push message to its owning task's callback, along with that task's
 * context, once run.
 */
package push.client.components;

import com.vivo.push.model.UnvarnishedMessage;

final class UnvarnishedMessageRunnable implements Runnable {
    final CommandTask owner;
    final UnvarnishedMessage message;

    UnvarnishedMessageRunnable(CommandTask owner, UnvarnishedMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The callback and context are read from owner when this runs, not when it was built.
        owner.callback.onTransmissionMessage(owner.context, message);
    }
}
