/*
 * Profile tab that shows the user's album as a three-column image grid. It reads the user id from
 * the fragment arguments and binds a field-held adapter. It then requests the first page of images
 * and replaces the grid contents with the result.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.userimage;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralefen.StringDecoder;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.ImageInfo;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

/**
 * 个人主页-图片: 该用户的相册
 */
public class UserImageListFragment extends BaseMvpFragment<BasePresenter> {

    /**
     * Each cell loads the item's image URL into its ImageView through ImageLoader.
     */
    private final BaseQuickAdapter<ImageInfo, BaseViewHolder> adapter =
            new BaseQuickAdapter<ImageInfo, BaseViewHolder>(R.layout.userinfo_item_user_image) {
                @Override
                protected void convert(BaseViewHolder helper, ImageInfo item) {
                    ImageLoader.displayImage(mContext, item.getUrl(), (ImageView) helper.getView(R.id.iv_user_image));
                }
            };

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
        // Arguments may be absent, in which case the user id is null. The key comes from
        // StringDecoder.decode.
        String userId = getArguments() == null ? null : getArguments().getString(StringDecoder.decode(""));
        // Looked up in mContentView, which has to be inflated already when initEventAndData runs.
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_user_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(adapter);
        // Only page 1 is requested; no further pages are loaded.
        UserInfoApi.getImageInfoList(1, userId)
                .map(ResponseTransformers.<List<ImageInfo>>dataTransformer())
                .subscribe(new SimpleObserver<List<ImageInfo>>(this) {
                    @Override
                    public void handleResult(List<ImageInfo> data) {
                        adapter.setNewData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
    }
}
