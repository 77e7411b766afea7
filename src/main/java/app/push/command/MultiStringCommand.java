/*
 * Notification command that adds a string list to the title and item held by NotificationMessage.
 * The fatal flag picks type 2002, otherwise type 2003.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

import java.util.ArrayList;

public final class MultiStringCommand extends NotificationMessage
{
	private ArrayList<String> values;

	public MultiStringCommand(boolean fatal, String title, String item, ArrayList<String> values) {
		super(fatal ? 2002 : 2003, title, item);
		this.values = values;
	}
	
	@Override
	public final void readPayload(final IntentParams bundle) {
		super.readPayload(bundle);
		this.values = bundle.getStringArrayList(StringDecoder.decode(""));
	}
	
	@Override
	public final void writePayload(IntentParams bundle) {
		super.writePayload(bundle);
		bundle.putStringArrayList(StringDecoder.decode(""), this.values);
	}
	
	/**
	 * Appends the title after a fixed prefix, so the text of two instances differs only by their
	 * titles.
	 */
	@Override
	public final String toString() {
		return new StringBuilder(StringDecoder.decode("")).
				append(this.getTitle()).toString();
	}
}
