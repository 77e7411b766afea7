/*
 * Initialises the SDK with a MixPushConfig and checks which vendor channels MixPushChannels
 * reports as usable. A channel counts only when each of its fields is set and non-empty, and its
 * token lookup returns the certificate name.
 */
package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimMixPushChannelsTest {

    @Test
    public void aVendorIsEnabledOnlyWhenAllItsFieldsAreGiven() {
        // Xiaomi (5) and OPPO (10) get all their fields, Meizu (7) lacks its app key, vivo (9) has
        // an empty certificate name, and no FCM field is set.
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "xm-id";
        config.xmAppKey = "xm-key";
        config.xmCertificateName = "XIAOMI";
        config.mzAppId = "mz-id";
        config.mzCertificateName = "MEIZU";
        config.oppoAppId = "op-id";
        config.oppoAppKey = "op-key";
        config.oppoAppSercet = "op-secret";
        config.oppoCertificateName = "OPPO";
        config.vivoCertificateName = "";
        SDKOptions options = new SDKOptions();
        options.mixPushConfig = config;

        // The config is taken from the options at init, so every field must be set before this
        // call.
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);

        assertTrue(MixPushChannels.isSupported(5));
        assertEquals("XIAOMI", MixPushChannels.getToken(5));
        assertFalse("Meizu lacks its app key", MixPushChannels.isSupported(7));
        assertTrue(MixPushChannels.isSupported(10));
        assertEquals("OPPO", MixPushChannels.getToken(10));
        assertFalse("an empty vivo certificate enables nothing", MixPushChannels.isSupported(9));
        assertFalse(MixPushChannels.isFcmEnabled());
    }
}
