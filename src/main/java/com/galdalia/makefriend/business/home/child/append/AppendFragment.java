/*
 * Shows a paged list of users in one of two layouts: a vertical list driven by
 * RecommendUserAdapter when listType is 1, otherwise a two-column grid driven by
 * AppendUserAdapter. newInstance packs the type and search key into the arguments.
 * initEventAndData reads them back, wires pull-to-refresh and load-more to the presenter with that
 * key, and requests the first page. The presenter then calls back through the AppendView methods.
 * Each of those picks its adapter by the same listType test, because only the matching adapter is
 * ever created and the other stays null.
 */
package com.galdalia.makefriend.business.home.child.append;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.DiscountDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.business.home.child.BaseChildFragment;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUserAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

public class AppendFragment extends BaseChildFragment<AppendPresenter> implements AppendView {

    // 1: vertical list with the recommend adapter, otherwise a two-column grid
    private int listType;

    /**
     * Passed unchanged to every presenter request: the initial load, refresh, load more and the
     * retry after an initial failure.
     */
    private String searchKey;



    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private RecommendUserAdapter recommendAdapter;

    /**
     * Covers the list while the first page loads, and also shows the empty and error states.
     */
    private LoadingView loadingInitView;



    private AppendUserAdapter userAdapter;




    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_append_user;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // Without any arguments, listType keeps its field default of 0, which selects the grid.
        // With arguments but no type entry, it becomes 1.
        if (getArguments() != null) {
            this.listType = getArguments().getInt(StringDecoder.decode(""), 1);
            this.searchKey = getArguments().getString(StringDecoder.decode(""));
        }

        loadingInitView = mContentView.findViewById(R.id.loading_init);

        refreshLayout = mContentView.findViewById(R.id.refresh_view);

        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        // Pull-to-refresh reloads page 1. The presenter stops the spinner through finishRefresh on
        // both success and failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refresh(searchKey);
            }
        });

        if (listType == 1) {
            recommendAdapter = new RecommendUserAdapter(mActivity, recyclerView);
            recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPresenter.loadMore(searchKey);
                }
            }, recyclerView);
            recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping the row body first stops sound auto-play through onConfirm, then
                    // opens the user's page with the id as a string. Tapping the sound button
                    // toggles playback for that row only.
                    int viewId = view.getId();
                    RecommendUser recommendUser = recommendAdapter.getItem(position);
                    long iUserId = recommendUser.getIUserId();
                    if (viewId == R.id.rl_content) {
                        onConfirm();
                        PageNavigator.sendPageAction(mActivity, iUserId + "");
                    } else if (viewId == R.id.iv_sound_play) {
                        recommendAdapter.toggleSoundAt(position);
                    }
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setAdapter(recommendAdapter);

            //加载数据
            mPresenter.loadInitData(searchKey);
        } else {
            userAdapter = new AppendUserAdapter();
            userAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPresenter.loadMore(searchKey);
                }
            }, recyclerView);
            userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // In the grid, the card body opens the user's page and the price area opens
                    // the discount dialog. These two child ids are the ones AppendUserAdapter
                    // registers for clicks.
                    int viewId = view.getId();
                    RecommendUser recommendUser = userAdapter.getItem(position);
                    long iUserId = recommendUser.getIUserId();
                    if (viewId == R.id.rl_content) {
                        //去用户页面
                        PageNavigator.sendPageAction(mActivity, iUserId + "");
                    } else if (viewId == R.id.ll_mizu_price_dialog) {
                        DiscountDialog.show(mActivity);
                    }
                }
            });
            // Two spans per row, so each card takes half the width.
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerView.setAdapter(userAdapter);

            mPresenter.loadInitData(searchKey);
        }
    }


    @Override
    public void showList(ArrayList<RecommendUser> dataList) {
        // Replaces every row with a fresh first page and then removes the initial loading cover;
        // used after both the initial load and a refresh.
        if (listType == 1) {
            recommendAdapter.setNewData(dataList);
        } else {
            userAdapter.setNewData(dataList);
        }
        hideInitLoadingView();
    }



    @Override
    public void showByAddMoreList(ArrayList<RecommendUser> dataList) {
        // Appends a later page after the rows already shown.
        if (listType == 1) {
            recommendAdapter.addData(dataList);
        } else {
            userAdapter.addData(dataList);
        }
    }


    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreFailed() {
        if (listType == 1) {
            recommendAdapter.loadMoreFail();
        } else {
            userAdapter.loadMoreFail();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        if (listType == 1) {
            recommendAdapter.loadMoreComplete();
        } else {
            userAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoadMoreEnd() {
        if (listType == 1) {
            recommendAdapter.loadMoreEnd();
        } else {
            userAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showDataEmpty() {
        loadingInitView.showEmpty();
    }

    @Override
    public void showInitFailedView(String hint) {
        // The retry click reruns the initial load, which resets paging to page 1 and brings the
        // loading cover back.
        loadingInitView.showError(hint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInitData(searchKey);
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // Made visible before the animation starts, because hideInitLoadingView sets it to GONE.
        loadingInitView.setVisibility(View.VISIBLE);
        loadingInitView.prepareLoading();
        loadingInitView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingInitView.setVisibility(View.GONE);
        loadingInitView.hide();
    }

    @Override
    protected AppendPresenter initPresenter() {
        return new AppendPresenterImpl(mActivity, this);
    }

    @Override
    public void onConfirm() {
        // Does nothing in grid mode, where recommendAdapter is never created; onCancel below
        // re-enables auto-play under the same check.
        if (recommendAdapter != null) {
            recommendAdapter.disableAutoPlay();
        }
    }

    @Override
    public void onCancel() {
        if (recommendAdapter != null) {
            recommendAdapter.enableAutoPlay();
        }
    }

    /**
     * The returned fragment reads both values back in initEventAndData. A listType of 1 selects
     * the vertical list and any other value selects the grid.
     */
    public static AppendFragment newInstance(int listType, String searchKey) {
        AppendFragment tabFragment = new AppendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(""), listType);
        bundle.putString(StringDecoder.decode(""), searchKey);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
}
