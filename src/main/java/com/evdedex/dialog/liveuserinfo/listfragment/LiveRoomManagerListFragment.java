/*
 * Shows the room's manager list in a pull-to-refresh list with no paging. newInstance puts the
 * token and room id into the arguments. initEventAndData reads them back, letting saved state win,
 * and initView wires the adapter and makes the first load. Every load fetches the full list for
 * roomId and replaces managerList. Tapping a row opens LiveRoomUserInfoDialog and notifies the
 * optional listener, while tapping the row's button calls setRoomManager and then reloads.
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
import com.wellanix.agora.bean.LiveManagerInfo;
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
 * function:管理员列表
 **/
public class LiveRoomManagerListFragment extends BaseMvpFragment {
    /**
     * Bundle keys shared by newInstance, initEventAndData and onSaveInstanceState, so stored and
     * restored values line up.
     */
    private static final String tokenKey = StringDecoder.decode("");
    private static final String roomIdKey = StringDecoder.decode("");
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveManagerListAdapter adapter;
    /**
     * Holds only the latest full list, because each load clears it before adding.
     */
    private List<LiveManagerInfo> managerList = new ArrayList<>();
    private String token;
    private String roomId;
    private OnManagerChangeListener listener;
    private LoadingView loadingView;
    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments give the first values; saved state, read afterwards, overrides them on
        // recreation.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            token = bundle.getString(tokenKey);
            roomId = bundle.getString(roomIdKey);
        }

        if(savedInstanceState != null)
        {
            token = savedInstanceState.getString(tokenKey);
            roomId = savedInstanceState.getString(roomIdKey);
        }
        // Runs after token and roomId are set, since loading and row taps depend on them.
        initView();
    }

    public void initView()
    {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);
        adapter = new LiveManagerListAdapter(recyclerView);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // There is no page state, so a pull simply fetches the whole list again.
                loadManagers();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_live_list_set_mute)
                {
                    LiveManagerInfo info = (LiveManagerInfo) LiveRoomManagerListFragment.this.adapter.getItem(position);
                    // The uid must parse as an int, or parseInt throws NumberFormatException. Type
                    // 2 is sent to setRoomManager as the string "2".
                    setUserMute(Integer.parseInt(info.getUid()),2);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveManagerInfo info = (LiveManagerInfo) LiveRoomManagerListFragment.this.adapter.getItem(position);
                // Passes uid, token and roomId by position, with false as the last flag. The
                // dialog is shown only for a FragmentActivity host, while the listener is notified
                // either way.
                DialogFragment dialog = LiveRoomUserInfoDialog.newInstance(info.getUid(),token,roomId,false);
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
        // First load: the loading view is shown until a result arrives.
        loadingView.show();
        loadManagers();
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

        // Writes both values under the keys that initEventAndData reads back.
        outState.putString(tokenKey,token);
        outState.putString(roomIdKey,roomId);
    }

    private void loadManagers()
    {
        // Fetches the list for roomId and unwraps its data; the adapter receives the same
        // managerList instance each time.
        AnchorFightingService.getManagerList(roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<List<LiveManagerInfo>>(this) {
                    @Override
                    public void handleResult(List<LiveManagerInfo> list) {
                        // The refresh indicator is stopped on every result, whether it came from a
                        // pull or not.
                        refreshLayout.finishRefresh();
                        // Clearing first makes each result a full replacement, so a reload after
                        // setRoomManager drops rows that are no longer returned.
                        managerList.clear();
                        managerList.addAll(list);

                        // The loading view stays visible only when the fetched list is empty.
                        if(managerList.isEmpty())
                        {
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            loadingView.setVisibility(View.GONE);
                        }

                        adapter.setNewData(managerList);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }

    private void setUserMute(int userId, int type)
    {
        // roomId must parse as a long, or parseLong throws before any request is sent. The user id
        // and type go out as strings.
        AnchorFightingService.setRoomManager(Long.parseLong(roomId),String.valueOf(userId),String.valueOf(type))
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(this) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(Void tinyData) {
                        // On success the whole list is fetched again and replaces managerList.
                        loadManagers();
                    }
                });
    }

    /**
     * Packs token and roomId into the arguments bundle so they outlive recreation;
     * initEventAndData reads them back.
     */
    public static LiveRoomManagerListFragment newInstance(String token,String roomId)
    {
        LiveRoomManagerListFragment fragment = new LiveRoomManagerListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(tokenKey,token);
        bundle.putString(roomIdKey,roomId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The listener is optional and is called only from row taps.
     */
    public void setChangeListener(LiveRoomManagerListFragment.OnManagerChangeListener listener) {
        this.listener = listener;
    }
    public interface OnManagerChangeListener
    {
        void onChanged();
    }


}
