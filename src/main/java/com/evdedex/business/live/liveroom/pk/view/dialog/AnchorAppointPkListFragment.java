/*
 * Shows a paged, pull-to-refresh list of anchors who can be invited to a PK of a given type, and
 * sends the invite when a row's invite button is tapped. The type comes from the arguments, or
 * from saved state when the fragment is recreated. It is passed to the adapter and to every list
 * and invite request. The first load and each refresh reset pageIndex to 1 and set isRefresh, so
 * the response replaces anchorList; load-more increments pageIndex and clears isRefresh, so the
 * response is appended. A successful invite posts the new PK id on the default EventBus, then
 * notifies the optional PkInviteListener.
 */
package com.evdedex.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorPKListBean;
import com.wellanix.agora.bean.LiveRoomInviteBean;
import com.wellanix.agora.event.PKDialogPKIdEvent;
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnchorAppointPkListFragment extends BaseMvpFragment {

    /**
     * Bundle key for the PK type, shared by newInstance, initEventAndData and onSaveInstanceState;
     * all three must use it for the type to survive recreation.
     */
    private static final String KEY_PK_TYPE = StringDecoder.decode("");
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private AppointPkAdapter adapter;

    /**
     * PK type sent with every list and invite request; the adapter also uses it to decide whether
     * rows handle the team icon.
     */
    private int pkType;
    /**
     * Page last requested: 1 after a refresh, then raised by one on each load-more request.
     */
    private int pageIndex;
    /**
     * Tells handleResult whether the next response replaces anchorList (true) or is appended to it
     * (false); it is set just before each request.
     */
    private boolean isRefresh = false;
    /**
     * Backing list passed to the adapter through setNewData after every response.
     */
    private List<AnchorPKListBean.AnchorInfo> anchorList = new ArrayList<>();
    private YRRefreshLayout refreshLayout;
    private PkInviteListener inviteListener;


    /**
     * Requests one page of anchors for pkType, merges it into anchorList, and updates the empty
     * view and load-more state from the result.
     */
    private void loadAnchorList(int pageIndex) {
        AnchorFightingService.fetchAnchorList(pageIndex, pkType)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<AnchorPKListBean>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }

                    @Override
                    public void handleResult(AnchorPKListBean anchorPKListBean) {
                        // The refresh indicator is finished on every successful response,
                        // including load-more responses.
                        refreshLayout.finishRefresh();
                        if (isRefresh) {
                            anchorList.clear();
                            anchorList.addAll(anchorPKListBean.getList());
                        } else {
                            anchorList.addAll(anchorPKListBean.getList());
                        }

                        // The loading view also serves as the empty state: it stays visible when
                        // no anchors have been collected, for example when page 1 returns zero
                        // items.
                        if (anchorList.isEmpty()) {
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        // A page with no items ends paging, so load-more stops. For example, page
                        // 1 with 10 items and then an empty page 2 leaves 10 rows and calls
                        // loadMoreEnd. Any non-empty page marks loading complete so a further page
                        // can be requested.
                        if (anchorPKListBean == null || anchorPKListBean.getList().size() == 0) {
                            adapter.setNewData(anchorList);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.setNewData(anchorList);
                        }
                    }
                });

    }


    /**
     * Stores pkType in the arguments so the value is available again after recreation.
     */
    public static AnchorAppointPkListFragment newInstance(int pkType) {
        AnchorAppointPkListFragment fragment = new AnchorAppointPkListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PK_TYPE, pkType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    /**
     * Reads pkType from the arguments, lets saved state override it, and only then builds the
     * views, because initView passes pkType to the adapter and starts the first load.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pkType = bundle.getInt(KEY_PK_TYPE);
        }
        if (savedInstanceState != null) {
            pkType = savedInstanceState.getInt(KEY_PK_TYPE);
        }
        initView();
    }

    public void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        adapter = new AppointPkAdapter(pkType);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        // Pull-to-refresh restarts at page 1 and replaces the current list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout)
            {
                pageIndex = 1;
                isRefresh = true;
                loadAnchorList(pageIndex);
            }
        });
        // Load-more requests the next page and appends it to the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                isRefresh = false;
                loadAnchorList(pageIndex);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // The loading view stays up until the first response decides whether it remains as the
        // empty state.
        loadingView.show();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the invite button, registered as a child click in the adapter, starts an
                // invite; the tapped anchor's uid, avatar and nickname are passed along.
                if (R.id.btn_waiting_pk == id) {
                    appointPk(((AnchorPKListBean.AnchorInfo) AnchorAppointPkListFragment.this.adapter.getItem(position)).getUid(),
                            ((AnchorPKListBean.AnchorInfo) AnchorAppointPkListFragment.this.adapter.getItem(position)).getAvatar(),
                            ((AnchorPKListBean.AnchorInfo) AnchorAppointPkListFragment.this.adapter.getItem(position)).getNickname(), pkType);
                }
            }
        });
        // The first load behaves like a refresh: page 1, replacing the list.
        pageIndex = 1;
        isRefresh = true;
        loadAnchorList(pageIndex);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves pkType so initEventAndData can restore it after recreation.
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PK_TYPE, pkType);
    }


    /**
     * Optional callback; appointPk checks it for null before calling it.
     */
    public void setInviteListener(PkInviteListener listener) {
        this.inviteListener = listener;
    }

    /**
     * 邀请PK
     *
     * @param targetId
     */
    public void appointPk(String targetId, String avatar, String nickname, int pkType) {
        AnchorFightingService.inviteToPk(targetId, 1,pkType)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<LiveRoomInviteBean>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(LiveRoomInviteBean liveRoomInviteBean) {
                        EventBus.getDefault().post(new PKDialogPKIdEvent(liveRoomInviteBean.getPkId()));
                        if (inviteListener != null) {
                            inviteListener.onInvited(avatar, nickname);
                        }
                    }
                });
    }


    /**
     * Called after a successful invite, with the invited anchor's avatar and nickname.
     */
    public interface PkInviteListener {
        void onInvited(String avatar, String nickname);
    }
}
