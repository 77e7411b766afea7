/*
 * NotificationMessage of type 2006 when enabled and 2007 otherwise, built with a null title and
 * the given content. It adds four strings, title2, description, content2 and extra, which are
 * written and read after the parent's fields. clearContent and clearDescription set content2 or
 * description to null, so the next write stores null for them.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class PushCommand extends NotificationMessage {
    private String content2;
    private String description;
    private String extra;
    private String title2;

    public PushCommand(boolean enabled, String content) {
        super(enabled? 2006 : 2007, null, content);
    }

    @Override
    public final void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        this.title2 = bundle.getString(StringDecoder.decode(""));
        this.description = bundle.getString(StringDecoder.decode(""));
        this.content2 = bundle.getString(StringDecoder.decode(""));
        this.extra = bundle.getString(StringDecoder.decode(""));
    }

    @Override
    public final void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        bundle.putString(StringDecoder.decode(""), this.title2);
        // Writes the constant 280 under a key that readPayload here never reads back;
        // NotificationMessage's writePayload also writes 280.
        bundle.putLong(StringDecoder.decode(""), 280);
        bundle.putString(StringDecoder.decode(""), this.description);
        bundle.putString(StringDecoder.decode(""), this.content2);
        bundle.putString(StringDecoder.decode(""), this.extra);
    }

    public final void clearContent() {
        this.content2 = null;
    }

    public final void clearDescription() {
        this.description = null;
    }

    @Override
    public final String toString() {
        // A decoded prefix followed by the value of getType().
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(""));
        stringBuilder.append(getType());
        return stringBuilder.toString();
    }
}
