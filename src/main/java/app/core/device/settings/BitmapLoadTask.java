/*
 * Downloads up to two notification images on an AsyncTask background thread, then shows the
 * notification on the UI thread. doInBackground hands the URLs to loadBitmaps, and its list (or
 * null when downloads are off) reaches onPostExecute. That method records the message id with
 * EventTracker and passes the list, item, id and stored flags to NotificationPresenter.show.
 * resultCode is written in the background step and read afterwards, which relies on AsyncTask
 * running onPostExecute after doInBackground.
 */
package app.core.device.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.core.device.store.PushStore;

import com.dralefen.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台下载通知图片（最多两张），完成后展示通知
 */
public final class BitmapLoadTask extends AsyncTask {

    private InsideNotificationItem notificationItem;
    /**
     * Holds the flags read from PushStore at the start of loadBitmaps and is later passed to
     * NotificationPresenter.show.
     */
    private int resultCode = 0;
    private boolean downloadImages;
    private long messageId;
    private Context appContext;

    public BitmapLoadTask(Context context, InsideNotificationItem item, long flagId, boolean enableImages) {
        this.appContext = context;
        this.notificationItem = item;
        this.messageId = flagId;
        this.downloadImages = enableImages;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // The array given to execute must be a String[] at runtime, as a String varargs call
        // creates, or this cast fails.
        return loadBitmaps((String[])objects);
    }

    private List<Bitmap> loadBitmaps(final String... urls) {
        // Read before the enable check, so the flags reach onPostExecute even when no image is
        // fetched.
        resultCode = PushStore.getInstance(appContext).getStoredFlags();
        if (!downloadImages) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            // With downloads off, the presenter receives null rather than an empty list.
            return null;
        }
        final List<Bitmap> list = new ArrayList<Bitmap>();
        // Exactly two slots are read, so urls needs at least two entries. Slot 0 always adds an
        // element; slot 1 adds one only for a non-empty URL. For example, {"", u} gives [null,
        // bitmap] and {u, ""} gives [bitmap], so list index 0 always belongs to the first URL.
        for (int i = 0; i < 2; ++i) {
            final String s = urls[i];
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + s + StringDecoder.decode("") + i);
            if (!TextUtils.isEmpty(s)) {
                Bitmap bitmap = null;
                InputStream inputStream = null;
                try {
                    try {
                        final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(s).openConnection();
                        // Only a 30 second connect timeout is set; reading the body uses the
                        // connection's default read timeout.
                        httpURLConnection.setConnectTimeout(30000);
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setUseCaches(false);
                        httpURLConnection.connect();
                        final int responseCode = httpURLConnection.getResponseCode();
                        DebugLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + responseCode);
                        // Any other status leaves bitmap null, and that null is still appended
                        // below.
                        if (responseCode == 200) {
                            inputStream = httpURLConnection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        }
                    }
                    catch (MalformedURLException e) {
                        DebugLogger2.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                    catch (IOException e) {
                        DebugLogger2.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
                finally {
                    // The stream is closed whether or not decoding produced a bitmap, and any
                    // error from close is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        }
                        catch (Exception e) {}
                    }
                }
                // Failed or undecodable downloads add null, which keeps each entry in line with
                // its URL slot.
                list.add(bitmap);
            }
            else if (i == 0) {
                list.add(null);
            }
        }
        return list;
    }

    @Override
    protected final void onPostExecute(Object result) {
        final List<Bitmap> list = (List<Bitmap>)result;
        super.onPostExecute(list);
        DebugLogger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
        // With no item, nothing is recorded and no notification is shown.
        if (notificationItem != null) {
            EventTracker.getInstance().putLong(StringDecoder.decode(""), messageId);
            NotificationPresenter.show(appContext, list, notificationItem, messageId, resultCode);
        }
    }
}
