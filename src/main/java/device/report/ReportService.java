package device.report;

/**
 * Sends a collected report to the server; true when it was taken.
 */
public interface ReportService {
    boolean report(String content);
}
