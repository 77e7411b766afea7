package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;

/**
 * Reloads the push settings stored for the app (debug switch) when the client starts.
 */
public final class PushStore extends BaseCommand {
    public PushStore() {
        super(2009);
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
    }
}
