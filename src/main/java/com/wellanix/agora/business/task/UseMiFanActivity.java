/*
 * Shows the user's prop balance and a grid of exchangeable reward items, and lets the user
 * exchange the selected one. initEventAndData sets up the grid and a header with avatar, name,
 * balance, a turntable banner and a button to the record tabs, then calls loadData. loadData hands
 * the response to bindData, which fills the header, attaches the adapter and sets the items. The
 * adapter's selectedPosition is shared by the item click listener and the exchange button, and it
 * counts the header, so the item index is selectedPosition minus one.
 */
package com.wellanix.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.PropExchangeBean;
import com.wellanix.agora.bean.RewardInfo;
import com.wellanix.agora.business.task.adapter.RewardItemAdapter;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UseMiFanActivity extends YRBaseActivity {

    private RecyclerView recyclerView;
    private RewardItemAdapter adapter;

    private View headerView;
    private ImageView avatarView;
    private ImageView bannerView;
    private TextView nameView;

    /**
     * Shows a fixed prefix followed by the prop count, with only the count colored.
     */
    private TextView funNumView;

    /**
     * Set by bindData; it stays null until the reward request succeeds, so the header's record
     * button does nothing before then.
     */
    private RewardInfo rewardInfo;
    /**
     * Turntable config from the last response; the banner opens its page only while its status is
     * 1.
     */
    private RewardInfo.TurntableInfo turntableInfo;
    /**
     * Bottom area, hidden when exchange is disabled.
     */
    private View tootView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_use_mifan;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        recyclerView = findViewById(R.id.rv_task_list);
        tootView = findViewById(R.id.rl_toot);

        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is found by removing the header offset: tapping the third item
                // (position 2) stores 3, and 3 - 1 = 2 picks it back out of getData().
                List<RewardInfo.RewardItemInfo> list = adapter.getData();
                if (list.size() > adapter.selectedPosition - 1) {
                    RewardInfo.RewardItemInfo rewardItemInfo = list.get(adapter.selectedPosition - 1);
                    if (rewardItemInfo != null) {

                        AnchorFightingService.exchangeProp(rewardItemInfo.getId())
                                .subscribe(new Observer<BaseNewRespBean<PropExchangeBean>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Errors are only printed; the user sees no message.
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(BaseNewRespBean<PropExchangeBean> data) {
                                        // Code 200 shows a fixed success toast and any other code
                                        // shows the server's message; the header balance is not
                                        // reloaded here.
                                        if (data.getCode() == 200) {
                                            toastMessage(StringDecoder.decode(""));
                                        } else {
                                            toastMessage(data.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and spans all 3 columns; each reward item takes one
                // column.
                if (position == 0) {  //头部
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        int screenWidth = AppUtils2.getScreenWidth(mContext);
        int itemWidth = AppUtils2.dp2px(mContext, 102.0F);
        int padding = AppUtils2.dp2px(mContext, 16.0F);
        // The gap is the width left after three 102dp items and 16dp padding on each side, split
        // over two gaps. On a 1080px screen at 3x density, items take 918px and padding 96px, so
        // (1080 - 918 - 96) / 2 = 33px, with integer division truncating.
        int space = (screenWidth - itemWidth * 3 - padding * 2) / 2;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, 0, false));

        // Starts with no data; items arrive in bindData.
        adapter = new RewardItemAdapter(null);
        // Inflated without a parent; bindData attaches it to the adapter as the header.
        headerView =
                View.inflate(mContext, R.layout.agora_header_use_mifan, null);
        avatarView = headerView.findViewById(R.id.avatar);
        nameView = headerView.findViewById(R.id.tv_name);

        funNumView = headerView.findViewById(R.id.tv_fun_num);
        bannerView = headerView.findViewById(R.id.iv_banner);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // turntableInfo is null until bindData runs, and the page opens only while status
                // is 1, which matches when bindData makes the banner visible.
                if (turntableInfo != null) {
                    if (turntableInfo.getStatus() == 1) {
                        Navigator.openLiveRoomWebview(mContext, turntableInfo.getH5_url());
                    }
                }
            }
        });

        headerView.findViewById(R.id.iv_btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole RewardInfo to the record tabs; the extra key must match the one
                // UseDesActivity reads.
                if (rewardInfo != null) {
                    Intent intent = new Intent(mContext, UseDesActivity.class);
                    intent.putExtra(StringDecoder.decode(""), rewardInfo);
                    mContext.startActivity(intent);
                }
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                UseMiFanActivity.this.adapter.selectedPosition =
                        position + 1; //position是从0开始的，我们加一个头部，所以就变成1
                // Redraws all items so both the old and the new selection are updated.
                UseMiFanActivity.this.adapter.notifyDataSetChanged();
            }
        });
        // Called last so the header views that bindData fills are already found.
        loadData();
    }

    private void loadData() {
        // Fetches reward info once; a null response or an error leaves the screen without header
        // or items, because the adapter is only set on the RecyclerView in bindData.
        AnchorFightingService.getRewardInfo()
                .subscribe(new Observer<BaseNewRespBean<RewardInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseNewRespBean<RewardInfo> data) {
                        if (data != null) {
                            bindData(data.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void bindData(RewardInfo data) {
        if (data == null) {
            return;
        }

        rewardInfo = data;

        UserInfo userInfo = data.getUser_info();
        if (userInfo != null) {
            ImageLoader.displayImage(mContext, userInfo.getAvatar(), avatarView);
            nameView.setText(userInfo.getNickname());
            // The count follows the fixed prefix, and the span runs from the prefix's end to the
            // text's end, so only the count is colored; with a prefix of length n and a count of
            // 120, characters n to n+3 are colored.
            SpannableString ss = new SpannableString(StringDecoder.decode("") + userInfo.getProp_num());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")))
                    , StringDecoder.decode("").length(), ss.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            funNumView.setText(ss);
        }

        turntableInfo = data.getTurntable_config();
        // The banner is shown only for status 1 and hidden otherwise, so the grid row collapses
        // when it is off.
        if (turntableInfo != null && turntableInfo.getStatus() == 1) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, turntableInfo.getBanner_url(), bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        // bindData runs once per load, and loadData runs only once, so the header is added a
        // single time.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        RewardInfo.TurntableInfo exchangeConfig = data.getExchange_config();
        // The exchange config uses the same TurntableInfo type; only status 1 fills the grid, and
        // otherwise the grid holds just the header and the bottom area is hidden.
        if (exchangeConfig != null && exchangeConfig.getStatus() == 1) {
            List<RewardInfo.RewardItemInfo> list = data.getList();
            // setNewData replaces any earlier items with this list.
            adapter.setNewData(list);
        } else {
            tootView.setVisibility(View.GONE);
        }
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
