/*
 * Defers the owner callback's onUnBind, which gets the owner's context and the message's sound and
 * channel.
 */
package push.client.components;

import app.push.command.ChannelMessage;

final class Settings2 implements Runnable {
    final MessageDispatchTask owner;
    final ChannelMessage message;

    Settings2(MessageDispatchTask owner, ChannelMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.callback.onUnBind(owner.context, message.getSound(), message.getChannel());
    }
}
