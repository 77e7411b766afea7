/*
 * Shows a pull-to-refresh, load-more list of dynamic posts and passes every data request to the
 * presenter built in initPresenter. The presenter answers through the DynamicListView methods,
 * which fill the adapter or switch the loading overlay between loading, empty and error states.
 * initEventAndData wires the views and listeners and only then calls mPresenter.init(), so the
 * adapter exists before any callback arrives. Taps on an item's children open video, image, user
 * or chat screens, or toggle a like locally before sending the praise or cancel request. Like
 * changes posted on the EventBus while the view exists are applied to the matching item.
 */
package com.lanrelor.discovermodule.discover.child.dynamic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.R;
import com.galdalia.makefriend.business.home.child.focus.DynamicAdapter;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.VideoLikeChangeEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The view fields and adapter are null until initEventAndData runs, so presenter callbacks must
 * not arrive before it.
 */
public class DynamicListFragment extends BaseMvpFragment<DynamicListPresenterContract> implements DynamicListView {

    // 初始加载的loadingView
    private LoadingView loadingView;

    /**
     * Its refresh gesture calls mPresenter.refreshData(), and finishRefresh stops its indicator
     * again.
     */
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Owns the list data itself: item clicks, like toggles and EventBus updates all read and
     * change the UserDynamicData objects in adapter.getData() directly, by position.
     */
    private DynamicAdapter adapter;

    @Override
    public void finishRefresh() {
        // Called by the presenter after refresh results, refresh failures and fresh load-more
        // results, so the pull indicator stops whatever the outcome.
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_base_refresh_fragment;
    }

    @Override
    public void hideInitLoadingView() {
        // Hides the whole overlay rather than changing its state, which is why showInitLoadingView
        // makes it visible again before showing loading.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // mContentView is the inflated discover_base_refresh_fragment layout, and these ids must
        // exist in it or the fields stay null.
        loadingView = mContentView.findViewById(R.id.loading_init);

        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_video_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts paging at page 1 in the presenter; a result replaces the list through
                // showList.
                mPresenter.refreshData();
            }
        });

        adapter = new DynamicAdapter(mActivity);
        // Passing recyclerView binds load-more to scrolling this list; the presenter resets the
        // footer with showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // One listener serves every clickable child; the view id picks the action, and ids
                // not matched below are ignored.
                int id = view.getId();
                if (id == R.id.one_image) {
                    // detail_type 1 opens the video screen and 2 the image list with the tapped
                    // adapter position; any other type does nothing on this tap.
                    if (DynamicListFragment.this.adapter.getData().get(position).getDetail_type() == 1) {
                        DiscoverNavigator.openVideoShow(getActivity(), DynamicListFragment.this.adapter.getData().get(position), 0);
                    } else if (DynamicListFragment.this.adapter.getData().get(position).getDetail_type() == 2) {
                        DiscoverNavigator.openImageList(getActivity(), position, 0, DynamicListFragment.this.adapter.getData().get(position).getDynamic_id());
                    }
                } else if (id == R.id.iv_btn_pop) {
                    // Same detail_type split as the image tap, but 1 is passed where that tap
                    // passed 0, and the image list gets 0 instead of the position; any other type
                    // goes through the router.
                    GetUserDynamicDataRespBean.UserDynamicData dynamicData = DynamicListFragment.this.adapter.getData().get(position);
                    if (dynamicData.getDetail_type() == 1) {
                        DiscoverNavigator.openVideoShow(getActivity(), dynamicData, 1);
                    } else if (dynamicData.getDetail_type() == 2) {
                        DiscoverNavigator.openImageList(getActivity(), 0, 1, DynamicListFragment.this.adapter.getData().get(position).getDynamic_id());
                    } else {
                        // 使用路由
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // Route and parameter keys come from StringDecoder; the fixed value 3 and
                        // the dynamic id are the two parameters.
                        builder.withParam(StringDecoder.decode(""), 3);
                        builder.withParam(StringDecoder.decode(""), dynamicData.getDynamic_id());
                        builder.navigate(mActivity);
                    }
                } else if (id == R.id.follow_bt) {
                    // 点赞或取消点赞
                    GetUserDynamicDataRespBean.UserDynamicData dynamicData = DynamicListFragment.this.adapter.getData().get(position);
                    // Liking one's own post is refused with a toast; ids are compared as text, so
                    // getUser_id() is turned into a string first.
                    String userId = UserSessionManager.getInstance(getContext()).getUserId2();
                    if (userId.equals(dynamicData.getUser_id() + "")) {
                        toastMessage(String.format(StringDecoder.decode("")));
                        return;
                    }

                    // -1 marks a praise count that could not be parsed; the flag still toggles,
                    // but the stored count is then left alone. Example: "5" becomes 6 on like and
                    // 4 on unlike.
                    int likeCount = -1;
                    try {
                        likeCount = Integer.parseInt(dynamicData.getPraise_num());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // is_praise 1 means liked and 2 not liked; the item changes before the request
                    // is sent, and the server reply only produces a toast without touching the
                    // item.
                    if (dynamicData.getIs_praise() == 1) {
                        dynamicData.setIs_praise(2);
                        if (likeCount != -1)
                            --likeCount;

                        cancelPraise(dynamicData.getDynamic_id());
                    } else {
                        dynamicData.setIs_praise(1);
                        if (likeCount != -1)
                            ++likeCount;

                        praiseDynamic(dynamicData.getDynamic_id());
                    }

                    // Also keeps the count from going negative: unliking at "0" yields -1, which
                    // is not written back.
                    if (likeCount >= 0)
                        dynamicData.setPraise_num(String.valueOf(likeCount));

                    // 刷新该条的点赞状态
                    DynamicListFragment.this.adapter.notifyItemChanged(position, StringDecoder.decode(""));
                } else if (id == R.id.ig_dynamic_avatar) {
                    DiscoverNavigator.openSearch(
                            DynamicListFragment.this.getContext(),
                            DynamicListFragment.this.adapter.getData().get(position).getUser_id() + "");
                } else if (id == R.id.iv_say_hi) {
                    // Chat opens with the poster's yunxin_accid only if isChatBlocked lets it
                    // through.
                    GetUserDynamicDataRespBean.UserDynamicData data = DynamicListFragment.this.adapter.getData().get(position);
                    if (isChatBlocked(data, StringDecoder.decode(""))) {
                        return;
                    }

                    DiscoverNavigator.openTopic(
                            DynamicListFragment.this.getContext(),
                            DynamicListFragment.this.adapter.getData().get(position).getYunxin_accid());
                }
            }
        });

        // The adapter is attached before mPresenter.init() so the first showList has a list to
        // fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // 发起数据初始化请求
        mPresenter.init();
    }

    /**
     * Returns true after a toast when the item is null, belongs to the current user, or the
     * current user's isGoddess2() flag is set; checks run in that order, so the first match picks
     * the message, and type is formatted into the last two messages.
     */
    private boolean isChatBlocked(GetUserDynamicDataRespBean.UserDynamicData model, String type) {
        if (model == null) {
            toastMessage(StringDecoder.decode(""));
            return true;
        }

        // 判断是不是自己
        String userId = UserSessionManager.getInstance(getContext()).getUserId2();
        if (userId.equals(model.getUser_id() + "")) {
            toastMessage(String.format(StringDecoder.decode(""), type));
            return true;
        }

        // 判断是不是女神
        if (UserSessionManager.getInstance(getContext()).isGoddess2()) {
            toastMessage(String.format(StringDecoder.decode(""), type));
            return true;
        }

        return false;
    }

    /**
     * Sends the like request for the given id and toasts the server message; errors are only
     * printed.
     */
    public void praiseDynamic(int dyNamicId) {
        DiscoverApi.praiseDynamicById(dyNamicId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                toastMessage(baseRespBean.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs the unlike request on the io scheduler and delivers the reply on the main thread, where
     * its message is toasted.
     */
    public void cancelPraise(int dynamicId) {
        DiscoverApi.cancelPraiseDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                        toastMessage(baseNewRespBean.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated, so events stop once the views are gone even
        // though the adapter field is still set.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the view exists, so setBugState runs while there are views to
        // update.
        EventBus.getDefault().register(this);
    }

    // 根据点赞变更事件更新对应条目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBugState(VideoLikeChangeEvent event) {
        // Finds the first item whose dynamic id matches the event, sets is_praise to 1 or 2 and
        // moves its count by one; an unlike on a count below 1 stores the StringDecoder value
        // instead of a negative number. Example: "3" becomes "4" on like and "2" on unlike.
        if (adapter != null) {
            List<GetUserDynamicDataRespBean.UserDynamicData> list = adapter.getData();

            for (int i = 0; i < list.size(); i++) {
                if (adapter.getItem(i).getDynamic_id() == event.dynamicId) {
                    adapter.getItem(i).setIs_praise(event.isLike ? 1 : 2);
                    int likes = Integer.parseInt(adapter.getItem(i).getPraise_num());
                    if (event.isLike) {
                        adapter.getItem(i).setPraise_num(String.valueOf(likes + 1));
                    } else {
                        if (likes < 1) {
                            adapter.getItem(i).setPraise_num(StringDecoder.decode(""));
                        } else {
                            adapter.getItem(i).setPraise_num(String.valueOf(likes - 1));
                        }
                    }
                    break;
                }
            }
            // Redraws the whole list, even when no item matched.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> list) {
        // Appends to the existing data; the presenter calls this only with load-more pages.
        adapter.addData(list);
    }

    @Override
    public void showDataEmpty() {
        // Only the overlay changes; the adapter's data is left as it is.
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String text) {
        // The retry button reruns the whole first load through mPresenter.init(), which resets
        // paging.
        loadingView.showError(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // Visibility is restored first because hideInitLoadingView sets it GONE.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void showList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> list) {
        // Replaces all items and hides the overlay, so a refresh that follows an empty or error
        // state becomes visible.
        adapter.setNewData(list);
        hideInitLoadingView();
    }

    @Override
    public void showLoadMoreComplete() {
        // Complete lets the footer trigger further load-more, end marks that there are no more
        // pages, and fail shows the retry footer.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    protected DynamicListPresenterContract initPresenter() {
        // The presenter gets this fragment as its DynamicListView, so all its callbacks land on
        // the methods above.
        return new NotificationPresenter(mActivity, this);
    }

}
