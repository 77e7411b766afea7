/*
 * A command of type 2010 that carries one boolean through intent extras. The constructor sets it,
 * and readPayload overwrites it from the bundle, where a missing key reads as false.
 * CommandFactory hands type 2010 to AliasSyncTask.
 */
package app.push.command;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import com.dralefen.StringDecoder;

/**
 * Turns the client's own push service on or off.
 */
public final class ToggleCommand extends BaseCommand {
    private boolean enabled;

    public ToggleCommand(boolean enabled) {
        super(2010);
        this.enabled = enabled;
    }

    @Override
    protected final void readPayload(IntentParams bundle) {
        this.enabled = bundle.getBoolean(StringDecoder.decode(""));
    }

    @Override
    protected final void writePayload(IntentParams bundle) {
        bundle.putBoolean(StringDecoder.decode(""), this.enabled);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
