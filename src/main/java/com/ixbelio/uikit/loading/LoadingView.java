/*
 * Keeps a centred spinner and a centred message block (an image over a text) in one frame, and
 * switches between three states: loading, message and hidden. showLoading shows the spinner and
 * drops any retry click. showMessage sits behind every empty and error method: it hides the
 * spinner, shows the message, and attaches a click only for a retry. hide clears both parts and
 * the view itself. The many other names are aliases for one of these. The image and text persist
 * between calls, so a later state reuses whatever was set before unless it is replaced.
 */
package com.ixbelio.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands over a list while it loads: a spinner while loading, an image and a text when the list is empty,
 * a text that retries on click when loading failed.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final LinearLayout messageLayout;
    private final ImageView messageImage;
    private final TextView messageText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageImage = new ImageView(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageLayout.addView(messageImage);
        messageLayout.addView(messageText);
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The message block starts hidden, so a new view shows only the spinner.
        messageLayout.setVisibility(GONE);
    }

    // ---- loading ----

    public void showLoading() {
        setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
        // Clearing the listener stops a retry set by an earlier error from firing while loading.
        setOnClickListener(null);
        setClickable(false);
        progressBar.setVisibility(VISIBLE);
    }

    public void startLoading() {
        showLoading();
    }

    public void prepareLoading() {
        showLoading();
    }

    public void start() {
        showLoading();
    }

    public void show() {
        showLoading();
    }

    public void startAnimation() {
        progressBar.setVisibility(VISIBLE);
    }

    public void startAnim() {
        startAnimation();
    }

    public void startLoadingAnimation() {
        startAnimation();
    }

    public void stopAnimation() {
        progressBar.setVisibility(GONE);
    }

    public void stopAnim() {
        stopAnimation();
    }

    public void stopLoadingAnimation() {
        stopAnimation();
    }

    /** Loading is over and nothing is to be shown: the view goes away. */
    public void stopLoading() {
        progressBar.setVisibility(GONE);
        // An empty or error message already on screen stays; only a view with nothing left to show
        // is hidden.
        if (messageLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void hideLoading() {
        stopLoading();
    }

    public void stop() {
        stopLoading();
    }

    public void hide() {
        progressBar.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void reset() {
        hide();
    }

    public void resetLoading() {
        hide();
    }

    public void resetState() {
        hide();
    }

    // ---- empty ----

    public void showEmpty() {
        // Passing the current text back, with image 0, reuses what setEmptyView or an earlier call
        // set.
        showMessage(0, messageText.getText() == null ? null : messageText.getText().toString(), null);
    }

    public void showEmpty(int imageRes, String text) {
        showMessage(imageRes, text, null);
    }

    public void setEmptyImage(int imageRes, String text) {
        messageImage.setImageResource(imageRes);
        messageText.setText(text);
    }

    /** Sets what an empty list shows. */
    public void setEmptyView(int imageRes, String text) {
        setEmptyImage(imageRes, text);
    }

    public void setEmptyText(String text) {
        messageText.setText(text);
    }

    public void setTextStyle(int color, int sizeSp) {
        messageText.setTextColor(color);
        // setTextStyle and setEmptyTextStyle differ only in taking the size as an int or a float.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setEmptyTextStyle(int color, float sizeSp) {
        messageText.setTextColor(color);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void hideEmpty() {
        messageLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    // ---- failure ----

    public void showError() {
        showMessage(0, messageText.getText() == null ? null : messageText.getText().toString(), null);
        // The image is hidden after showMessage but its drawable is kept, so a later showEmpty
        // shows it again.
        messageImage.setVisibility(GONE);
    }

    /** Shows the failure; a click on it runs retry. */
    public void showError(String text, View.OnClickListener retry) {
        showMessage(0, text, retry);
        messageImage.setVisibility(GONE);
    }

    public void setErrorView(String text, View.OnClickListener retry) {
        showMessage(0, text, retry);
        messageImage.setVisibility(GONE);
    }

    public void showFailed(String text, View.OnClickListener retry) {
        showMessage(0, text, retry);
        messageImage.setVisibility(GONE);
    }

    public void showDataFail(View.OnClickListener retry) {
        showMessage(0, messageText.getText() == null ? null : messageText.getText().toString(), retry);
        messageImage.setVisibility(GONE);
    }

    private void showMessage(int imageRes, String text, View.OnClickListener retry) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        // An image resource of 0 keeps the image already set.
        if (imageRes != 0) {
            messageImage.setImageResource(imageRes);
        }
        // If no drawable was ever set, the image is hidden so there is no empty gap above the
        // text.
        messageImage.setVisibility(messageImage.getDrawable() == null ? GONE : VISIBLE);
        // A null text keeps the current text.
        if (text != null) {
            messageText.setText(text);
        }
        messageLayout.setVisibility(VISIBLE);
        setOnClickListener(retry);
        // setOnClickListener(null) does not clear clickable by itself, so this line resets it and
        // an empty state takes no clicks.
        setClickable(retry != null);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Layout params are null until the view has a parent, and only margin-aware params carry
        // margins; otherwise the call does nothing.
        if (getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
            requestLayout();
        }
    }
}
