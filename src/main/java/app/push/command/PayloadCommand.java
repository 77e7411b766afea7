/*
 * Base for commands that carry a name string and an int index. Subclasses call super first, so
 * these two entries are read and written before their own.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public class PayloadCommand extends BaseCommand
{
	private String name = null;
	private int index = 0;
	
	public PayloadCommand(int type) {
		super(type);
	}

	@Override
	protected void readPayload(IntentParams bundle) {
		this.name = bundle.getString(StringDecoder.decode(""));
		// A missing index entry keeps the current value, which starts at 0.
		this.index = bundle.getInt(StringDecoder.decode(""), this.index);
	}

	@Override
	protected void writePayload(IntentParams bundle) {
		bundle.putString(StringDecoder.decode(""), this.name);
		bundle.putInt(StringDecoder.decode(""), this.index);
	}
	public final String getMessageType() {
		return this.name;
	}
	
	public final int clearSubtitle() {
		return this.index;
	}
}
