package com.ixbelio.uikit.toast;

/**
 * Told when a floating toast shows and when it goes.
 */
public interface OnToastListener {
    void onShow(FloatToast<?> toast);

    void onDismiss(FloatToast<?> toast);
}
