/*
 * Command of type 0 with no payload: reading and writing leave the bundle untouched, so it adds
 * nothing beyond what BaseCommand handles.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class EmptyCommand extends BaseCommand
{
	public EmptyCommand() {
		super(0);
	}

	@Override
	protected final void readPayload(IntentParams bundle)
	{
	}
	@Override
	protected final void writePayload(IntentParams bundle)
	{
	}
	
	@Override
	public final String toString() {
		return StringDecoder.decode("");
	}
}
