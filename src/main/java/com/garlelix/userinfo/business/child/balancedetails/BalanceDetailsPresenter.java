/*
 * Loads the balance history page by page for a type chosen by the caller. One subscription is
 * kept, and each new request disposes of the previous one first. loadInitial and refresh reset to
 * page 1 and replace the list, while loadMore advances the page and appends. pageIndex is the
 * state all three calls share.
 */
package com.garlelix.userinfo.business.child.balancedetails;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.BalancedetailsItem;
import com.garlelix.userinfo.bean.GetBalanceDetailsResp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BalanceDetailsPresenter extends BaseMvpPresenter<BalanceDetailsView> implements BalanceDetailsPresenterContract {

    private Disposable disposable;
    /**
     * Pages count from 1; this holds the page last requested.
     */
    private int pageIndex = 1;

    public BalanceDetailsPresenter(Context context, BalanceDetailsView view) {
        super(context, view);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Cancels any running request before starting a new one for the given balance type.
    private void requestBalanceDetails(int balanceType,SimpleObserver<GetBalanceDetailsResp> observer) {
        // Cancels any pending request before the new one starts, e.g. a load-more still running
        // when a refresh begins.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        // Type 0 requests the detail list and any other type the summary list; both use the
        // current pageIndex.
        if (balanceType==0) {
            UserInfoApi.getBalanceDetails(pageIndex)
                    .map(ResponseTransformers.dataTransformer()).subscribe(observer);
            // The observer itself serves as the handle, so it is what gets disposed on the next
            // call.
            this.disposable = (Disposable) observer;
        } else {
            UserInfoApi.getBalanceSummary(pageIndex).map(ResponseTransformers.dataTransformer())
                    .subscribe(observer);
            this.disposable = (Disposable) observer;
        }
    }


    @Override
    public void loadMore(int balanceType) {
        // The page advances before the request and steps back on failure, so a retry asks for the
        // same page: after page 1, a failed load-more goes to 2 and back to 1, and the next
        // attempt asks for 2 again.
        ++this.pageIndex;
        this.requestBalanceDetails( balanceType,new SimpleObserver<GetBalanceDetailsResp>(this.mView) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                --BalanceDetailsPresenter.this.pageIndex;
                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showLoadMoreFailed();
            }

            @Override
            public void handleResult(GetBalanceDetailsResp resp) {
                List<BalancedetailsItem> lists = resp.getLists();
                // A null or empty page means there is no more data, so the footer switches to its
                // end state.
                if (lists != null && !lists.isEmpty()) {
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showLoadMoreComplete();
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showByAddMoreList((ArrayList<BalancedetailsItem>)lists);
                } else {
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showLoadMoreEnd();
                }

            }
        });
    }

    @Override
    public void loadInitial(int balanceType) {
        // The overlay spinner shows before the request; on failure it becomes the failed view
        // carrying the server message.
        this.pageIndex = 1;
        this.mView.showInitLoadingView();
        this.requestBalanceDetails( balanceType,new SimpleObserver<GetBalanceDetailsResp>(this.mView) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showInitFailedView(msg);
            }

            @Override
            public void handleResult(GetBalanceDetailsResp resp) {
                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).hideInitLoadingView();
                List<BalancedetailsItem> lists = resp.getLists();

                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showGoldName( resp.getGold_name());
                if (lists != null && !lists.isEmpty()) {
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showList((ArrayList<BalancedetailsItem>)lists);
                } else {
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showDataEmpty();
                }

            }

            // Both hooks return false for the first load only; refresh and load-more keep the
            // observer's defaults.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        });
    }

    @Override
    public void refresh(int balanceType) {
        // Resets the page without showing the overlay; the refresh indicator is stopped on both
        // success and failure.
        this.pageIndex = 1;
        this.requestBalanceDetails( balanceType,new SimpleObserver<GetBalanceDetailsResp>(this.mView) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).finishRefresh();
            }

            @Override
            public void handleResult(GetBalanceDetailsResp resp) {
                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).finishRefresh();
                List<BalancedetailsItem> lists = resp.getLists();
                ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showGoldName( resp.getGold_name());
                // An empty refresh result switches the overlay to its empty state.
                if (lists != null && !lists.isEmpty()) {
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showList((ArrayList<BalancedetailsItem>)lists);
                } else {
                    ((BalanceDetailsView) BalanceDetailsPresenter.this.mView).showDataEmpty();
                }

            }
        });
    }


}
