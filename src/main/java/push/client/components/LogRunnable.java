/*
 * When run, calls the owner callback's onLog with the owner's context and the PushConfig's alias,
 * timeout and enabled flag.
 */
package push.client.components;

import app.push.command.PushConfig;

final class LogRunnable implements Runnable {
    final NotificationClickTask owner;
    final PushConfig log;

    LogRunnable(NotificationClickTask owner, PushConfig log) {
        this.owner = owner;
        this.log = log;
    }

    @Override
    public final void run() {
        owner.callback.onLog(owner.context, log.getAlias(), log.getTimeout(), log.isEnabled());
    }
}
