package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.push.command.ChannelMessage;

/**
 * The push service's answer to the register request: the reg id goes to the waiting
 * request, then to the app.
 */
public final class ConfigServiceImpl extends AbstractPushCommand {
    public ConfigServiceImpl(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        ChannelMessage message = (ChannelMessage) command;
        String regId = message.getCategory();
        PushManager2.getInstance().dispatchCallbackWithArgs(message.getKey(), message.getSound(), regId);
        MessageDispatcher.post(new RegisterCallbackTask(this, regId, message));
    }
}
