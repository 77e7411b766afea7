package push.client.components;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

import app.push.command.ItemNotificationCommand;
import app.core.device.settings.BitmapLoadTask;
import app.core.device.settings.MessageConverter;
import app.core.device.settings.DebugLogger2;

import java.util.List;

final class NotificationArrivedRunnable implements Runnable {
    final InsideNotificationItem param;
    final ItemNotificationCommand params;
    final NotificationCheckTask outer;

    NotificationArrivedRunnable(NotificationCheckTask notificationCheckTask,
            InsideNotificationItem insideNotificationItem, ItemNotificationCommand itemX) {
        outer = notificationCheckTask;
        param = insideNotificationItem;
        params = itemX;
    }

    @Override
    public final void run() {
        boolean handled = outer.callback.onNotificationMessageArrived(outer.context,
                MessageConverter.toUpsMessage(param));
        if (handled) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AsyncTask<String, Void, List<Bitmap>> bitmapLoadTask = new BitmapLoadTask(
                    outer.context, param, params.getMessageId(), outer.callback.isAllowNet(outer.context));
            boolean showBigPicOnMobileNet = param.isShowBigPicOnMobileNet();
            String picUrl = param.getPurePicUrl();
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = param.getCoverUrl();
            }
            if (!TextUtils.isEmpty(picUrl)) {
                DebugLogger2.warn(StringDecoder.decode(""), StringDecoder.decode("")
                        + showBigPicOnMobileNet);
                if (showBigPicOnMobileNet) {
                    DebugLogger2.initialize(outer.context, StringDecoder.decode(""));
                } else {
                    DebugLogger2.initialize(outer.context,
                            StringDecoder.decode(""));
                    ConnectivityManager systemService = (ConnectivityManager) outer.context
                            .getSystemService(StringDecoder.decode(""));
                    // 0: 无网络, 1: 移动网络, 2: WIFI, 3: 其他
                    int i;
                    NetworkInfo isAvailable = systemService.getActiveNetworkInfo();
                    if (isAvailable == null || isAvailable.getState() != NetworkInfo.State.CONNECTED) {
                        i = 0;
                    } else {
                        i = isAvailable.getType();
                        if (i == 1) {
                            i = 2;
                        } else if (i == 0) {
                            i = 1;
                        } else {
                            i = 3;
                        }
                    }
                    if (i == 1) {
                        picUrl = null;
                        param.clearCoverUrl();
                        param.clearPurePicUrl();
                    }
                }
            }
            bitmapLoadTask.execute(new String[] { param.getIconUrl(), picUrl });
        }
    }
}
