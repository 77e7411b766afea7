/*
 * Before each test, the push client's stored context is cleared and the client is initialised on
 * the test application. The click helper builds a notification-click command, lets IntentRouter
 * choose its task and posts that task through MessageDispatcher. It then polls the main looper
 * until the receiver reports a click or the tries run out. The first test expects the named page
 * to start with the notification's extra and the receiver to be told. The other two expect
 * neither, when the page belongs to another app or the click names another package.
 */
package push.client.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.PushReceiver;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.device.IntentRouter;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.core.device.settings.MessageConverter;
import app.push.command.NotifyMessageCommand;

/**
 * A click on a shown push notification comes back as a command of type 5 (NotifyMessageCommand):
 * the client routes it to SkipActionTask, which opens the page the notification names and tells
 * the app's receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationClickTest {
    private Application app;
    /**
     * The receiver below sets this, and it stays null when no click reaches the app, which the two
     * negative tests check.
     */
    private final AtomicReference<UPSNotificationMessage> clicked = new AtomicReference<>();
    private final PushReceiver receiver = new PushReceiver() {
        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
            clicked.set(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the client keeps the context of its first init: start it afresh on this test's application
        Field context = PushManager2.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(PushManager2.getInstance(), null);
        app = RuntimeEnvironment.getApplication();
        PushManager2.getInstance().init(app);
    }

    /** Clicks a notification whose skip type 4 opens the given intent URI. */
    private void click(String clickedPackage, String intentUri, int tries) throws Exception {
        // The notification's fields are given as a positional array, and only the title, content,
        // intent URI and skip type 4 carry meaningful values here.
        JSONArray item = new JSONArray(Arrays.asList(0, "", "Title", "Content", 1, "", "", "", intentUri, 4, false));
        // A JSON object string goes last, and its from=push pair is expected as a string extra on
        // the opened page.
        item.put(new JSONObject().put("from", "push").toString());
        NotifyMessageCommand command = new NotifyMessageCommand(clickedPackage, 7L, MessageConverter.fromJson(item.toString()));
        AbstractPushCommand task = new IntentRouter().toAdapter(command);
        task.setCallback(receiver);
        MessageDispatcher.sendMessage(task);
        // Polls in 10 ms steps, running queued main-looper work each time, until the click
        // arrives. 1000 tries allow about 10 s, and 100 about 1 s.
        for (int i = 0; i < tries && clicked.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clickOpensTheNamedPageAndTellsTheApp() throws Exception {
        click(app.getPackageName(), new Intent().setClassName(app.getPackageName(), "x.PushPage").toUri(Intent.URI_INTENT_SCHEME), 1000);
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("x.PushPage", opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("from"));
        assertEquals("Title", clicked.get().getTitle());
    }

    @Test
    public void pageOfAnotherAppIsNotOpened() throws Exception {
        // The URI names a class in another package, so nothing is started and the receiver is
        // never told.
        click(app.getPackageName(), new Intent().setClassName("other.app", "x.PushPage").toUri(Intent.URI_INTENT_SCHEME), 100);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertNull(clicked.get());
    }

    @Test
    public void clickMeantForAnotherPackageIsIgnored() throws Exception {
        click("other.app", new Intent().setClassName(app.getPackageName(), "x.PushPage").toUri(Intent.URI_INTENT_SCHEME), 100);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertNull(clicked.get());
    }
}
