/*
 * Shows a paged, pull-to-refresh list of black-listed users. newInstance puts the room id, list
 * type, owner flag, extra info and manage flag into the arguments. initEventAndData reads them
 * back, letting saved state win, then initView wires the adapter and loads page one. Refresh,
 * load-more and a successful mute call each set pageIndex and isRefreshing before calling
 * loadBlackList, and its result either replaces userList or appends to it. Tapping a row opens
 * LiveRoomUserInfoDialog and notifies the optional change listener, while tapping the mute button
 * sends a mute request and reloads from page one.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.EmptyBean;
import com.wellanix.agora.bean.UserBlackInfo;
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

/**
 * function:黑名单
 **/
public class LiveRoomBlackListFragment extends BaseMvpFragment {
    /**
     * Bundle keys shared by newInstance, initEventAndData and onSaveInstanceState. Each value must
     * be written and read under the same key so a restore gets back what was stored.
     */
    private static final String roomIdKey = StringDecoder.decode("");
    private static final String typeKey = StringDecoder.decode("");
    private static final String ownerFlagKey = StringDecoder.decode("");
    private static final String extraInfoKey = StringDecoder.decode("");
    private static final String canManageKey = StringDecoder.decode("");
    private  YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveRoomUserListAdapter adapter;
    /**
     * Rows gathered across all loaded pages; the adapter is handed this same list after every
     * load.
     */
    private List<UserBlackInfo> userList = new ArrayList<>();
    private int listType;
    private String roomId;
    private String extraInfo;
    private boolean canManage;
    private OnBlackListChangeListener listener;
    /**
     * Tells the next result whether to clear userList first (page-one loads) or append to it
     * (load-more).
     */
    private boolean isRefreshing = false;
    /**
     * Page number sent with the next request, starting at 1; it is reset to 1 on refresh and
     * incremented before each load-more.
     */
    private int pageIndex;
    private LoadingView loadingView;
    private  boolean ownerFlag;
    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments supply the first values; saved state, read afterwards, overrides them when the
        // fragment is recreated.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            roomId  = bundle.getString(roomIdKey);
            listType  = bundle.getInt(typeKey);
            ownerFlag  = bundle.getBoolean(ownerFlagKey);
            extraInfo = bundle.getString(extraInfoKey);
            canManage = bundle.getBoolean(canManageKey);
        }

        if(savedInstanceState != null)
        {
            roomId  = savedInstanceState.getString(roomIdKey);
            listType  = savedInstanceState.getInt(typeKey);
            ownerFlag  = savedInstanceState.getBoolean(ownerFlagKey);
            extraInfo = savedInstanceState.getString(extraInfoKey);
            canManage = savedInstanceState.getBoolean(canManageKey);
        }
        // Must run after the fields are set, because the adapter is built with listType and the
        // click handlers use roomId, extraInfo and canManage.
        initView();
    }

    public void initView()
    {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);
        adapter = new LiveRoomUserListAdapter(recyclerView,listType);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts at page one, and isRefreshing makes the result replace the rows
                // rather than append. Example: with pages 1 and 2 shown, a pull leaves only page
                // 1's rows.
                pageIndex = 1;
                isRefreshing = true;
                loadBlackList(pageIndex);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment happens before the request, so after the first page 1 load the
                // next load-more asks for page 2; its rows are appended.
                pageIndex++;
                isRefreshing = false;
                loadBlackList(pageIndex);
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_live_list_set_mute)
                {
                    UserBlackInfo info = (UserBlackInfo) LiveRoomBlackListFragment.this.adapter.getItem(position);
                    // The user id must be a decimal string in int range, or parseInt throws
                    // NumberFormatException. Type 2 is passed to the mute request unchanged.
                    setUserMute(Integer.parseInt(info.getUser_id()),2);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserBlackInfo info = (UserBlackInfo) LiveRoomBlackListFragment.this.adapter.getItem(position);
                DialogFragment dialog = LiveRoomUserInfoDialog.newInstance(String.valueOf(info.getUser_id()),roomId,extraInfo,canManage);
                // The dialog is shown only when the host is a FragmentActivity, but the listener
                // is notified in either case.
                if(mActivity instanceof FragmentActivity)
                {
                    dialog.show(((FragmentActivity)mActivity).getSupportFragmentManager(),LiveRoomUserInfoDialog.class.getSimpleName());
                }
                if(listener!=null)
                {
                    listener.onChanged();
                }

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Initial load shows the loading view and fetches page one as a replacement.
        loadingView.show();
        pageIndex = 1;
        isRefreshing = true;
        loadBlackList(pageIndex);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is supplied; requests go straight from this fragment through
        // AnchorFightingService.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the same five values under the keys that initEventAndData reads back.
        outState.putString(roomIdKey,roomId);
        outState.putInt(typeKey,listType);
        outState.putBoolean(ownerFlagKey,ownerFlag);
        outState.putString(extraInfoKey,extraInfo);
        outState.putBoolean(canManageKey,canManage);
    }

    private void loadBlackList(int page)
    {
        // Fetches one page and unwraps its data with dataTransformer; the observer is created with
        // this fragment.
        AnchorFightingService.getBlackList(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<List<UserBlackInfo>>(this) {
                    @Override
                    public void handleResult(List<UserBlackInfo> list) {
                        // The refresh indicator is stopped on every result, whether it came from a
                        // pull, the first load or a load-more.
                        refreshLayout.finishRefresh();
                        if(isRefreshing)
                        {
                            userList.clear();
                        }
                        userList.addAll(list);

                        // The loading view stays visible only while no rows have built up across
                        // pages.
                        if(userList.isEmpty())
                        {
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            loadingView.setVisibility(View.GONE);
                        }
                        // An empty page calls loadMoreEnd, which stops further load-more requests.
                        // A non-empty page completes the current load-more and keeps paging open.
                        if(list == null||list.isEmpty())
                        {
                            adapter.setNewData(userList);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.setNewData(userList);
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }

    private void setUserMute(int userId, int type)
    {
        AnchorFightingService.muteUser(String.valueOf(userId),type)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<EmptyBean>(this) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(EmptyBean bean) {
                        // After a successful mute request the list reloads from page one,
                        // replacing the current rows.
                        pageIndex = 1;
                        isRefreshing = true;
                        loadBlackList(pageIndex);
                    }
                });
    }

    /**
     * Packs the parameters into the arguments bundle, which the framework keeps across recreation;
     * initEventAndData reads them back.
     */
    public static LiveRoomBlackListFragment newInstance(String roomId, int type, boolean ownerFlag, String extra, boolean canManage)
    {
        LiveRoomBlackListFragment fragment = new LiveRoomBlackListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(roomIdKey,roomId);
        bundle.putInt(typeKey,type);
        bundle.putBoolean(ownerFlagKey,ownerFlag);
        bundle.putString(extraInfoKey,extra);
        bundle.putBoolean(canManageKey,canManage);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The listener is optional and is called only from row taps.
     */
    public void setChangeListener(LiveRoomBlackListFragment.OnBlackListChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired after a row tap has opened the user info dialog.
     */
    public interface OnBlackListChangeListener
    {
        void onChanged();
    }
}
