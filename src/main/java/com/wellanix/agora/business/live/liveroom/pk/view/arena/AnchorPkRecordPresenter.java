/*
 * Shows an anchor's PK record page: a summary of total fights, wins, credit and a win-rate ring
 * above a paged list of past fights. initView binds the views, wires pull-to-refresh and
 * load-more, then requests page 1. Every request goes through loadRecords, whose success handler
 * fills the summary and merges the page into dataList. The fields pageIndex and refreshing are set
 * by whichever trigger started a request and are read when its result arrives, deciding whether
 * the list is replaced or extended. The back button asks the hosting activity to close this page.
 */
package com.wellanix.agora.business.live.liveroom.pk.view.arena;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorFightingListInfo;
import com.evdedex.business.live.liveroom.pk.view.PKArenaActivity;
import com.evdedex.business.live.liveroom.pk.view.dialog.PkRecordAdapter;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.RoundProgressBar;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AnchorPkRecordPresenter extends BaseMvpView<PKArenaActivity> implements View.OnClickListener {

    RoundProgressBar progressBar;
    TextView totalNumView;
    TextView winNumView;
    TextView creditView;

    // true when the next result replaces the list instead of being appended
    private boolean refreshing = false;
    /**
     * Holds every page received since the last refresh; the adapter is handed this same list after
     * each response.
     */
    private List<AnchorFightingListInfo.FightingInfo> dataList = new ArrayList<>();

    private LoadingView loadingView;
    private RecyclerView userRecyclerView;
    private PkRecordAdapter adapter;
    /**
     * Page number of the most recent request, starting at 1 in initView and on refresh and growing
     * by one on each load-more.
     */
    private int pageIndex;
    private YRRefreshLayout refreshLayout;

    public AnchorPkRecordPresenter(PKArenaActivity pkArenaActivity, ViewGroup parentContainer) {
        super(pkArenaActivity, parentContainer);
    }


    @Override
    protected void initView() {
        progressBar = rootView.findViewById(R.id.roundProgressBar);
        totalNumView = rootView.findViewById(R.id.tv_total_num);
        winNumView = rootView.findViewById(R.id.tv_win_num);
        creditView = rootView.findViewById(R.id.tv_credit);
        // Progress is measured against a maximum of 1, so the win rate passed to setProgress in
        // the response handler is read on that scale.
        progressBar.setMax(1);
        progressBar.setRoundWidth(25.0F);
        progressBar.setCricleProgressColor(Color.parseColor(StringDecoder.decode("")));
        progressBar.setCricleColor(Color.parseColor(StringDecoder.decode("")));
        progressBar.setProgressTitle(StringDecoder.decode(""));
        progressBar.setTextSize(AppUtils2.dp2px(activity, 14.0F));
        progressBar.setTextColor(Color.parseColor(StringDecoder.decode("")));
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeCurrPage();
            }
        });

        loadingView = rootView.findViewById(R.id.loading_init);
        userRecyclerView = rootView.findViewById(R.id.rv_user_list);
        adapter = new PkRecordAdapter();
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging at page 1 and marks the coming result to replace
                // the list rather than extend it.
                pageIndex = 1;
                refreshing = true;
                loadRecords(pageIndex);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page: after pages 1 and 2 have loaded this asks for page 3,
                // whose items are appended to dataList.
                pageIndex += 1;

                refreshing = false;
                loadRecords(pageIndex);
            }
        }, userRecyclerView);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        userRecyclerView.setAdapter(adapter);
        // The loading view stays visible until a response with at least one record hides it.
        loadingView.showLoading();

        pageIndex = 1;
        // The flag must be set before the call, because the response handler reads it only when
        // the data arrives.
        refreshing = true;
        loadRecords(pageIndex);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_live_anchor_pk_record;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches one page of fight records; the response is unwrapped to its data object before
     * reaching handleResult, which updates both the summary views and the list.
     */
    private void loadRecords(int pageNum) {
        AnchorFightingService.getAnchorFightingList
                (pageNum)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(
                        new SimpleObserver<AnchorFightingListInfo>(activity) {
                            @Override
                            public void handleResult(AnchorFightingListInfo anchorFightingListInfo) {
                                // Ends the pull-to-refresh animation whichever trigger started the
                                // request, including the first load and load-more.
                                refreshLayout.finishRefresh();

                                String totalNum = StringDecoder.decode("") + anchorFightingListInfo.getAnchor().getTotal_num();
                                SpannableStringBuilder totalStyle = new SpannableStringBuilder(totalNum);
                                ForegroundColorSpan itemColor = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
                                // Colours from character index 4 to the end, leaving the first
                                // four characters of the text in the view's default colour.
                                totalStyle.setSpan(itemColor, 4, totalStyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                totalNumView.setText(totalStyle);


                                String winNum = StringDecoder.decode("") + anchorFightingListInfo.getAnchor().getWin_num();
                                SpannableStringBuilder winstyle = new SpannableStringBuilder(winNum);
                                // Reuses the same colour span, but starting at index 5, so the
                                // first five characters stay uncoloured.
                                winstyle.setSpan(itemColor, 5, winstyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                winNumView.setText(winstyle);

                                String moneyRes = StringDecoder.decode("")
                                        + anchorFightingListInfo.getAnchor().getCredit() + BrandText.getInstance().getAnchorUnit();
                                SpannableStringBuilder moneystyle = new SpannableStringBuilder(moneyRes);
                                // Starts at index 3, so everything after the first three
                                // characters, including the appended unit text, takes the colour.
                                moneystyle.setSpan(itemColor, 3, moneystyle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                creditView.setText(moneystyle);

                                progressBar.setProgress(anchorFightingListInfo.getAnchor().getWin_rate());

                                // A refresh drops the earlier pages so page 1 is not shown twice;
                                // load-more leaves them and appends.
                                if (refreshing) {
                                    dataList.clear();
                                }
                                dataList.addAll(anchorFightingListInfo.getList());
                                // With no records collected at all, the loading view is shown in
                                // place of the list.
                                if (dataList.isEmpty()) {
                                    loadingView.showLoading();
                                    loadingView.setVisibility(View.VISIBLE);
                                } else {
                                    loadingView.setVisibility(View.GONE);
                                }
                                // An empty page ends paging: the collected list is still shown,
                                // and loadMoreEnd stops further load-more requests.
                                if (anchorFightingListInfo == null || anchorFightingListInfo.getList().size() == 0) {
                                    adapter.setNewData(dataList);
                                    adapter.loadMoreEnd();
                                    return;
                                }
                                // A non-empty page re-arms load-more, so scrolling to the end of
                                // the list requests the next page.
                                adapter.loadMoreComplete();
                                adapter.setNewData(dataList);
                            }

                            @Override
                            public void handleException(Throwable throwable, String code, String msg) {

                            }
                        });
    }
}
