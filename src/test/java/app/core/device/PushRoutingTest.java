/*
 * Each test builds a command from a typed intent and fills it from a payload intent. It then waits
 * for the shared PushReceiver callback to put its argument into received. Two tests check side
 * effects instead: the receiver component's enabled state and the listener's state code.
 */
package app.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import push.client.components.AbstractPushCommand;

/**
 * Commands from the push service, as the client's receiver gets them, through the client's
 * routing (IntentRouter -> CommandFactory -> task on the worker thread -> runnable on the
 * main thread) to the app's callback. The hidden extra keys all decode to "", so an intent
 * carries the command type or one payload value: the type comes in one intent, the payload
 * is read from a second one.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    private Application app;
    /**
     * Set by whichever callback fires; each test instance starts it empty, and await stops once it
     * is set.
     */
    private final AtomicReference<Object> received = new AtomicReference<>();
    private final PushReceiver callback = new PushReceiver() {
        // Each override records its argument and, where a boolean is due, returns true.
        @Override
        public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
            received.set(message);
            return true;
        }

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            received.set(message);
        }

        @Override
        public void onSetAlias(Context context, int code, List<String> set, List<String> failed, String requestId) {
            received.set(set);
        }

        @Override
        public void onReceiveRegId(Context context, String regId) {
            received.set(regId);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives PushManager2 the application before any task looks up its store or callbacks.
        PushManager2.getInstance().init(app);
    }

    private static Intent typed(int type) {
        return new Intent().putExtra("", type);
    }

    /** What PushManager2.handleIntent does with a parsed command, with the payload read from a second intent. */
    private Object deliver(int type, Intent payload) throws Exception {
        IntentRouter router = new IntentRouter();
        BaseCommand command = router.parseIntent(typed(type));
        command.readFields(IntentParams.fromIntent(payload));
        AbstractPushCommand task = router.toAdapter(command);
        task.setCallback(callback);
        MessageDispatcher.sendMessage(task);
        return await();
    }

    private Object await() throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds; each idle runs what the worker posted to
        // the main looper.
        for (int i = 0; i < 500 && received.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return received.get();
    }

    @Test
    public void notificationCommandReachesTheApp() throws Exception {
        // Item fields in the notification's JSON order, with title and content at indexes 2 and 3.
        JSONArray item = new JSONArray(Arrays.asList(0, "", "Title", "Content", 1, "", "", "", "", 1, false));
        Object message = deliver(4, new Intent().putExtra("", item.toString()));
        UPSNotificationMessage ups = (UPSNotificationMessage) message;
        assertEquals("Title", ups.getTitle());
        assertEquals("Content", ups.getContent());
    }

    @Test
    public void passThroughCommandReachesTheApp() throws Exception {
        // Same shape: the text at index 2 becomes the message.
        Object message = deliver(3, new Intent().putExtra("", "[0,\"\",\"hello\"]"));
        assertEquals("hello", ((UnvarnishedMessage) message).getMessage());
    }

    @Test
    public void aliasReplyStoresAliasAndTellsTheApp() throws Exception {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("alias1"));
        Object set = deliver(1, new Intent().putStringArrayListExtra("", names));
        assertEquals(names, set);
        // The reply also stores the alias in PushManager2's store, which is read back here.
        assertEquals("alias1", PushManager2.getInstance().store.getString(""));
    }

    @Test
    public void registerReplyHandsTheRegIdToTheApp() throws Exception {
        assertEquals("reg-1", deliver(10, new Intent().putExtra("", "reg-1")));
    }

    @Test
    public void unknownCommandTypeIsDropped() throws Exception {
        // Type 99 parses to null and the receiver must drop it without any callback; await then
        // runs its full five seconds and returns null.
        assertNull(new IntentRouter().parseIntent(typed(99)));
        new PushReceiver().onReceive(app, typed(99));
        assertNull(await());
    }

    @Test
    public void switchCommandTurnsThePushReceiverOff() throws Exception {
        ComponentName receiver = new ComponentName(app, PushReceiver.class);
        IntentRouter router = new IntentRouter();
        BaseCommand command = router.parseIntent(typed(12));
        command.readFields(IntentParams.fromIntent(new Intent().putExtra("", 2)));
        MessageDispatcher.sendMessage(router.toAdapter(command));
        PackageManager pm = app.getPackageManager();
        // Polls for about five seconds until the receiver's state is 2, which is
        // COMPONENT_ENABLED_STATE_DISABLED; no callback is attached because the outcome is the
        // component state.
        for (int i = 0; i < 500 && pm.getComponentEnabledSetting(receiver) != 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void registerWithoutThePushServiceReportsUnsupported() {
        AtomicReference<Integer> state = new AtomicReference<>();
        // The listener must fire before setListener returns, since state is read at once with no
        // waiting; the test expects 101 with no push service present.
        PushManager.getInstance(app).setListener(state::set);
        assertEquals(Integer.valueOf(101), state.get());
    }
}
