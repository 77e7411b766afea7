/*
 * Shows a gift list fetched from UserInfoApi in a four-column grid. initView resolves the loading
 * view and list and starts the loading animation, then loadData sends the request. Its callback
 * hides the loading view and either attaches a GiftAdapter or switches the loading view to its
 * empty state. No presenter is used.
 */
package com.garlelix.userinfo.business.child.mygiftlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.ixbelio.uikit.loading.LoadingView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.garlelix.userinfo.bean.GetAvchatGiftListResp;

import java.util.List;

public class MyGiftListActivity extends YRBaseActivity {

    private LoadingView loadingView;
    private RecyclerView giftList;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_mygift_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must run first, because the request callbacks use loadingView and giftList.
        initView();
        loadData();
    }

    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }


    public void initView() {
        loadingView = findViewById(R.id.loading_init);
        giftList = findViewById(R.id.rv_user_list);
        showInitLoadingView();
    }

    public void loadData() {
        UserInfoApi.getAvchatGiftList()
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<GetAvchatGiftListResp>(this) {


                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure only the loading animation is removed; neither the empty
                        // state nor a list is shown.
                        hideInitLoadingView();
                    }

                    @Override
                    public void handleResult(GetAvchatGiftListResp result) {
                        hideInitLoadingView();
                        List<AvchatGiftData> lists = result.getUser_bag_gift_lists();
                        // A null list and an empty list both lead to the empty state, so an
                        // adapter is never attached with zero items.
                        if (lists != null&&lists.size()>0){
                            giftList.setLayoutManager(new GridLayoutManager(MyGiftListActivity.this,4));
                            GiftAdapter giftAdapter = new GiftAdapter(mContext,lists);
                            giftList.setAdapter(giftAdapter);
                        } else {
                            showEmptyView(null);
                        }

                    }
                });

    }

    public void showEmptyView(String message) {
        TextUtils.isEmpty(message);
        // The view that showed the loading animation is reused for the empty state, so it is made
        // visible again after hideInitLoadingView hid it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }

    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
