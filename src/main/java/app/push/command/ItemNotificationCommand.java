/*
 * Command of type 4 that carries a notification item as JSON next to the fields TitledMessage
 * handles. Reading parses the JSON into an item, and writing serializes the current item again.
 */
package app.push.command;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

import app.core.device.IntentParams;
import app.core.device.settings.MessageConverter;

public final class ItemNotificationCommand extends TitledMessage
{
	protected InsideNotificationItem item;
	private String itemJson;
	
	public ItemNotificationCommand() { super(4); }

	@Override
	protected final void readPayload(IntentParams bundle) {
		super.readPayload(bundle);
		this.itemJson = bundle.getString(StringDecoder.decode(""));
		if(!TextUtils.isEmpty(this.itemJson)) {
			this.item = MessageConverter.fromJson(itemJson);
			// Empty JSON leaves item unchanged, and only a non-null parse result is given the
			// title as its message id.
			if(this.item != null) this.item.setMsgId(this.getTitle()); 
		}
	}
	
	@Override
	protected final void writePayload(IntentParams bundle) {
		super.writePayload(bundle);
		this.itemJson = MessageConverter.toJson(this.item);
		bundle.putString(StringDecoder.decode(""), this.itemJson);
	}
	public final InsideNotificationItem getItem() {
		return this.item;
	}
	/**
	 * Returns the JSON cached by the last read or write, or else serializes the item, or else
	 * returns null when neither is present.
	 */
	public final String getItemJson() {
		if(TextUtils.isEmpty(this.itemJson)) {
			if(this.item == null) return null;
			return MessageConverter.toJson(this.item);
		}
		return this.itemJson;
	}
	
	@Override
	public final String toString() { return StringDecoder.decode("");}
}
