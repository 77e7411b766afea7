package app.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Looper;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A message aimed at a tag reaches the app only when the app subscribed to that tag;
 * one aimed at everybody always does.
 */
@RunWith(RobolectricTestRunner.class)
public class TagAliasManagerTest {
    private TagAliasManager manager;
    private final AtomicReference<UnvarnishedMessage> delivered = new AtomicReference<>();
    private final TagAliasManager.MessageListener listener = new TagAliasManager.MessageListener() {
        @Override
        public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
            return false;
        }

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            delivered.set(message);
        }
    };

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        PushManager2.getInstance().init(app);
        manager = TagAliasManager.getInstance(app);
    }

    private UnvarnishedMessage handle(String json, int tries) throws Exception {
        manager.handleTransmission(new UnvarnishedMessage(json), listener);
        for (int i = 0; i < tries && delivered.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.get();
    }

    @Test
    public void messageForEverybodyIsDelivered() throws Exception {
        assertEquals("hi", handle("[0,\"\",\"hi\"]", 1000).getMessage());
    }

    @Test
    public void messageForATagNotSubscribedIsHeldBack() throws Exception {
        assertNull(handle("[4,\"sports\",\"hi\"]", 200));
    }

    @Test
    public void notificationForATagNotSubscribedIsHeldBack() {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setTargetType(4);
        message.setTragetContext("sports");
        assertTrue(manager.handleNotification(message, listener));
    }
}
