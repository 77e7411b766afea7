/*
 * Command of type 5 that carries text content, a message id and a notification item, with the item
 * sent as JSON. It can be built empty for reading, or filled through the second constructor for
 * writing.
 */
package app.push.command;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import app.core.device.settings.MessageConverter;

public final class NotifyMessageCommand extends BaseCommand
{
	private String content;
	private long msgId;
	private InsideNotificationItem item;

	public final String getContent() {
		return this.content;
	}
	public final long getMsgId() {
		return this.msgId;
	}
	public final InsideNotificationItem getItem() {
		return this.item;
	}
	
	public NotifyMessageCommand() { super(5); }
	public NotifyMessageCommand(String content, long msgId, InsideNotificationItem item) {
		super(5); 
		this.content = content; 
		this.msgId = msgId;
		this.item = item;
	}
	
	@Override
	protected final void readPayload(IntentParams bundle)
	{
		this.content = bundle.getString(StringDecoder.decode(""));
		// -1 stands for an absent id, and this value is also copied onto the item below.
		this.msgId = bundle.getLong(StringDecoder.decode(""), -1);
		String json = bundle.getString(StringDecoder.decode(""));
		if(!TextUtils.isEmpty(json)) {
			this.item = MessageConverter.fromJson(json);
		}
		// Runs even when no JSON was read, so an item passed to the constructor also takes the id
		// that was read.
		if(this.item != null) this.item.setMsgId(this.msgId); 
	}
	@Override
	protected final void writePayload(IntentParams bundle) {
		bundle.putString(StringDecoder.decode(""), this.content); 
		bundle.putLong(StringDecoder.decode(""), this.msgId);
		String json = MessageConverter.toJson(this.item);
		bundle.putString(StringDecoder.decode(""), json);
	}
	
	@Override
	public final String toString() {
		return StringDecoder.decode("");
	}
}
