/*
 * Loads pages of income details for one income type and one selected date, and drives the view
 * with the results. loadData sets the type, shows the initial loading state and fetches page 1;
 * refreshData refetches page 1 and ends the refresh header; getMoreData advances the page and
 * steps back on failure. Every request goes through requestData, which first disposes any request
 * still running. Date selection events update the date and refresh only when their tab matches.
 * The EventBus registration made in the constructor is removed in onDestroy.
 */
package com.garlelix.userinfo.business.mypacket.child.tabincome;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.MiLiIncomeDetailBean;
import com.garlelix.userinfo.event.MILiSelectDateEvent;
import com.garlelix.userinfo.constant.MiLiIncomeType;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiLiIncomePresenter extends BaseMvpPresenter<MiLiIncomeView>
    implements MiLiIncomePresenterContract {

  private Disposable disposable;
  private MiLiIncomeType incomeType;
  /**
   * One-based page counter. After the first page and two load-mores it is 3; a failure while
   * loading page 4 brings it back to 3.
   */
  private int pageNum = 1;
  /**
   * Starts as the current time in the decoded pattern and is replaced by each date selection
   * event.
   */
  private String dateStr =
      new SimpleDateFormat(StringDecoder.decode("")).format(new Date(System.currentTimeMillis()));

  public MiLiIncomePresenter(Context context, MiLiIncomeView view) {
    super(context, view);
    EventBus.getDefault().register(this);
  }

  @Override public void refreshData() {
    pageNum = 1;
    requestData(new SimpleObserver<MiLiIncomeDetailBean>(mView) {
      @Override public void handleException(Throwable e, String errorCode, String errorMsg) {
        // A refresh failure only stops the refresh header and leaves the shown list untouched; the
        // two false overrides suppress error toasts.
        mView.finishRefresh();
      }

      @Override public void handleResult(MiLiIncomeDetailBean bean) {
        mView.finishRefresh();
        mView.hideInitLoadingView();
        ArrayList<MiLiIncomeDetailBean.ListBean> listBeans = bean.getList();
        // A null or empty page replaces the list with the empty state.
        if (listBeans == null || listBeans.isEmpty()) {
          mView.showDataEmpty();
        } else {
          mView.showList(listBeans);
        }
      }

      @Override public boolean isToastCommError() {
        return false;
      }

      @Override public boolean isToastBusinessError() {
        return false;
      }
    });
  }

  @Override public void loadData(MiLiIncomeType incomeTab) {
    this.incomeType = incomeTab;
    pageNum = 1;
    mView.showInitLoadingView();
    requestData(new SimpleObserver<MiLiIncomeDetailBean>(mView) {
      @Override public void handleException(Throwable e, String code, String errorMsg) {
        mView.showInitFailedView(errorMsg);
      }

      @Override public void handleResult(MiLiIncomeDetailBean miLiIncomeDetailBean) {
        mView.hideInitLoadingView();
        ArrayList<MiLiIncomeDetailBean.ListBean> listBeans = miLiIncomeDetailBean.getList();
        if (listBeans == null || listBeans.isEmpty()) {
          mView.showDataEmpty();
        } else {
          mView.showList(listBeans);
        }
      }

      @Override public boolean isToastBusinessError() {
        return false;
      }

      @Override public boolean isToastCommError() {
        return false;
      }

    });
  }

  @Override public void getMoreData() {
    // Incremented before the request because requestData reads pageNum when building the call.
    pageNum++;

    requestData(new SimpleObserver<MiLiIncomeDetailBean>(mView) {
      @Override public void handleException(Throwable e, String code, String errorMsg) {
        // Rolled back so the next load-more asks for the same page again.
        pageNum--;
        mView.showLoadMoreFailed();
      }

      @Override public void handleResult(MiLiIncomeDetailBean incomeDetailBean) {
        // Load-more is marked complete first, then switched to the end state if the page came back
        // null or empty.
        mView.showLoadMoreComplete();
        ArrayList<MiLiIncomeDetailBean.ListBean> listBeans = incomeDetailBean.getList();
        if (listBeans == null || listBeans.isEmpty()) {
          mView.showLoadMoreEnd();
        } else {
          mView.showByAddMoreList(listBeans);
        }
      }
    });
  }

  private void requestData(SimpleObserver<MiLiIncomeDetailBean> observer) {
    // Cancel the previous request before starting a new one
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }

    UserInfoApi.getMiliIncomeDetail(incomeType, dateStr, pageNum)
        .map(ResponseTransformers.dataTransformer())
        .subscribe(observer);
    // Kept so the next request can cancel this one; the cast throws if the observer is not also a
    // Disposable.
    disposable = (Disposable) observer;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread, so the view calls below run on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MILiSelectDateEvent event) {
    // The date is stored for every event, even one for another tab, so this presenter's next
    // request uses it.
    dateStr = event.getSelectDate();
    // Refreshes only when the event targets this presenter's type; before loadData runs,
    // incomeType is null.
    if (incomeType == event.getTabType()) {
      mView.onDateChanged();
      refreshData();
    }
  }
}
