/*
 * Shows a live room's online users as two stacked lists, a guardian list and a watch list, inside
 * one scroll view, both filled from a single guard-list request. Fields come from the arguments
 * set by newInstance, or from saved state after recreation, and then initView wires the views and
 * starts an automatic refresh. That refresh's listener calls onRefresh, which runs
 * requestGuardList. The response either fills both adapters or switches the loading view to its
 * error state. Tapping a row opens the user info dialog for that uid, the become-guard button
 * opens a route for the room, and both actions notify the optional callback.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveRoomOnLineUserListBean;
import com.wellanix.agora.bean.LiveRoomOnlineUserBean;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LiveRoomOnLineUserListFragment extends BaseMvpFragment {

    /**
     * Bundle key used alike by newInstance, onSaveInstanceState and initEventAndData, so arguments
     * and saved state are read back under the same name.
     */
    private static final String KEY_TARGET_UID = StringDecoder.decode("");

    private static final String KEY_USER_TYPE = StringDecoder.decode("");

    private static final String KEY_IS_ANCHOR = StringDecoder.decode("");

    private static final String KEY_SOURCE = StringDecoder.decode("");

    private static final String KEY_IS_ADMIN = StringDecoder.decode("");

    private static final String KEY_ROOM_ID = StringDecoder.decode("");


    private String targetUid;

    private int userType;

    private boolean isAnchor;

    private String source;

    private boolean isAdminFlag;

    private String roomId;

    private RecyclerView guardKnightList;

    private LinearLayout guardEmptyLayout;

    private RecyclerView onlineUserList;

    private YRRefreshLayout refreshLayout;

    private LoadingView loadingView;

    private NestedScrollView scrollView;

    private OnlineUserListAdapter guardAdapter;

    private OnlineUserListAdapter watchAdapter;

    private TextView becomeGuardButton;

    /**
     * Optional listener set through setCallback; it stays null until then, so every use checks for
     * null first.
     */
    private LiveRoomUserListFragment.DialogShownListener callback;

    /**
     * Holds the last non-empty guardian list received. The click handler indexes into it by
     * adapter position, so it has to match what guardAdapter displays.
     */
    private List<LiveRoomOnlineUserBean> guardianList;
    /**
     * Only ever set to 1, by onRefresh; load-more is disabled, so no later page is requested.
     */
    private int pageIndex;
    private List<LiveRoomOnlineUserBean> watchList;

    private void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);

        refreshLayout = mContentView.findViewById(R.id.refresh_view);

        guardKnightList = mContentView.findViewById(R.id.rv_guard_knight_list);

        onlineUserList = mContentView.findViewById(R.id.rv_online_user_list);

        guardEmptyLayout = mContentView.findViewById(R.id.ll_guard_knight_empty);

        becomeGuardButton = mContentView.findViewById(R.id.tv_become_guard_knight);

        scrollView = mContentView.findViewById(R.id.sv_list);

        // Stays hidden until a response with at least one non-empty list arrives, so the loading
        // view is what shows first.
        scrollView.setVisibility(View.GONE);

        // Both lists get the same setup, so they scroll together inside the outer scroll view.
        setupRecyclerView(guardKnightList);
        setupRecyclerView(onlineUserList);

        // The two adapters are built with different type values, 1 for guardians and 0 for
        // watchers.
        guardAdapter = new OnlineUserListAdapter(1);
        watchAdapter = new OnlineUserListAdapter(0);
        guardKnightList.setAdapter(guardAdapter);
        onlineUserList.setAdapter(watchAdapter);

        guardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // This is null until the first non-empty guardian response, so a click before then
            // does nothing.
            if (guardianList != null) {
                showUserDialog(String.valueOf(guardianList.get(position).getUid()));
            }
        });

        watchAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (watchList != null) {
                showUserDialog(String.valueOf(watchList.get(position).getUid()));
            }
        });

        // The listener is attached before autoRefresh below, so the initial load also goes through
        // onRefresh.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());

        becomeGuardButton.setOnClickListener(view -> {
            // The callback is notified after the route is opened.
            Navigator.openRouteWithBool(mActivity, roomId, true);
            if (callback != null) {
                callback.onDialogShown();
            }
        });

        // Only page 1 is ever loaded, because pulling up never triggers another request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderOffset(0);
        refreshLayout.autoRefresh();

    }

    private void onRefresh() {
        pageIndex = 1;
        requestGuardList(pageIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_online_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetUid = arguments.getString(KEY_TARGET_UID);
            userType = arguments.getInt(KEY_USER_TYPE);
            isAnchor = arguments.getBoolean(KEY_IS_ANCHOR);
            source = arguments.getString(KEY_SOURCE);
            isAdminFlag = arguments.getBoolean(KEY_IS_ADMIN);
            roomId = arguments.getString(KEY_ROOM_ID);
        }
        // When the fragment is recreated, saved state overrides the arguments, which have already
        // been read above.
        if (savedInstanceState != null) {
            targetUid = savedInstanceState.getString(KEY_TARGET_UID);
            userType = savedInstanceState.getInt(KEY_USER_TYPE);
            isAnchor = savedInstanceState.getBoolean(KEY_IS_ANCHOR);
            source = savedInstanceState.getString(KEY_SOURCE);
            roomId = savedInstanceState.getString(KEY_ROOM_ID);
            isAdminFlag = savedInstanceState.getBoolean(KEY_IS_ADMIN);
        }

        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; requests go straight through AnchorFightingService.
        return null;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TARGET_UID, targetUid);
        outState.putInt(KEY_USER_TYPE, userType);
        outState.putBoolean(KEY_IS_ANCHOR, isAnchor);
        outState.putString(KEY_SOURCE, source);
        outState.putBoolean(KEY_IS_ADMIN, isAdminFlag);
        outState.putString(KEY_ROOM_ID, roomId);
    }


    private void requestGuardList(int pageIndex) {
        // The third argument is passed as 1 unchanged. The parameter pageIndex shadows the field
        // and always arrives as 1 from onRefresh.
        AnchorFightingService.getGuardList(targetUid, pageIndex, 1)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<LiveRoomOnLineUserListBean>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        showLoadFailed();
                    }

                    @Override
                    public void handleResult(LiveRoomOnLineUserListBean resultBean) {
                        // The refresh indicator is stopped before any branch, so a null result
                        // still ends the pull-to-refresh animation.
                        refreshLayout.finishRefresh();
                        if (resultBean != null) {
                            boolean hasData = false;
                            List<LiveRoomOnlineUserBean> guardian_list = resultBean.getGuardian_list();
                            if (guardian_list != null && resultBean.getGuardian_list().size() > 0) {
                                // This empties the previous list object, which the adapter still
                                // references, and then the new list replaces it in both the field
                                // and the adapter.
                                if (guardianList != null)
                                    guardianList.clear();
                                guardianList = resultBean.getGuardian_list();
                                guardKnightList.setVisibility(View.VISIBLE);
                                guardEmptyLayout.setVisibility(View.GONE);
                                guardAdapter.setNewData(guardianList);
                                hasData = true;
                            } else {
                                guardKnightList.setVisibility(View.GONE);
                                guardEmptyLayout.setVisibility(View.VISIBLE);
                            }
                            List<LiveRoomOnlineUserBean> watch_list = resultBean.getWatch_list();
                            // An empty or null watch list leaves watchList and watchAdapter as
                            // they were, with no reset here.
                            if (watch_list != null && resultBean.getWatch_list().size() > 0) {
                                if (watchList != null)
                                    watchList.clear();
                                watchList = resultBean.getWatch_list();
                                watchAdapter.setNewData(watchList);
                                hasData = true;
                            }

                            // With no guardians and no watchers, the scroll view keeps its current
                            // visibility, which is hidden on a first load. The loading view is
                            // hidden either way.
                            if (hasData) {
                                scrollView.setVisibility(View.VISIBLE);
                            }
                            loadingView.setVisibility(View.GONE);
                        } else {
                            showLoadFailed();
                        }
                    }
                });
    }


    /**
     * This runs for both a failed request and a null result: it stops the refresh, hides both
     * lists, and puts the loading view in its error state.
     */
    private void showLoadFailed() {
        refreshLayout.finishRefresh();
        scrollView.setVisibility(View.GONE);
        loadingView.showError();
    }

    /**
     * The six values are stored as arguments so they survive recreation, and initEventAndData
     * reads them back.
     */
    public static LiveRoomOnLineUserListFragment newInstance(String targetUid, int userType, boolean isAnchor, String source, boolean isAdminFlag, String roomId) {
        LiveRoomOnLineUserListFragment fragment = new LiveRoomOnLineUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TARGET_UID, targetUid);
        bundle.putInt(KEY_USER_TYPE, userType);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        bundle.putString(KEY_SOURCE, source);
        bundle.putBoolean(KEY_IS_ADMIN, isAdminFlag);
        bundle.putString(KEY_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Nested scrolling is disabled so the outer NestedScrollView handles all scrolling. Not
        // being focusable keeps the lists from taking focus away from it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    private void showUserDialog(String uid) {
        // The dialog receives both the tapped uid and this fragment's targetUid, source and admin
        // flag.
        DialogFragment dialog = LiveRoomUserInfoDialog.newInstance(uid, targetUid, source, isAdminFlag);
        Activity mActivity = this.mActivity;
        // The dialog is shown only when the host is a FragmentActivity, but the callback below is
        // notified either way.
        if (mActivity instanceof FragmentActivity)
            dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
        if (callback != null)
            callback.onDialogShown();
    }

    public void setCallback(LiveRoomUserListFragment.DialogShownListener callback) {
        this.callback = callback;
    }
}
