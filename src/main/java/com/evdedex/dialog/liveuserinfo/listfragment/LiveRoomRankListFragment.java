/*
 * Shows a paged rank list for a live room, with the current user's own rank in a header row above
 * it. newInstance packs the rank type, room, anchor and flags into arguments, and initEventAndData
 * reads them back, with saved state taking precedence. initView finds the views, wires
 * pull-to-refresh and load-more, then requests page 1. Every load goes through loadRankList, and
 * page, isRefreshing and rankList decide whether a response replaces or extends the list. Tapping
 * a row opens a user info dialog and notifies the optional OnActionListener.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveRoomRankBean;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.evdedex.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomRankListFragment extends BaseMvpFragment {
    /**
     * The five keys are shared by newInstance, initEventAndData and onSaveInstanceState, so each
     * value is written and read back under the same key.
     */
    private static final String ROOM_ID_KEY = StringDecoder.decode("");
    private static final String ROOM_ID_ARG_KEY = StringDecoder.decode("");
    private static final String IS_OWNER_KEY = StringDecoder.decode("");
    private static final String ANCHOR_ID_KEY = StringDecoder.decode("");
    private static final String IS_FROM_LIVE_KEY = StringDecoder.decode("");
    /**
     * Header views for the current user's own rank, filled only by bindUserInfo on a refresh
     * response.
     */
    private TextView nameText;
    private TextView coinText;
    private TextView rankText;
    private ImageView avatarView;

    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;

    private RankUserListAdapter adapter;

    /**
     * isRefreshing tells handleResult whether to clear rankList first; rankList accumulates every
     * loaded page and is the list handed to the adapter.
     */
    private boolean isFromLive;
    private boolean isRefreshing = false;
    private List<LiveRoomUserListInfo> rankList = new ArrayList<>();

    /**
     * One-based page number: the first load and every pull-refresh use 1, and each load-more adds
     * one, so two load-mores request pages 2 and 3.
     */
    private int page;
    private String rankType;
    private boolean isOwner;
    private String roomId;
    private String anchorId;
    private OnActionListener listener;

    /**
     * Needs recyclerView and loadingView already found, so initView calls this only after its
     * findViewById calls.
     */
    private void setupAdapter() {
        adapter = new RankUserListAdapter(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                // Clearing the flag makes the response append to rankList and leave the header
                // untouched.
                isRefreshing = false;
                loadRankList(page);
            }
        }, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // The loading view stays up until the first response hides it or finds the list empty.
        loadingView.showLoading();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {

                // The clicked row's uid is passed as a string together with this fragment's room,
                // anchor and live flag.
                DialogFragment dialog =
                    LiveRoomUserInfoDialog.newInstance(String.valueOf(((LiveRoomUserListInfo) baseAdapter.getItem(i)).getUid()), roomId, anchorId,
                        isFromLive);
                // The dialog needs a support fragment manager, so it is shown only from a
                // FragmentActivity; the listener is notified either way.
                if (mActivity instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
                }

                if (listener != null) {
                    listener.onItemAction();
                }
            }
        });
    }

    /**
     * Lets the host react after a row has been tapped.
     */
    public interface OnActionListener {
        void onItemAction();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Arguments are read first and saved state then overwrites them, so values restored after
        // recreation win.
        Bundle arguments = getArguments();
        if (null != arguments) {
            rankType = arguments.getString(ROOM_ID_KEY);
            isOwner = arguments.getBoolean(IS_OWNER_KEY);
            roomId = arguments.getString(ROOM_ID_ARG_KEY);
            isFromLive = arguments.getBoolean(IS_FROM_LIVE_KEY);
            anchorId = arguments.getString(ANCHOR_ID_KEY);
        }

        if (null != savedInstanceState) {
            rankType = savedInstanceState.getString(ROOM_ID_KEY);
            isOwner = savedInstanceState.getBoolean(IS_OWNER_KEY);
            roomId = savedInstanceState.getString(ROOM_ID_ARG_KEY);
            isFromLive = savedInstanceState.getBoolean(IS_FROM_LIVE_KEY);
            anchorId = savedInstanceState.getString(ANCHOR_ID_KEY);
        }

        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the fragment calls the service directly in loadRankList.
        return null;
    }

    /**
     * Requires mContentView to be inflated; the refresh listener and adapter are wired before the
     * first request so its response has an adapter to fill.
     */
    public void initView() {
        // Reveals the header row that bindUserInfo fills with the user's own rank.
        mContentView.findViewById(R.id.ll_default_item).setVisibility(View.VISIBLE);
        nameText = mContentView.findViewById(R.id.tv_rank_list_username);
        coinText = mContentView.findViewById(R.id.tv_rank_list_coin);
        rankText = mContentView.findViewById(R.id.tv_rank_list_number);
        avatarView = mContentView.findViewById(R.id.civ_live_list_avatar);

        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                isRefreshing = true;
                loadRankList(page);
            }
        });

        setupAdapter();
        page = 1;
        isRefreshing = true;
        loadRankList(page);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the same fields under the keys initEventAndData reads, so a recreated fragment
        // restores them.
        outState.putString(ROOM_ID_KEY, rankType);
        outState.putBoolean(IS_OWNER_KEY, isOwner);
        outState.putString(ROOM_ID_ARG_KEY, roomId);
        outState.putBoolean(IS_FROM_LIVE_KEY, isFromLive);
        outState.putString(ANCHOR_ID_KEY, anchorId);

    }

    // Loads one page of the rank list; a refresh also rebinds the current user's own rank.
    private void loadRankList(int offset) {
        // The service response is unwrapped to its data before handleResult sees it; offset is the
        // current page value.
        AnchorFightingService.getRankList(rankType, offset, 1).map(ResponseTransformers.dataTransformer()).subscribe(
            new SimpleObserver<LiveRoomRankBean>(this) {
                @Override
                public void handleResult(LiveRoomRankBean result) {
                    // Called on every response, so a pull-refresh indicator stops even when the
                    // response came from load-more.
                    refreshLayout.finishRefresh();

                    // A refresh replaces the whole list and rebinds the header; load-more pages
                    // only append.
                    if (isRefreshing) {
                        rankList.clear();
                        bindUserInfo(result.getUser_rank());
                    }

                    rankList.addAll(result.getRank_list());

                    // With nothing loaded at all, the loading view stays visible instead of
                    // showing an empty list.
                    if (rankList.isEmpty()) {
                        loadingView.showLoading();
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }

                    // An empty page ends paging: loadMoreEnd stops further load-more calls, while
                    // a page with items calls loadMoreComplete so scrolling can request the next
                    // one.
                    if (result == null || result.getRank_list().size() == 0) {
                        adapter.setNewData(rankList);
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        adapter.setNewData(rankList);
                    }
                }

                // Failures produce no change to the views here.
                @Override
                public void handleException(Throwable error, String status, String message) {
                }
            });
    }

    /**
     * Builds the argument bundle that initEventAndData reads when the fragment starts.
     */
    public static LiveRoomRankListFragment newInstance(String rankType, String roomId, boolean isOwner, String anchorId, boolean fromLive) {
        LiveRoomRankListFragment fragment = new LiveRoomRankListFragment();

        Bundle args = new Bundle();
        args.putString(ROOM_ID_KEY, rankType);
        args.putBoolean(IS_OWNER_KEY, isOwner);
        args.putString(ROOM_ID_ARG_KEY, roomId);
        args.putBoolean(IS_OWNER_KEY, isOwner);
        args.putString(ANCHOR_ID_KEY, anchorId);
        args.putBoolean(IS_FROM_LIVE_KEY, fromLive);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindUserInfo(LiveRoomUserListInfo userListInfo) {

        nameText.setText(userListInfo.getNickname());
        // The coin label is assembled from the coin count and the brand's user unit, then parsed
        // as HTML before display.
        String coin = StringDecoder.decode("") + userListInfo.getCoin() + StringDecoder.decode("") + BrandText.getInstance().getUserUnit();
        coinText.setText(Html.fromHtml(coin));
        // A rank of zero gets its own fixed text; any other rank is shown after a prefix.
        if (userListInfo.getRank() == 0) {
            rankText.setText(StringDecoder.decode(""));
        } else {
            rankText.setText(StringDecoder.decode("") + userListInfo.getRank());
        }
        // The avatar is loaded asynchronously into the header image view.
        ImageLoader.displayImage(mActivity, userListInfo.getAvatar(), avatarView);
    }

    /**
     * May be null; onItemClick checks it before notifying.
     */
    public void setListener(LiveRoomRankListFragment.OnActionListener listener) {
        this.listener = listener;
    }
}
