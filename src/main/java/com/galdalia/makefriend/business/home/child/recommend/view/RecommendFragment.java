/*
 * Runs the recommended-user tab of the home screen. The presenter drives loading, and this view
 * answers through the RecommendView callbacks with list data, load-more states and loading, empty
 * or error screens. initEventAndData binds the views, wires pull-to-refresh, load-more and item
 * clicks to the presenter, then starts it with init. Banner data arrives through showBanners and
 * is stored; showList adds one placeholder row for it, and initBanner later sets up a Banner from
 * that same list and turns each click into a scheme, live-room or route jump. Adapter playback is
 * paused and resumed through onConfirm and onCancel.
 */
package com.galdalia.makefriend.business.home.child.recommend.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.DiscountDialog;
import com.welletec.base.utils.SchemeRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.galdalia.makefriend.business.home.child.BaseChildFragment;
import com.galdalia.makefriend.business.home.child.recommend.RecommendPresenter;
import com.galdalia.makefriend.business.home.child.recommend.RecommendPresenterContract;
import com.galdalia.makefriend.business.home.child.recommend.RecommendView;
import com.galdalia.makefriend.constant.HomeTab;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartatia.tool.DensityUtil;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐Fragment
 */

public class RecommendFragment extends BaseChildFragment<RecommendPresenterContract> implements RecommendView {
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    /**
     * Null until showBanners runs. showList adds the banner placeholder row only when this is set,
     * and initBanner both displays it and indexes clicks into it, so images and click positions
     * line up.
     */
    private List<GetRecommendBannerListRespBean.BannerListsBean> bannerList;


    /**
     * Pauses adapter playback. The item click handler also calls this before opening a user page.
     * The null check covers calls made before initEventAndData has built the adapter.
     */
    @Override
    public void onConfirm() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    /**
     * Resumes adapter playback, with the same guard against a missing adapter.
     */
    @Override
    public void onCancel() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_recommend;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The view fields are bound here and are not null-checked by the callbacks below, so those
        // callbacks rely on this method having run first.
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_user_list);
        // Pull-to-refresh asks the presenter to reload. The presenter is expected to end the
        // spinner through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        // The adapter is built and all listeners are attached before the presenter is started at
        // the end of this method, so data callbacks always find a ready adapter.
        adapter = new RecommendAdapter(this, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is read through the fragment's adapter field, not the callback's
                // parameter, which shadows that field.
                RecommendUser data = RecommendFragment.this.adapter.getItem(position);
                if (data == null) return;
                // Only rows of item type 0 react to clicks. The placeholder row inserted by
                // showList is created with a different field type.
                if (data.getItemType() == 0) {
                    int id = view.getId();
                    long uid = data.getIUserId();
                    if (id == R.id.rl_content) {
                        // Playback is paused before leaving for the user page; the user id is
                        // passed as its decimal string.
                        onConfirm();
                        PageNavigator.sendPageAction(mActivity, uid + "");
                    } else if (id == R.id.iv_sound_play) {
                        RecommendFragment.this.adapter.toggleSound(position);

                    } else if (id == R.id.rl_mizu_price_dialog) {
                        DiscountDialog.show(mActivity);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Starts the first load. This call also serves as the retry action for the error screen in
        // showInitFailedView.
        mPresenter.init();
    }

    @Override
    public void showByAddMoreList(ArrayList<RecommendUser> recommendUsers) {
        // Appends the next page to the rows already shown. setNewData in showList replaces them
        // instead.
        adapter.addData(recommendUsers);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }


    @Override
    public void showInitFailedView(String errorMsg) {
        loadingView.showError(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void hideInitLoadingView() {
        // The view is hidden first and then its animation is stopped. showList calls this once the
        // list is in place.
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        // The view is reset before loading starts, so an earlier empty or error state does not
        // stay on screen.
        loadingView.reset();
        loadingView.startLoading();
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
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showList(ArrayList<RecommendUser> userList) {
        // The placeholder is added only when banners were received before the list. With 10 users
        // it goes in at index 6 and becomes the seventh row. With 4 users there is no index 6, so
        // it is appended at index 4.
        if (userList != null && bannerList != null) {
            GetRecommendUserListRespBean.ListsBean listsBean = new GetRecommendUserListRespBean.ListsBean();

            listsBean.setFieldType(1);
            if (userList.size() > 6) {
                // 大于6位插入
                userList.add(6, listsBean);
            } else {
                // 不大于6位添加到集合
                userList.add(listsBean);
            }
        }

        adapter.setNewData(userList);
        // Playback of the current video is deferred 200 ms on the RecyclerView's queue instead of
        // running straight after setNewData.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.playCurrentVideo();
            }
        }, 200);
        hideInitLoadingView();
    }

    @Override
    protected RecommendPresenterContract initPresenter() {
        return new RecommendPresenter(mActivity, this);
    }


    @Override
    public String getTitle() {
        return HomeTab.RECOMMEND.getName();
    }


    //bannerView数据
    @Override
    public void showBanners(List<GetRecommendBannerListRespBean.BannerListsBean> lists) {
        // Only stores the list. Nothing is redrawn here, so this must arrive before showList for
        // the placeholder row to be added.
        this.bannerList = lists;
    }

    public void initBanner(Banner bannerView) {
        bannerView.setVisibility(View.VISIBLE);
        //设置banner样式
        bannerView.setBannerStyle(1);
        //设置图片加载器
        bannerView.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        bannerView.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        bannerView.setDelayTime(3000);
        //设置是否自动轮播
        bannerView.isAutoPlay(true);


        // Reflection with getDeclaredField finds only fields declared on the banner's exact
        // runtime class, not on its superclasses.
        Class imageLoaderAdapterClass = bannerView.getClass();

        try {
            Field mRight = imageLoaderAdapterClass.getDeclaredField(StringDecoder.decode(""));
            mRight.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) mRight.get(bannerView);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            // Gives that layout a 15 dp right margin, converted to pixels for the current screen.
            layoutParams.rightMargin = DensityUtil.dip2px(getActivity(), 15);
            linearLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // Any failure here, such as a missing field, a wrong cast or layout params of another
            // type, is only logged. The banner then keeps its default margin.
            e.printStackTrace();
        }
        //设置指示器位置（当banner模式中有指示器时）
        bannerView.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is used directly as an index into bannerList, the same list
                // passed to setImages below.
                GetRecommendBannerListRespBean.BannerListsBean bean =
                        bannerList.get(position);

                // Banners of type 2 do nothing when clicked.
                if (bean.getType() == 2) {
                    return;
                }

                // jump_type selects the target. 1 opens the banner URL through SchemeRouter, and 8
                // enters a live room with jump_id as a string. 2, 3 and 7 open routes with fixed
                // extras, while 4 and 5 pass jump_id. Any other value does nothing.
                switch (bean.getJump_type()) {
                    case 1:
                        SchemeRouter.route(mActivity, bean.getUrl());
                        break;
                    case 8:
                        mPresenter.enterLiveRoom(String.valueOf(bean.getJump_id()));
                        break;
                    case 2:
                        RouteBuilder builder = Router.getInstance().build(StringDecoder.decode(""));
                        builder.with(StringDecoder.decode(""), 1);
                        builder.with(StringDecoder.decode(""), 0);
                        builder.navigate(mActivity);
                        break;
                    case 3:
                        RouteBuilder route = Router.getInstance().build(StringDecoder.decode(""));
                        route.with(StringDecoder.decode(""), 1);
                        route.with(StringDecoder.decode(""), 0);
                        route.navigate(mActivity);
                        break;
                    case 7:
                        RouteBuilder task = Router.getInstance().build(StringDecoder.decode(""));
                        task.with(StringDecoder.decode(""), StringDecoder.decode(""));
                        task.navigate(getActivity());

                        break;
                    case 4:
                        RouteBuilder builder3 = Router.getInstance().build(StringDecoder.decode(""));
                        // jump_id is passed to the route as the value read from the bean, not
                        // turned into a string as it is in case 8.
                        builder3.with(StringDecoder.decode(""), bean.getJump_id());
                        builder3.navigate(mActivity);
                        break;
                    case 5:
                        RouteBuilder builder4 = Router.getInstance()
                                .build(StringDecoder.decode(""));
                        builder4.with(StringDecoder.decode(""), bean.getJump_id());
                        builder4.navigate(mActivity);
                        break;
                }

            }
        });
        //启动轮播图
        bannerView.setImages(bannerList).start();
    }

}
