/*
 * Command of type 20 that adds a numeric message id and an int flag to the fields TitledMessage
 * handles.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class MessageIdCommand extends TitledMessage
{
	/**
	 * -1 marks an id that was never set, and a read with no id entry keeps the current value.
	 */
	private long msgId = -1;
	private int flag;
	
	public MessageIdCommand() { super(20); }

	@Override
	protected final void readPayload(IntentParams bundle) {
		super.readPayload(bundle);
		this.msgId = bundle.getLong(StringDecoder.decode(""), this.msgId);
		this.flag = bundle.getInt(StringDecoder.decode(""), 0);
	}
	@Override
	protected final void writePayload(IntentParams bundle) {
		super.writePayload(bundle);
		bundle.putLong(StringDecoder.decode(""), this.msgId);
		bundle.putInt(StringDecoder.decode(""), this.flag);
	}
	
	@Override
	public final String toString() { return StringDecoder.decode(""); }

	public final long getMsgId() {
		return this.msgId;
	}
	/**
	 * Gives null for the -1 sentinel, so an id of 42 yields "42" but an unset id yields null.
	 */
	public final String getMsgIdText() {
		if(this.msgId == -1) return null;
		return String.valueOf(this.msgId);
	}
}
