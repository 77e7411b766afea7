/*
 * Turns a Base64 string into a bitmap-backed Drawable scaled to the screen's density. The
 * two-argument form passes a source density of 480. Decoding, scaling and wrapping all happen in
 * one try block, so any failure closes the stream and yields null.
 */
package app.device.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.codec.Base64Codec;
import com.dralefen.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

public class ImageDecoder {

    // Runs the string decoder on empty input when the class is loaded
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    public static Drawable decodeDrawable(String base64String, Context context) {
        return decodeDrawable(base64String, context, 480);
    }

    public static Drawable decodeDrawable(String base64String, Context context, int density) {
        ByteArrayInputStream bis = null;
        Drawable d;
        try {
            bis = new ByteArrayInputStream(Base64Codec.decode(base64String));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A density of zero or less falls back to 240. For example, with 480 here and a 240
            // dpi screen, BitmapFactory halves each side.
            options.inDensity = (density > 0) ? density : 240;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap image = BitmapFactory.decodeStream(bis, null, options);
            d = new BitmapDrawable(context.getResources(), image);
        } catch(Throwable t) {
            // Any throwable, such as bad Base64 input or a null context, ends in null rather than
            // an exception.
            closeQuietly(bis);
            return null;
        }
        closeQuietly(bis);
        return d;
    }

    /**
     * Null is ignored and close errors are swallowed.
     */
    private static void closeQuietly(Closeable c) {
        if(c != null) {
            try {
                c.close();
            } catch (Throwable t) {}
        }
    }

}
