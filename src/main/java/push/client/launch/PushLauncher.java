package push.client.launch;

import android.content.Context;
import android.content.Intent;

import app.core.device.BaseCommand;
import app.core.device.RemoteServiceClient;
import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

/**
 * Hands a command to the push service of a package: over its bound interface when the service
 * supports it, else as a service intent.
 */
public final class PushLauncher {
    public static void launch(Context context, String packageName, BaseCommand command) {
        launchPushService(context, packageName, command);
    }

    public static void launchPushService(Context context, String packageName, BaseCommand command) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setPackage(packageName);
        command.writeToIntent(intent);
        RemoteServiceClient client = RemoteServiceClient.getInstance(context, intent.getAction());
        if (client.isVersionSupported() && client.sendRequest(intent.getExtras())) {
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger2.errorWithCause(PushLauncher.class.getSimpleName(), packageName, e);
        }
    }
}
