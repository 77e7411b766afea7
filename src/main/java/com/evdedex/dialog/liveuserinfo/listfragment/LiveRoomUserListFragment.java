/*
 * A paged list of the users in a live room, shown inside a dialog. newInstance packs room id, list
 * type, rank flag, anchor id and owner flag into arguments. initEventAndData restores them,
 * preferring saved state, and then initView wires the views and fires the first request.
 * Pull-to-refresh, load-more and a successful mute all go through loadData. loadData either
 * replaces or extends the shared userList, depending on isRefresh, and hands that list to the
 * adapter. Tapping a row opens LiveRoomUserInfoDialog and notifies the optional
 * DialogShownListener.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.EmptyBean;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomUserListFragment extends BaseMvpFragment {

    /**
     * The same five keys are used by newInstance, initEventAndData and onSaveInstanceState, so the
     * values written and read always match.
     */
    private static final String keyRoomId = StringDecoder.decode("");
    private static final String keyListType = StringDecoder.decode("");
    private static final String keyShowRank = StringDecoder.decode("");
    private static final String keyAnchorId = StringDecoder.decode("");
    private static final String keyIsOwner = StringDecoder.decode("");
    private String roomId;
    private int listType;
    private boolean showRank;
    private String anchorId;
    private boolean isOwner;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private LiveRoomUserListAdapter2 adapter;
    /**
     * One-based page number. It resets to 1 on refresh and grows by one per load-more.
     */
    private int page;
    /**
     * Holds every page loaded so far, and this same list is passed to the adapter through
     * setNewData.
     */
    private List<LiveRoomUserListInfo> userList = new ArrayList<>();
    /**
     * Set just before each loadData call. handleResult reads it to decide whether to clear
     * userList before adding the new page.
     */
    private boolean isRefresh = false;
    private DialogShownListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            roomId = arguments.getString(keyRoomId);
            listType = arguments.getInt(keyListType);
            showRank = arguments.getBoolean(keyShowRank);
            anchorId = arguments.getString(keyAnchorId);
            isOwner = arguments.getBoolean(keyIsOwner);
        }
        // Saved state takes precedence over the original arguments
        if (null != savedInstanceState) {
            // If saved state lacks a key, getString returns null and getInt or getBoolean return 0
            // or false, and those replace the argument values.
            roomId = savedInstanceState.getString(keyRoomId);
            listType = savedInstanceState.getInt(keyListType);
            showRank = savedInstanceState.getBoolean(keyShowRank);
            anchorId = savedInstanceState.getString(keyAnchorId);
            isOwner = savedInstanceState.getBoolean(keyIsOwner);
        }

        // initView needs listType for the adapter and roomId for the request, so it must run after
        // the fields are read.
        initView();
    }

    public void initView() {

        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);
        adapter = new LiveRoomUserListAdapter2(recyclerView, listType);

        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // A refresh restarts at page 1 and flags the result to replace the existing rows.
                page = 1;
                isRefresh = true;
                loadData(page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the next page and flags the result to be appended.
                page++;
                isRefresh = false;
                loadData(page);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the mute label triggers this, and it sends type 2 for the row's uid.
                if (view.getId() == R.id.tv_live_list_set_mute) {
                    LiveRoomUserListInfo userInfo = LiveRoomUserListFragment.this.adapter.getItem(position);
                    setMute(userInfo.getUid(), 2);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog gets the tapped user's uid as a string plus the room, anchor and
                // owner values this fragment was created with.
                DialogFragment baseBottomDialog = LiveRoomUserInfoDialog.newInstance(String.valueOf(LiveRoomUserListFragment.this.adapter.getItem(position).getUid()), roomId, anchorId, isOwner);
                // The dialog is shown only when the host is a FragmentActivity. The listener below
                // is notified in either case.
                if (mActivity instanceof FragmentActivity) {
                    baseBottomDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
                }
                if (listener != null) {
                    listener.onDialogShown();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // The empty state shows until the first successful result hides it.
        loadingView.showEmpty();
        page = 1;
        // The first load counts as a refresh, so userList starts from nothing.
        isRefresh = true;
        loadData(page);

    }


    /**
     * Writes the same five fields under the keys initEventAndData reads back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putString(keyRoomId, roomId);
        outstate.putInt(keyListType, listType);
        outstate.putBoolean(keyShowRank, showRank);
        outstate.putString(keyAnchorId, anchorId);
        outstate.putBoolean(keyIsOwner, isOwner);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; requests go straight through AnchorFightingService.
        return null;
    }

    /**
     * Fetches one page for this room and list type, then merges it into userList on success.
     * Errors are ignored here.
     */
    private void loadData(int page) {
        AnchorFightingService.getRoomUserList(roomId, page, listType)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<List<LiveRoomUserListInfo>>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }

                    @Override
                    public void handleResult(List<LiveRoomUserListInfo> data) {
                        // Stops the pull spinner on every successful result, including load-more
                        // pages.
                        refreshLayout.finishRefresh();
                        // Example: pages 1 and 2 each return 20 users, so userList holds 40. A
                        // pull-to-refresh returning 20 then clears it and leaves 20.
                        if (isRefresh) {
                            userList.clear();
                        }
                        userList.addAll(data);
                        // Emptiness is judged on the whole accumulated list, not on the latest
                        // page.
                        if (userList.isEmpty()) {
                            loadingView.showEmpty();
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        // An empty page ends load-more. A non-empty one marks it complete so
                        // scrolling can request the next page.
                        if (null == data || data.isEmpty()) {
                            adapter.setNewData(userList);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.setNewData(userList);
                        }

                    }
                });
    }

    /**
     * Sends the mute request. On success it reloads from page 1 so the list reflects the change;
     * on failure it toasts the server message.
     */
    private void setMute(int user_id, int type) {
        AnchorFightingService.setRoomUserMute(roomId, user_id, type)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<EmptyBean>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(EmptyBean data) {
                        page = 1;
                        isRefresh = true;
                        loadData(page);
                    }
                });
    }

    /**
     * roomTypes is stored as the list type, which is sent with each request and passed to the
     * adapter.
     */
    public static LiveRoomUserListFragment newInstance(final String roomId, final int roomTypes, boolean show_rank, String anchorId, boolean isOwner) {
        LiveRoomUserListFragment listFragment = new LiveRoomUserListFragment();
        Bundle args = new Bundle();
        args.putString(keyRoomId, roomId);
        args.putInt(keyListType, roomTypes);
        args.putBoolean(keyShowRank, show_rank);
        args.putString(keyAnchorId, anchorId);
        args.putBoolean(keyIsOwner, isOwner);
        listFragment.setArguments(args);
        return listFragment;
    }

    public void setListener(DialogShownListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a row tap has tried to show the user-info dialog.
     */
    public interface DialogShownListener {
        void onDialogShown();
    }
}
