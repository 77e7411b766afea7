/*
 * Runs its LogCleaner's cleanOldLogs once, writing any exception through LogWriter instead of
 * letting it end the thread.
 */
package app.log.file;

final class FlushTask implements Runnable {

    final LogCleaner owner;

    FlushTask(LogCleaner value) {
        owner = value;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public final void run() {
        try {
            owner.cleanOldLogs();
        } catch (Exception ex) {
            LogWriter.writeLog(ex);
        }
    }

}
