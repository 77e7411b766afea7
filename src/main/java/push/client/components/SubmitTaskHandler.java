package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.push.command.ReplyCommand;

/**
 * 将回复命令交给 ReplyRunnable 处理
 */
public final class SubmitTaskHandler extends AbstractPushCommand {

    public SubmitTaskHandler(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        ReplyCommand id = ((ReplyCommand) command);
        MessageDispatcher.post(new ReplyRunnable(this, id));
    }
}
