/*
 * Shows the first page of recommended live rooms in a two-column grid. initEventAndData wires the
 * list, its item layout and tap handling, then starts one request whose result replaces the
 * adapter's data and toggles the empty view. onDestroyView disposes that request. There is no
 * presenter, so the request lives in the fragment itself.
 */
package com.meldenex.livemodule.business.livelist.child.recommend.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.meldenex.livemodule.LiveRouter;
import com.meldenex.livemodule.R;
import com.meldenex.livemodule.api.LiveRoomApi;
import com.meldenex.livemodule.bean.GetRecommendListRespBean;
import com.meldenex.livemodule.bean.GetRecommendListRespBean.LiveInfoBean;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;

import io.reactivex.disposables.Disposable;

/**
 * The Live tab's recommended rooms, two a row; a tap opens the room.
 */
public class RecommendFragment extends BaseMvpFragment<BasePresenter> {

    private BaseQuickAdapter<LiveInfoBean, BaseViewHolder> adapter;
    private View emptyView;
    private Disposable request;

    @Override
    protected int getLayoutId() {
        return R.layout.livemodule_fragment_recommend;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null gives this fragment no presenter; all loading happens in the view.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        RecyclerView list = mContentView.findViewById(R.id.rv_recommend_list);
        emptyView = mContentView.findViewById(R.id.tv_recommend_empty);
        list.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Uses the same item layout and bindings as LiveListAdapter, but for LiveInfoBean rows.
        adapter = new BaseQuickAdapter<LiveInfoBean, BaseViewHolder>(R.layout.livemodule_item_live_room) {
            @Override
            protected void convert(BaseViewHolder helper, LiveInfoBean item) {
                ImageLoader.displayImage(mContext, item.getLive_cover(), helper.getView(R.id.iv_live_cover));
                helper.setText(R.id.tv_live_nickname, item.getNickname());
                helper.setText(R.id.tv_live_online_num, item.getOnline_num());
            }
        };
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // getItem returns null for a position outside the data, so a tap that lands while the
            // data is being replaced opens nothing.
            LiveInfoBean bean = adapter.getItem(position);
            if (bean != null) {
                LiveRouter.openLiveRoute(mActivity, String.valueOf(bean.getRecord_id()));
            }
        });
        // Only page 1 is fetched. The Observable already delivers on the main thread, so both
        // callbacks can update views.
        request = LiveRoomApi.getRecommendList(1)
                .map(ResponseTransformers.<GetRecommendListRespBean>dataTransformer())
                .subscribe(data -> {
                    adapter.setNewData(data.getList());
                    // The empty view shows when the list comes back empty or when the request
                    // fails; for example, zero rooms gives VISIBLE and three rooms gives GONE.
                    emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                }, error -> emptyView.setVisibility(View.VISIBLE));
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callbacks from touching views that no longer exist. request is still
        // null if the view is destroyed before initEventAndData has run.
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }
}
