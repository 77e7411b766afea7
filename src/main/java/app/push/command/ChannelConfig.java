/*
 * A command of type 12 that carries two ints through intent extras; readPayload and writePayload
 * use the same two keys. A missing key reads back as -1, which lies outside the 0 to 2 range.
 * CommandFactory maps type 12 to ComponentToggler.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

/**
 * Sets the state of the client's push service (first value) and push receiver (second value):
 * 0 default, 1 enabled, 2 disabled.
 */
public final class ChannelConfig extends BaseCommand {
    private int firstValue;
    private int secondValue;

    public ChannelConfig() {
        super(12);
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        this.firstValue = bundle.getInt(StringDecoder.decode(""), -1);
        this.secondValue = bundle.getInt(StringDecoder.decode(""), -1);
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        bundle.putInt(StringDecoder.decode(""), this.firstValue);
        bundle.putInt(StringDecoder.decode(""), this.secondValue);
    }

    public final int getFirstValue() {
        return this.firstValue;
    }

    public final int getSecondValue() {
        return this.secondValue;
    }
}
