/*
 * A VideoView that fills whatever size its parent grants instead of keeping the video's aspect
 * ratio. The constructors and the other overrides only pass through to VideoView.
 */
package com.fensafen.loginmodule.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //忽略视频本身的宽高比，直接使用父布局给出的尺寸
        int width = getDefaultSize(0, widthMeasureSpec);
        // With a minimum size of 0, getDefaultSize returns the spec's size for EXACTLY and AT_MOST
        // and 0 for UNSPECIFIED. An unconstrained parent can therefore measure this view as zero
        // in that direction.
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
