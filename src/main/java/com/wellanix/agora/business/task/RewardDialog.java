/*
 * Bottom-anchored dialog that loads reward info, shows the user's avatar, name and prop count in a
 * list header, and lists exchangeable reward items in a three-column grid. initView wires the
 * clicks, layout and adapter, then calls loadData, whose response goes to bindRewardInfo.
 * bindRewardInfo stores rewardInfo and turntableInfo for the header click handlers and attaches
 * the adapter. Item clicks set adapter.selectedPosition, which the exchange button reads to pick
 * the item it sends to exchangeProp.
 */
package com.wellanix.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RewardDialog extends BaseDialog {
    private View exchangeLayout;
    private RecyclerView recyclerView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView funNumView;
    private ImageView bannerView;
    private RewardItemAdapter adapter;
    private View headerView;

    /**
     * Set from the response and read by the banner click handler, so the banner does nothing
     * before data arrives.
     */
    private RewardInfo.TurntableInfo turntableInfo;
    /**
     * Handed to UseDesPopActivity by the use button; null until the first successful load.
     */
    private RewardInfo rewardInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_use_mifan;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        recyclerView = getView().findViewById(R.id.rv_task_list);
        exchangeLayout = getView().findViewById(R.id.rl_toot);

        getView().findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getView().findViewById(R.id.iv_btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPosition is stored one above the list index (see the item click
                // listener), so it is lowered by one here to get the chosen item.
                List<RewardInfo.RewardItemInfo> list = adapter.getData();
                if (list.size() > adapter.selectedPosition - 1) {
                    RewardInfo.RewardItemInfo itemInfo = list.get(adapter.selectedPosition - 1);
                    if(itemInfo != null){
                        AnchorFightingService.exchangeProp(itemInfo.getId())
                                .subscribe(new Observer<BaseNewRespBean<PropExchangeBean>>() {
                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BaseNewRespBean<PropExchangeBean> responseBean) {
                                        // Code 200 shows a fixed decoded message; any other code
                                        // shows the server's own message.
                                        if (responseBean.getCode() == 200) {
                                            toastMessage(StringDecoder.decode(""));
                                        } else {
                                            toastMessage(responseBean.getMessage());
                                        }
                                    }
                                });
                    }
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int currentPostion) {
                // Adapter position 0 is the header, which spans all three columns; every item
                // takes one column.
                if (currentPostion == 0) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The horizontal gap is what is left of the screen after three 102dp cells and two 16dp
        // margins, split over the two inner gaps. On a 1080px screen where dp2px gives 306 and 48,
        // that is (1080 - 918 - 96) / 2 = 33px; with includeEdge false the decoration puts exactly
        // that between columns and nothing at the outer edges.
        int width = (AppUtils2.getScreenWidth(mActivity) - AppUtils2.dp2px(mActivity, 102.0F) * 3 - AppUtils2.dp2px(mActivity, 16.0F) * 2) / 2;
        // Vertical spacing is 0, so rows sit flush.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(width, 0, false));

        // Starts empty; items are set only in bindRewardInfo.
        adapter = new RewardItemAdapter(null);

        //创建HeaderView
        headerView = View.inflate(mActivity, R.layout.agora_header_use_mifan, null);
        avatarView = headerView.findViewById(R.id.avatar);
        nameView = headerView.findViewById(R.id.tv_name);
        funNumView = headerView.findViewById(R.id.tv_fun_num);
        bannerView = headerView.findViewById(R.id.iv_banner);


        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition that makes the banner visible in bindRewardInfo.
                if(turntableInfo != null && turntableInfo.getStatus() == 1){
                    Navigator.openLiveRoomWebview(mActivity,turntableInfo.getH5_url());
                }
            }
        });

        headerView.findViewById(R.id.iv_btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardInfo != null) {
                    Intent intent = new Intent(mActivity, UseDesPopActivity.class);
                    intent.putExtra(StringDecoder.decode(""), rewardInfo);
                    mActivity.startActivity(intent);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores position + 1; the exchange button subtracts the one again, so the two
                // offsets must change together.
                RewardDialog.this.adapter.selectedPosition = position  + 1;
                RewardDialog.this.adapter.notifyDataSetChanged();
            }
        });

        // Loading comes after the views and adapter are created, because bindRewardInfo uses them.
        loadData();
    }

    private void loadData() {

        AnchorFightingService.getRewardInfo()
                .subscribe(new Observer<BaseNewRespBean<RewardInfo>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseNewRespBean<RewardInfo> response) {
                        // Errors are ignored, so on failure the header and adapter are never
                        // attached and the list stays empty.
                        if (response != null) {
                            bindRewardInfo(response.getData());
                        }
                    }
                });
    }

    private void bindRewardInfo(RewardInfo dataBean) {
        if (dataBean == null) {
            return;
        }
        rewardInfo = dataBean;

        UserInfo info = dataBean.getUser_info();
        if (info != null) {
            ImageLoader.displayImage(mActivity, info.getAvatar(), avatarView);
            nameView.setText(info.getNickname());
            SpannableString lString = new SpannableString(StringDecoder.decode("") + info.getProp_num());
            ForegroundColorSpan lSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
            // The colour span starts at the prefix's length, so only the prop count after the
            // prefix is coloured.
            lString.setSpan(lSpan, StringDecoder.decode("").length(), lString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            funNumView.setText(lString);
        }

        turntableInfo = dataBean.getTurntable_config();
        // Status 1 enables the turntable banner; any other status, or no config, hides it.
        if(turntableInfo != null && turntableInfo.getStatus() == 1){
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mActivity,turntableInfo.getBanner_url(),bannerView);
        }else {
            bannerView.setVisibility(View.GONE);
        }

        // The header is added before setAdapter, so the first layout already has it at position 0,
        // which the span lookup and the spacing decoration rely on.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        RewardInfo.TurntableInfo exchangeInfo = dataBean.getExchange_config();
        // Items are shown only when exchange status is 1; otherwise the exchange area is hidden
        // and the adapter keeps just the header.
        if (exchangeInfo != null && exchangeInfo.getStatus() == 1) {
            List<RewardInfo.RewardItemInfo> list = dataBean.getList();
            adapter.setNewData(list);
        } else {
            exchangeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the dialog calls AnchorFightingService directly.
        return null;
    }


    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected float getDimAmount() {
        return 0f;
    }




    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
