/*
 * Starts with the placeholder bitmap as the span's image. If a url is given, it loads that url
 * through Glide at the placeholder's pixel size. The bitmap that arrives is kept in loaded, and
 * getDrawable returns it from then on. Setting the text view's own text again makes it redraw, so
 * the new picture appears in place of the placeholder.
 */
package com.evdedex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An icon in a chat line that is loaded from a url: shows the placeholder until the picture has
 * come, then redraws the text view with it, at the placeholder's size.
 */
public class RemoteIconSpan extends BitmapIconSpan {

    private final Context context;
    /**
     * Stays null until the load finishes; until then the placeholder is drawn.
     */
    private Drawable loaded;

    public RemoteIconSpan(Context context, String url, final TextView textView, Bitmap placeholder) {
        super(context, placeholder);
        this.context = context;
        // With a null or empty url no load starts and the placeholder stays for good.
        if (url == null || url.isEmpty()) {
            return;
        }
        final int width = placeholder.getWidth();
        final int height = placeholder.getHeight();
        // The application context keeps the request from being tied to an activity's lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                loaded = new BitmapDrawable(RemoteIconSpan.this.context.getResources(), resource);
                // The bounds are forced to the placeholder size, so the line's layout does not
                // change when the picture swaps.
                loaded.setBounds(0, 0, width, height);
                textView.setText(textView.getText());
            }

            // Nothing is done on clear, so loaded keeps the last picture.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return loaded != null ? loaded : super.getDrawable();
    }
}
