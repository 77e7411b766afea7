package push.client.components;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import app.core.device.BaseCommand;
import app.push.store.PushManager;
import app.push.command.MapMessage;
import app.push.command.MessageIdCommand;
import app.core.device.settings.LicenseUtils;
import app.core.device.settings.NotificationShower;
import app.core.device.settings.PushLog;
import app.core.device.settings.ReportHelper;

import java.util.HashMap;

/**
 * 校验签名后按消息 id 显示通知
 */
final class ReportCommandHandler extends AbstractPushCommand {

    ReportCommandHandler(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        MessageIdCommand msgIdCommand = ((MessageIdCommand) command);

        /**
         * 开关是否开启
         */
        if (PushManager.getInstance().isLogEnabled() && !verifySignature(
                LicenseUtils.getPublicKeyFromProvider(context), msgIdCommand.getMsgIdText(),
                msgIdCommand.getSignature())) {
            PushLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            MapMessage mapMessage = new MapMessage(1021L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(StringDecoder.decode(""),
                    String.valueOf(msgIdCommand.getTimestamp()));
            String metaData = LicenseUtils.getMetaDataString(context, context.getPackageName());
            if (!TextUtils.isEmpty(metaData)) {
                hashMap.put(StringDecoder.decode(""), metaData);
            }
            mapMessage.setExtras(hashMap);
            PushManager.getInstance().handleMessage(mapMessage);

            return;
        }
        boolean notificationresult = NotificationShower.showNotification(context,
                (int) msgIdCommand.getMsgId());

        PushLog.debug(StringDecoder.decode(""), StringDecoder.decode("")
                + msgIdCommand.getMsgId() + StringDecoder.decode("") + notificationresult);
        if (notificationresult) {
            PushLog.attach(context, StringDecoder.decode("") + msgIdCommand.getMsgId());

            ReportHelper.report(context, msgIdCommand.getMsgId(), 1031L);
        } else {
            PushLog.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + msgIdCommand.getMsgId());

            PushLog.setup(context, StringDecoder.decode("") + msgIdCommand.getMsgId());
        }
    }
}
