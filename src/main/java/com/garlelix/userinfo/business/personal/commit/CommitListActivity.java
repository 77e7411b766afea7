/*
 * Screen that lists the comment tags another user has received, one tag name per row. It sets the
 * title and attaches a vertical list to a field-held adapter. It then requests the tags for the
 * user id passed in the launching intent and hands the whole result to the adapter in one batch.
 */
package com.garlelix.userinfo.business.personal.commit;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetCommentTagListRespBean;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.List;

/**
 * 对方收到的通话评价
 */
public class CommitListActivity extends YRBaseActivity<BasePresenter> {

    /**
     * Built with the activity, before any view exists, so the list can be bound in
     * initEventAndData. Each row shows only the tag name.
     */
    private final BaseQuickAdapter<GetCommentTagListRespBean.TagBean, BaseViewHolder> adapter = new BaseQuickAdapter<GetCommentTagListRespBean.TagBean, BaseViewHolder>(R.layout.userinfo_item_simple_row) {
        @Override
        protected void convert(BaseViewHolder helper, GetCommentTagListRespBean.TagBean item) {
            helper.setText(R.id.tv_simple_row, item.getName());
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
        setTitle(R.string.userinfo_title_commit);
        RecyclerView recyclerView = findViewById(R.id.rv_simple_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The user id comes from an intent extra whose key is produced by StringDecoder.decode. A
        // missing extra yields a null id, which is passed on to the API.
        UserInfoApi.getCommentTags(getIntent().getStringExtra(com.dralefen.StringDecoder.decode("")))
                .map(ResponseTransformers.<List<GetCommentTagListRespBean.TagBean>>dataTransformer())
                .subscribe(new SimpleObserver<List<GetCommentTagListRespBean.TagBean>>(this) {
                    @Override
                    public void handleResult(List<GetCommentTagListRespBean.TagBean> data) {
                        // setNewData replaces any rows already shown rather than appending to
                        // them.
                        adapter.setNewData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        toastMessage(message);
                    }
                });
    }
}
