/*
 * Full-screen horizontal gallery for one post's images. It reads a starting index and a post id
 * from the launching intent, fetches that post, fills a single-row adapter with all of its image
 * URLs and scrolls to the requested image. Loading goes straight through DiscoverApi, so the
 * activity runs without a presenter.
 */
package com.lanrelor.discovermodule.discover.child;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralefen.StringDecoder;
import com.gartatia.tool.ImageLoader;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 动态的图片浏览
 */
public class DynamicListImageShowActivity extends YRBaseActivity<BasePresenter> {

    private final BaseQuickAdapter<String, BaseViewHolder> adapter =
            new BaseQuickAdapter<String, BaseViewHolder>(R.layout.discover_item_image_show) {
                @Override
                protected void convert(BaseViewHolder helper, String url) {
                    ImageLoader.displayImage(mContext, url, (ImageView) helper.getView(R.id.iv_image_show));
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_image_show;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Both extras fall back to 0 when missing, so a bare launch opens the first image of post
        // id 0.
        final int position = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        int dynamicId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        final RecyclerView recyclerView = findViewById(R.id.rv_image_show);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        DiscoverApi.fetchDynamicInfo(dynamicId).subscribe(new SimpleObserver<GetUserDynamicDataRespBean>(this) {
            @Override
            public void handleResult(GetUserDynamicDataRespBean data) {
                // A response without data or without an image list leaves the gallery empty.
                if (data.getData() != null && data.getData().getImages_all() != null) {
                    adapter.setNewData(data.getData().getImages_all());
                    // Clamps the start index to the last image: with 3 images and position 5, it
                    // scrolls to index 2.
                    recyclerView.scrollToPosition(Math.min(position, adapter.getItemCount() - 1));
                }
            }

            @Override
            public void handleException(Throwable e, String code, String message) {
                // On failure only the server message is toasted; the gallery stays empty.
                toastMessage(message);
            }
        });
    }
}
