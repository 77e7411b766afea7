package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.push.command.PushConfig;

final class NotificationClickTask extends AbstractPushCommand {

	NotificationClickTask(BaseCommand baseCommand) {
		super(baseCommand);
	}

	@Override
	protected final void execute(BaseCommand baseCommand) {
		PushConfig postBackCmd = (PushConfig) baseCommand;
		MessageDispatcher.post(new LogRunnable(this, postBackCmd));
	}

}
