/*
 * Command of type 2011 that carries a single int status, which is 0 when the entry is missing.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class StatusCommand extends BaseCommand
{
	private int status = 0;
	
	public StatusCommand() { super(2011); }

	@Override
	protected final void readPayload(IntentParams bundle) {
		status = bundle.getInt(StringDecoder.decode(""), 0);
	}
	@Override
	protected final void writePayload(IntentParams bundle) {
		bundle.putInt(StringDecoder.decode(""), status);
	}
	
	@Override
	public final String toString() { return StringDecoder.decode(""); }
	/**
	 * Always returns true, so this command type always reports itself as persistent.
	 */
	@Override
	public final boolean isPersistent() { return true; }
	public final int getStatus() { return this.status; }
}
