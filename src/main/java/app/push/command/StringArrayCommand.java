/*
 * Command of type 8 that adds one string list to the name and index entries of PayloadCommand.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

import java.util.ArrayList;

public final class StringArrayCommand extends PayloadCommand
{
	private ArrayList<String> items;

	public StringArrayCommand() { super(8); }

	@Override
	protected final void readPayload(IntentParams bundle) {
		super.readPayload(bundle);
		// Runs after super, so the base entries are read first, and then the list is overwritten
		// from its own entry.
		this.items = bundle.getStringArrayList(StringDecoder.decode(""));
	}
	
	@Override
	protected final void writePayload(IntentParams bundle) {
		super.writePayload(bundle);
		bundle.putStringArrayList(StringDecoder.decode(""), this.items);
	}
	
	public final ArrayList<String> getItems() { return this.items; }
	
	@Override
	public final String toString() {
		return StringDecoder.decode("");
	}
}
