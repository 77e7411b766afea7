/*
 * Defers one onListTags call on the owner's callback, passing the owner's context and the
 * command's clearSubtitle(), getItems() and getMessageType() values in that order.
 */
package push.client.components;

import app.push.command.StringArrayCommand;

final class PassThroughRunnable implements Runnable {
    final PassThroughHandler owner;
    final StringArrayCommand command;

    PassThroughRunnable(PassThroughHandler owner, StringArrayCommand command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public final void run() {
        owner.callback.onListTags(owner.context, command.clearSubtitle(), command.getItems(), command.getMessageType());
    }
}
