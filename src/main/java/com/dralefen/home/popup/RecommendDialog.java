/*
 * Shows recommended movies as a horizontal row of cover-and-title cards. Tapping a card closes the
 * dialog and opens a route through Router, passing the card's movie id as an int extra. The route
 * path and the extra key are strings produced by StringDecoder.decode at click time. The close
 * icon only dismisses the dialog.
 */
package com.dralefen.home.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralefen.StringDecoder;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.evmevio.router.Router;
import com.gartatia.tool.ImageLoader;
import com.mkbb.bbkm.R;

import java.util.List;

/**
 * 精彩推荐弹框：点击影片进入详情
 */
public class RecommendDialog extends Dialog {

    private final List<WonderfulRecommendBean> recommendList;

    public RecommendDialog(Context context, List<WonderfulRecommendBean> recommendList) {
        super(context);
        this.recommendList = recommendList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_dialog_wonderful_recommend);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so cards run left to right and scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Declared final so the item click listener below can read the clicked bean from it.
        final BaseQuickAdapter<WonderfulRecommendBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<WonderfulRecommendBean, BaseViewHolder>(R.layout.main_adapter_wonderful_recommend_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, WonderfulRecommendBean item) {
                        helper.setText(R.id.tv_title, item.getTitle());
                        ImageLoader.displayImage(getContext(), item.getImages(), (ImageView) helper.getView(R.id.iv_cover));
                    }
                };
        adapter.setNewData(recommendList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The dialog is dismissed first; navigation then uses getContext(), which a Dialog
                // still returns after dismissal.
                dismiss();
                // adapter.getItem(position) returns the bean of the tapped card, and its
                // getMovie_id() value goes along as the int extra.
                Router.getInstance().resolve(StringDecoder.decode(""))
                        .withInt(StringDecoder.decode(""), adapter.getItem(position).getMovie_id())
                        .navigate(getContext());
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
