/*
 * Shows a popup window holding the caller's view over an activity's decor view, at the set gravity
 * and vertical offset. The popup is dismissed after duration milliseconds, 2000 by default. The
 * listener hears onShow right after the window appears and onDismiss whenever the window closes,
 * whether by timer, by the page's view detaching, or otherwise. Each show call adds its own detach
 * listener and its own timer.
 */
package com.ixbelio.uikit.toast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A custom view floated over a page for a while, like a toast that can hold any layout.
 */
public class FloatToast<X> {
    private final Activity activity;
    private final PopupWindow window;
    private int duration = 2000;
    private int gravity;
    private int yOffset;
    private OnToastListener listener;

    public FloatToast(Activity activity) {
        this.activity = activity;
        window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss(FloatToast.this);
                }
            }
        });
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setView(View view) {
        window.setContentView(view);
    }

    public void setAnimStyle(int style) {
        window.setAnimationStyle(style);
    }

    public void setOnToastListener(OnToastListener listener) {
        this.listener = listener;
    }

    public void show() {
        // An absent or finishing activity gets no popup and no listener calls.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final View anchor = activity.getWindow().getDecorView();
        final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Once the page's view leaves its window, the popup is closed at once instead of
                // waiting for the timer.
                v.removeOnAttachStateChangeListener(this);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        };
        window.showAtLocation(anchor, gravity, 0, yOffset);
        anchor.addOnAttachStateChangeListener(detachListener);
        if (listener != null) {
            listener.onShow(this);
        }
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer removes the detach listener so it does not outlive this showing; the
                // isShowing check skips a window that is already closed.
                anchor.removeOnAttachStateChangeListener(detachListener);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, duration);
    }
}
