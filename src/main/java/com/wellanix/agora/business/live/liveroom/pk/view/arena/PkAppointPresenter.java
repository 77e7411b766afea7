/*
 * Builds a two-tab page of appointment PK lists for an anchor. The same list fragment type is
 * created with arguments 1 and 2, each given a title and an invite listener, and both are shown
 * through a ViewPager bound to a tab strip. Inviting from either list clears the activity's
 * content and opens a user card for the chosen seat and anchor, while the back button clears the
 * content and returns to the result view. The pager adapter reads titles and pages straight from
 * the shared fragments list, so that list is filled before the adapter is set.
 */
package com.wellanix.agora.business.live.liveroom.pk.view.arena;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.evdedex.business.live.liveroom.pk.view.PKArenaActivity;
import com.evdedex.business.live.liveroom.pk.view.dialog.AnchorAppointPkListFragment;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BaseMvpView;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class PkAppointPresenter extends BaseMvpView<PKArenaActivity> {

    private ArrayList<BaseMvpFragment> fragments;
    private AppointPagerAdapter pagerAdapter;
    private PagerSlidingTabStripUser tabStrip;
    private AnchorAppointPkListFragment firstFragment;
    private AnchorAppointPkListFragment secondFragment;
    private ViewPager viewPager;

    public PkAppointPresenter(PKArenaActivity pkArenaActivity, ViewGroup parentContainer) {
        super(pkArenaActivity, parentContainer);
    }

    @Override
    protected void initView() {
        tabStrip = rootView.findViewById(R.id.tab_view);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The list is kept across initView calls and cleared first, so re-initialising never
        // leaves duplicate tabs.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();
        // Tab order follows the insertion order below: the fragment built with 1 becomes the first
        // tab.
        firstFragment = AnchorAppointPkListFragment.newInstance(1);
        firstFragment.setTitle(StringDecoder.decode(""));
        firstFragment.setInviteListener(new AnchorAppointPkListFragment.PkInviteListener() {
            @Override
            public void onInvited(String seatNum, String anchorId) {
                activity.clearContent();
                activity.showUserCard(seatNum, anchorId, StringDecoder.decode(""), 0);
            }
        });
        // Back clears the current content and asks the activity to show the result view.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clearContent();
                activity.showResult();

            }
        });
        secondFragment = AnchorAppointPkListFragment.newInstance(2);
        secondFragment.setTitle(StringDecoder.decode(""));
        secondFragment.setInviteListener(new AnchorAppointPkListFragment.PkInviteListener() {
            @Override
            public void onInvited(String seatNum, String anchorId) {
                activity.clearContent();
                activity.showUserCard(seatNum, anchorId, StringDecoder.decode(""), 0);
            }
        });
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.clearContent();
                activity.showResult();
            }
        });

        fragments.add(firstFragment);
        fragments.add(secondFragment);
        // FragmentPagerAdapter adds its pages to the activity's fragment manager, so the fragments
        // live in the activity rather than in a child manager.
        pagerAdapter = new AppointPagerAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(activity, 2.0F));
        // The limit equals the tab count, two here, so both list fragments stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_appoint;
    }

    /**
     * Serves fragments and titles from the list given at construction, with the pager position
     * used directly as the list index.
     */
    public static class AppointPagerAdapter extends FragmentPagerAdapter {

        private List<BaseMvpFragment> pages;

        public AppointPagerAdapter(FragmentManager fm, List<BaseMvpFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

}
