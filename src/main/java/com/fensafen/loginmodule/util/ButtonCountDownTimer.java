/*
 * Runs a countdown on a Button. While the timer runs, the button cannot be clicked and shows the
 * remaining whole seconds in one colour. When the timer ends, the button becomes clickable again
 * and shows a fixed label in a second colour.
 */
package com.fensafen.loginmodule.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dralefen.StringDecoder;

public class ButtonCountDownTimer extends CountDownTimer {
    private static final String tickColor = StringDecoder.decode("");

    private static final String finishColor = StringDecoder.decode("");
    private static final String finishText = StringDecoder.decode("");

    /**
     * Every callback writes to this button, so the button has to stay usable for as long as the
     * timer runs.
     */
    private Button mButton;


    /**
     * @param button 需要操作的Button
     * @param startTime 倒计时总时长（毫秒）
     * @param interval 回调间隔（毫秒）
     */
    public ButtonCountDownTimer(Button button, long startTime,long interval) {
        super(startTime, interval);
        this.mButton = button;
    }

    /**
     * 计时结束调用的方法
     */
    @Override
    public void onFinish() {
        mButton.setClickable(true);
        mButton.setText(finishText);
        int color = Color.parseColor(finishColor);
        mButton.setTextColor(color);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        // Integer division drops the fraction, so 4 800 ms remaining shows as 4 and 59 999 ms
        // shows as 59.
        long l = millisUntilFinished / 1000;
        mButton.setText(l + StringDecoder.decode(""));
        mButton.setTextColor(Color.parseColor(tickColor));
    }
}
