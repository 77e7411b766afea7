/*
 * Carries three strings, sound, channel and category, on top of what DebugLogger2 serializes,
 * under a command type chosen by the caller. readPayload and writePayload each call the superclass
 * first and then handle the three fields in the same order, so the two methods stay symmetric.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class ChannelMessage extends DebugLogger2 {
    private String category;
    private String channel;
    private String sound;

    public ChannelMessage(int i) {
        super(i);
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        this.sound = bundle.getString(StringDecoder.decode(""));
        this.channel = bundle.getString(StringDecoder.decode(""));
        this.category = bundle.getString(StringDecoder.decode(""));
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        bundle.putString(StringDecoder.decode(""), this.sound);
        bundle.putString(StringDecoder.decode(""), this.channel);
        bundle.putString(StringDecoder.decode(""), this.category);
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getChannel() {
        return this.channel;
    }

    @Override
    public final String toString() {
        // Returns a decoded constant, so no field values appear in the text.
        return StringDecoder.decode("");
    }
}
