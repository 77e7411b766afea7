/*
 * Command of type 9 that carries only the name and index entries handled by PayloadCommand and
 * adds no fields of its own.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class DefaultPayloadCommand extends PayloadCommand
{
	public DefaultPayloadCommand() {
		super(9);
	}

	@Override
	protected final void readPayload(IntentParams bundle)
	{
		super.readPayload(bundle);
	}
	@Override
	protected final void writePayload(IntentParams bundle)
	{
		super.writePayload(bundle);
	}
	
	@Override
	public final String toString() {
		return StringDecoder.decode("");
	}
}
