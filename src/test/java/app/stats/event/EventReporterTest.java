/*
 * Drives EventReporter's static recording path and reads its two private static lists,
 * cachedEvents and batchEvents, by reflection to see where the points are. The first test checks
 * that five points stay cached. The sixth point moves them all into one upload, which fails, and
 * the batch is kept. The second test replaces NetworkClient's Retrofit with one whose OkHttp
 * interceptor answers locally. This lets it hold the first upload open while a second flush
 * happens, and then count how often each point id was sent.
 */
package app.stats.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.calvelix.network.NetworkClient;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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
    /**
     * Reads a private static field of EventReporter by name. The lists are static, so points left
     * by another test would skew the counts, and each test clears them first.
     */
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
        // Six calls are made up to the end of the loop, but the count below is five. So one of
        // them leaves no cached point, and this call without a page type is the only one that
        // differs in kind.
        EventReporter.recordEvent(null, PageName.wd_ym);
        for (int i = 0; i < 4; i++) {
            EventReporter.recordEvent(PageType.Action, PageName.zb_tj, ContentType.Video, "id" + i);
        }
        // Five cached points do not trigger a flush, so batchEvents is still empty.
        assertEquals(5, list("cachedEvents").size());
        assertEquals(0, list("batchEvents").size());

        // This sixth cached point passes the threshold. cachedEvents is emptied at once and all
        // six points go out as one upload.
        EventReporter.recordEvent(PageType.Page, PageName.sf_tpck, ContentType.Picture, "7");
        assertEquals(0, list("cachedEvents").size());
        // the upload's failure is answered on the main thread: wait for that answer and run it
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Polls up to 1000 times at 10 ms each, about ten seconds. The loop stops as soon as
            // the failure answer has been queued on the main looper and the looper is no longer
            // idle.
            Thread.sleep(10);
        }
        // Runs the queued failure answer before the batch is counted. After it, the six points
        // remain in batchEvents for the next upload.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list("batchEvents").size());
    }

    @Test
    public void eventsOfAFlushWhileAnUploadIsPendingAreSentOnce() throws Exception {
        list("cachedEvents").clear();
        list("batchEvents").clear();
        // The interceptor adds bodies on an OkHttp thread and the test thread reads them, which is
        // why a thread-safe list is used.
        final List<String> bodies = new CopyOnWriteArrayList<>();
        // firstSent marks the first upload reaching the interceptor, secondSent marks the second,
        // and answer releases the held response to the first.
        final CountDownLatch firstSent = new CountDownLatch(1), secondSent = new CountDownLatch(1), answer = new CountDownLatch(1);
        // a server that holds its answer to the first upload until the second one has been sent, then accepts both
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer body = new Buffer();
            chain.request().body().writeTo(body);
            bodies.add(body.readUtf8());
            // Only the first request blocks, for up to five seconds. This way the second flush
            // happens while the first upload is still pending.
            if (bodies.size() == 1) {
                firstSent.countDown();
                try {
                    answer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt is rethrown as an IOException subtype because an OkHttp
                    // interceptor may only throw IOException.
                    throw new java.io.InterruptedIOException();
                }
            } else {
                secondSent.countDown();
            }
            // The interceptor never calls proceed, so no network is used. Each request gets a 200
            // answer with an empty JSON object, which the Gson converter can parse.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        // Replaces the Retrofit instance inside the NetworkClient singleton, so that
        // EventReporter's uploads go through the intercepting client built above.
        Field retrofit = NetworkClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(NetworkClient.getInstance(), new Retrofit.Builder().baseUrl("http://server.invalid/").client(http)
                .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build());
        try {
            // Six points trigger the first flush.
            for (int i = 0; i < 6; i++) {
                EventReporter.recordEvent(PageType.Action, PageName.zb_tj, ContentType.Video, "a" + i);
            }
            // Waits until the first upload is being held inside the interceptor.
            firstSent.await(5, TimeUnit.SECONDS);
            // Six more points trigger a second flush while the first upload is still unanswered.
            for (int i = 0; i < 6; i++) {
                EventReporter.recordEvent(PageType.Action, PageName.zb_tj, ContentType.Video, "b" + i);
            }
            secondSent.await(5, TimeUnit.SECONDS);
            // Releases the first response only after the second upload has been sent, so both
            // uploads are outstanding at the same time.
            answer.countDown();
            // Gives the success answers about a second to arrive and run on the main looper.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Clears the swapped-in Retrofit so that later tests do not use this interceptor.
            retrofit.set(NetworkClient.getInstance(), null);
        }
        String sent = String.join(",", bodies);
        for (String id : new String[]{"a0", "a5", "b0", "b5"}) {
            // split with limit -1 keeps trailing empty parts, so the number of parts minus one is
            // the number of quoted occurrences. For example, text containing "a0" once splits into
            // two parts, which gives 1. Each id must appear exactly once across both uploads.
            assertEquals(id, 1, sent.split("\"" + id + "\"", -1).length - 1);
        }
        // Once both uploads have succeeded, nothing is left waiting in batchEvents.
        assertEquals(0, list("batchEvents").size());
    }
}
