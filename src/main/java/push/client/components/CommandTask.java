/*
 * Handles a pass-through push command, first acknowledging its id with a PayloadMessage and then
 * gating delivery. If the package is disabled, it reports code 1020 and stops. If a signature
 * check applies and fails, it reports code 1021 and stops. Otherwise the unvarnished message is
 * posted to the MessageDispatcher for delivery by UnvarnishedMessageRunnable. Both reports are
 * MapMessages whose extras carry the message id and, when found, an app id.
 */
package push.client.components;

import android.text.TextUtils;

import app.core.device.BaseCommand;
import app.core.device.MessageDispatcher;
import app.core.device.PushManager2;
import app.core.device.settings.StringUtils2;
import app.core.device.settings.DebugLogger2;
import app.push.command.MapMessage;
import app.push.command.PassThroughMessage;
import app.push.command.PayloadMessage;
import app.core.device.store.PushStore;
import com.dralefen.StringDecoder;
import com.vivo.push.model.UnvarnishedMessage;

import java.security.PublicKey;
import java.util.HashMap;

public final class CommandTask extends AbstractPushCommand {

  public CommandTask(BaseCommand baseCommand) {
    super(baseCommand);
  }

  @Override
  protected final void execute(BaseCommand baseCommand) {
    PassThroughMessage passThroughMessage = (PassThroughMessage) baseCommand;
    PayloadMessage payloadMessage = new PayloadMessage(String.valueOf(passThroughMessage.getId()));
    // Sent before any check, so the acknowledgement goes out even when the message is rejected
    // below.
    PushManager2.getInstance().handleMessage(payloadMessage);

    if (!PushStore.getInstance(context).isPackageEnabled()) {
      DebugLogger2.debug(StringDecoder.decode(""),
          new StringBuilder(StringDecoder.decode("")).append(baseCommand)
              .append(StringDecoder.decode("")).toString());

      MapMessage mapMessage = new MapMessage(1020L);
      HashMap<String, String> mapData = new HashMap<String, String>();
      mapData.put(StringDecoder.decode(""), String.valueOf(passThroughMessage.getId()));
      // The app id comes from StringUtils2.getMetaDataString keyed by the package name, and it is
      // added only when non-empty.
      String appId = StringUtils2.getMetaDataString(context, context.getPackageName());
      if (!TextUtils.isEmpty(appId)) {
        mapData.put(StringDecoder.decode(""), appId);
      }
      mapMessage.setExtras(mapData);
      PushManager2.getInstance().handleMessage(mapMessage);
      return;
    }

    // Reject the message when its signature check is required and fails
    PublicKey publicKey = StringUtils2.getPublicKeyFromProvider(context);
    // Verification runs when either logging is enabled or a provider key exists, so with logging
    // on and no key, verifySignature receives a null key.
    if (PushManager2.getInstance().isLogEnabled() || publicKey != null) {
      String messageBodys = passThroughMessage.getMessageJson();
      String sign = passThroughMessage.getSignature();
      boolean isSuc = verifySignature(publicKey, messageBodys, sign);
      if (!isSuc) {
        MapMessage mapMessage = new MapMessage(1021L);
        HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put(StringDecoder.decode(""), String.valueOf(passThroughMessage.getId()));
        String appId = StringUtils2.getMetaDataString(context, context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
          mapData.put(StringDecoder.decode(""), appId);
        }
        mapMessage.setExtras(mapData);
        PushManager2.getInstance().handleMessage(mapMessage);
        return;
      }
    }

    // A missing message is only logged, and nothing is posted.
    UnvarnishedMessage message = passThroughMessage.getMessage();
    if (message != null) {

      int push_taget_type = message.getTargetType();
      String push_taget_content = message.getTragetContent();

      DebugLogger2.debug(StringDecoder.decode(""),
          new StringBuilder(StringDecoder.decode("")).append(push_taget_type)
              .append(StringDecoder.decode("")).append(push_taget_content).toString());

      // Posting defers delivery to the dispatcher, so the callback runs outside execute.
      MessageDispatcher.post(new UnvarnishedMessageRunnable(this, message));
    } else {
      DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
    }
  }

}
