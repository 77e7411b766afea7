/*
 * Command of type 2001 with no payload of its own: reading and writing leave the bundle unchanged,
 * and toString yields a fixed text.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class PlaceholderCommand extends BaseCommand
{
	public PlaceholderCommand() {
		super(2001);
	}

	@Override
	protected final void readPayload(IntentParams bundle) {
	}
	@Override
	protected final void writePayload(IntentParams bundle) {
	}
	
	@Override
	public final String toString() { return StringDecoder.decode(""); }
}
