package com.velvonix.messagecenter.business.nearby;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.presenter.permission.PermissionRequester;
import com.welletec.base.mvp.BaseMvpFragment;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvonix.messagecenter.R;
import com.syrevia.privatemodule.business.nearby.view.NearbyUserAdapter;
import com.syrevia.privatemodule.business.nearby.view.NearbyUser;
import com.velvonix.messagecenter.util.NavigationHelper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.RefreshHintEvent;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearByFragment extends BaseMvpFragment<NearbyContract.Presenter> implements NearbyContract.View {
    private LoadingView mLoadingInit;
    private YRRefreshLayout mRefreshView;
    private RecyclerView mRvUserList;
    private NearbyUserAdapter mNearbyAdapter;

    /**
     * Builds the dialog only when isGranted reports the permission as missing. The positive button
     * asks for the permission when shouldShowRationale is true and otherwise only shows a toast.
     * The negative button does nothing.
     */
    private void requestPermissions() {
        final PermissionRequester rxPermissions = new PermissionRequester(mActivity);
        if (!rxPermissions.isGranted(StringDecoder.decode(""))) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mActivity);
            builder.setTitle(StringDecoder.decode(""));
            builder.setMessage(StringDecoder.decode(""));
            builder.setPositiveText(StringDecoder.decode(""));
            builder.setGravity(Gravity.CENTER);
            builder.setListener(new CommonDialog.DialogClickListener() {
                @Override
                public void onPosClick() {
                    if (rxPermissions.shouldShowRationale(mActivity, StringDecoder.decode(""))) {
                        rxPermissions.request(new String[]{StringDecoder.decode("")}).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isGranted) throws Exception {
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
            builder.build().show();
        }
    }

    @Override
    public void finishRefresh() {
        mRefreshView.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_fragment_nearby;
    }

    @Override
    public CharSequence getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public void hideInitLoadingView() {
        mLoadingInit.setVisibility(View.GONE);
        mLoadingInit.stopLoading();
    }

    /**
     * Delivered on the main thread because it changes view visibility. It hides the same floating
     * window that initEventAndData may have made visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The isRegistered guard keeps a second run of initEventAndData on the same instance from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The floating window appears only when both session checks are false. Its click navigates
        // to the resolved route with two int extras, both set to 0.
        if (!UserSessionManager.getInstance(mActivity).isGoddess2()
                && !UserSessionManager.getInstance(mActivity).getUser().getIsRecharge()) {
            View windowView = mContentView.findViewById(R.id.iv_floating_window);
            windowView.setVisibility(View.VISIBLE);
            windowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withInt(StringDecoder.decode(""), 0);
                    builder.withInt(StringDecoder.decode(""), 0);
                    builder.navigate(mActivity);
                }
            });
        }
        // These lookups must happen before mPresenter.init(), because init immediately calls
        // showInitLoadingView on mLoadingInit.
        mLoadingInit = mContentView.findViewById(R.id.loading_init);
        mRefreshView = mContentView.findViewById(R.id.refresh_view);
        mRvUserList = mContentView.findViewById(R.id.rv_user_list);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The presenter resets to page 1 and calls finishRefresh whether the reload
                // succeeds or fails, which stops this indicator.
                mPresenter.refreshData();
            }
        });

        mNearbyAdapter = new NearbyUserAdapter();
        // The adapter fires this when the user scrolls near the end of mRvUserList. The presenter
        // must answer with showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed, or the
        // adapter stays in its loading-more state.
        mNearbyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, mRvUserList);
        mNearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data. The tapped user's id selects which
                // homepage to open.
                NavigationHelper.toUserHomepageActivity(mActivity, mNearbyAdapter.getItem(position).getIUserId());
            }
        });

        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mNearbyAdapter);

        // Starts the first page load, showing the loading view until the reply arrives.
        mPresenter.init();

        // The permission prompt comes after the load has started, so the dialog does not hold back
        // the list.
        requestPermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded register in initEventAndData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void showByAddMoreList(ArrayList<NearbyUser> moreList) {
        // Appends the page after the existing rows, so earlier pages stay in place.
        mNearbyAdapter.addData(moreList);
    }

    @Override
    public void showDataEmpty() {
        // Switches the loading view to its empty state without changing its visibility.
        mLoadingInit.showEmpty();
    }

    @Override
    public void showInitFailedView(String desc) {
        // Made visible again because a success may have set it to GONE. The retry click reruns
        // init, which restarts from page 1.
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showError(desc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // Visibility is set first so the loading state and its animation are actually seen.
        mLoadingInit.setVisibility(View.VISIBLE);
        mLoadingInit.showLoading();
        mLoadingInit.startLoading();
    }

    @Override
    public void showList(ArrayList<NearbyUser> nearbyUsers) {
        // Replaces all adapter data, dropping any pages appended earlier.
        mNearbyAdapter.setNewData(nearbyUsers);
    }

    @Override
    public void showLoadMoreComplete() {
        mNearbyAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        mNearbyAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        mNearbyAdapter.loadMoreFail();
    }

    @Override
    protected NearbyContract.Presenter initPresenter() {
        // The presenter receives the host activity as its Context and this fragment as the View it
        // drives.
        return new NearbyPresenter(mActivity, this);
    }
}
