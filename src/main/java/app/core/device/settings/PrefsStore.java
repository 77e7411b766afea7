/*
 * Scales a bitmap to the given width and height with filtering turned on.
 */
package app.core.device.settings;

import android.graphics.Bitmap;

public final class PrefsStore {
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
