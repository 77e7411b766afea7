/*
 * Decides whether a notification message may start a push launch, and reports each outcome through
 * PushManager2 callbacks keyed by the message title. With no package from PushPackageFinder it
 * reports 1005 and stops. When the package's c() flag is set it reports 1004 and launches with a
 * PlaceholderCommand. Otherwise it launches the original command only if DailyQuota returns 0.
 */
package push.client.components;

import app.core.device.BaseCommand;
import app.core.device.PushManager2;
import app.core.device.Task;
import app.core.device.settings.DailyQuota;
import app.core.device.settings.PushPackageFinder;
import app.push.command.NotificationMessage;
import app.push.command.PlaceholderCommand;
import push.client.launch.PushLauncher;

import com.vivo.push.model.b;

public final class PushCheckTask extends Task {
   public PushCheckTask(BaseCommand command) {
      super(command);
   }

   @Override
   protected final void execute(BaseCommand command) {
      // The cast requires the command to be a NotificationMessage; any other type throws
      // ClassCastException.
      NotificationMessage message = (NotificationMessage)command;
      b pushPackage = PushPackageFinder.selectPushPackage(context);
      if(pushPackage == null) {
         PushManager2.getInstance().dispatchCallbackWithArgs(message.getTitle(), 1005, new Object[0]);
         return;
      }

      String packageName = pushPackage.a();
      if(pushPackage.c()) {
         PushManager2.getInstance().dispatchCallbackWithArgs(message.getTitle(), 1004, new Object[0]);
         // The quota check is skipped on this path, and PushLauncher receives the placeholder
         // instead of the message.
         command = new PlaceholderCommand();
      } else {
         // A non-zero result is reported back and stops the launch.
         int result = DailyQuota.checkQuota(message);
         if(result != 0) {
            PushManager2.getInstance().dispatchCallbackWithArgs(message.getTitle(), result, new Object[0]);
            return;
         }
      }

      PushLauncher.launch(context, packageName, command);
   }
}
