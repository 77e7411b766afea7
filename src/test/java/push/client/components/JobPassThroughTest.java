package push.client.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.sdk.PushReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.device.BaseCommand;
import app.core.device.IntentParams;
import app.core.device.IntentRouter;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;

/**
 * Command type 8 is routed to PassThroughHandler, which passes the push service's list of the
 * app's tags on to the app (onListTags), not an UnvarnishedMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class JobPassThroughTest {

    @Test
    public void tagListCommandIsPassedThroughToTheApp() throws Exception {
        PushManager2.getInstance().init(RuntimeEnvironment.getApplication());
        final AtomicReference<List<String>> received = new AtomicReference<>();
        PushReceiver app = new PushReceiver() {
            @Override
            public void onListTags(Context context, int code, List<String> tags, String requestId) {
                received.set(tags);
            }
        };
        ArrayList<String> tags = new ArrayList<>(Arrays.asList("sports", "news"));

        // as PushManager2.handleIntent does; the hidden extra keys are all "": the type comes in one intent, the payload in a second
        IntentRouter router = new IntentRouter();
        BaseCommand command = router.parseIntent(new Intent().putExtra("", 8));
        command.readFields(IntentParams.fromIntent(new Intent().putStringArrayListExtra("", tags)));
        AbstractPushCommand task = router.toAdapter(command);
        task.setCallback(app);
        MessageDispatcher.sendMessage(task);
        for (int i = 0; i < 500 && received.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(PassThroughHandler.class, task.getClass());
        assertEquals(tags, received.get());
    }
}
