package app.core.device.store;

/**
 * The push service versions this client must not use.
 */
public interface IPushPackage {
    boolean containsId(long versionCode);
}
