/*
 * Checks how the wallet lists behave when loading fails. Each list fragment is hosted in a bare
 * activity and polled until its loading view becomes a clickable retry. The balance presenter's
 * private page index is read by reflection to confirm that a failed next page is not counted. The
 * settlement tab is checked again after its activity is recreated. Every poll waits up to 400
 * times 25 ms, about ten seconds, idling the main looper after each sleep.
 */
package com.garlelix.userinfo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.base.AppInitManager;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.child.balancedetails.BalanceDetailsFragment;
import com.garlelix.userinfo.business.child.balancedetails.BalanceDetailsPresenter;
import com.garlelix.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment;
import com.garlelix.userinfo.business.mypacket.child.tabjs.MiLiTabJSFragment;
import com.garlelix.userinfo.constant.MiLiIncomeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds the list to a new activity, polls until loading_init is clickable, then requires it to
     * be both visible and clickable.
     */
    private static void assertOffersARetry(Fragment list) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        View loading = list.getView().findViewById(R.id.loading_init);
        for (int i = 0; i < 400 && !loading.isClickable(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.isClickable());
    }

    @Test
    public void theBalanceDetailsOfferARetryWhenTheyCannotLoad() throws Exception {
        assertOffersARetry(BalanceDetailsFragment.newInstance(1));
    }

    @Test
    public void aBalanceDetailsPageThatCannotLoadIsAskedForAgain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BalanceDetailsFragment list = BalanceDetailsFragment.newInstance(1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Builds a presenter for the hosted fragment so the test holds a reference whose private
        // pageIndex it can read.
        BalanceDetailsPresenter presenter = new BalanceDetailsPresenter(activity, list);

        // page 2 is asked for; with no server it fails
        presenter.loadMore(1);
        // loadMore(1) asks for the page after 1. The loop ends once pageIndex reads 1, meaning the
        // failed page was not counted. Renaming that private field would break this reflection.
        for (int i = 0; i < 400 && (int) ReflectionHelpers.getField(presenter, "pageIndex") != 1; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // so the next load-more asks for page 2 again
        assertEquals(1, (int) ReflectionHelpers.getField(presenter, "pageIndex"));
    }

    @Test
    public void theIncomeDetailsOfferARetryWhenTheyCannotLoad() throws Exception {
        assertOffersARetry(MiLiIncomeFragment.newInstance(MiLiIncomeType.Live));
    }

    @Test
    public void theSettlementDetailsLoadTheirTabAgainWhenRecreated() throws Exception {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MiLiTabJSFragment.newInstance(MiLiIncomeType.Live)).commitNow();

        // recreate destroys and rebuilds the activity, and the fragment manager restores the tab.
        // The tab is then looked up by container id, because the instance added above belongs to
        // the old activity.
        page.recreate();

        View loading = page.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getView().findViewById(R.id.loading_init);
        // The restored tab must start its own load again and reach the clickable retry state after
        // that load fails.
        for (int i = 0; i < 400 && !loading.isClickable(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loading.isClickable());
    }
}
