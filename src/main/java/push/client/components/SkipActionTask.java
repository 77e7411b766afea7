/*
 * Handles a click on a notification item and carries out its skip action. The item is converted to
 * a UPS message. Work is done only when the command's content equals this app's package name. In
 * that case the default notification is cancelled and a MapMessage carrying the message id,
 * package name and optional meta-data goes to PushManager2. The skip type then picks the action:
 * launch the app, open a URI, do nothing more, or start a parsed intent. Most paths end by posting
 * a NotificationClickRunnable through MessageDispatcher.
 */
package push.client.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.core.device.settings.StringUtils2;
import app.core.device.settings.MessageConverter;
import app.core.device.settings.NotificationPresenter;
import app.core.device.settings.DebugLogger2;
import app.push.command.MapMessage;
import app.push.command.NotifyMessageCommand;

public final class SkipActionTask extends AbstractPushCommand {
   public SkipActionTask(BaseCommand command) {
      super(command);
   }

   // Copies every entry with a non-null key into the intent's extras.
   static Intent putExtras(Intent intent, Map<String, String> map) {
      if(map != null && map.entrySet() != null) {
         for(Map.Entry<String, String> entry : map.entrySet()) {
            if(entry != null && entry.getKey() != null) {
               intent.putExtra(entry.getKey(), entry.getValue());
            }
         }
      }

      // The same intent instance is returned, so the call sites below ignore the result.
      return intent;
   }

   @Override
   protected final void execute(BaseCommand command) {
      // The cast requires a NotifyMessageCommand; any other command type throws
      // ClassCastException.
      NotifyMessageCommand notifyCommand = (NotifyMessageCommand)command;
      InsideNotificationItem item = notifyCommand.getItem();
      // A missing item is only logged; nothing is cancelled, sent or launched.
      if(item == null) {
         DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
      } else {
         UPSNotificationMessage message = MessageConverter.toUpsMessage(item);
         String content = notifyCommand.getContent();
         // This flag gates all the work below; case 2 later reuses the variable for its prefix
         // test.
         boolean matches = this.context.getPackageName().equals(content);
         if(matches) {
            NotificationPresenter.cancelDefault(this.context);
         }

         StringBuilder logText;
         if(matches) {
            MapMessage mapMessage = new MapMessage(1030L);
            HashMap<String, String> extras = new HashMap<>();
            extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extras.put(StringDecoder.decode(""), String.valueOf(notifyCommand.getMsgId()));
            extras.put(StringDecoder.decode(""), this.context.getPackageName());
            Context appContext = this.context;
            // content is reused here to hold the app's meta-data string, because the package
            // comparison has already been made. An empty or null value leaves that extra out.
            content = StringUtils2.getMetaDataString(appContext, this.context.getPackageName());
            if(!TextUtils.isEmpty(content)) {
               extras.put(StringDecoder.decode(""), content);
            }

            mapMessage.setExtras(extras);
            // The map message is handled before the skip type is examined, so it is sent even for
            // unknown skip types.
            PushManager2.getInstance().handleMessage(mapMessage);
            DebugLogger2.debug(StringDecoder.decode(""), (new StringBuilder(StringDecoder.decode(""))).append(message.getSkipType()).append(StringDecoder.decode("")).toString());
            switch(message.getSkipType()) {
            case 1:
               Context launchContext = this.context;
               Map<String, String> params = message.getParams();
               (new Thread(new LaunchAppRunnable(this, launchContext, params))).start();
               // The app launch runs on a separate thread, so this click post does not wait for
               // it.
               MessageDispatcher.post(new NotificationClickRunnable(this, message));
               break;
            case 2:
               content = message.getSkipContent();
               // Only skip content that starts with one of the two decoded prefixes is opened as a
               // URI. Other content is only logged, but the click is still posted below.
               if(!content.startsWith(StringDecoder.decode("")) && !content.startsWith(StringDecoder.decode(""))) {
                  matches = false;
               } else {
                  matches = true;
               }

               if(matches) {
                  Uri uri = Uri.parse(content);
                  Intent viewIntent = new Intent(StringDecoder.decode(""), uri);
                  viewIntent.setFlags(268435456);
                  putExtras(viewIntent, message.getParams());

                  // A failed start is caught and logged with the URI, and control still falls
                  // through to the click post.
                  try {
                     this.context.startActivity(viewIntent);
                  } catch (Exception e) {
                     DebugLogger2.verbose(StringDecoder.decode(""), (new StringBuilder(StringDecoder.decode(""))).append(uri).toString());
                  }
               } else {
                  DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
               }

               MessageDispatcher.post(new NotificationClickRunnable(this, message));
               break;
            case 3:
               // Skip type 3 has no action of its own beyond the click notification.
               MessageDispatcher.post(new NotificationClickRunnable(this, message));
               break;
            case 4:
               content = message.getSkipContent();

               try {
                  // Parse or start failures land in the catch below, after which the click is
                  // still posted.
                  Intent intent = Intent.parseUri(content, 1);
                  String intentPackage = intent.getPackage();
                  String componentPackage;
                  // Only intents aimed at this app are started.
                  if(TextUtils.isEmpty(intentPackage) || this.context.getPackageName().equals(intentPackage)) {
                     // The component is checked as well as the package. For example, an intent
                     // with no package but a component in another package is rejected at the next
                     // test.
                     if(intent.getComponent() == null) {
                        componentPackage = null;
                     } else {
                        componentPackage = intent.getComponent().getPackageName();
                     }

                     if(TextUtils.isEmpty(componentPackage) || this.context.getPackageName().equals(componentPackage)) {
                        // The package is pinned to this app even when the parsed intent named
                        // none.
                        intent.setPackage(this.context.getPackageName());
                        intent.addFlags(268435456);
                        putExtras(intent, message.getParams());
                        this.context.startActivity(intent);
                     } else {
                        DebugLogger2.verbose(StringDecoder.decode(""), (new StringBuilder(StringDecoder.decode(""))).append(this.context.getPackageName()).append(StringDecoder.decode("")).append(intent.getPackage()).toString());
                        // Both rejection paths return before the click post, unlike every other
                        // handled case.
                        return;
                     }
                  } else {
                     DebugLogger2.verbose(StringDecoder.decode(""), (new StringBuilder(StringDecoder.decode(""))).append(this.context.getPackageName()).append(StringDecoder.decode("")).append(intent.getPackage()).toString());
                     return;
                  }
               } catch (Exception e) {
                  DebugLogger2.errorWithCause(StringDecoder.decode(""), (new StringBuilder(StringDecoder.decode(""))).append(content).toString(), e);
               }

               MessageDispatcher.post(new NotificationClickRunnable(this, message));
               break;
            default:
               // Unknown skip types are only logged, and no click is posted.
               DebugLogger2.verbose(StringDecoder.decode(""), (new StringBuilder(StringDecoder.decode(""))).append(message.getSkipType()).toString());
            }
         } else {
            // This log records the converted message together with the false match flag.
            logText = (new StringBuilder(StringDecoder.decode(""))).append(message).append(StringDecoder.decode("")).append(matches);
            DebugLogger2.verbose(StringDecoder.decode(""), logText.toString());
         }

      }
   }
}
