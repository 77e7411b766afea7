/*
 * Shows the users the current user follows and, when that list is empty, a grid of recommended
 * users with a bulk action. Each onStart shows the loading view and calls loadData, which asks for
 * page 1 of the attention list. A non-empty user list fills the main list; an empty one passes the
 * recommendations to showRecommend. Scrolling to the end raises the shared page counter and
 * loadMore appends; the exchange button raises the same counter and refreshRecommend replaces the
 * grid. The bulk button turns the recommended user ids into an int array for cancelFollow, which
 * on code 200 or 400 calls onStart again to reload everything.
 */
package com.garlelix.userinfo.business.child.checkfriend;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.TopBarView;
import com.ixbelio.uikit.loading.LoadingView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetUserItemDataResp;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.garlelix.userinfo.bean.UserItemData;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class AttentionListActivity extends YRBaseActivity {

    private RecyclerView recommendRecycler;
    private RelativeLayout recommendLayout;
    private AllFollowAdapter attentionAdapter;
    private RecommendAdapter recommendAdapter;
    private LoadingView loadingView;
    /**
     * 1-based page index shared by loadMore and refreshRecommend; loadData resets it to 1.
     */
    private int page = 1;
    /**
     * Set from the page-1 response in loadData; the item click handler reads entries from it by
     * adapter position.
     */
    private List<UserItemData> userList;
    /**
     * Recommended users now in the grid, set by showRecommend and refreshRecommend and read by the
     * bulk button to build the id array.
     */
    private List<LiveInfoBean> recommendList;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_attentions;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        loadingView = findViewById(R.id.loading_init);
        RecyclerView recyclerView = findViewById(R.id.rcv_items);
        recommendLayout = findViewById(R.id.rl_recommend);
        recommendRecycler = findViewById(R.id.rcv_recommend);
        View followView = findViewById(R.id.iv_follow);
        TopBarView topBarView = findViewById(R.id.topBarView);

        // When isGoddess2 holds, the bulk button is hidden and never gets a click listener.
        if (UserSessionManager.getInstance(this).isGoddess2()) {
            followView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isEmptyList(recommendList)) {
                            return;
                        }
                        // Each user id is a string parsed to int, so ids "12" and "7" give {12,
                        // 7}; a non-numeric id throws NumberFormatException, which the catch below
                        // handles by showing a toast and hiding the loading view.
                        int[] ids = new int[recommendList.size()];
                        for (int i = 0; i < recommendList.size(); i++) {
                            ids[i] = Integer.parseInt(recommendList.get(i).getUser_id());
                        }
                        cancelFollow(ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastMessage(StringDecoder.decode(""));
                        hideLoadingView();
                    }
                }
            });
        }

        topBarView.setOnMenuClickListener(new TopBarView.MenuClickListener() {

            @Override
            public void onClickImageMenu() {
                // The image menu opens a routed page and passes the int extra 1.
                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                routeBuilder.withInt(StringDecoder.decode(""), 1);
                routeBuilder.navigate(mContext);
            }

            @Override
            public void onClickTextMenu() {
            }
        });

        findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter moves forward, so the grid is refilled from the next page's
                // recommendations; from page 1 the request asks for page 2.
                page++;
                refreshRecommend();
            }
        });

        attentionAdapter = new AllFollowAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEmptyList(userList)) {
                    return;
                }
                UserItemData bean = userList.get(position);
                // Online status 4 routes to a separate page keyed by the record id as a string;
                // any other status opens the user's profile by user id.
                if (bean.getOnline_status() == 4) {
                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    routeBuilder.withString(StringDecoder.decode(""), String.valueOf(bean.getRecord_id()));
                    // Intent.FLAG_ACTIVITY_CLEAR_TOP
                    routeBuilder.addFlags(67108864);
                    routeBuilder.navigate(mContext);
                } else {
                    UserInfoNavigator.openUserPage(mContext, "" + bean.getUser_id());
                }
            }
        });
        recyclerView.setAdapter(attentionAdapter);
        // Load-more is tied to this RecyclerView; each trigger raises page before loadMore, so the
        // request asks for the next page.
        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadMore();
            }
        }, recyclerView);
    }

    /**
     * Requests the attention list at the current page and replaces only the recommendation grid; a
     * non-200 code shows the server message and errors are only printed. It uses the
     * recommendAdapter that showRecommend creates.
     */
    private void refreshRecommend() {
        UserInfoApi.getAttentionList(page).subscribe(new Observer<BaseNewRespBean<GetUserItemDataResp>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUserItemDataResp> resp) {
                if (resp.getCode() == 200) {
                    GetUserItemDataResp data = resp.getData();
                    if (data != null) {
                        recommendList = data.getRecommend_lists();
                        recommendAdapter.setNewData(recommendList);
                    }
                } else {
                    toastMessage(resp.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    /**
     * Always restarts at page 1. A 200 response with data either fills the main list, hiding the
     * loading and recommend views, or, when the user list is empty, falls back to recommendations.
     */
    private void loadData() {
        page = 1;
        UserInfoApi.getAttentionList(page).subscribe(new Observer<BaseNewRespBean<GetUserItemDataResp>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUserItemDataResp> resp) {
                hideLoadingView();
                if (resp.getCode() == 200) {
                    GetUserItemDataResp data = resp.getData();
                    if (data != null) {
                        userList = data.getUser_lists();
                        if (isEmptyList(userList)) {
                            showRecommend(data.getRecommend_lists());
                        } else {
                            loadingView.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            attentionAdapter.setNewData(userList);
                        }
                        // Returning here skips the failure view below, which is reached only for a
                        // non-200 code or null data.
                        return;
                    }
                }

                // The failure view's retry calls loadData again, which starts over from page 1.
                loadingView.showDataFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                loadingView.showDataFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    /**
     * Appends the page that the load-more listener has just advanced to.
     */
    private void loadMore() {
        UserInfoApi.getAttentionList(page).subscribe(new Observer<BaseNewRespBean<GetUserItemDataResp>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<GetUserItemDataResp> resp) {
                if (resp.getCode() == 200) {
                    GetUserItemDataResp data = resp.getData();
                    // A null body or an empty list is treated as the end of paging rather than as
                    // a failure.
                    if (data != null && !isEmptyList(data.getUser_lists())) {
                        List<UserItemData> list = data.getUser_lists();
                        attentionAdapter.addData(list);
                        attentionAdapter.loadMoreComplete();
                    } else {
                        attentionAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-200 code and a network error both mark the load as failed; page keeps
                    // its raised value.
                    attentionAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                attentionAdapter.loadMoreFail();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }


    /**
     * Runs each time the activity comes to the foreground, so the list is reloaded each time;
     * cancelFollow also calls it directly to reload after the bulk request.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadData();
    }

    /**
     * A non-empty list shows a 4-column grid and builds a new RecommendAdapter on each call; an
     * empty or null list shows the failure view, whose retry calls loadData.
     */
    public void showRecommend(List<LiveInfoBean> recommend_list) {
        if (!isEmptyList(recommend_list)) {
            recommendList = recommend_list;
            loadingView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);
            recommendRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
            recommendAdapter = new RecommendAdapter();
            recommendRecycler.setAdapter(recommendAdapter);
            recommendAdapter.setNewData(recommendList);
        } else {
            loadingView.showDataFail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * Sends the ids to followUsers while the loading view shows; code 200 or 400 leads to a full
     * reload through onStart, other codes show the server message, and errors are only printed.
     */
    public void cancelFollow(int[] ids) {
        showLoadingView();
        UserInfoApi.followUsers(ids).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                hideLoadingView();
                if (baseRespBean.getCode() == 200 || baseRespBean.getCode() == 400) {
                    onStart();
                } else {
                    toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }


    /**
     * No presenter is used; requests go straight from the activity to UserInfoApi.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
