/*
 * Limits how many notifications of one category pass within a rolling 24-hour window, keeping a
 * per-category counter and a window start time in the shared EventTracker store.
 */
package app.core.device.settings;

import app.push.command.NotificationMessage;
import com.dralefen.StringDecoder;

public final class DailyQuota {
    // Returns 1001 once the per-category count within the last 24 hours reaches the limit, else 0.
    public static int checkQuota(NotificationMessage notificationMessage) {
        PreferenceStore eventTracker = EventTracker.getInstance();
        int category = notificationMessage.getType();
        long currentTimeMillis = System.currentTimeMillis();
        int count = eventTracker.getInt(new StringBuilder(StringDecoder.decode("")).append(category).append(StringDecoder.decode("")).toString());
        currentTimeMillis -= eventTracker.getLong(new StringBuilder(StringDecoder.decode("")).append(category).append(StringDecoder.decode("")).toString(), 0L);
        // An elapsed time over 86400000 ms (24 hours), including a never-stored start read as 0,
        // or a negative one after a clock change, restarts the window with count 1.
        if (currentTimeMillis > 86400000L || currentTimeMillis < 0) {
            eventTracker.putLong(new StringBuilder(StringDecoder.decode("")).append(category).append(StringDecoder.decode("")).toString(), System.currentTimeMillis());
            eventTracker.putInt(new StringBuilder(StringDecoder.decode("")).append(category).append(StringDecoder.decode("")).toString(), 1);
        } else if (count >= notificationMessage.getMessageType()) {
            return 1001;
        } else {
            eventTracker.putInt(new StringBuilder(StringDecoder.decode("")).append(category).append(StringDecoder.decode("")).toString(), count + 1);
        }
        return 0;
    }
}
