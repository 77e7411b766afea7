/*
 * Covers the Mi-fan flow. The anchor task fragment, hosted in a plain activity, starts the Mi-fan
 * page from its use button. The use-description page and its pop-up variant each build two tabs
 * from the reward info extra. The pop-up finishes when its root view is tapped, and the
 * description page finishes at once when opened without the extra.
 */
package com.wellanix.agora.business.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.google.gson.Gson;
import com.wellanix.agora.bean.RewardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobMiFanUseTest {

    /**
     * The reward holds two added records and one used record, so the first tab's list should show
     * two items.
     */
    private static final String REWARD = "{\"add_prop_list\":[{\"title\":\"a\"},{\"title\":\"b\"}],"
            + "\"use_prop_list\":[{\"title\":\"c\"}]}";

    @Test
    public void anchorWithMiFansOpensTheMiFanPage() {
        // as the task pop builds it for an anchor who has Mi-fans
        AnchorTaskFragment tasks = new AnchorTaskFragment();
        Bundle args = new Bundle();
        args.putBoolean("", true);
        tasks.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for the click on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();

        tasks.getView().findViewById(R.id.iv_btn_use).performClick();
        // The started intent is read back and used to build the Mi-fan page, which must not finish
        // itself during setup.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UseMiFanActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(UseMiFanActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void useDescriptionsShowTheAddedAndUsedRecordsInTwoTabs() {
        // the reward info that the Mi-fan page and the reward dialog hand on
        Intent intent = new Intent().putExtra("", new Gson().fromJson(REWARD, RewardInfo.class));
        Activity page = Robolectric.buildActivity(UseDesActivity.class, intent).setup().get();
        ViewPager tabs = page.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getAdapter().getCount());
        Fragment added = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        // The first tab's fragment lists the two add_prop_list entries.
        assertEquals(2, ((RecyclerView) added.getView().findViewById(R.id.rv_task_list)).getAdapter().getItemCount());

        Activity pop = Robolectric.buildActivity(UseDesPopActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) pop.findViewById(R.id.view_pager)).getAdapter().getCount());
        pop.findViewById(R.id.rl_root).performClick();
        assertTrue(pop.isFinishing());

        // Without the reward info extra, the description page finishes during setup.
        assertTrue(Robolectric.buildActivity(UseDesActivity.class).setup().get().isFinishing());
    }
}
