package push.client.components;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import app.core.device.BaseCommand;
import app.core.device.PushManager2;
import app.push.command.MapMessage;
import app.push.command.MessageIdCommand;
import app.core.device.settings.StringUtils2;
import app.core.device.settings.NotificationPresenter;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.ReportHelper;

import java.util.HashMap;

/**
 * 校验签名后按消息 id 显示通知
 */
public final class ReportCommandHandler extends AbstractPushCommand {

    public ReportCommandHandler(BaseCommand command) {
        super(command);
    }

    @Override
    protected final void execute(BaseCommand command) {
        MessageIdCommand msgIdCommand = ((MessageIdCommand) command);

        /**
         * 开关是否开启
         */
        if (PushManager2.getInstance().isLogEnabled() && !verifySignature(
                StringUtils2.getPublicKeyFromProvider(context), msgIdCommand.getMsgIdText(),
                msgIdCommand.getSignature())) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            MapMessage mapMessage = new MapMessage(1021L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(StringDecoder.decode(""),
                    String.valueOf(msgIdCommand.getTimestamp()));
            String metaData = StringUtils2.getMetaDataString(context, context.getPackageName());
            if (!TextUtils.isEmpty(metaData)) {
                hashMap.put(StringDecoder.decode(""), metaData);
            }
            mapMessage.setExtras(hashMap);
            PushManager2.getInstance().handleMessage(mapMessage);

            return;
        }
        boolean notificationresult = NotificationPresenter.cancelIfCurrent(context,
                (int) msgIdCommand.getMsgId());

        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("")
                + msgIdCommand.getMsgId() + StringDecoder.decode("") + notificationresult);
        if (notificationresult) {
            DebugLogger2.attach(context, StringDecoder.decode("") + msgIdCommand.getMsgId());

            ReportHelper.report(context, msgIdCommand.getMsgId(), 1031L);
        } else {
            DebugLogger2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + msgIdCommand.getMsgId());

            DebugLogger2.setup(context, StringDecoder.decode("") + msgIdCommand.getMsgId());
        }
    }
}
