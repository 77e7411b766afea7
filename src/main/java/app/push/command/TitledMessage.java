/*
 * Abstract base that adds a title string and an expiry long to DebugLogger2's payload and leaves
 * the type number to subclasses, such as PassThroughMessage with type 3.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public abstract class TitledMessage extends DebugLogger2 {
    private long expireTime;
    private String title;

    public TitledMessage(int type) {
        super(type);
    }

    @Override
    protected void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        this.title = bundle.getString(StringDecoder.decode(""));
        // -1 is stored when the bundle has no entry for this key.
        this.expireTime = bundle.getLong(StringDecoder.decode(""), -1);
    }

    @Override
    protected void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        bundle.putString(StringDecoder.decode(""), this.title);
        bundle.putLong(StringDecoder.decode(""), this.expireTime);
    }

    public final String getTitle2() {
        return this.title;
    }

    /**
     * Despite the name, this returns expireTime, while getTitle2 returns the title string.
     */
    public final long getTitle() {
        return this.expireTime;
    }
}
