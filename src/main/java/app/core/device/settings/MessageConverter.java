package app.core.device.settings;

import android.text.TextUtils;

import com.dralefen.StringDecoder;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Round-trips {@link InsideNotificationItem} between memory and a positional-array JSON shape.
 *
 * <p>The positions written by {@link #toJson(InsideNotificationItem)} are the ones
 * read by {@link #fromJson(String)}.</p>
 */
public final class MessageConverter {

  /** Object to positional array. The array is positional; do not re-order. */
  public static String toJson(InsideNotificationItem msg) {
    JSONArray obj = new JSONArray();
    obj.put(msg.getTargetType());
    obj.put(msg.getTragetContent());
    obj.put(msg.getTitle());
    obj.put(msg.getContent());
    obj.put(msg.getNotifyType());
    obj.put(msg.getPurePicUrl());
    obj.put(msg.getIconUrl());
    obj.put(msg.getCoverUrl());
    obj.put(msg.getSkipContent());
    obj.put(msg.getSkipType());
    obj.put(msg.isShowTime());

    if (msg.getParams() != null) {
      obj.put(new JSONObject(msg.getParams()));
    } else {
      obj.put(StringDecoder.decode(""));
    }

    obj.put(msg.getAppType());
    obj.put(msg.getReactPackage());
    obj.put(msg.isShowBigPicOnMobileNet());
    obj.put(msg.getSuitReactVersion());
    obj.put(msg.getMessageType());

    return obj.toString();
  }

  /** Copies the shared fields, message id and params into a {@link UPSNotificationMessage}. */
  public static UPSNotificationMessage toUpsMessage(InsideNotificationItem msg) {
    UPSNotificationMessage vpmsg = new UPSNotificationMessage();
    vpmsg.setTargetType(msg.getTargetType());
    vpmsg.setTragetContext(msg.getTragetContent());
    vpmsg.setTitle(msg.getTitle());
    vpmsg.setContent(msg.getContent());
    vpmsg.setNotifyType(msg.getNotifyType());
    vpmsg.setPurePicUrl(msg.getPurePicUrl());
    vpmsg.setIconUrl(msg.getIconUrl());
    vpmsg.setCoverUrl(msg.getCoverUrl());
    vpmsg.setSkipContent(msg.getSkipContent());
    vpmsg.setSkipType(msg.getSkipType());
    vpmsg.setShowTime(msg.isShowTime());
    vpmsg.setMsgId(msg.getMsgId());
    vpmsg.setParams(msg.getParams());
    return vpmsg;
  }

  /**
   * Reconstructs an {@link InsideNotificationItem} from the positional JSON.
   * Index 11 (params), indices 12–15 and index 16 (message type) are only
   * read when the array is long enough. Returns {@code null} for empty input.
   */
  public static InsideNotificationItem fromJson(String jsonStr) {
    InsideNotificationItem inside = new InsideNotificationItem();
    try {
      if (TextUtils.isEmpty(jsonStr)) {
        DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        return null;
      }
      JSONArray obj = new JSONArray(jsonStr);
      inside.setTargetType(obj.getInt(0));
      inside.setTragetContext(obj.getString(1));
      inside.setTitle(obj.getString(2));
      inside.setContent(obj.getString(3));
      inside.setNotifyType(obj.getInt(4));
      inside.setPurePicUrl(obj.getString(5));
      inside.setIconUrl(obj.getString(6));
      inside.setCoverUrl(obj.getString(7));
      inside.setSkipContent(obj.getString(8));
      inside.setSkipType(obj.getInt(9));
      inside.setShowTime(obj.getBoolean(10));
      if (obj.length() > 11) {
        String jsonParams = obj.getString(11);
        inside.setParams(JsonParamCodec.toMap(new JSONObject(jsonParams)));
      }

      if (obj.length() > 15) {
        inside.setAppType(obj.getInt(12));
        inside.setReactPackage(obj.getString(13));
        inside.setIsShowBigPicOnMobileNet(obj.getBoolean(14));
        inside.setSuitReactVersion(obj.getString(15));
      }

      if (obj.length() > 16) {
        inside.setMessageType(obj.getInt(16));
      }
    } catch (JSONException e) {
      DebugLogger2.warningWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }
    return inside;
  }
}
