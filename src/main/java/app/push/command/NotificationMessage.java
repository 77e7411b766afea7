/*
 * Holds a title, a content string, a notify type and an optional subtitle for notification
 * commands, and writes and reads them in the same order. messageType is set only through
 * setMessageType and is never serialized, so a write/read round trip loses it.
 */
package app.push.command;

import android.text.TextUtils;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public class NotificationMessage extends BaseCommand {
    private String content;
    private int messageType;
    private int notifyType;
    private String subtitle;
    private String title3;

    public NotificationMessage(int type, String title, String subtitle) {
        super(type);
        // Fresh objects start at -1, while readPayload falls back to 0 when the key is absent.
        this.notifyType = -1;
        this.title3 = title;
        // The constructor's subtitle argument fills content, not the subtitle field, which stays
        // null until readPayload sets it.
        this.content = subtitle;
    }

    public final int getMessageType() {
        return this.messageType;
    }

    @Override
    protected void writePayload(IntentParams bundle) {
        bundle.putString(StringDecoder.decode(""), this.title3);
        bundle.putString(StringDecoder.decode(""), this.content);
        bundle.putLong(StringDecoder.decode(""), 280);
        bundle.putInt(StringDecoder.decode(""), this.notifyType);
        // TextUtils.isEmpty is true for null or zero length, so the subtitle key is written only
        // when there is text.
        if (!TextUtils.isEmpty(this.subtitle)) {
            bundle.putString(StringDecoder.decode(""), this.subtitle);
        }
    }

    public final void clearSubtitle() {
        this.subtitle = null;
    }

    public final void setTitle(String str) {
        this.title3 = str;
    }

    public final void setMessageType(int i) {
        this.messageType = i;
    }

    public final String getTitle() {
        return this.title3;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("");
    }

    @Override
    protected void readPayload(IntentParams bundle) {
        this.title3 = bundle.getString(StringDecoder.decode(""));
        this.content = bundle.getString(StringDecoder.decode(""));
        // read but not kept
        bundle.getLong(StringDecoder.decode(""), 0);
        this.notifyType = bundle.getInt(StringDecoder.decode(""), 0);
        this.subtitle = bundle.getString(StringDecoder.decode(""));
    }
}
