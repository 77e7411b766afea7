package app.stats.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.stats.event.page.ContentType;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

/**
 * Statistics points are kept until more than five are recorded, then handed over as one upload.
 * No server is reachable here (its address and the request headers are hidden), so the upload
 * fails and the batch stays for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private static List<?> list(String name) throws Exception {
        Field f = EventReporter.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<?>) f.get(null);
    }

    @Test
    public void eventsAreBatchedAndKeptWhenTheUploadFails() throws Exception {
        list("cachedEvents").clear();
        list("batchEvents").clear();
        EventReporter.recordEvent(PageType.Page, PageName.wd_ym);
        EventReporter.recordEvent(null, PageName.wd_ym);
        for (int i = 0; i < 4; i++) {
            EventReporter.recordEvent(PageType.Action, PageName.zb_tj, ContentType.Video, "id" + i);
        }
        assertEquals(5, list("cachedEvents").size());
        assertEquals(0, list("batchEvents").size());

        EventReporter.recordEvent(PageType.Page, PageName.sf_tpck, ContentType.Picture, "7");
        assertEquals(0, list("cachedEvents").size());
        // the upload's failure is answered on the main thread: wait for that answer and run it
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list("batchEvents").size());
    }
}
