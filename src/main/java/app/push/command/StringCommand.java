/*
 * Command of type 2008 that carries one string, set by the constructor before writing or replaced
 * from the bundle on reading.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class StringCommand extends BaseCommand
{
	private String value;
	
	/**
	 * This is the only constructor, so an instance created for reading is given some value that
	 * readPayload then overwrites.
	 */
	public StringCommand(String value) { super(2008); this.value = value; }

	@Override
	protected final void readPayload(IntentParams bundle) {
		this.value = bundle.getString(StringDecoder.decode(""));
	}
	@Override
	protected final void writePayload(IntentParams bundle) {
		bundle.putString(StringDecoder.decode(""), value);
	}
	
	@Override
	public final String toString() { return StringDecoder.decode(""); }
}
