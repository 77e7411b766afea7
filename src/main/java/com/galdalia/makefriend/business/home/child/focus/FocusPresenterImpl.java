/*
 * Loads the follow page for a FocusView and pages through further posts. init and refreshData both
 * restart at page 1 and request the default follow page; they differ only in which indicators they
 * drive. getMoreData requests numbered pages from 2 upwards and appends their posts. Each restart
 * bumps listGeneration, and a load-more response whose captured generation no longer matches is
 * dropped, so pages of an old list are never mixed into a refreshed one.
 */
package com.galdalia.makefriend.business.home.child.focus;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.FollowPageInfo;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;
import java.util.List;

public class FocusPresenterImpl extends BaseMvpPresenter<FocusView> implements FocusPresenter {
    /**
     * Last page number requested; the default page counts as page 1.
     */
    private long pageNum;

    /**
     * Incremented by every init or refresh so in-flight load-more callbacks can tell they belong
     * to an older list.
     */
    private int listGeneration;

    public FocusPresenterImpl(Context context, FocusView mView) {
        super(context, mView);
    }

    @Override
    public void init() {
        pageNum = 1;
        listGeneration++;
        mView.showInitLoadingView();
        ApiClient.getDefaultFollowPage()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<FollowPageInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        FocusPresenterImpl.this.mView.showInitFailedView(StringDecoder.decode(""));
                    }

                    @Override
                    public void handleResult(FollowPageInfo informations) {
                        FocusPresenterImpl.this.mView.hideInitLoadingView();
                        List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list = informations.getDynamic_list();
                        List<LiveInfoBean> recommand_list = informations.getRecommand_list();
                        List<LiveInfoBean> follow_lists = informations.getFollow_lists();
                        // The page counts as empty only when posts, recommendations and follows
                        // are all null or empty; if any one list has entries, the whole page is
                        // shown.
                        if ((dynamic_list == null || dynamic_list.isEmpty())
                                && (recommand_list == null || recommand_list.isEmpty())
                                && (follow_lists == null || follow_lists.isEmpty())) {
                            FocusPresenterImpl.this.mView.showDataEmpty();
                        } else {
                            FocusPresenterImpl.this.mView.showFollowPage(informations);
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
        pageNum = 1;
        listGeneration++;
        ApiClient.getDefaultFollowPage()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<FollowPageInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // A failed refresh only stops the refresh indicator and leaves the current
                        // content in place.
                        FocusPresenterImpl.this.mView.finishRefresh();
                    }

                    @Override
                    public void handleResult(FollowPageInfo informations) {
                        FocusPresenterImpl.this.mView.finishRefresh();
                        FocusPresenterImpl.this.mView.hideInitLoadingView();
                        List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list = informations.getDynamic_list();
                        List<LiveInfoBean> recommand_list = informations.getRecommand_list();
                        List<LiveInfoBean> follow_lists = informations.getFollow_lists();
                        if ((dynamic_list == null || dynamic_list.isEmpty())
                                && (recommand_list == null || recommand_list.isEmpty())
                                && (follow_lists == null || follow_lists.isEmpty())) {
                            FocusPresenterImpl.this.mView.showDataEmpty();
                        } else {
                            FocusPresenterImpl.this.mView.showFollowPage(informations);
                        }
                    }
                });
    }

    @Override
    public void getMoreData() {
        pageNum += 1;
        final int generation = listGeneration;
        ApiClient.getFollowPage(pageNum)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<FollowPageInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // This is a stale response: a restart happened meanwhile, so only the
                        // load-more indicator is closed. Returning before the rollback matters,
                        // because the restart already set pageNum to 1 and decrementing would
                        // leave it at 0.
                        if (generation != listGeneration) {
                            FocusPresenterImpl.this.mView.showLoadMoreComplete();
                            return;
                        }
                        FocusPresenterImpl.this.mView.showLoadMoreFailed();
                        // Rolls back so a retry asks for the same page again. For example, page 2
                        // fails, pageNum returns to 1, and the next call requests 2 again.
                        pageNum -= 1;
                    }

                    @Override
                    public void handleResult(FollowPageInfo informations) {
                        if (generation != listGeneration) {
                            FocusPresenterImpl.this.mView.showLoadMoreComplete();
                            return;
                        }
                        FocusPresenterImpl.this.mView.finishRefresh();
                        List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list = informations.getDynamic_list();
                        // Only the post list decides paging here: with no posts, loading is marked
                        // as ended; otherwise the posts are appended.
                        if (dynamic_list == null || dynamic_list.isEmpty()) {
                            FocusPresenterImpl.this.mView.showLoadMoreEnd();
                        } else {
                            FocusPresenterImpl.this.mView.showLoadMoreComplete();
                            FocusPresenterImpl.this.mView.showByAddMoreList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>) dynamic_list);
                        }
                    }
                });
    }
}
