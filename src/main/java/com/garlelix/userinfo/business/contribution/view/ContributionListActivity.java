/*
 * Shows a contribution ranking for one user. The user id comes from the intent or the saved state,
 * and the screen closes if there is none. Otherwise the views are wired up and the presenter loads
 * the first page for the current dateRange. The presenter reports back through the
 * ContributionListView callbacks. showList places the first three entries in fixed slots and hands
 * the rest to the adapter. Load-more pages are appended, and showUserRank fills the current user's
 * own row. Day and month clicks replace dateRange before reloading, so later refreshes and
 * load-more calls use the newly chosen range.
 */
package com.garlelix.userinfo.business.contribution.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.prisavik.userinfo.R;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.prisavik.userinfo.mvp.contribution.ContributionItem;
import com.prisavik.userinfo.mvp.contribution.ContributionListPresenter;
import com.prisavik.userinfo.mvp.contribution.ContributionListPresenterImpl;
import com.prisavik.userinfo.mvp.contribution.ContributionListView;

import java.util.ArrayList;
import java.util.List;

public class ContributionListActivity
        extends YRBaseActivity<ContributionListPresenter>
        implements ContributionListView {

    /**
     * One key serves both the launching intent extra and the saved-instance Bundle, so
     * onSaveInstanceState and initEventAndData must keep using the same constant.
     */
    public static final String EXTRA_USER_ID = StringDecoder.decode("");
    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView thirdAvatar;

    private TextView firstNickname;
    private TextView secondNickname;
    private TextView thirdNickname;

    private TextView firstCoin;
    private TextView secondCoin;
    private TextView thirdCoin;

    private RecyclerView rankList;

    private LoadingView initLoadingView;
    private YRRefreshLayout refreshLayout;
    /**
     * Created at construction, so the adapter already exists when initView registers its load-more
     * listener and attaches it to rankList.
     */
    private ContributionAdapter contributionAdapter = new ContributionAdapter();

    /**
     * 用戶排名標記
     */
    private ImageView userRankBadge;
    private TextView userRankText;

    /**
     * 用戶名
     */
    private TextView userName;

    /**
     * 貢獻值
     */
    private TextView userContributionValue;

    /**
     * 头像
     */
    private ImageView userHeaderImage;

    /**
     * Read once in initEventAndData. Every presenter call made from this screen passes it.
     */
    private String userId;

    /**
     * Shared by the first load, refresh, load-more and retry calls. Only the day and month click
     * handlers change it.
     */
    public String dateRange = StringDecoder.decode("");

    // Decoded at class load; the results are not kept.
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_contribution_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // A restored Bundle overrides the intent value, even when it holds no id, which then
        // closes the screen below.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString(EXTRA_USER_ID);
        }
        // Return before initView, so no views are bound and the presenter is never called for a
        // missing id.
        if (TextUtils.isEmpty(userId)) {
            this.finish();
            return;
        }
        initView();
        mPresenter.loadFirstPage(userId, dateRange);
    }

    private void initView() {
        firstAvatar = findViewById(R.id.iv_first);
        secondAvatar = findViewById(R.id.iv_second);
        thirdAvatar = findViewById(R.id.iv_third);

        firstNickname = findViewById(R.id.tv_first_nickname);
        secondNickname = findViewById(R.id.tv_second_nickname);
        thirdNickname = findViewById(R.id.tv_third_nickname);

        firstCoin = findViewById(R.id.tv_first_coin);
        secondCoin = findViewById(R.id.tv_second_coin);
        thirdCoin = findViewById(R.id.tv_third_coin);

        userRankBadge = findViewById(R.id.iv_user_top_3);

        rankList = findViewById(R.id.rv_list);
        // The listener reads userId and dateRange when it fires, so later pages follow the range
        // most recently selected.
        contributionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore(userId, dateRange);
            }
        }, rankList);

        userRankText = findViewById(R.id.tv_user_no);
        userName = findViewById(R.id.tv_name);
        userContributionValue = findViewById(R.id.tv_contribution_value);
        userHeaderImage = findViewById(R.id.iv_user_header);

        initLoadingView = findViewById(R.id.loading_init);
        refreshLayout = findViewById(R.id.refresh_view);
        // The layout manager is set before the adapter so rows can be laid out as soon as data
        // arrives.
        rankList.setLayoutManager(new LinearLayoutManager(mContext));
        rankList.setAdapter(contributionAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads with the current range. The presenter is expected to
                // call finishRefresh when it is done.
                mPresenter.loadData(userId, dateRange);
            }
        });

        findViewById(R.id.rg_day_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is set before loadData so the reload and any later load-more or
                // refresh calls use the new range.
                dateRange = StringDecoder.decode("");
                mPresenter.loadData(userId, dateRange);
            }
        });

        findViewById(R.id.rg_month_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the day handler but with the month range value.
                dateRange = StringDecoder.decode("");
                mPresenter.loadData(userId, dateRange);
            }
        });
    }

    @Override
    protected ContributionListPresenter initPresenter() {
        // The presenter receives this activity as its view, and all of the show and hide callbacks
        // below come from it.
        return new ContributionListPresenterImpl(mContext, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id under the same key that initEventAndData reads when the activity is
        // recreated.
        outState.putString(EXTRA_USER_ID, userId);
    }

    @Override
    public void showInitLoadingView() {
        initLoadingView.setVisibility(View.VISIBLE);
        // The loading view is reset before it starts, so each first load begins from its initial
        // state.
        initLoadingView.resetState();
        initLoadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        initLoadingView.setVisibility(View.GONE);
        initLoadingView.stopLoading();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showList(ArrayList<ContributionItem> list) {
        // A null list changes nothing on screen.
        if (list != null) {
            // With fewer than four entries every slot is filled directly. Unused slots get the
            // default avatar and decoded placeholder text, and the scrolling list is hidden. The
            // adapter's old data is left in place and only hidden.
            if (list.size() == 0) {
                ImageLoader.displayImage(mContext, R.mipmap.userinfo_tx_default, firstAvatar);
                ImageLoader.displayImage(mContext, R.mipmap.userinfo_tx_default, secondAvatar);
                ImageLoader.displayImage(mContext, R.mipmap.userinfo_tx_default, thirdAvatar);
                firstNickname.setText(StringDecoder.decode(""));
                secondNickname.setText(StringDecoder.decode(""));
                thirdNickname.setText(StringDecoder.decode(""));
                firstCoin.setText(StringDecoder.decode(""));
                secondCoin.setText(StringDecoder.decode(""));
                thirdCoin.setText(StringDecoder.decode(""));
                rankList.setVisibility(View.GONE);
            } else if (list.size() == 1) {
                ImageLoader.displayImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.displayImage(mContext, R.mipmap.userinfo_tx_default, secondAvatar);
                ImageLoader.displayImage(mContext, R.mipmap.userinfo_tx_default, thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());

                secondNickname.setText(StringDecoder.decode(""));
                thirdNickname.setText(StringDecoder.decode(""));
                secondCoin.setText(StringDecoder.decode(""));
                thirdCoin.setText(StringDecoder.decode(""));
                rankList.setVisibility(View.GONE);
            } else if (list.size() == 2) {
                ImageLoader.displayImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.displayImage(mContext, list.get(1).getIAvatarUrl(), secondAvatar);
                ImageLoader.displayImage(mContext, R.mipmap.userinfo_tx_default, thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                secondNickname.setText(list.get(1).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondCoin.setText(list.get(1).getIContributionMiBiNumber());

                thirdCoin.setText(StringDecoder.decode(""));
                thirdNickname.setText(StringDecoder.decode(""));
                rankList.setVisibility(View.GONE);
            } else if (list.size() == 3) {
                ImageLoader.displayImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.displayImage(mContext, list.get(1).getIAvatarUrl(), secondAvatar);
                ImageLoader.displayImage(mContext, list.get(2).getIAvatarUrl(), thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                secondNickname.setText(list.get(1).getINickName());
                thirdNickname.setText(list.get(2).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondCoin.setText(list.get(1).getIContributionMiBiNumber());
                thirdCoin.setText(list.get(2).getIContributionMiBiNumber());
                rankList.setVisibility(View.GONE);
            } else {
                ImageLoader.displayImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.displayImage(mContext, list.get(1).getIAvatarUrl(), secondAvatar);
                ImageLoader.displayImage(mContext, list.get(2).getIAvatarUrl(), thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                secondNickname.setText(list.get(1).getINickName());
                thirdNickname.setText(list.get(2).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondCoin.setText(list.get(1).getIContributionMiBiNumber());
                thirdCoin.setText(list.get(2).getIContributionMiBiNumber());
                rankList.setVisibility(View.VISIBLE);
                List<ContributionItem> remainingList = new ArrayList<>();
                for (int i = 3; i < list.size(); i++) {
                    remainingList.add(list.get(i));
                }
                // setNewData replaces the adapter's earlier rows rather than adding to them.
                contributionAdapter.setNewData(remainingList);
            }
        }
    }

    @Override
    public void showByAddMoreList(ArrayList<ContributionItem> list) {
        // Appends a further page after the rows already in the adapter.
        contributionAdapter.addData(list);
    }

    @Override
    public void showLoadMoreEnd() {
        // Tells the adapter that no more pages exist, so scrolling to the end stops asking for
        // more.
        contributionAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        contributionAdapter.loadMoreFail();
    }

    @Override
    public void showInitFailedView(String errorMsg) {
        // Retry goes back through loadFirstPage with the current range, the same path the first
        // load takes.
        initLoadingView.showFailed(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadFirstPage(userId, dateRange);
            }
        });
    }

    @Override
    public void showLoadMoreComplete() {
        // Ends the current load-more request so the next one can be triggered.
        contributionAdapter.loadMoreComplete();
    }

    @Override
    public void showUserRank(ContributionListRespBean.UserRank rank) {
        // Rank 0 shows decoded text in place of a number and hides the badge.
        if (rank.getRank() == 0) {
            userRankText.setText(StringDecoder.decode(""));
            userRankBadge.setVisibility(View.GONE);
        } else if (rank.getRank() == 1) {
            userRankBadge.setVisibility(View.VISIBLE);
            userRankText.setVisibility(View.GONE);
            userRankBadge.setBackgroundResource(R.mipmap.userinfo_ic_no1);
        } else if (rank.getRank() == 2) {
            userRankBadge.setVisibility(View.VISIBLE);
            userRankText.setVisibility(View.GONE);
            userRankBadge.setBackgroundResource(R.mipmap.userinfo_ic_no2);
        } else if (rank.getRank() == 3) {
            userRankBadge.setVisibility(View.VISIBLE);
            userRankText.setVisibility(View.GONE);
            userRankBadge.setBackgroundResource(R.mipmap.userinfo_ic_no3);
        } else {
            // Any other rank, including a negative one, shows the decoded prefix followed by the
            // number. Rank 7, for example, becomes the prefix plus "7".
            userRankBadge.setVisibility(View.GONE);
            userRankText.setVisibility(View.VISIBLE);
            userRankText.setText(StringDecoder.decode("") + rank.getRank());
        }

        userName.setText(rank.getNickname());
        // Concatenating with "" turns the value into a String, so setText treats it as text. If
        // getCoin returns an int, passing it directly would be read as a string resource id.
        userContributionValue.setText(rank.getCoin() + "");
        ImageLoader.displayImage(mContext, rank.getAvatar(), userHeaderImage);
    }

}
