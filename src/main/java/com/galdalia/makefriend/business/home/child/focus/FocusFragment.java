/*
 * Shows the home screen's follow tab: a vertical list of user dynamics, topped by header views
 * that depend on whether the user follows anyone. FocusPresenter drives the loading and answers
 * through the FocusView methods here (showFollowPage, showByAddMoreList and the loading and
 * load-more state methods). Pull-to-refresh, load-more and retry taps call back into the
 * presenter. Item taps open detail pages, toggle likes locally before the request is sent, open
 * profiles or start chats. When nothing is followed, a grid of recommended anchors is shown, with
 * buttons to fetch the next recommendation page or to follow every shown anchor and then refresh.
 */
package com.galdalia.makefriend.business.home.child.focus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.FollowPageInfo;
import com.galdalia.makefriend.bean.FollowRecommendResult;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.galdalia.makefriend.business.home.child.BaseChildFragment;
import com.galdalia.makefriend.constant.HomeTab;
import com.galdalia.makefriend.api.ApiClient;
import com.dralefen.StringDecoder;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class FocusFragment extends BaseChildFragment<FocusPresenter> implements FocusView {
    private RecyclerView recyclerView;
    private DynamicAdapter dynamicAdapter;

    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;

    /**
     * Null until showFollowPage builds the recommended-anchor header; exchangeRecommend leaves the
     * grid untouched while it is null.
     */
    private LiveAdapter recommendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_focus;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The views must be found before any listener or adapter below is attached to them.
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator keeps spinning until finishRefresh is called.
                mPresenter.refreshData();
            }
        });

        dynamicAdapter = new DynamicAdapter(mActivity);
        // Load-more is bound to recyclerView; the presenter ends each load through
        // showLoadMoreComplete, showLoadMoreEnd or showLoadMoreFailed.
        dynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                // Positions here index the adapter's data, not its rows, so headers do not shift
                // them. Detail_type 1 passes the whole item, detail_type 2 passes position and
                // dynamic id, and any other type does nothing on an image tap.
                if (id == R.id.one_image){
                    if (dynamicAdapter.getData().get(position).getDetail_type() == 1){
                        PageNavigator.openPageWithDynamic(getActivity(), dynamicAdapter.getData().get(position), 0);
                    }else if(dynamicAdapter.getData().get(position).getDetail_type() == 2){
                        PageNavigator.openPageWithInts(getActivity(), position, 0,dynamicAdapter.getData().get(position).getDynamic_id());
                    }

                }else if (id == R.id.iv_btn_pop) {
                    GetUserDynamicDataRespBean.UserDynamicData userDynamicData = dynamicAdapter.getData().get(position);
                    if (userDynamicData.getDetail_type() == 1){
                        // The third argument is 1 here and 0 for the image tap, so the opened page
                        // can tell the two entry points apart.
                        PageNavigator.openPageWithDynamic(getActivity(), userDynamicData, 1);

                    }else if(userDynamicData.getDetail_type() == 2){
                        // Unlike the image tap, position is passed as 0 here while the dynamic id
                        // still identifies the item.
                        PageNavigator.openPageWithInts(getActivity(), 0, 1,dynamicAdapter.getData().get(position).getDynamic_id());
                    }else{
                        //其他类型的动态
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        builder.withInt(StringDecoder.decode(""), 3);
                        builder.withInt(StringDecoder.decode(""), userDynamicData.getDynamic_id());
                        builder.navigate(mActivity);
                    }

                } else if (id == R.id.follow_bt) {
                    //点赞动态
                    GetUserDynamicDataRespBean.UserDynamicData userDynamicData = dynamicAdapter.getData().get(position);
                    // user_id is turned into a string with + "" so it can be compared with the
                    // session id; liking one's own dynamic only shows a toast.
                    String currentUserId = UserSessionManager.getInstance(getContext()).getUserId2();
                    if(currentUserId.equals(userDynamicData.getUser_id() + "")) {
                        toastMessage(String.format(StringDecoder.decode("")));
                        return;
                    }
                    // -1 marks a like count that could not be parsed, and the count is then left
                    // as it was.
                    int curNum = -1;
                    try {
                        curNum = Integer.parseInt(userDynamicData.getPraise_num());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Is_praise 1 means already liked and any other value means not liked. The
                    // item and its count change before the request returns, and a failed request
                    // leaves them changed. Example: liked with praise_num "5" becomes is_praise 2
                    // with "4", and the cancel request is sent.
                    if (userDynamicData.getIs_praise() == 1) {
                        //now cancel praise
                        userDynamicData.setIs_praise(2);
                        if (curNum != -1) {
                            curNum--;
                        }
                        cancelPraiseDynamic(userDynamicData.getDynamic_id());

                    } else {
                        //now claim praise
                        userDynamicData.setIs_praise(1);
                        if (curNum != -1) {
                            curNum++;
                        }
                        praiseDynamic(userDynamicData.getDynamic_id());

                    }
                    // Only a count of zero or more is written back, so a count of "0" that is
                    // decremented to -1 keeps its old text.
                    if (curNum >= 0) {
                        userDynamicData.setPraise_num(String.valueOf(curNum));
                    }
                    // Adapter rows include header views but data positions do not, so the header
                    // count is added. With two headers, data item 3 is row 5. The payload makes
                    // the rebind partial.
                    dynamicAdapter.notifyItemChanged(position + dynamicAdapter.getHeaderLayoutCount(), StringDecoder.decode(""));

                }else if (id == R.id.ig_dynamic_avatar) {
                    // Opens the author's profile, keyed by user id as a string.
                    PageNavigator.sendPageEvent(getContext(), dynamicAdapter.getData().get(position).getUser_id() +"");

                } else if (id == R.id.iv_say_hi) {
                    // isChatBlocked shows its own toast before returning true, so this branch only
                    // needs to return.
                    if(isChatBlocked(dynamicAdapter.getData().get(position), StringDecoder.decode(""))) {
                        return;
                    }
                    PageNavigator.openPageWithString(getContext(), dynamicAdapter.getData().get(position).getYunxin_accid());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(dynamicAdapter);
        // Started after the adapter is attached, so the first results from the presenter have a
        // list to fill.
        mPresenter.init();
    }

    /**
     * The response message is shown as a toast, and an error is only printed; the local like state
     * set by the click handler is kept either way.
     */
    public void praiseDynamic(int dynamicId) {
        ApiClient.praiseDynamic(dynamicId)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                    @Override
                    public void onNext(@NotNull BaseRespBean dynamicCommonRespBean) {
                        toastMessage(dynamicCommonRespBean.getMessage());
                    }
                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, where the
     * response message is toasted.
     */
    public void cancelPraiseDynamic(int dynamicId) {
        //取消点赞
        ApiClient.cancelPraiseDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean dynamicCommonRespBean) {
                        toastMessage(dynamicCommonRespBean.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Page of recommended anchors. It starts at 1 and is incremented before each request, so the
     * first exchange asks for page 2 and later taps ask for 3, 4 and so on; no code in this class
     * resets it.
     */
    private int page = 1;
    /**
     * Reassigned every time showFollowPage builds the recommended-anchor header.
     */
    private RecyclerView recommendRecyclerView;
    public void exchangeRecommend() {
        // The loading view shown here is hidden in both onNext and onError.
        showLoadingView();
        page++;
        ApiClient.getFollowRecommend(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<FollowRecommendResult>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<FollowRecommendResult> baseRespBean) {
                        hideLoadingView();
                        // Only code 200 replaces the grid's items; any other code shows the server
                        // message, and null data keeps the current items.
                        if (baseRespBean.getCode() == 200) {
                            if (recommendAdapter != null) {
                                FollowRecommendResult nearbyData = baseRespBean.getData();
                                if (nearbyData != null) {
                                    List<LiveInfoBean> users = nearbyData.getLists();
                                    recommendAdapter.setNewData(users);
                                }
                            }
                        } else {
                            toastMessage(baseRespBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        hideLoadingView();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> dynamicData) {
        // Appends a further page after the items already shown; setNewData in showFollowPage
        // replaces them instead.
        dynamicAdapter.addData(dynamicData);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }


    @Override
    public void showInitFailedView(String message) {
        // The retry tap runs the whole first load again through the presenter.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // The view is made visible before its loading animation starts; hideInitLoadingView hides
        // it and stops the animation.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showLoadMoreComplete() {
        // Lets the adapter ask for the next page the next time the end of the list is reached.
        dynamicAdapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        // No further load-more requests are made after this.
        dynamicAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        // The adapter shows its failed state instead of asking for the next page.
        dynamicAdapter.loadMoreFail();

    }

    @Override
    public String getTitle() {
        // Title taken from the FOCUS entry of HomeTab.
        return HomeTab.FOCUS.getName();
    }

    @Override
    protected FocusPresenter initPresenter() {
        // The presenter gets this fragment as its view, which closes the loop between the two.
        return new FocusPresenterImpl(mActivity, this);
    }

    /**
     * Follows all given user ids in a single request. Codes 200 and 400 both lead to a full
     * refresh, which rebuilds the headers through showFollowPage. Other codes show the server
     * message, and a null response only hides the loading view.
     */
    public void followUsers(int[] onlineTags) {
        showLoadingView();
        ApiClient.followUsers(onlineTags)
                .subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                hideLoadingView();
                if(baseRespBean != null) {
                    if(baseRespBean.getCode() == 200 || baseRespBean.getCode() == 400) {
                        mPresenter.refreshData();
                    } else {
                        toastMessage(baseRespBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                e.printStackTrace();

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Both dialog callbacks required by FocusView do nothing in this fragment.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Returns true and shows a toast when the item is null, when it belongs to the current user,
     * or when the session's isGoddess2 flag is set; action is formatted into the toast text.
     * Returns false only when none of these hold.
     */
    private boolean isChatBlocked(GetUserDynamicDataRespBean.UserDynamicData userDynamicData, String action) {
        if(userDynamicData == null) {
            toastMessage(StringDecoder.decode(""));
            return true;
        }
        String currentUserId = UserSessionManager.getInstance(getContext()).getUserId2();
        if(currentUserId.equals(userDynamicData.getUser_id() + "")) {
            toastMessage(String.format(StringDecoder.decode(""), action));
            return true;
        } else if (UserSessionManager.getInstance(getContext()).isGoddess2()) {
            toastMessage(String.format(StringDecoder.decode(""), action));
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void showFollowPage(FollowPageInfo followPageInfo) {
        // All headers are removed first, so repeated refreshes do not stack headers. The dynamic
        // list is also replaced right away.
        dynamicAdapter.removeAllHeaderView();
        dynamicAdapter.setNewData(followPageInfo.getDynamic_list());

        List<LiveInfoBean> followLists = followPageInfo.getFollow_lists();
        // Headers show in the order they are added: followed users in a horizontal strip, then the
        // recommended-dynamics title with its close button hidden.
        if (followLists != null && !followLists.isEmpty()) {
            View attentionsHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_attentions, null);
            RecyclerView rcvAttentions = attentionsHeaderView.findViewById(R.id.rcv_attentions);
            rcvAttentions.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            BaseQuickAdapter<LiveInfoBean, BaseViewHolder> attentionAdapter = new AttentionAdapter();
            rcvAttentions.setAdapter(attentionAdapter);
            attentionAdapter.setNewData(followLists);

            View recommendHeader = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_recommend_dynamic, null);
            TextView textView = recommendHeader.findViewById(R.id.tv_title);
            View close = recommendHeader.findViewById(R.id.tv_close);
            close.setVisibility(View.GONE);
            dynamicAdapter.addHeaderView(attentionsHeaderView);
            dynamicAdapter.addHeaderView(recommendHeader);
            // With the isGoddess2 flag set, both titles get other text and an empty-item view is
            // added as a third header.
            if (UserSessionManager.getInstance(mActivity).isGoddess2()) {
                TextView attentionTitle = attentionsHeaderView.findViewById(R.id.tv_title);
                textView.setText(StringDecoder.decode(""));
                attentionTitle.setText(StringDecoder.decode(""));
                View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_layout_empty_item, null);
                dynamicAdapter.addHeaderView(emptyView);
            } else {
                textView.setText(StringDecoder.decode(""));
            }
        } else {
            // 无关注
            View emptyFocus = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_empty_focus, null);
            // With nothing followed, the empty-follow header always comes first.
            dynamicAdapter.addHeaderView(emptyFocus);
            // 推荐主播
            List<LiveInfoBean> recommandList = followPageInfo.getRecommand_list();
            if (recommandList != null && !recommandList.isEmpty()) {
                // The anchor header and recommendAdapter are only built when the server sends at
                // least one recommended anchor.
                View focusHeader = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_recommend_anchor, null);
                recommendRecyclerView = focusHeader.findViewById(R.id.rcv_recommend);
                View tvExchange = focusHeader.findViewById(R.id.tv_exchange);
                tvExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exchangeRecommend();
                    }
                });
                View vFollow = focusHeader.findViewById(R.id.iv_follow);
                // With the isGoddess2 flag set, the follow-all button is hidden and gets no click
                // listener.
                if (UserSessionManager.getInstance(mActivity).isGoddess2()) {
                    vFollow.setVisibility(View.GONE);
                } else {
                    vFollow.setVisibility(View.VISIBLE);
                    vFollow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Every recommended user id is parsed to an int. One id that is
                                // not numeric throws, so nobody is followed, and the catch shows a
                                // toast.
                                int[] onlineTags = new int[recommandList.size()];
                                for (int i = 0; i < recommandList.size(); i++) {
                                    onlineTags[i] = Integer.parseInt(recommandList.get(i).getUser_id());
                                }
                                followUsers(onlineTags);
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastMessage(StringDecoder.decode(""));
                                hideLoadingView();
                            }
                        }
                    });
                }
                // Two columns of recommended anchors.
                recommendRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
                recommendAdapter = new LiveAdapter();
                recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        LiveInfoBean item = (LiveInfoBean) baseQuickAdapter.getData().get(i);
                        // Online_status 4 routes to a page keyed by the record id, with
                        // FLAG_ACTIVITY_CLEAR_TOP set. Any other status opens the user's profile.
                        if (item.getOnline_status() == 4) {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withString(StringDecoder.decode(""), String.valueOf(item.getRecord_id()));
                            builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            builder.navigate(mActivity);
                        } else {
                            PageNavigator.sendPageEvent(mActivity, item.getUser_id());
                        }
                    }
                });
                recommendAdapter.setNewData(recommandList);
                recommendRecyclerView.setAdapter(recommendAdapter);
                dynamicAdapter.addHeaderView(focusHeader);
            }
            // 推荐动态
            View recommendHeader = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_recommend_dynamic, null);
            dynamicAdapter.addHeaderView(recommendHeader);
        }

        List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list = followPageInfo.getDynamic_list();
        // The dynamic list is applied again after the headers are added, but only when it has
        // items; an empty or null list stays as set at the top of this method.
        if(dynamic_list != null && !dynamic_list.isEmpty()) {
            dynamicAdapter.setNewData(dynamic_list);
        }
    }
}
