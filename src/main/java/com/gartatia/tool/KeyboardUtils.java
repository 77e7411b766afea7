/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager. It uses either an
 * Activity's decor-view window token or a given view. The toggle and show actions wait 300 ms,
 * giving the window time to gain focus first.
 */
package com.gartatia.tool;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dralefen.StringDecoder;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    /**
     * 如果有显示就隐藏，没有就显示
     */
    public static void toggleSoftInput(final Activity act) {
        // Each call creates a new Timer, whose task runs on the Timer's own thread, not the main
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) act.getApplication().getSystemService(StringDecoder.decode(""));

                if (imm != null) {
                    imm.toggleSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    /**
     * 隐藏键盘 Activity中使用
     */
    public static boolean hideSoftInput(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getApplication().getSystemService(StringDecoder.decode(""));

        if (imm != null) {
            // Returns true only if the input method reports that it hid the keyboard.
            return imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
        }
        return false;
    }


    public static void showSoftInput(final View v) {
        // Posts to the view's own queue, so the request runs on the UI thread after 300 ms.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getApplicationContext().getSystemService(StringDecoder.decode(""));
                if (imm != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }

    /**
     * 隐藏键盘 View中使用
     */
    public static boolean hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getApplicationContext().getSystemService(StringDecoder.decode(""));

        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

}
