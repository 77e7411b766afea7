/*
 * Tests the Meizu push path. A registration with a full Meizu config must report its failed
 * register request with the certificate name and a null push id, and send a status broadcast to
 * the app's own package. The login answer's Meizu state must take effect only when the device
 * brand is Meizu.
 */
package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.app.base.AppInitManager;
import com.netease.nimlib.ipc.session.IpcResult;
import com.netease.nimlib.mixpush.client.MixPushManager;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.velvonix.messagecenter.MessageCenterAppLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushJoinMeizuTest {

    /** A Meizu registration runs the Meizu client's register task; its request fails (no push server here) and the failure comes back without a push id. */
    @Test
    public void meizuRegistrationFailureComesBackToTheDispatcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "mz-device");
        MixPushConfig config = new MixPushConfig();
        config.mzAppId = "MZID";
        config.mzAppKey = "MZKEY";
        config.mzCertificateName = "MEIZU";
        // The config goes straight to MixPushChannels, with no SDK start, and holds all three
        // Meizu fields.
        MixPushChannels.setConfig(config);

        final AtomicReference<String> tokenName = new AtomicReference<>();
        final AtomicReference<String> token = new AtomicReference<>("unset");
        MixPushManager.register(app, 7, new PushCallback() {
            @Override
            public void onResult(String name, String vendorToken) {
                // token is written before tokenName because the loop below stops as soon as
                // tokenName is set; the other order could let the test read token before it has
                // been written.
                token.set(vendorToken);
                tokenName.set(name);
            }
        });
        // Waits up to about five seconds, 500 passes of 10 ms, running main looper tasks on each
        // pass until the callback has given a name.
        for (int i = 0; i < 500 && tokenName.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("MEIZU", tokenName.get());
        assertNull(token.get());
        // Runs any tasks still queued on the main looper before the sent broadcasts are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent status = Shadows.shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName(), status.getPackage());
        assertEquals("the request's failure, no HTTP answer", "0", status.getStringExtra("code"));
    }

    /** The login answer's Meizu push state is kept on a Meizu device only: the Meizu client is the one that can work there. */
    @Test
    public void meizuPushStateIsKeptOnAMeizuDevice() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(app);
        messageCenter.onCreate(app);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        IMixPushInteract plugin = (IMixPushInteract) InteractManager.getInstance().getInteract(IMixPushInteract.class);

        // On a default Robolectric device the brand is not Meizu, so this result leaves push type
        // 0; after setBrand, the same result sets type 7.
        plugin.onMixPushResult(new IpcResult(7, true, null));
        assertEquals(0, MixPushDispatcher.getPushType());
        ShadowBuild.setBrand("Meizu");
        plugin.onMixPushResult(new IpcResult(7, true, null));
        assertEquals(7, MixPushDispatcher.getPushType());
    }
}
