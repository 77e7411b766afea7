/*
 * Runs an ItemNotificationCommand through a chain of gates before its item is delivered: receiver
 * presence, the package-enabled flag, signature verification and, from API 24, the system
 * notification setting. A failing gate sends PushManager2 a MapMessage with its own numeric code
 * (2101, 1020, 1021 or 2104) and stops. Its extras hold the item id and, when non-empty, the app's
 * meta-data string. Once the receiver check passes, a PayloadMessage with the item id is sent
 * before the other gates run. If every gate passes, a non-null item is posted to MessageDispatcher
 * in a NotificationArrivedRunnable, and a null item is reported with code 1027.
 */
package push.client.components;

import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

import java.util.HashMap;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.push.command.ItemNotificationCommand;
import app.push.command.MapMessage;
import app.push.command.PayloadMessage;
import app.core.device.store.PushStore;
import app.core.device.settings.StringUtils2;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.PushPackageFinder;
import app.core.device.settings.ReportHelper;

public final class NotificationCheckTask extends AbstractPushCommand {
    public NotificationCheckTask(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        // The flag is read up front because the debug line after the PayloadMessage logs it along
        // with the gate that uses it.
        boolean packageEnabled = PushStore.getInstance(this.context).isPackageEnabled();
        ItemNotificationCommand itemNotificationCommand = (ItemNotificationCommand) command;
        String packageName = this.context.getPackageName();
        // This is the first gate and is checked against the app's own package name. A failure
        // returns before the PayloadMessage is sent, so only code 2101 reaches PushManager2.
        if (!PushPackageFinder.isPushReceiverPresent(this.context, packageName)) {
            MapMessage mapMessage = new MapMessage(2101L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String itemId = String.valueOf(itemNotificationCommand.getId());
            hashMap.put(StringDecoder.decode(""), itemId);
            String metaData = StringUtils2.getMetaDataString(this.context, this.context.getPackageName());
            // TextUtils.isEmpty is true for null as well as empty, so in either case the extras
            // map holds only the item id.
            if (!TextUtils.isEmpty(metaData)) {
                hashMap.put(StringDecoder.decode(""), metaData);
            }
            mapMessage.setExtras(hashMap);
            PushManager2.getInstance().handleMessage(mapMessage);
            return;
        }
        // This is sent once the receiver is present. It goes out even if the enabled, signature or
        // notification checks below then fail, so those failures follow it with a second message.
        PayloadMessage payloadMessage = new PayloadMessage(String.valueOf(itemNotificationCommand.getId()));
        PushManager2.getInstance().handleMessage(payloadMessage);
        DebugLogger2.debug(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(this.context.getPackageName()).append(StringDecoder.decode("")).append(packageEnabled).toString());
        // A disabled package stops here with code 1020, after the PayloadMessage has already been
        // handled.
        if (!packageEnabled) {
            MapMessage mapMessage = new MapMessage(1020L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String itemId = String.valueOf(itemNotificationCommand.getId());
            hashMap.put(StringDecoder.decode(""), itemId);
            String metaData = StringUtils2.getMetaDataString(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(metaData)) {
                hashMap.put(StringDecoder.decode(""), metaData);
            }
            mapMessage.setExtras(hashMap);
            PushManager2.getInstance().handleMessage(mapMessage);
            return;
        }
        {
            // Reject items whose signature does not match the provider's public key
            java.security.PublicKey publicKey = StringUtils2.getPublicKeyFromProvider(this.context);
            String itemJson = itemNotificationCommand.getItemJson();
            String signature = itemNotificationCommand.getSignature();
            // verifySignature is inherited. It receives the provider's public key, the raw item
            // JSON and the signature, and a false result sends code 1021.
            boolean verified = this.verifySignature(publicKey, itemJson, signature);
            if (!verified) {
                MapMessage mapMessage = new MapMessage(1021L);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String itemId = String.valueOf(itemNotificationCommand.getId());
                hashMap.put(StringDecoder.decode(""), itemId);
                String metaData = StringUtils2.getMetaDataString(this.context, this.context.getPackageName());
                if (!TextUtils.isEmpty(metaData)) {
                    hashMap.put(StringDecoder.decode(""), metaData);
                }
                mapMessage.setExtras(hashMap);
                PushManager2.getInstance().handleMessage(mapMessage);
                return;
            }
        }
        // NotificationManager.areNotificationsEnabled exists only from API 24, so older devices
        // skip this gate and go straight to delivery.
        if (Build.VERSION.SDK_INT >= 24) {
            String serviceName = StringDecoder.decode("");
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(serviceName);
            // A null manager is not treated as disabled, so delivery continues when the service
            // lookup returns nothing.
            if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
                DebugLogger2.info(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(this.context.getPackageName()).append(StringDecoder.decode("")).toString());
                DebugLogger2.attach(this.context, StringDecoder.decode(""));
                // Blocked notifications are logged and attached through DebugLogger2 before code
                // 2104 is sent.
                MapMessage mapMessage = new MapMessage(2104L);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String itemId = String.valueOf(itemNotificationCommand.getId());
                hashMap.put(StringDecoder.decode(""), itemId);
                String metaData = StringUtils2.getMetaDataString(this.context, this.context.getPackageName());
                if (!TextUtils.isEmpty(metaData)) {
                    hashMap.put(StringDecoder.decode(""), metaData);
                }
                mapMessage.setExtras(hashMap);
                PushManager2.getInstance().handleMessage(mapMessage);
                return;
            }
        }
        // The item can still be null after every gate has passed, so it is checked separately
        // here.
        InsideNotificationItem item = itemNotificationCommand.getItem();
        if (item != null) {
            int targetType = item.getTargetType();
            String targetContent = item.getTragetContent();
            DebugLogger2.debug(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(targetType).append(StringDecoder.decode("")).append(targetContent).toString());
            // The runnable takes this task, the item and the command, and it is posted to
            // MessageDispatcher instead of being run on the current thread.
            NotificationArrivedRunnable runnable = new NotificationArrivedRunnable(this, item, itemNotificationCommand);
            MessageDispatcher.post(runnable);
            return;
        }
        // For a null item no MapMessage is sent. The id is only logged and reported through
        // ReportHelper with code 1027.
        DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        DebugLogger2.setup(this.context, new StringBuilder().append(StringDecoder.decode("")).append(itemNotificationCommand.getId()).toString());
        ReportHelper.report(this.context, itemNotificationCommand.getId(), 1027L);
    }
}
