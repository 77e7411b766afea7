package app.core.device;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With no push service provider on the device the client binds to nothing: a request is
 * refused (the caller then sends it as a service intent), again on each later call.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceClientTest {
    @Test
    public void requestWithoutProviderIsRefusedEachTime() {
        RemoteServiceClient client = RemoteServiceClient.getInstance(RuntimeEnvironment.getApplication(), "com.vendor.push.ACTION");
        assertFalse(client.sendRequest(new Bundle()));
        assertFalse(client.sendRequest(new Bundle()));
    }
}
