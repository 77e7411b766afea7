/*
 * Command whose type is chosen by the caller. It adds two string lists, names and tags, after the
 * name and index entries of PayloadCommand.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class StringListCommand extends PayloadCommand
{
	/**
	 * Both lists stay null until a read fills them. getTags exposes tags only as a List, while
	 * getNames returns the ArrayList itself.
	 */
	private ArrayList<String> names = null;
	private ArrayList<String> tags = null;

	public final List<String> getTags() {
		return this.tags;
	}
	public final ArrayList<String> getNames() {
		return this.names;
	}

	public StringListCommand(int type) {
		super(type);
	}

	@Override
	protected final void readPayload(IntentParams bundle) {
		super.readPayload(bundle);
		this.names = bundle.getStringArrayList(StringDecoder.decode(""));
		this.tags = bundle.getStringArrayList(StringDecoder.decode(""));
	}

	@Override
	protected final void writePayload(IntentParams bundle) {
		super.writePayload(bundle);
		bundle.putStringArrayList(StringDecoder.decode(""), this.names);
		bundle.putStringArrayList(StringDecoder.decode(""), this.tags);
	}
	@Override
	public final String toString() {
		return StringDecoder.decode("");
	}
}
