package com.wellanix.agora.business.p2p.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.widget.rotate.listener.RotateListener;
import com.wellanix.agora.widget.wheel.view.WheelSurfView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobLotteryWheelTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void wheelWithoutItsPrizesOffersARetryAndCannotBeDrawn() {
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        // as the live room opens it: room id, then lottery type 3, under the one hidden extra key
        Intent intent = new Intent().putExtra("", "room").putExtra("", 3);
        GameLotteryActivity game = Robolectric.buildActivity(GameLotteryActivity.class, intent).setup().get();
        // the page is laid out (the wheel shows its loading) before the prize request fails
        network.triggerActions();
        ShadowLooper.idleMainLooper();
        ViewGroup loading = game.findViewById(R.id.loading_init);

        // type 3 has no gift to send for free draws
        assertEquals(View.GONE, game.findViewById(R.id.ll_send_gift).getVisibility());
        // no server: the prizes can't load, the failure is shown with a retry
        assertEquals(View.VISIBLE, loading.getChildAt(1).getVisibility());
        assertTrue(loading.isClickable());
        // the draw buttons are armed only once the prizes are set on the wheel
        assertFalse(game.findViewById(R.id.ll_draw1).hasOnClickListeners());
        assertFalse(game.findViewById(R.id.ll_draw10).hasOnClickListeners());
    }

    @Test
    public void aTapOnTheWheelsCentreReachesItsListener() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        WheelSurfView wheel = new WheelSurfView(RuntimeEnvironment.getApplication());
        frame.addView(wheel, new FrameLayout.LayoutParams(400, 400));
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 400);
        final List<ImageView> taps = new ArrayList<>();
        wheel.setRotateListener(new RotateListener() {
            @Override
            public void onRotateEnd(int position, String des) {
            }

            @Override
            public void onRotateUpdate(ValueAnimator animation) {
            }

            @Override
            public void onCenterClick(ImageView v) {
                taps.add(v);
            }
        });
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 200, 200, 0));
        assertEquals(1, taps.size());
    }
}
