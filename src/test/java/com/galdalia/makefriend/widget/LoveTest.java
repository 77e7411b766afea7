/*
 * Feeds the Love view's one-click touch listener a down event, a move 200 pixels lower and an up
 * event. It then runs 400 ms of main looper time and expects no click, so a touch that travels
 * counts as a drag and not a click.
 */
package com.galdalia.makefriend.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoveTest {

    @Test
    public void aDragIsNoClick() {
        Love love = new Love(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        love.setOnOneClickListener(() -> clicks[0]++);

        love.getOneClickListener().onTouch(love, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        love.getOneClickListener().onTouch(love, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        love.getOneClickListener().onTouch(love, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // Runs 400 ms of queued main looper work, so a click posted with a delay would already
        // have run when the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(0, clicks[0]);
    }
}
