/*
 * Profile tab that shows the user's short videos in a three-column grid, reusing the grid adapter
 * from RecommendVideoFragment. It loads the first page for the user id in the arguments. On a tap,
 * it opens the discover module's video list at the tapped item.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.videolist;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.model.RecommendVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralefen.StringDecoder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.lanrelor.discovermodule.DiscoverNavigator;
import com.lanrelor.discovermodule.discover.child.recommend.RecommendVideoFragment;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页-视频: 该用户发布的小视频
 */
public class UserVideoListFragment extends BaseMvpFragment<BasePresenter> {

    /**
     * Adapter type from the discover module, so cells look the same as in the recommend grid.
     */
    private final RecommendVideoFragment.VideoGridAdapter adapter = new RecommendVideoFragment.VideoGridAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_grid;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Null when the fragment has no arguments. The key comes from StringDecoder.decode.
        String userId = getArguments() == null ? null : getArguments().getString(StringDecoder.decode(""));
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_user_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // A copy of the adapter's current data is passed, so later changes to the grid do
                // not alter the list being opened. The 1 and the position are passed as given; for
                // example, tapping the third cell passes position 2.
                DiscoverNavigator.openVideoList(mActivity, new ArrayList<>(adapter.getData()), 1, position);
            }
        });
        UserInfoApi.getRecommendVideos(1, userId)
                .map(ResponseTransformers.<List<RecommendVideo>>dataTransformer())
                .subscribe(new SimpleObserver<List<RecommendVideo>>(this) {
                    @Override
                    public void handleResult(List<RecommendVideo> data) {
                        adapter.setNewData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }
}
