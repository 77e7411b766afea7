package app.push.command;

import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

/**
 * The push service's answer to a command of the client: callback id, result code and the values it returns.
 */
public final class ReplyCommand extends DebugLogger2 {
    private String content;

    public ReplyCommand() {
        super(6);
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        super.readPayload(bundle);
        this.content = bundle.getString(StringDecoder.decode(""));
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        super.writePayload(bundle);
        bundle.putString(StringDecoder.decode(""), this.content);
    }

    public final String getContent() {
        return this.content;
    }
}
