package vendor.logging.core;

import app.logging.AndroidLogger;
import app.logging.LeveledLogger;
import app.logging.LogSetup;

/**
 * Writes log lines to the Android log under the settings' tag, while the settings have logging on.
 */
public class LogListener implements LeveledLogger {
    private final LogSetup settings;
    private final AndroidLogger output = new AndroidLogger();

    public LogListener(LogSetup settings) {
        this.settings = settings;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return settings.isEnabled();
    }

    @Override
    public void log(int priority, String tag, String msg) {
        output.log(priority, tag != null ? tag : settings.getTag(), msg == null ? "" : msg);
    }
}
