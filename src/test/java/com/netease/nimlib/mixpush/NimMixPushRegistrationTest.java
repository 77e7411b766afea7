/*
 * Drives the app's push setup under Robolectric. The first test starts the init manager and
 * message center and sets a vivo certificate after the SDK starts. It then feeds a login push
 * result through the mix push plugin and registers for vivo, expecting the certificate name back
 * with no vendor token. The second test enables vendor push with nobody logged in and expects
 * failure code 1.
 */
package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.base.AppInitManager;
import com.netease.nimlib.ipc.session.IpcResult;
import com.netease.nimlib.mixpush.client.MixPushManager;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.velvonix.messagecenter.MessageCenterAppLike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimMixPushRegistrationTest {

    /** MiApplication's order: the SDK starts, then the push config is set and the message center created. */
    @Test
    public void appPushConfigReachesTheVendorRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        // The order matters: the SDK is initialised before the push config is given, and onCreate
        // runs last. The token assertion below shows that the late config still reaches
        // MixPushChannels.
        new AppInitManager().init(app);
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(app);
        MixPushConfig config = new MixPushConfig();
        config.vivoCertificateName = "VIVO";
        messageCenter.setPushConfig(config);
        messageCenter.onCreate(app);
        // Runs everything start-up posted to the main looper before the plugin is fetched below.
        shadowOf(Looper.getMainLooper()).idle();

        // the login answer's push state for vivo
        IMixPushInteract plugin = (IMixPushInteract) InteractManager.getInstance().getInteract(IMixPushInteract.class);
        plugin.onMixPushResult(new IpcResult(9, true, null));

        assertEquals("VIVO", MixPushChannels.getToken(9));
        assertEquals("no vivo push service on this host", 0, MixPushDispatcher.getPushType());

        final AtomicReference<String> tokenName = new AtomicReference<>();
        // Starting at "unset" lets the null check prove the callback really wrote null and did not
        // simply never run. No looper idling follows, so the callback must arrive before register
        // returns.
        final AtomicReference<String> token = new AtomicReference<>("unset");
        MixPushManager.register(app, 9, new PushCallback() {
            @Override
            public void onResult(String name, String vendorToken) {
                tokenName.set(name);
                token.set(vendorToken);
            }
        });
        assertEquals("VIVO", tokenName.get());
        assertNull(token.get());
    }

    /** Switching vendor push on needs a logged-in link: the register queue answers 1 without one. */
    @Test
    public void enablingPushWhileLoggedOutFails() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        final AtomicReference<Object> outcome = new AtomicReference<>();
        NIMClient.getService(MixPushService.class).enable(true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                outcome.set("success");
            }

            @Override
            public void onFailed(int code) {
                outcome.set(code);
            }

            @Override
            public void onException(Throwable exception) {
                outcome.set(exception);
            }
        });
        // Polls for the callback, running main looper tasks and sleeping 10 ms on each pass, for
        // about ten seconds at most.
        for (int i = 0; i < 1000 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // outcome can hold a String, an Integer or a Throwable, so only onFailed with code 1
        // equals the boxed 1 here.
        assertEquals(1, outcome.get());
    }
}
