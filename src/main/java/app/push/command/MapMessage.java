/*
 * Carries a map of string extras and a long timestamp as command type 2012, writing and reading
 * both directly without calling any superclass payload method.
 */
package app.push.command;

import java.util.HashMap;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class MapMessage extends BaseCommand {
    private HashMap<String, String> extras;
    private long timestamp;

    public MapMessage() {
        super(2012);
    }

    public MapMessage(long index) {
        this();
        this.timestamp = index;
    }

    @Override
    public final void readPayload(IntentParams bundle) {
        this.extras = (HashMap) bundle.getSerializable(StringDecoder.decode(""));
        // The current field is the default, so an object built as MapMessage(5) that reads a
        // bundle without this key keeps 5 instead of dropping to 0.
        this.timestamp = bundle.getLong(StringDecoder.decode(""), this.timestamp);
    }

    @Override
    public final void writePayload(IntentParams bundle) {
        bundle.putSerializable(StringDecoder.decode(""), this.extras);
        bundle.putLong(StringDecoder.decode(""), this.timestamp);
    }

    public final void setExtras(HashMap<String, String> hashMap) {
        this.extras = hashMap;
    }

    @Override
    public final String toString() {
        // Builds a decoded prefix, then the timestamp, then a decoded suffix.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode(""));
        stringBuilder.append(this.timestamp);
        stringBuilder.append(StringDecoder.decode(""));
        return stringBuilder.toString();
    }
}
