/*
 * When run, hands the reply's content to the PushManager2 callback found by the reply's key and
 * sound, as ConfigServiceImpl does with a reg id.
 */
package push.client.components;

import app.core.device.PushManager2;
import app.push.command.ReplyCommand;

final class ReplyRunnable implements Runnable {
    final SubmitTaskHandler owner;
    final ReplyCommand reply;

    ReplyRunnable(SubmitTaskHandler owner, ReplyCommand reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public final void run() {
        PushManager2.getInstance().dispatchCallbackWithArgs(reply.getKey(), reply.getSound(), reply.getContent());
    }
}
