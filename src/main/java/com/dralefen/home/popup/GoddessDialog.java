/*
 * Shows a list of users in a three-column grid and lets the viewer greet all of them with one tap.
 * The list given to the constructor feeds the adapter. When the greet button is tapped, the list
 * also becomes a comma-separated id string for MainApiClient.sayHelloGoddessRequest. Both the
 * greet button and the close icon go through close(), which dismisses the dialog and then notifies
 * the listener set by setOnCloseClick.
 */
package com.dralefen.home.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralefen.home.api.MainApiClient;
import com.dralefen.main.bean.HelloGoddessRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.ImageLoader;
import com.mkbb.bbkm.R;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 向女神问好弹框：展示推荐的女神，一键问好
 */
public class GoddessDialog extends Dialog {

    /**
     * Kept by reference and must not be null, because the greet handler iterates over it.
     */
    private final List<HelloGoddessRespBean.DataBean> goddessList;
    private OnCloseClickListener closeListener;

    public GoddessDialog(Context context, List<HelloGoddessRespBean.DataBean> goddessList) {
        super(context);
        this.goddessList = goddessList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not dismiss the dialog. The back key can still cancel it, but that
        // path skips close(), so the listener is not notified.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.main_dialog_hello_goddess);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        BaseQuickAdapter<HelloGoddessRespBean.DataBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<HelloGoddessRespBean.DataBean, BaseViewHolder>(R.layout.main_adapter_hello_goddess_item) {
                    @Override
                    protected void convert(BaseViewHolder helper, HelloGoddessRespBean.DataBean item) {
                        helper.setText(R.id.tv_name, item.getNickname());
                        ImageLoader.displayImage(getContext(), item.getAvator(), (ImageView) helper.getView(R.id.avatar));
                    }
                };
        adapter.setNewData(goddessList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_say_hello).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder ids = new StringBuilder();
                for (HelloGoddessRespBean.DataBean bean : goddessList) {
                    // A comma goes before every id except the first: ids 3, 7 and 9 give "3,7,9",
                    // and an empty list sends an empty string.
                    if (ids.length() > 0) ids.append(',');
                    ids.append(bean.getId());
                }
                // Both the result and any error are ignored. Passing an error consumer keeps
                // RxJava from routing the error to its global error handler.
                MainApiClient.sayHelloGoddessRequest(ids.toString()).subscribe(new Consumer<BaseRespBean>() {
                    @Override
                    public void accept(BaseRespBean respBean) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
                // Runs right after subscribing, so the dialog closes without waiting for the
                // reply.
                close();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        dismiss();
        // The listener is notified only after dismiss(), and it stays null when setOnCloseClick
        // was never called.
        if (closeListener != null) closeListener.onCloseClick();
    }

    void setOnCloseClick(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
