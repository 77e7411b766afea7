package com.wellanix.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The live room's layer that clears the screen: a swipe to the right hides the room's controls,
 * a swipe to the left brings them back, or, when they are shown, tells the listener.
 */
public class ClearScreenLayout extends FrameLayout {

    public interface OnLeftSlideListener {
        void onLeftSlide();
    }

    private View hideView;
    private OnLeftSlideListener leftSlideListener;
    private float downX;
    private final int touchSlop;

    public ClearScreenLayout(Context context) {
        this(context, null);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setHideView(View hideView) {
        this.hideView = hideView;
    }

    public void setOnLeftSlideListener(OnLeftSlideListener listener) {
        this.leftSlideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onSlide(event.getX() - downX);
        }
        return true;
    }

    /** Hides or shows the controls for a horizontal move of dx pixels. */
    void onSlide(float dx) {
        if (hideView == null || Math.abs(dx) < touchSlop) {
            return;
        }
        if (dx > 0) {
            hideView.setVisibility(View.GONE);
        } else if (hideView.getVisibility() != View.VISIBLE) {
            hideView.setVisibility(View.VISIBLE);
        } else if (leftSlideListener != null) {
            leftSlideListener.onLeftSlide();
        }
    }
}
