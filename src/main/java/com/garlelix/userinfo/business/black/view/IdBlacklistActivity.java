/*
 * Shows the block list as plain text rows. initEventAndData sets the title, attaches a vertical
 * LinearLayoutManager and the adapter to the RecyclerView, then makes one UserInfoApi.getBlackList
 * request. The response is mapped to a list of items and handed to the adapter, or its error
 * message is toasted. initPresenter returns no presenter, so the activity makes this request
 * itself.
 */
package com.garlelix.userinfo.business.black.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.BlackListResBean;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

/**
 * 黑名单: 被拉黑的用户
 */
public class IdBlacklistActivity extends YRBaseActivity<BasePresenter> {

    /**
     * Each row shows only the item's nickname in the shared simple-row layout; no other field of
     * the item is displayed.
     */
    private final BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder> adapter = new BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder>(R.layout.userinfo_item_simple_row) {
        @Override
        protected void convert(BaseViewHolder helper, BlackListResBean.BlackListItemBean item) {
            helper.setText(R.id.tv_simple_row, item.getNickname());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setTitle(R.string.userinfo_title_blacklist);
        RecyclerView recyclerView = findViewById(R.id.rv_simple_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The request is made once, from initEventAndData. Nothing here reloads or pages the list
        // afterwards.
        UserInfoApi.getBlackList(0)
                .map(ResponseTransformers.<List<BlackListResBean.BlackListItemBean>>dataTransformer())
                .subscribe(new SimpleObserver<List<BlackListResBean.BlackListItemBean>>(this) {
                    @Override
                    public void handleResult(List<BlackListResBean.BlackListItemBean> data) {
                        // setNewData replaces whatever the adapter held with the received list.
                        adapter.setNewData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Only the message is shown. The code and throwable are ignored, and the
                        // list keeps its previous contents.
                        toastMessage(message);
                    }
                });
    }
}
