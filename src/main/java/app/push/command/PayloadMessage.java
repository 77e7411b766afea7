/*
 * Type 2013 command carrying one string under one key, with no superclass payload fields read or
 * written.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

public final class PayloadMessage extends BaseCommand {
    private String payload;

    /**
     * This form leaves payload null until readPayload fills it.
     */
    public PayloadMessage() {
        super(2013);
    }

    public PayloadMessage(String str) {
        this();
        this.payload = str;
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        this.payload = bundle.getString(StringDecoder.decode(""));
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        bundle.putString(StringDecoder.decode(""), this.payload);
    }
}
