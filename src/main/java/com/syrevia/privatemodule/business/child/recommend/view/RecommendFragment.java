/*
 * Shows a recommendation feed in a presenter-driven (MVP) arrangement: a header banner of focus
 * items sits above a vertically scrolling list of media resources. initEventAndData wires the
 * views, item click handling, pull-to-refresh and the banner, then calls the presenter's init. The
 * presenter answers through the RecommendView methods, which toggle the loading view, fill the
 * banner, and replace, append or close pages of the list. Taps on items and banner pages open
 * video, picture or routed screens. The adapter, banner and view fields are set during setup and
 * read by every callback, so those callbacks rely on initEventAndData having run first.
 */
package com.syrevia.privatemodule.business.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.util.NavigationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.RecommendInfoResp;
import com.syrevia.privatemodule.business.activity.PictureDetailActivity;
import com.syrevia.privatemodule.business.activity.VideoDetailActivity;
import com.syrevia.privatemodule.business.recommend.presenter.RecommendPresenter;
import com.syrevia.privatemodule.business.recommend.presenter.RecommendPresenterImpl;
import com.syrevia.privatemodule.business.recommend.presenter.RecommendView;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartatia.tool.AppUtils;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseMvpFragment<RecommendPresenter> implements RecommendView {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Banner banner;

    /**
     * Holds the media list and, after initBanner, the header view that contains the banner.
     */
    private RecommendAdapter adapter;




    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // mContentView is the view inflated from the layout returned by getLayoutId, so these ids
        // must exist in that layout.
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rcy_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        adapter = new RecommendAdapter(mActivity,new ArrayList<>());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // RecommendFragment.this is needed because the listener's own adapter parameter
                // shadows the field.
                RecommendInfoResp.ResourceInfo resourceInfo = RecommendFragment.this.adapter.getItem(position);
                if (R.id.rl_item_video == id) {// 播放
                    // A tap on the video area of a resource with no movie attached is ignored
                    // instead of opening the detail screen.
                    if (resourceInfo.movie == null) {
                        return;
                    }
                    VideoDetailActivity.actionStart(mActivity, resourceInfo.movie.movie_id);
                }else if (R.id.rl_content == id) {// 图集详情
                    PictureDetailActivity.actionStart(mActivity, resourceInfo.album.album_id);
                }else if (R.id.iv_see_more_goddess == id) {
                    Router.getInstance().resolve(StringDecoder.decode("")).navigate(mActivity);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The refresh spinner keeps running until finishRefresh is called.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshData();
            }
        });
        // initBanner must follow the adapter's creation because it adds its header to the adapter.
        // Presenter init comes last so its callbacks find the banner and adapter ready.
        initBanner();
        mPresenter.init();
    }

    private void initBanner() {

        // 广告
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.private_item_recommend_header_view,adapter.getHeaderLayout(),false);
        adapter.addHeaderView(headView);
        banner = headView.findViewById(R.id.banner_advertisement);
        banner.setBannerStyle(1);
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public ImageView createImageView(Context context) {
                // Every banner page is a RoundedImageView with 8dp corners.
                RoundedImageView imageView = new RoundedImageView(context);
                imageView.setCornerRadius(AppUtils.dp2px(context,8.0F));
                return imageView;
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Path is each element of the list passed to setImages in showFocusList, so this
                // cast holds only because that list contains FocusInfo objects.
                RecommendInfoResp.FocusInfo focusInfo = (RecommendInfoResp.FocusInfo) path;
                RequestOptions options = new RequestOptions().error(R.drawable.private_loading_logo02).placeholder(R.drawable.private_loading_logo02);
                ImageLoader.displayImage(getActivity(),focusInfo.images,imageView,options);
            }
        });
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        // Pages auto-advance every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);

        // Move the banner's indicator layout away from the right edge via reflection
        Class<? extends Banner> aClass = banner.getClass();
        try {
            // The indicator container is a field of Banner read through reflection. Any failure,
            // such as a missing field or layout params that are not RelativeLayout params, is
            // caught and only logged, and the indicator keeps its default position.
            Field field = aClass.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) field.get(banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            // Sets a 15dp gap between the indicator and the banner's right edge.
            layoutParams.rightMargin = DensityUtil.dp2px(getActivity(),15.0F);
            linearLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterImpl(mActivity,this);
    }

    @Override
    public void showInitLoadingView() {
        // Paired with hideInitLoadingView, which hides the view and stops this animation.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnim();
        loadingView.showLoading();
    }

    @Override
    public void showInitError(String errorMsg) {
        loadingView.setVisibility(View.VISIBLE);
        // Retry reruns the full presenter init rather than a refresh.
        loadingView.showError(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnim();
    }

    @Override
    public void showFocusList(List<RecommendInfoResp.FocusInfo> list) {
        // The click listener captures this call's list, and the banner position indexes into it,
        // so a later call replaces both the listener and the images together.
        banner.setIndicatorGravity(6).setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                RecommendInfoResp.FocusInfo focusInfo = list.get(position);
                // Focus items of type 2 do nothing when tapped.
                if (focusInfo.type == 2) {
                    return;
                }
                // jump_type picks the destination: 1 opens the item's URL, 2 to 7 navigate through
                // Router with the extras set below, 8 asks the presenter to open an anchor room,
                // and any other value does nothing.
                switch (focusInfo.jump_type) {
                    case 1: // 跳转到外链
                        NavigationUtils.openUrl(getActivity(),focusInfo.getUrl());
                        break;
                    case 2:
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withInt(StringDecoder.decode(""),3);
                        routeBuilder.withInt(StringDecoder.decode(""),0);
                        routeBuilder.navigate(getActivity());
                        break;
                    case 3:
                        routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withInt(StringDecoder.decode(""),3);
                        routeBuilder.withInt(StringDecoder.decode(""),0);
                        routeBuilder.navigate(getActivity());
                        break;
                    case 4:
                        routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // Cases 4 and 5 pass the item's jump id as an int extra.
                        routeBuilder.withInt(StringDecoder.decode(""), focusInfo.getJump_id());
                        routeBuilder.navigate(getActivity());
                        break;
                    case 5:
                        routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withInt(StringDecoder.decode(""), focusInfo.getJump_id());
                        routeBuilder.navigate(getActivity());
                        break;
                    case 6:
                        routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withString(StringDecoder.decode(""),StringDecoder.decode(""));
                        routeBuilder.navigate(getActivity());
                        break;
                    case 7:
                        routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withString(StringDecoder.decode(""),StringDecoder.decode(""));
                        routeBuilder.navigate(getActivity());
                        break;
                    case 8:
                        // The jump id is handed over as text, so an id of 42 becomes "42".
                        mPresenter.openAnchorRoom(String.valueOf(focusInfo.getJump_id()));
                        break;
                        default:
                            break;
                }
            }
        });
        // setImages must come before start so the banner builds its pages and begins auto-play
        // from the new list.
        banner.setImages(list).start();
    }

    @Override
    public void showDataEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }

    @Override
    public void showMediaList(List<RecommendInfoResp.ResourceInfo> mediaList) {
        // The load-more listener is attached only once a first page arrives, so paging cannot be
        // requested before initial data. It is attached again on every call.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        },recyclerView);
        // setNewData replaces the whole list, which serves both the first load and a refresh. The
        // loading view is then hidden.
        adapter.setNewData(mediaList);
        hideInitLoadingView();
    }

    @Override
    public void appendMediaList(List<RecommendInfoResp.ResourceInfo> mediaList) {
        // Adds the next page after the existing items instead of replacing them.
        adapter.addData(mediaList);
    }

    @Override
    public void showLoadMoreComplete() {
        // Ends the current load-more cycle so scrolling to the bottom can request another page.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        // Marks the current page as failed, letting the adapter offer a retry.
        adapter.loadMoreFail();
    }

    @Override
    public void finishRefresh() {
        // Stops the pull-to-refresh spinner started by the listener set in initEventAndData.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showLoadMoreEnd() {
        // Signals that no pages remain, so no further load-more requests are made.
        adapter.loadMoreEnd();
    }


}
