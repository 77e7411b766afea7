package push.client.launch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.push.command.PlaceholderCommand;

/**
 * A command for the vendor push service goes over the service's bound interface
 * (RemoteServiceClient) when the service supports it; with no such service on this host it is
 * handed over as a service intent to the service's package.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceIpcTest {
    @Test
    public void commandGoesToThePushServicePackage() {
        Application app = RuntimeEnvironment.getApplication();
        PlaceholderCommand command = new PlaceholderCommand();
        command.setName("request-1");
        PushLauncher.launch(app, "com.vendor.push", command);
        Intent sent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.vendor.push", sent.getPackage());
        assertEquals("request-1", sent.getStringExtra(""));
    }
}
