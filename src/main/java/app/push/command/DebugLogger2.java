package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

/**
 * A command received from the push service: the request it answers, its result code,
 * the message id, the signature of its content and when it was sent.
 */
public abstract class DebugLogger2 extends BaseCommand {
    private String key;
    private int sound;
    private long id = -1;
    private String signature;
    private long timestamp = -1;

    public DebugLogger2(int type) {
        super(type);
    }

    @Override
    protected void readPayload(IntentParams bundle) {
        this.key = bundle.getString(StringDecoder.decode(""));
        this.sound = bundle.getInt(StringDecoder.decode(""), 0);
        this.id = bundle.getLong(StringDecoder.decode(""), -1);
        this.signature = bundle.getString(StringDecoder.decode(""));
        this.timestamp = bundle.getLong(StringDecoder.decode(""), -1);
    }

    @Override
    protected void writePayload(IntentParams bundle) {
        bundle.putString(StringDecoder.decode(""), this.key);
        bundle.putInt(StringDecoder.decode(""), this.sound);
        bundle.putLong(StringDecoder.decode(""), this.id);
        bundle.putString(StringDecoder.decode(""), this.signature);
        bundle.putLong(StringDecoder.decode(""), this.timestamp);
    }

    /** Callback id of the request this command answers. */
    public final String getKey() {
        return key;
    }

    /** Result code. */
    public final int getSound() {
        return sound;
    }

    public final long getId() {
        return id;
    }

    public final long getMessageId() {
        return id;
    }

    public final String getSignature() {
        return signature;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
