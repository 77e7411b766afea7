/*
 * Screen that shows a paged list of nearby users and serves as the NearbyView for NearbyPresenter.
 * initEventAndData wires pull-to-refresh to refreshData, the adapter's load-more trigger to
 * getMoreData and row taps to the user profile route. It then calls init for the first page and
 * finally checks a permission. The presenter calls back through the NearbyView methods, which
 * drive the loading view, the refresh layout and the adapter. The view fields are found in
 * initEventAndData before any of those callbacks can arrive, because each callback uses them
 * without null checks.
 */
package com.syrevia.privatemodule.business.nearby.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.permission.PermissionHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrevia.privatemodule.NearbyRouter;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.business.nearbylist.NearbyPresenter;
import com.syrevia.privatemodule.business.nearbylist.NearbyPresenterContract;
import com.syrevia.privatemodule.business.nearbylist.NearbyView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class NearbyActivity extends YRBaseActivity<NearbyPresenterContract> implements NearbyView {

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NearbyUserAdapter adapter;

    /**
     * Shows a non-cancelable dialog only when the permission named by the decoded string is not
     * yet granted. On confirm, it requests the permission again when shouldShowRationale is true
     * and shows a toast otherwise.
     */
    private void requestLocationPermission() {
        final PermissionHelper helper = new PermissionHelper(mContext);
        if (!helper.isGranted(StringDecoder.decode(""))) {
            final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
            builder.setTitle(StringDecoder.decode(""));
            builder.setContent(StringDecoder.decode(""));
            builder.setConfirmText(StringDecoder.decode(""));
            builder.setGravity(Gravity.CENTER);
            builder.setDialogClickListener(new CommonDialog.DialogClickListener() {
                @Override
                public void onPosClick() {
                    if (helper.shouldShowRationale(mContext, StringDecoder.decode(""))) {
                        helper.request(new String[]{StringDecoder.decode("")}).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                            }
                        });
                    } else {
                        toastMessage(StringDecoder.decode(""));
                    }
                }

                @Override
                public void onNegClick() {

                }
            });
            builder.setCancelable(false);
            CommonDialog dialog = builder.build();
            dialog.show();
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_fragment_nearby;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoadingAnimation();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_user_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        adapter = new NearbyUserAdapter();
        // Passing recyclerView lets the adapter watch scrolling and fire onLoadMoreRequested near
        // the end of the list. The adapter then stays in its loading state until the presenter
        // calls loadMoreComplete, loadMoreEnd or loadMoreFail.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from the outer adapter field, because the callback's own
                // adapter parameter shadows the name, and passes that user's id to NearbyRouter.
                NearbyRouter.openUserProfile(mContext, ( ( NearbyUser) NearbyActivity.this.adapter.getItem(position)).getIUserId());
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // init runs only after the adapter is attached, so showList has an adapter to fill.
        mPresenter.init();

        requestLocationPermission();
    }

    @Override
    public void showByAddMoreList(ArrayList<NearbyUser> list) {
        // Appends a page below the current rows, whereas showList replaces them.
        adapter.addData(list);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String message) {
        loadingView.setVisibility(View.VISIBLE);
        // The retry button runs init again, which resets paging to the first page.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startLoadingAnimation();
    }

    @Override
    public void showList(ArrayList<NearbyUser> list) {
        adapter.setNewData(list);
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        // Marks that no more pages exist, so the adapter stops requesting more.
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        // The presenter rolls its page counter back right after this call, so a retry asks for the
        // same page.
        adapter.loadMoreFail();
    }

    @Override
    protected NearbyPresenterContract initPresenter() {
        // The presenter receives this activity as its NearbyView.
        return new NearbyPresenter(mContext,this);
    }

}
