/*
 * Shows a paged, pull-to-refresh vertical list of picture albums, each row with a rounded cover,
 * star rating, title, nickname, counts and avatar. Tapping a row opens the detail screen for that
 * item's movie id. initEventAndData sets up the views and asks the presenter for page 1. The
 * presenter then calls back into showPictureList, showMoreData, showDataEmpty and the refresh and
 * load-more hooks. The refresh and load-more listeners share currentPage, and the adapter is
 * created only when the first list arrives, so several callbacks do nothing until then.
 */
package com.syrevia.privatemodule.business.child.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.ImageListResp;
import com.syrevia.privatemodule.business.activity.PictureDetailActivity;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PictureVipFragment extends BaseMvpFragment<PictureVipPresenter> implements PictureVipView {

    /**
     * Stops the pull-to-refresh animation; the presenter calls it for every accepted result, and
     * showDataEmpty calls it on failure.
     */
    @Override
    public void finishRefresh() {

        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    /**
     * Hides and stops the full-screen indicator started by showInitLoadingView.
     */
    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    RoundedCornersTransformation roundedCorners;
    /**
     * Center-crops each cover, then rounds its corners; convert applies it, so it must be built
     * before any row binds, which initEventAndData ensures by building it before the first
     * request.
     */
    MultiTransformation<Bitmap> transformation;
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        int dp2px = AppUtils2.dp2px(getActivity(), 5.0F);
        // Corner radius is 5 dp converted to pixels, so corners look alike across screen
        // densities; the second argument is a margin of 0.
        roundedCorners= new RoundedCornersTransformation(dp2px,0);
        transformation = new MultiTransformation<>(new CenterCrop(), roundedCorners);
        // These lookups need the inflated layout from getLayoutId; getView() is null before the
        // fragment's view exists.
        loadingView = getView().findViewById(R.id.loading_init);
        refreshLayout = getView().findViewById(R.id.refresh_view);
        recyclerView = getView().findViewById(R.id.rcy_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A refresh resets currentPage to 1, and the presenter starts a new generation for page 1,
        // which replaces the list and discards older load-more replies.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                currentPage = 1;
                mPresenter.loadPictures(currentPage);
            }
        });
        showInitLoadingView();
        // The first request passes 1 directly, and currentPage keeps its default of 0 until a
        // refresh sets it.
        mPresenter.loadPictures(1L);
    }

    /**
     * Before any list exists, this shows the error state; afterwards it undoes the load-more
     * increment so the same page is retried, never going below 1. For example, if page 3 fails,
     * currentPage drops to 2, and the next scroll asks for 3 again.
     */
    @Override
    public void showDataEmpty() {
        finishRefresh();
        if (adapter == null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError();

        } else {
            if (currentPage > 1) {
                currentPage--;
            }
            adapter.loadMoreFail();
        }
    }

    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        loadingView.showLoading();
    }

    /**
     * This does nothing until showPictureList has created the adapter.
     */
    @Override
    public void showLoadMoreComplete() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Marks the list as having no more pages, so the adapter stops asking for more.
     */
    @Override
    public void showLoadMoreEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected PictureVipPresenter initPresenter() {
        return new PictureVipPresenterImpl(mActivity, this);
    }

    @Override
    public void showMoreData(List<ImageListResp.MovieListItemData> lists) {
        // A later page that arrives before any first list has been shown is dropped here.
        if (adapter != null) {
            adapter.addData(lists);
        }
    }

    @Override
    public void showPictureList(List<ImageListResp.MovieListItemData> lists) {
        // The first list builds the adapter and attaches load-more to recyclerView; later page-1
        // results, such as from a refresh, replace the data.
        if (adapter == null) {
            adapter = new PictureAdapter(lists);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The increment happens before the request, which is why showDataEmpty rolls
                    // it back on failure.
                    currentPage++;
                    mPresenter.loadPictures(currentPage);
                }
            }, recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(lists);
        }
    }

    private PictureAdapter adapter;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;
    /**
     * Page used by load-more: raised before each load-more request, set to 1 on refresh, lowered
     * on failure.
     */
    private int currentPage;

    public class PictureAdapter extends BaseQuickAdapter<ImageListResp.MovieListItemData, BaseViewHolder> {
        public PictureAdapter(List<ImageListResp.MovieListItemData> data) {
            super(R.layout.private_picture_vip_recy_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ImageListResp.MovieListItemData item) {

            // Rows are recycled, so the listener is set again on every bind to capture this row's
            // movie id.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureDetailActivity.actionStart(PictureVipFragment.this.getContext(),item.getMovie_id());
                }
            });
            // Ratings 1 to 6 map to star drawables; any other value, such as 0 or 7, clears the
            // image so a recycled row doesn't keep the previous row's stars.
            switch (item.getStar_rating()){
                case 6:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                break;
                case 5:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                    break;
                default:
                    ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                    break;
            }
            helper.setText(R.id.movie_title, item.getTitle());
            helper.setText(R.id.tv_name, item.getUser_nickname());
            helper.setText(R.id.tv_watch_num,String.valueOf(item.getView_num())+ StringDecoder.decode(""));
            helper.setText(R.id.tv_picture_num,StringDecoder.decode("")+item.getImage_num()+StringDecoder.decode(""));

            String cover = item.getCover();
            // Covers use the shared crop-and-round transformation, with the same logo shown while
            // loading and on error.
            RequestOptions options2 = RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.private_loading_logo01)
                    .error(R.drawable.private_loading_logo01);
            ImageLoader.displayImage(mContext,cover,(ImageView)helper.getView(R.id.my_img_a),options2);
            // Avatars get no transformation and fall back to the default header image.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01)
                    .error(R.mipmap.uikit_ic_default_user_header_01);
            String user_avatar = item.getUser_avatar();
            ImageLoader.displayImage(mContext,user_avatar,(ImageView)helper.getView(R.id.rim_user_portrait),options);

        }
    }


}
