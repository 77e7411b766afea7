/*
 * Shows a bottom-anchored, full-width dialog with a tabbed pager of live-room list pages: rank and
 * online users, plus manager, user and black list pages depending on role. newInstance passes room
 * id, anchor id, anchor flag, token and the show-user-list flag as arguments, and
 * onSaveInstanceState writes them back out. initEventAndData restores those values, then initView
 * builds the page fragments and wires each page's callback to close the dialog. It then hands the
 * chosen pages to an inner FragmentPagerAdapter that is linked to the tab strip.
 */
package com.evdedex.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evdedex.R;
import com.evdedex.dialog.liveuserinfo.listfragment.LiveRoomBlackListFragment;
import com.evdedex.dialog.liveuserinfo.listfragment.LiveRoomManagerListFragment;
import com.evdedex.dialog.liveuserinfo.listfragment.LiveRoomOnLineUserListFragment;
import com.evdedex.dialog.liveuserinfo.listfragment.LiveRoomRankListFragment;
import com.evdedex.dialog.liveuserinfo.listfragment.LiveRoomUserListFragment;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpDialogFragment;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomUserListDialogFragment extends BaseMvpDialogFragment implements View.OnClickListener {

    /**
     * These are the bundle keys shared by newInstance, onSaveInstanceState and initEventAndData,
     * so each value must be written and read under the same key.
     */
    private static final String ARG_ROOM_ID = StringDecoder.decode("");
    private static final String ARG_ANCHOR_ID = StringDecoder.decode("");
    private static final String ARG_IS_ANCHOR = StringDecoder.decode("");
    private static final String ARG_TOKEN = StringDecoder.decode("");
    /**
     * Despite its name, this key carries showUserList, which decides whether a non-anchor gets the
     * user list tab.
     */
    private static final String ARG_SHOW_BLACK_LIST = StringDecoder.decode("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    private LiveRoomUserListDialogFragment.TabPagerAdapter pagerAdapter;
    /**
     * Holds the pages in tab order, and the adapter reads this same list, so its order sets tab
     * positions and titles.
     */
    private ArrayList<BaseMvpFragment> fragments;

    private String roomId;
    private boolean isAnchor;
    private String anchorId;
    private String token;
    private boolean showUserList;

    /**
     * Saves all five values so that a re-created dialog rebuilds the same tabs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_ROOM_ID, this.roomId);
        outState.putString(ARG_ANCHOR_ID, this.anchorId);
        outState.putBoolean(ARG_IS_ANCHOR, this.isAnchor);
        outState.putString(ARG_TOKEN, this.token);
        outState.putBoolean(ARG_SHOW_BLACK_LIST, this.showUserList);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.agora_dialog_liveroom_userlist;
    }

    /**
     * The dialog uses no presenter; the page fragments load their own lists.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Builds the dialog with every setting packed into its arguments, which is where
     * initEventAndData looks for them.
     */
    public static LiveRoomUserListDialogFragment newInstance(String roomId, String anchorId, boolean isAnchor, String token, boolean showUserList) {
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_ID, roomId);
        args.putString(ARG_ANCHOR_ID, anchorId);
        args.putBoolean(ARG_IS_ANCHOR, isAnchor);
        args.putString(ARG_TOKEN, token);
        args.putBoolean(ARG_SHOW_BLACK_LIST, showUserList);
        LiveRoomUserListDialogFragment fragment = new LiveRoomUserListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.roomId = bundle.getString(ARG_ROOM_ID);
            this.anchorId = bundle.getString(ARG_ANCHOR_ID);
            this.isAnchor = bundle.getBoolean(ARG_IS_ANCHOR);
            this.token = bundle.getString(ARG_TOKEN);
            this.showUserList = bundle.getBoolean(ARG_SHOW_BLACK_LIST);
        }
        // Saved state is read after the arguments, so on re-creation its values override them.
        if (savedInstanceState != null) {
            this.roomId = savedInstanceState.getString(ARG_ROOM_ID);
            this.anchorId = savedInstanceState.getString(ARG_ANCHOR_ID);
            this.isAnchor = savedInstanceState.getBoolean(ARG_IS_ANCHOR);
            this.token = savedInstanceState.getString(ARG_TOKEN);
            this.showUserList = savedInstanceState.getBoolean(ARG_SHOW_BLACK_LIST);
        }
        // initView must run after the fields are set, because every page fragment is built from
        // them.
        initView();
    }

    private LiveRoomRankListFragment rankListFragment;
    private LiveRoomOnLineUserListFragment onlineUserListFragment;
    private LiveRoomManagerListFragment managerListFragment;
    private LiveRoomUserListFragment userListFragment;
    private LiveRoomBlackListFragment blackListFragment;

    private void initView() {
        tabStrip = (PagerSlidingTabStripUser) mRootView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);

        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // All five pages are created and wired on every call, even the ones that are not added as
        // tabs below.
        rankListFragment = LiveRoomRankListFragment.newInstance(anchorId, roomId, isAnchor, token, showUserList);
        onlineUserListFragment = LiveRoomOnLineUserListFragment.newInstance(roomId, 1, isAnchor, token, showUserList, anchorId);
        managerListFragment = LiveRoomManagerListFragment.newInstance(roomId, token);
        userListFragment = LiveRoomUserListFragment.newInstance(roomId, 2, isAnchor, token, showUserList);
        blackListFragment = LiveRoomBlackListFragment.newInstance(roomId, 3, isAnchor, token, showUserList);

        rankListFragment.setTitle(StringDecoder.decode(""));
        onlineUserListFragment.setTitle(StringDecoder.decode(""));
        managerListFragment.setTitle(StringDecoder.decode(""));
        userListFragment.setTitle(StringDecoder.decode(""));
        blackListFragment.setTitle(StringDecoder.decode(""));

        // Each page's action or change callback closes the whole dialog, for example an item
        // action on the rank page.
        rankListFragment.setListener(new LiveRoomRankListFragment.OnActionListener() {
            @Override
            public void onItemAction() {
                dismiss();
            }
        });

        onlineUserListFragment.setCallback(new LiveRoomUserListFragment.DialogShownListener() {
            @Override
            public void onDialogShown() {
                dismiss();
            }
        });

        managerListFragment.setChangeListener(new LiveRoomManagerListFragment.OnManagerChangeListener() {
            @Override
            public void onChanged() {
                dismiss();
            }
        });

        userListFragment.setListener(new LiveRoomUserListFragment.DialogShownListener() {
            @Override
            public void onDialogShown() {
                dismiss();
            }
        });

        blackListFragment.setChangeListener(new LiveRoomBlackListFragment.OnBlackListChangeListener() {
            @Override
            public void onChanged() {
                dismiss();
            }
        });

        fragments.add(rankListFragment);
        fragments.add(onlineUserListFragment);

        // With the checks below, a non-anchor gets rank and online (2 tabs), or 3 tabs when
        // showUserList is true. An anchor always gets 5 tabs, and the flag has no effect for an
        // anchor.
        if (showUserList && !isAnchor) {
            fragments.add(userListFragment);
        }
        // Anchors additionally get the manager, user and black list tabs
        if (isAnchor) {
            fragments.add(managerListFragment);
            fragments.add(userListFragment);
            fragments.add(blackListFragment);
        }
        // The child fragment manager makes this dialog, not the host activity, own the pages.
        pagerAdapter = new LiveRoomUserListDialogFragment.TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The indicator corner radius is 2 dp, converted to pixels for the device density.
        tabStrip.setIndicatorRound(AppUtils2.dp2px(getContext(), 2.0f));
        // The off-screen limit equals the tab count, so no page is destroyed when swiping; with 5
        // tabs, all 5 stay alive.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
    }

    /**
     * Feeds the page list to the ViewPager, and each tab title comes from the title set on that
     * page in initView.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private List<BaseMvpFragment> items;

        public TabPagerAdapter(FragmentManager fm, List<BaseMvpFragment> itemList) {
            super(fm);
            this.items = itemList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            return (null == items) ? 0 : items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

    }

    /**
     * A width fraction of 1.0, together with bottom gravity, makes the dialog span the full screen
     * width.
     */
    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }
}
