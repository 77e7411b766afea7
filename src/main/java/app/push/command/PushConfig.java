/*
 * Type 7 command holding an alias, an int timeout and an enabled flag, serialized after
 * DebugLogger2's fields and reached through plain getters and setters.
 */
package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class PushConfig extends DebugLogger2 {
    private String alias;
    private boolean enabled;
    private int timeout;

    public PushConfig() {
        super(7);
        // The same 0 is what readPayload uses when the timeout key is absent.
        this.timeout = 0;
        this.enabled = false;
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        this.alias = bundle.getString(StringDecoder.decode(""));
        this.timeout = bundle.getInt(StringDecoder.decode(""), 0);
        // The read order of alias, timeout and enabled mirrors writePayload.
        this.enabled = bundle.getBoolean(StringDecoder.decode(""));
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        bundle.putString(StringDecoder.decode(""), this.alias);
        // timeout is written as stored, including 0 or negative values, because nothing here
        // checks its range.
        bundle.putInt(StringDecoder.decode(""), this.timeout);
        bundle.putBoolean(StringDecoder.decode(""), this.enabled);
    }

    public final void setAlias(String str) {
        this.alias = str;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setTimeout(int i) {
        this.timeout = i;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final String getAlias() {
        return this.alias;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }
}
