package app.device.info;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import app.config.RemoteConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alipay wallet check before a payment: an installed wallet counts only when it is signed with a certificate whose key
 * matches its entry and not older than the lowest version its entry asks for; the first one that passes is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayWalletCheckTest {

    @Test
    public void walletWhoseSignatureIsNoCertificateIsNotTaken() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "wallet.old", 5, true);
        install(context, "wallet.unsigned", 50, false);
        install(context, "wallet.ok", 50, true);
        RemoteConfig.Endpoint old = new RemoteConfig.Endpoint("wallet.old", 10, "");
        RemoteConfig.Endpoint unsigned = new RemoteConfig.Endpoint("wallet.unsigned", 10, "");
        RemoteConfig.Endpoint missing = new RemoteConfig.Endpoint("wallet.missing", 10, "");
        RemoteConfig.Endpoint ok = new RemoteConfig.Endpoint("wallet.ok", 10, "");

        assertNull(AppInfoUtils.findFirstValidPackage(null, context, Arrays.asList(old, unsigned, missing)));
        // signed and recent enough, but its signature bytes are no certificate, so no key matches its entry
        assertNull(AppInfoUtils.findFirstValidPackage(null, context, Arrays.asList(old, unsigned, missing, ok)));
    }

    private static void install(Context context, String name, int versionCode, boolean signed) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        if (signed) {
            info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
