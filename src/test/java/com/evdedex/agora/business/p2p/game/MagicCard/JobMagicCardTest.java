/*
 * Runs GameMagicCardActivity with RxJava's io scheduler replaced by the trampoline scheduler, so
 * work scheduled on io runs inline on the test thread. The plugins are reset after each test so
 * the swap does not carry over. With no server the card list never loads. The tests check the
 * empty state the page is left in, the flip of the center card, and that the peek and rules taps
 * leave that empty state as it is.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdedex.agora.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobMagicCardTest {

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests do not keep running io work inline.
        RxJavaPlugins.reset();
    }

    @Test
    public void gameDealsOneClosedCardAndSaysSoWhenTheCardsCannotLoad() {
        // Set before the activity is built, so the card request made during setup already runs
        // inline.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // as the room opens it: the room id and the game type share the hidden extra key
        Intent intent = new Intent().putExtra("", "room").putExtra("", 3);
        GameMagicCardActivity game = Robolectric.buildActivity(GameMagicCardActivity.class, intent).setup().get();
        // Runs whatever the failed request posted back to the main thread before the views are
        // checked.
        ShadowLooper.idleMainLooper();

        // empty state: one card to open, no side cards
        assertEquals(View.VISIBLE, game.findViewById(R.id.fl_center_card_bg).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.rl_open_card_bg).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.fl_left_card_bg).getVisibility());
        // no server: the card list request fails and the loading view shows the failure
        ViewGroup loading = game.findViewById(R.id.loading_init);
        // Once the request has failed, the loading view hides its first child and shows its
        // second.
        assertEquals(View.GONE, loading.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, loading.getChildAt(1).getVisibility());
    }

    @Test
    public void aFlippedCardTurnsToItsOtherSideAndTakesTapsAgainAfterwards() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        GameMagicCardActivity game = Robolectric.buildActivity(GameMagicCardActivity.class, new Intent().putExtra("", 3)).setup().get();
        FrameLayout card = game.findViewById(R.id.fl_center_card_bg);
        RelativeLayout front = game.findViewById(R.id.rl_center_card_front);
        RelativeLayout back = game.findViewById(R.id.rl_center_card_back);
        // The card must refuse taps while the flip is running.
        game.flipCardTrio(card, front, back, game.findViewById(R.id.tv_center_card_price));
        assertEquals(false, card.isClickable());
        // One second of looper time runs the flip to its end: front faded to 0, back fully shown
        // and turned back to 0 degrees, and the card clickable again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, front.getAlpha(), 0f);
        assertEquals(1f, back.getAlpha(), 0f);
        assertEquals(0f, back.getRotationY(), 0f);
        assertEquals(true, card.isClickable());
    }

    @Test
    public void peekAndRulesTappedBeforeTheCardsLoadLeaveTheEmptyStateOpen() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        GameMagicCardActivity game = Robolectric.buildActivity(GameMagicCardActivity.class, new Intent().putExtra("", 3)).setup().get();
        ShadowLooper.idleMainLooper();
        // no server: the cards never load
        game.findViewById(R.id.rl_perspective_magic_card).performClick();
        game.findViewById(R.id.iv_protocol).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.rl_open_card_bg).getVisibility());
    }
}
