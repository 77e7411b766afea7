/*
 * Type 3 command wrapping an UnvarnishedMessage, which travels as a JSON string after the
 * TitledMessage fields.
 */
package app.push.command;

import android.text.TextUtils;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughMessage extends TitledMessage {
    protected UnvarnishedMessage message;

    public PassThroughMessage() {
        super(3);
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        String messageJson = bundle.getString(StringDecoder.decode(""));
        // An absent or empty JSON string leaves message untouched, so on a fresh object it stays
        // null and getMessageJson returns null.
        if (!TextUtils.isEmpty(messageJson)) {
            this.message = new UnvarnishedMessage(messageJson);
            // The id is getTitle(), the long that TitledMessage reads with a default of -1.
            this.message.setMsgId(getTitle());
        }
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        // Requires message to be set, since unpackToJson is called on it directly.
        bundle.putString(StringDecoder.decode(""), this.message.unpackToJson());
    }

    public final String getMessageJson() {
        if (this.message == null) {
            return null;
        }
        return this.message.unpackToJson();
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
