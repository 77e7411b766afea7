package app.device.log;

/**
 * Where the dated log lines of the device-info collector go.
 */
public interface LogSink {
    void write(String line);
}
