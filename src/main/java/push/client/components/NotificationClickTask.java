/*
 * Casts the incoming command to PushConfig and posts a LogRunnable holding it, so the follow-up
 * work runs on the MessageDispatcher instead of inside execute.
 */
package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.push.command.PushConfig;

public final class NotificationClickTask extends AbstractPushCommand {

	public NotificationClickTask(BaseCommand baseCommand) {
		super(baseCommand);
	}

	@Override
	protected final void execute(BaseCommand baseCommand) {
		PushConfig postBackCmd = (PushConfig) baseCommand;
		MessageDispatcher.post(new LogRunnable(this, postBackCmd));
	}

}
