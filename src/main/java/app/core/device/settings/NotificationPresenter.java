/*
 * Builds and posts push notifications on Android in one of two looks, and removes them again. show
 * makes sure a notification channel exists, picks a style and hands off to one of two builders.
 * showStandard fills a custom RemoteViews layout, and showBigPicture uses the stock Builder layout
 * with an optional BigPictureStyle. Both builders attach a PendingIntent to a service in the same
 * package and post under an id chosen by PushManager2's push type; the cancel methods follow the
 * same id rule. The static notificationManager is shared by all these paths and is set only inside
 * ensureChannel, which show and cancelNotification call before using it.
 */
package app.core.device.settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

import app.core.device.PushManager2;
import app.push.command.NotifyMessageCommand;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationPresenter {
    /**
     * Set lazily by ensureChannel and read by every post and cancel path. If the system service
     * lookup returns null it stays null, and posting and cancelling then do nothing without
     * reporting an error.
     */
    private static NotificationManager notificationManager;
    /**
     * On API 26 and above, both builders bind to this id, and ensureChannel creates or updates the
     * channel under it on each call.
     */
    public static final String channelId = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    private static final String channelNameA = StringDecoder.decode("");
    private static final String channelNameB = StringDecoder.decode("");
    /**
     * The shared id for push type 0. Nothing in this class changes it, so each notification posted
     * in that mode replaces the previous one, and cancelDefault and cancelIfCurrent remove it by
     * this id.
     */
    private static int notifyId = 20000000;

    /**
     * Returns true when the language code of the current configuration's locale ends with the
     * decoded suffix; ensureChannel uses the result to choose between the two channel display
     * names.
     */
    private static boolean isLocaleMatch(Context context) {
        Resources resources = context.getResources();
        Configuration sysConfig = resources.getConfiguration();
        String language = sysConfig.locale.getLanguage();
        return language.endsWith(StringDecoder.decode(""));
    }

    /**
     * Synchronized so that the lazy assignment of the static manager and the channel delete and
     * create steps run for one caller at a time. Below API 26 it only caches the manager.
     */
    private static synchronized void ensureChannel(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(StringDecoder.decode("")); // 通知管理器
        }
        if (Build.VERSION.SDK_INT >= 26 && notificationManager != null) {
            // A channel under a separate, older id is deleted only when its name equals one of
            // this class's two names. A channel with that id but any other name is left in place.
            String oldChannel = StringDecoder.decode("");
            NotificationChannel chxeck = notificationManager.getNotificationChannel(oldChannel);
            if (chxeck != null) {
                CharSequence cc = chxeck.getName();
                if (channelNameA.equals(cc) || channelNameB.equals(cc)) {
                    notificationManager.deleteNotificationChannel(oldChannel);
                }
            }
            // Runs on every show and cancel. Creating a channel whose id already exists keeps that
            // channel, so a later locale change only renames it.
            String tempChannelName = isLocaleMatch(context) ? channelNameA : channelNameB;
            NotificationChannel channel = new NotificationChannel(channelId, tempChannelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Bitmap index 0 is the icon and index 1 is the picture. The style comes from getChannelType:
     * 2 goes to showBigPicture, 1 goes to showStandard, and any other value posts nothing.
     */
    public static void show(Context context, List<Bitmap> bitmaps, final InsideNotificationItem item, long messageID, int pushWay) {
        DebugLogger2.debug(TAG, StringDecoder.decode(""));
        ensureChannel(context);
        int style;
        style = ServiceFactory.getServiceB(context).getChannelType(item);
        // Example: getChannelType returns 2, the pure picture URL is non-empty and bitmaps holds
        // [icon, pic]. The style is forced to 1, so the picture is shown inside the custom layout
        // rather than in a BigPictureStyle.
        if (!TextUtils.isEmpty(item.getPurePicUrl()) && bitmaps != null && bitmaps.size() > 1 && bitmaps.get(1) != null) {
            style = 1;
        }
        if (style == 2) {
            NotificationPresenter.showBigPicture(context, bitmaps, item, messageID, pushWay);
        } else if (style == 1) {
            NotificationPresenter.showStandard(context, bitmaps, item, messageID);
        }
    }

    /**
     * The layout id comes from getServiceA(...).getLevel(). Each child view except the icon view
     * is found by name through getIdentifier in the app's own package, so a name that is missing
     * there resolves to 0.
     */
    private static void showStandard(final Context context,
                                     List<Bitmap> bitmaps,
                                     final InsideNotificationItem item,
                                     long messageID) {
        Resources res = context.getResources();
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkgName = context.getPackageName();
        String title = item.getTitle();
        int largeIconRsID = ServiceFactory.getServiceB(context).getVersionedIconId();
        Notification notification;
        // The app icon from ApplicationInfo. It is the fallback for the small icon and for the
        // icon image view when the version-specific ids are not positive.
        Integer temp = appInfo.icon;
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(context, channelId);
            if (largeIconRsID > 0) {
                Bundle extras = new Bundle();
                extras.putInt(StringDecoder.decode(""), largeIconRsID);
                builder.setExtras(extras);
            }
            // On API 26 and above, the Builder only supplies the channel and the extras. All other
            // settings are then written straight onto the fields of the built Notification, just
            // as on the pre-26 path.
            notification = builder.build();
        } else {
            notification = new Notification();
        }
        notification.priority = Notification.PRIORITY_MAX;
        // This is a plain assignment, so any flags left by builder.build() are replaced by
        // FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = title; //状态栏上簧ui显示的文本消息
        int smallIconResID = ServiceFactory.getServiceB(context).getIconId();
        notification.icon = smallIconResID > 0 ? smallIconResID : temp;
        RemoteViews contentView = new RemoteViews(pkgName,
                ServiceFactory.getServiceA(context).getLevel());
        contentView.setTextViewText(res.getIdentifier(
                StringDecoder.decode(""), StringDecoder.decode(""), pkgName), title);
        contentView.setTextColor(res.getIdentifier(
                StringDecoder.decode(""), StringDecoder.decode(""), pkgName), ServiceFactory.getServiceA(context).getMode());
        contentView.setTextViewText(res.getIdentifier(
                StringDecoder.decode(""), StringDecoder.decode(""), pkgName), item.getContent());
        // The time shown is the wall clock at the moment the notification is built, formatted with
        // a fixed CHINA locale, not any time carried by the message. Without isShowTime the time
        // view is hidden.
        if (item.isShowTime()) {
            SimpleDateFormat simpleDate = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
            String dateString = simpleDate.format(new Date());
            contentView.setTextViewText(res.getIdentifier(
                    StringDecoder.decode(""), StringDecoder.decode(""), pkgName), dateString);
            contentView.setViewVisibility(res.getIdentifier(
                    StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.VISIBLE);
        } else {
            contentView.setViewVisibility(res.getIdentifier(
                    StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.GONE);
        }

        // This view id is used exactly as getTypeCode returns it, with no getIdentifier lookup.
        // The view is always made visible and shows bitmap 0, or else the version icon, or else
        // the app icon.
        int iconImageID = ServiceFactory.getServiceA(context).getTypeCode();
        contentView.setViewVisibility(iconImageID, View.VISIBLE);
        Bitmap iconBitmap = null;
        if (bitmaps != null && !bitmaps.isEmpty()) {
            iconBitmap = bitmaps.get(0);
        }
        if (iconBitmap != null) {
            contentView.setImageViewBitmap(iconImageID, iconBitmap);
        } else {
            contentView.setImageViewResource(iconImageID, largeIconRsID > 0 ? largeIconRsID : temp);
        }

        // A second bitmap is shown in one of two image views. With a pure picture URL, two other
        // views are hidden and the dedicated image view is shown; without one, a different view
        // shows the bitmap. With no second bitmap, that view is hidden.
        Bitmap personBitmap = null;
        if (bitmaps != null && bitmaps.size() > 1) {
            personBitmap = bitmaps.get(1);
        }
        if (personBitmap != null) {
            if (!TextUtils.isEmpty(item.getPurePicUrl())) {
                contentView.setViewVisibility(res.getIdentifier(
                        StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.GONE);
                contentView.setViewVisibility(res.getIdentifier(
                        StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.GONE);
                contentView.setViewVisibility(res.getIdentifier(
                        StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.VISIBLE);
                contentView.setImageViewBitmap(res.getIdentifier(
                        StringDecoder.decode(""), StringDecoder.decode(""), pkgName), personBitmap);
            } else {
                contentView.setViewVisibility(res.getIdentifier(
                        StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.VISIBLE);
                contentView.setImageViewBitmap(res.getIdentifier(
                        StringDecoder.decode(""), StringDecoder.decode(""), pkgName), personBitmap);
            }
        } else {
            contentView.setViewVisibility(res.getIdentifier(
                    StringDecoder.decode(""), StringDecoder.decode(""), pkgName), View.GONE);
        }

        notification.contentView = contentView; // 设定正常模式的拉开通知的remoteView

        if (Build.VERSION.SDK_INT >= 16) {
            // The expanded view reuses the same RemoteViews only when there is no pure picture
            // URL, so in that case the expanded and collapsed views look the same.
            if (TextUtils.isEmpty(item.getPurePicUrl()))
                notification.bigContentView = contentView; //拉开后的最大的remoteView
        }

        // Notify type 2 means sound, 3 means vibrate and 4 means both, and any other type adds
        // neither. Sound needs RINGER_MODE_NORMAL, and vibrate needs the ringer vibrate setting to
        // be ON. Example: type 4 in vibrate-only ringer mode with vibrate ON leaves out sound and
        // ORs DEFAULT_VIBRATE onto whatever defaults already held.
        AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
        int ringerMode = audioManager.getRingerMode();
        int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        DebugLogger2.debug(TAG, StringDecoder.decode("") + ringerMode + StringDecoder.decode("") + vibrate);
        switch (item.getNotifyType()) {
            case 2:
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                }
                break;
            case 3:
                if (vibrate == AudioManager.VIBRATE_SETTING_ON) {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                    notification.vibrate = new long[]{};
                }
                break;
            case 4:
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                }
                if (vibrate == AudioManager.VIBRATE_SETTING_ON) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.vibrate = new long[]{};
                }
                break;
        }

        // An explicit intent to a service class in this package. NotifyMessageCommand writes the
        // package name, message id and item into its extras so that the tap handler can rebuild
        // the message.
        Intent notificationIntent = new Intent(StringDecoder.decode(""));
        notificationIntent.setPackage(context.getPackageName());
        notificationIntent.setClassName(context.getPackageName(), StringDecoder.decode(""));
        notificationIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        new NotifyMessageCommand(pkgName, messageID, item).writeToIntent(notificationIntent);
        // The request code is uptime in milliseconds cast to int, so notifications built at
        // different moments get separate PendingIntents. FLAG_CANCEL_CURRENT replaces any pending
        // intent that has the same request code.
        PendingIntent contentIntent = PendingIntent.getService(context, (int) SystemClock.uptimeMillis(), notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = contentIntent;

        // Push type 0 posts under the fixed notifyId, so a new message replaces the old one. Type
        // 1 posts under the message id cast to int, which keeps only its low 32 bits, so different
        // messages stack. Any other type is only logged and nothing is posted.
        if (notificationManager != null) {
            int pushType = PushManager2.getInstance().getPushType();
            if (pushType == 0) {
                // 固定ID，同一时间只显示一条通知
                notificationManager.notify(notifyId, notification);
            } else if (pushType == 1) {
                notificationManager.notify((int) messageID, notification);
            } else {
                DebugLogger2.verbose(TAG, StringDecoder.decode("") + pushType);
            }
        }
    }


    /**
     * Uses the stock Builder layout. Title, text, icons, sound and the optional big picture are
     * set through Builder methods instead of a RemoteViews layout.
     */
    private static void showBigPicture(final Context context,
                                       List<Bitmap> bitmapList,
                                       final InsideNotificationItem item,
                                       long messageID,
                                       int pushWay) {
        String pkgNameStr = context.getPackageName();
        String title = item.getTitle();
        String content = item.getContent();
        Integer temp = context.getApplicationInfo().icon;
        boolean showTime = item.isShowTime();
        int soundType = item.getNotifyType();
        AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
        int largeIconRsID = ServiceFactory.getServiceB(context).getVersionedIconId();
        Bitmap userIconBitmap = null;
        if (bitmapList != null && !bitmapList.isEmpty()) {
            userIconBitmap = bitmapList.get(0);
            // When a version icon exists, that resource is decoded only to read its size, then
            // recycled. Bitmap 0 is passed to resizeBitmap with that width and height; for a 96x96
            // resource, the size passed is 96 by 96.
            if (userIconBitmap != null && largeIconRsID > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(), largeIconRsID);
                if (null != bitmap) {
                    int largeIconWidth = bitmap.getWidth();
                    int largeIconHeight = bitmap.getHeight();
                    bitmap.recycle();
                    userIconBitmap = PrefsStore.resizeBitmap(userIconBitmap, largeIconWidth,
                            largeIconHeight);
                }
            }
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(context, channelId);
            if (largeIconRsID > 0) {
                Bundle extras = new Bundle();
                extras.putInt(StringDecoder.decode(""), largeIconRsID);
                builder.setExtras(extras);
            }
            if (userIconBitmap != null) {
                builder.setLargeIcon(userIconBitmap);
            }
        } else {
            // Before API 26 there is no channel. With no user icon, the app icon is decoded as the
            // large icon only on API 22 or lower, so API 23 to 25 show no large icon.
            builder = new Notification.Builder(context);
            if (userIconBitmap != null) {
                builder.setLargeIcon(userIconBitmap);
            } else if (Build.VERSION.SDK_INT <= 22) {  // Build.VERSION_CODES.Lollipop_MR1
                Bitmap iconRes = BitmapFactory.decodeResource(
                        context.getResources(), temp);
                builder.setLargeIcon(iconRes);
            }
        }
        int smallIconResID = ServiceFactory.getServiceB(context).getIconId();
        builder.setSmallIcon(smallIconResID > 0 ? smallIconResID : temp);
        builder.setContentTitle(title);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentText(content);
        // When showShowTime is false, the timestamp is 0 and setShowWhen(false) hides it;
        // otherwise the timestamp is the build time.
        builder.setWhen(showTime ? System.currentTimeMillis() : 0);
        builder.setShowWhen(showTime);
        //setTicker-->用于辅助功能的关键字，简短显示。在android手机上，现提示在标题栏中，关闭通知栏还能再次提示，部分android手机将失效
        builder.setTicker(title);
        // Only the ringer mode is read here. Type 3 vibrates only in normal mode. Type 4 gives
        // sound and vibrate in normal mode, vibrate alone in vibrate mode, and nothing in silent
        // mode.
        int ringerMode = audioManager.getRingerMode();
        switch (soundType) {
            case 2:
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                break;
            case 3:
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    builder.setVibrate(new long[]{});
                }
                break;
            case 4:
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    builder.setVibrate(new long[]{});
                } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    builder.setVibrate(new long[]{});
                }
                break;
        }
        Bitmap bigPicBitmap = null;
        if (bitmapList != null && bitmapList.size() > 1) {
            bigPicBitmap = bitmapList.get(1);
        }
        // This method is reached only with style 2. show switches to style 1 when the pure picture
        // URL is set and bitmap 1 is present, so a picture here means that URL was empty. pushWay
        // 1 always turns the big picture off.
        if (pushWay != 1 && bigPicBitmap != null) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(content);
            bigPictureStyle.bigPicture(bigPicBitmap);
            builder.setStyle(bigPictureStyle);
        }
        builder.setAutoCancel(true);
        Intent notificationIntent = new Intent(StringDecoder.decode(""));
        notificationIntent.setPackage(context.getPackageName());
        notificationIntent.setClassName(context.getPackageName(), StringDecoder.decode(""));
        notificationIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        new NotifyMessageCommand(pkgNameStr, messageID, item).writeToIntent(notificationIntent);
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) SystemClock.uptimeMillis(),
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        int pushType = PushManager2.getInstance().getPushType();
        if (notificationManager != null) {
            if (pushType == 0) {
                // 固定ID，同一时间只显示一条通知
                notificationManager.notify(notifyId, notification);
            } else if (pushType == 1) {
                notificationManager.notify((int) messageID, notification);
            } else {
                DebugLogger2.verbose(TAG, StringDecoder.decode("") + pushType);
            }
        }
    }

    /**
     * Calls ensureChannel first so that the manager exists even if nothing has been shown yet in
     * this process. It returns true whenever the manager exists, whether or not a notification
     * with that id was showing.
     */
    private static boolean cancelNotification(Context context, int messageId) {
        ensureChannel(context);
        if (notificationManager != null) {
            notificationManager.cancel(messageId);
            return true;
        }
        return false;
    }

    //带验证过程（正常情况使用）
    public static boolean cancelIfCurrent(Context context, int messageId) {
        // In mode 0, the stored id is read with -1 as the default and widened for comparison.
        // Example: stored 42 and argument 42 cancels the notification at notifyId; argument 43 is
        // only logged and returns false. Mode 1 cancels by the given id directly, and any other
        // mode is logged and returns false.
        int pushType = PushManager2.getInstance().getPushType();
        if (pushType == 0) {
            long id = EventTracker.getInstance().getLong(StringDecoder.decode(""), -1);
            //保存的ID与传入的ID相等时才取消固定ID的通知
            if (id == messageId) {
                DebugLogger2.debug(TAG, StringDecoder.decode("") + messageId);
                DebugLogger2.initialize(context, StringDecoder.decode("") + messageId);
                return cancelNotification(context, notifyId);
            } else {
                DebugLogger2.debug(TAG, StringDecoder.decode("") + id + StringDecoder.decode("") + messageId);
                DebugLogger2.initialize(context, StringDecoder.decode("") + id + StringDecoder.decode("") + messageId + StringDecoder.decode(""));
            }
        } else if (pushType == 1) {
            return cancelNotification(context, messageId);
        } else {
            DebugLogger2.verbose(TAG, StringDecoder.decode("") + pushType);
        }
        return false;
    }

    public static void cancelDefault(Context c) {
        // Ignores the push type and the result, so it cancels the fixed id even in mode 1, where
        // nothing is posted under that id.
        cancelNotification(c, notifyId);
    }
}
