/*
 * Parses, with Gson, init data that switches on openSign, open_recharge and open_level, and stores
 * it in AppInitManager before each test. The tests then drive the welfare activity, its sign-in
 * fragment, the received-gifts page and the task fragment directly. They check adapter counts,
 * visibilities and started intents, and never draw list rows. The only state the tests share is
 * the app field and the init data from setUp; each test builds its own activity or host.
 */
package com.garvidor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.usermanager.model.AppInitDataBean;
import com.app.base.AppInitManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.bean.SignGiftInfo;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.TaskInfoResp;
import com.garvidor.pay.welfare.task.TaskInfoFragment;
import com.garvidor.pay.welfare.WelfareActivity;
import com.garvidor.pay.welfare.levelwelfare.LevelWelfareFragment;
import com.garvidor.pay.welfare.rechargereward.RechargeTaskFragment;
import com.garvidor.pay.welfare.sign.ShowGetGiftsActivity;
import com.garvidor.pay.welfare.sign.ShowSignInGiftActivity;
import com.garvidor.pay.welfare.sign.SignInFragment;
import com.google.gson.Gson;
import com.pay.firstrecharge.FirstRechargeFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Welfare centre: which tabs the server's switches open, a sign-in day opening its gift page, the received gifts kept through a rotation, the task tab's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayWelfareTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        // Gson fills only the three named switches, and every other field of AppInitDataBean keeps
        // its Java default. All three set to 1 gives the four tabs that the next tests expect.
        AppInitManager.getInstance().setAppInitData(new Gson().fromJson(
                "{\"openSign\":1,\"open_recharge\":1,\"open_level\":1}", AppInitDataBean.class));
    }

    /**
     * Builds the welfare activity through setup() and then drains the main looper, so tab setup
     * posted during creation has finished before a test reads the pager.
     */
    private WelfareActivity start() {
        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class,
                new Intent(app, WelfareActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void switchedOnTabsAndTheFirstRechargeTabForANewPayer() {
        ViewPager pager = start().findViewById(R.id.view_pager);
        androidx.fragment.app.FragmentPagerAdapter tabs = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        // The count is four: the three switched-on tabs plus the first-recharge tab. The expected
        // order is sign-in, first recharge, recharge task, then level welfare.
        assertEquals(4, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof SignInFragment);
        assertTrue(tabs.getItem(1) instanceof FirstRechargeFragment);
        assertTrue(tabs.getItem(2) instanceof RechargeTaskFragment);
        assertTrue(tabs.getItem(3) instanceof LevelWelfareFragment);
    }

    @Test
    public void signInDayOpensItsGiftPage() {
        WelfareActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        SignInFragment signIn = (SignInFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The bean holds two default days (sign_id 1 "Mon" and sign_id 2 "Tue"), a sign_list of
        // [1,0] and one continuous reward (sign_id 9, day_limit 7). The day list should therefore
        // hold exactly the two default entries.
        signIn.showSignInfo(new Gson().fromJson("{\"big_title\":\"Day 1\",\"sign_list\":[1,0],"
                + "\"continuous_check_list\":[0],\"default_datalist\":[{\"sign_id\":1,\"title\":\"Mon\"},{\"sign_id\":2,\"title\":\"Tue\"}],"
                + "\"continuous_datalist\":[{\"sign_id\":9,\"day_limit\":7}]}", SignInfoBean.class));
        RecyclerView days = signIn.getView().findViewById(R.id.rv_sign_gift);
        BaseQuickAdapter dayAdapter = (BaseQuickAdapter) days.getAdapter();
        assertEquals(2, dayAdapter.getItemCount());
        // the rows themselves can't be drawn here (their colours are hidden strings): the row click as the adapter hands it on
        dayAdapter.getOnItemClickListener().onItemClick(dayAdapter, null, 1);

        // The shadow records each startActivity call; getNextStartedActivity returns the next
        // recorded intent and removes it, or returns null if none was started.
        Intent gift = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowSignInGiftActivity.class.getName(), gift.getComponent().getClassName());
    }

    @Test
    public void receivedGiftsStayListedAfterRotation() {
        Bundle extras = new Bundle();
        // The gift is wrapped in an ArrayList because putSerializable needs a Serializable value,
        // and the singleton list is copied into one.
        extras.putSerializable(ShowGetGiftsActivity.GIFTS_EXTRA, new ArrayList<>(Collections.singletonList(new SignGiftInfo("", "Rose", 2))));
        ActivityController<ShowGetGiftsActivity> page = Robolectric.buildActivity(ShowGetGiftsActivity.class,
                new Intent(app, ShowGetGiftsActivity.class).putExtras(extras)).setup();
        // recreate() tears the page down and rebuilds it with its saved state and the same intent.
        // The single gift must still be listed afterwards.
        page.recreate();
        RecyclerView gifts = page.get().findViewById(R.id.rv_get_gift);
        assertEquals(1, gifts.getAdapter().getItemCount());
    }

    @Test
    public void taskTabShowsOnlyTheListsThatHaveTasks() {
        // A bare FragmentActivity hosts the fragment alone, and commitNow attaches it at once, so
        // getView() is not null when the data arrives.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        TaskInfoFragment tasks = new TaskInfoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        ShadowLooper.idleMainLooper();
        // Only the newcomer list has a task (task_id 3, record_status 1). The daily list is absent
        // from the JSON, so its list and title are expected to be GONE while the newbie list shows
        // one row.
        tasks.showTaskInfo(new Gson().fromJson("{\"newcomer\":[{\"task_id\":3,\"title\":\"First call\",\"record_status\":1}]}", TaskInfoResp.class));
        assertEquals(View.GONE, tasks.getView().findViewById(R.id.rv_daily).getVisibility());
        assertEquals(View.GONE, tasks.getView().findViewById(R.id.tv_daily_title).getVisibility());
        RecyclerView newbie = tasks.getView().findViewById(R.id.rv_newbie);
        assertEquals(View.VISIBLE, newbie.getVisibility());
        assertEquals(1, newbie.getAdapter().getItemCount());
    }
}
