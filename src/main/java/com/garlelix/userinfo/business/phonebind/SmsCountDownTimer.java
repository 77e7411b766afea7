/*
 * Turns a button into a countdown: each tick makes it unclickable and shows the remaining seconds
 * in a fixed colour, and the finish restores clickability with its own text and colour.
 */
package com.garlelix.userinfo.business.phonebind;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dralefen.StringDecoder;

public class SmsCountDownTimer extends CountDownTimer {
    private Button button;

    public SmsCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText(StringDecoder.decode(""));
        int color = Color.parseColor(StringDecoder.decode(""));
        button.setTextColor(color);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division drops the fraction, so 59400 ms left shows 59.
        button.setText((millisUntilFinished / 1000) + StringDecoder.decode(""));
        button.setTextColor(Color.parseColor(StringDecoder.decode("")));
    }
}
