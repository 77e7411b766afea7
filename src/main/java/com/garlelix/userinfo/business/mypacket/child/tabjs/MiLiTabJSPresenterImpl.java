/*
 * Fetches the list for one tab type and date from UserInfoApi and pushes the outcome to the view.
 * loadData records the tab and shows the full loading state, while refreshData reuses the stored
 * tab and on failure only ends the pull indicator. Both go through subscribe, which cancels any
 * request still in flight, so only the latest response reaches the view. Date changes arrive over
 * EventBus and update the date used by later requests.
 */
package com.garlelix.userinfo.business.mypacket.child.tabjs;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;
import com.garlelix.userinfo.event.MILiSelectDateEvent;
import com.garlelix.userinfo.constant.MiLiIncomeType;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiLiTabJSPresenterImpl extends BaseMvpPresenter<MiLiTabJSView>
    implements MiLiTabJSPresenter {

  /**
   * Set by loadData and reused by refreshData and the event check, so loadData must run first.
   */
  private MiLiIncomeType tabItem;
  //默认使用当前日期
  private String currentDate =
      new SimpleDateFormat(StringDecoder.decode("")).format(
          new Date(System.currentTimeMillis()));
  private Disposable disposable;

  public MiLiTabJSPresenterImpl(Context context, MiLiTabJSView view) {
    super(context, view);
    // Registered here and unregistered in onDestroy, so onDestroy must be called to stop events
    // reaching a finished view.
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(MILiSelectDateEvent event) {
    // The date is stored even when the event is for another tab, so this tab's next load or
    // refresh uses it too.
    currentDate = event.getSelectDate();
    if (tabItem == event.getTabType()) {
      mView.startRefresh();
      refreshData();
    }
  }

  @Override public void refreshData() {
    subscribe(new SimpleObserver<MiLiJSDetailBean>(mView) {
      @Override public boolean isToastCommError() {
        return false;
      }

      @Override public boolean isToastBusinessError() {
        return false;
      }

      @Override public void handleException(Throwable throwable, String errorCode, String msg) {
        mView.finishRefresh();
      }

      @Override public void handleResult(MiLiJSDetailBean result) {
        // Both indicators are closed before the branch, so they close on empty and non-empty
        // results alike.
        mView.finishRefresh();
        mView.hideInitLoadingView();
        ArrayList<MiLiJSDetailBean.ListBean> listBean = result.getList();
        if (listBean == null || listBean.isEmpty()) {
          mView.showDataEmpty();
        } else {
          mView.showList(listBean);
        }
      }
    });
  }

  @Override public void loadData(MiLiIncomeType tabItem) {
    this.tabItem = tabItem;
    mView.showInitLoadingView();
    subscribe(new SimpleObserver<MiLiJSDetailBean>(mView) {
      @Override public boolean isToastCommError() {
        return false;
      }

      @Override public boolean isToastBusinessError() {
        return false;
      }

      @Override public void handleException(Throwable throwable, String errorCode, String msg) {
        mView.showInitFailedView(msg);
      }

      @Override public void handleResult(MiLiJSDetailBean result) {
        mView.hideInitLoadingView();
        ArrayList<MiLiJSDetailBean.ListBean> listBean = result.getList();
        if (listBean == null || listBean.isEmpty()) {
          mView.showDataEmpty();
        } else {
          mView.showList(listBean);
        }
      }
    });
  }

  private void subscribe(SimpleObserver<MiLiJSDetailBean> subscriber) {
    // Disposing the previous subscriber keeps a slower earlier response from overwriting newer
    // data.
    if (this.disposable != null && !this.disposable.isDisposed()) {
      this.disposable.dispose();
    }
    UserInfoApi.getMiliJsDetail(tabItem, currentDate)
        .map(ResponseTransformers.<MiLiJSDetailBean>dataTransformer())
        .subscribe(subscriber);
    // Relies on SimpleObserver also implementing Disposable; otherwise the cast fails at runtime.
    this.disposable = (Disposable) subscriber;
  }
}
