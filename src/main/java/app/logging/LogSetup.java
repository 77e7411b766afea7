package app.logging;

/**
 * How the app logs: whether logging is on and the tag of its lines.
 */
public class LogSetup {
    private final boolean enabled;
    private final String tag;

    private LogSetup(ConfigService builder) {
        this.enabled = builder.enabled;
        this.tag = builder.tag;
    }

    public static ConfigService create() {
        return new ConfigService();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTag() {
        return tag;
    }

    /** Builder of the settings. */
    public static class ConfigService {
        private boolean enabled;
        private String tag;

        public ConfigService setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public ConfigService setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogSetup build() {
            return new LogSetup(this);
        }
    }
}
