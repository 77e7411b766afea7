package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.push.command.StringArrayCommand;

/**
 * 将命令交给 PassThroughRunnable 处理
 */
public final class PassThroughHandler extends AbstractPushCommand {

    public PassThroughHandler(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        StringArrayCommand statuseCommand = ((StringArrayCommand) command);
        MessageDispatcher.post(new PassThroughRunnable(this, statuseCommand));
    }
}
