/*
 * Handles a ChannelMessage in two steps. It first passes the key and sound to PushManager2's
 * callback dispatch with an empty argument array, then posts a Settings2 built from this task and
 * the message to MessageDispatcher.
 */
package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.push.command.ChannelMessage;

public final class MessageDispatchTask extends AbstractPushCommand {
    public MessageDispatchTask(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand baseCommand) {
        ChannelMessage channelMessage = (ChannelMessage)baseCommand;
        PushManager2.getInstance().dispatchCallbackWithArgs(channelMessage.getKey(), channelMessage.getSound(), new Object[0]);
        MessageDispatcher.post(new Settings2(this, channelMessage));
    }
}
