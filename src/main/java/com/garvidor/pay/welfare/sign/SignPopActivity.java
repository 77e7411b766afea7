/*
 * A popup screen for daily sign-in. On start it loads sign info from the server, fills a
 * four-column grid with day items, and lets the user sign today, sign a missed day, or open a
 * day's gift details. showSignInfo stores the server's day list, the id list and today's sign id
 * in fields. The click handlers later read those fields by grid position, so they depend on the
 * load having finished. Both sign paths go through requestSign, which closes the screen on success
 * and may first route to a recommended page.
 */
package com.garvidor.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.R;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.SignGiftBean;
import com.garvidor.pay.bean.SignGiftInfo;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.SignRespBean;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseNewRespBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

public class SignPopActivity extends YRBaseActivity {

    private TextView signInfoView;
    private TextView nextSignInfoView;
    private RecyclerView giftRecyclerView;
    private SignPopAdapter signAdapter;
    /**
     * Set by showSignInfo to the sign id of the status-1 day. It stays 0 until a loaded day has
     * that status.
     */
    private int signId;
    private RetroactiveDialog retroactiveDialog;
    private List<SignGiftBean> signGiftBeans = new ArrayList<>();
    /**
     * showSignInfo replaces this with the server list. Its indices match the grid positions that
     * the click handlers use to index it.
     */
    private List<SignInfoBean.DefaultDatalistBean> signDayList = new ArrayList<>();
    private List<Integer> signListIds = new ArrayList<>();
    /**
     * Rebuilt from the tapped day's rewards on every child click.
     */
    private List<SignGiftInfo> rewardInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_sign_pop;
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen calls PayApi2 directly, so no presenter is returned.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // The flag is cleared as soon as the popup opens, before any server call.
        AppInitManager.getInstance().getAppInitData().setOpenLiveSign(0);
        TextView tvTip = findViewById(R.id.tv_tips);
        TextView tvTip01 = findViewById(R.id.tv_tip01);
        StringBuilder sb=new StringBuilder();
        // Both tip lines interleave brand-specific words from BrandText with fixed text pieces.
        tvTip01.setText(String.valueOf(sb.append(StringDecoder.decode(""))
                .append(BrandText.getInstance().getClan())
                .append(StringDecoder.decode(""))
                .append(BrandText.getInstance().getUserUnit())
                .append(StringDecoder.decode("")
                )));
        StringBuilder sb1=new StringBuilder();
        tvTip.setText(String.valueOf(sb1.append(StringDecoder.decode(""))
                .append(BrandText.getInstance().getClan())
        ));
        findViewById(R.id.iv_btn_close).setOnClickListener(v -> finish());

        findViewById(R.id.ll_btn_bottom).setOnClickListener(v -> {
            Router.getInstance().resolve(StringDecoder.decode("")).navigate(mContext);
        });

        // Signs today with type 1 and the signId from the last load. A tap before the load
        // finishes sends 0.
        findViewById(R.id.iv_btn_get).setOnClickListener(v -> requestSign(1, signId));
        signInfoView = (TextView) findViewById(R.id.tv_sign_info);
        nextSignInfoView = (TextView) findViewById(R.id.tv_next_sign_info);

        giftRecyclerView = (RecyclerView) findViewById(R.id.rv_sign_gift);
        signAdapter = new SignPopAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        giftRecyclerView.setLayoutManager(layoutManager);
        giftRecyclerView.setAdapter(signAdapter);
        // The seventh item spans two columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 4 columns, positions 0 to 3 fill the first row, and 4, 5 and the
                // double-width 6 fill the second row exactly, so seven days show as two full rows.
                return position == 6 ? 2 : 1;
            }
        });
        signAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignGiftBean item = signAdapter.getItem(position);
                // getItem gives null for a position outside the adapter's data, so such taps are
                // ignored.
                if (item == null) return;
                Intent intent = new Intent(mContext, ShowTabSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                // The tapped position is sent together with the full day list, so the receiver can
                // use the same index into the same list.
                bundle.putInt(StringDecoder.decode(""), position);
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) signDayList);
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) signListIds);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                // onActivityResult matches request code 1 and closes this popup when the gift
                // screen finishes that way.
                startActivityForResult(intent, 1);
            }
        });
        signAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();

                // Rewards are rebuilt from scratch on every child tap. position indexes
                // signDayList, so the list must already hold the loaded days or get throws.
                rewardInfos.clear();
                List<SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean> rewardListBean;
                // VIP users get the get_$2 reward list, and all others get get_$1.
                if (UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
                    rewardListBean = signDayList.get(position).getReward_list().get_$2();
                } else {
                    rewardListBean = signDayList.get(position).getReward_list().get_$1();
                }
                for (int i = 0; i < rewardListBean.size(); i++) {
                    SignGiftInfo giftInfo = new SignGiftInfo(rewardListBean.get(i).getIcon()
                            , rewardListBean.get(i).getTitle(),
                            rewardListBean.get(i).getNum());
                    rewardInfos.add(giftInfo);
                }
                // Only a tap on tv_week opens the dialog. Other child ids only rebuild
                // rewardInfos.
                if (id == R.id.tv_week) {
                    // One dialog is created lazily and reused for later taps.
                    if (retroactiveDialog == null) {
                        retroactiveDialog = new RetroactiveDialog(mContext);
                    }
                    // The isShowing check stops a second tap from re-showing the dialog or
                    // re-wiring it while it is open. Listeners are attached again on each new
                    // show, which captures the latest position.
                    if (!retroactiveDialog.isShowing()) {
                        retroactiveDialog.show();

                        // These views exist only because show() has already run the dialog's
                        // onCreate and set its layout.
                        retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retroactiveDialog.dismiss();
                            }
                        });
                        retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retroactiveDialog.dismiss();
                                // Non-VIP users are routed to another page with the int extras 7
                                // and 0 instead of signing. VIP users sign that day with type 2
                                // and the day's own sign id, not signId.
                                if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
                                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                                    builder.withInt(StringDecoder.decode(""), 7);
                                    builder.withInt(StringDecoder.decode(""), 0);
                                    builder.navigate(mContext);
                                } else {
                                    requestSign(2, signDayList.get(position).getSign_id());
                                }
                            }
                        });
                    }
                }
            }
        });

        // Only a code-200 response fills the grid. Other codes leave it empty, and errors are only
        // printed.
        PayApi2.getSignInfo().subscribe(new Observer<BaseNewRespBean<SignInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseNewRespBean<SignInfoBean> bean) {
                if (bean.getCode() == 200) {
                    showSignInfo(bean.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gift screen reports completion with result code 1
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Sends a sign request. In this screen, type 1 is used for today and type 2 for a missed day.
     * The loading view is hidden in both onNext and onError, because onComplete does nothing.
     */
    private void requestSign(int type, int signId) {
        showLoadingView();
        PayApi2.getSignResult(type, signId).subscribe(new Observer<BaseNewRespBean<SignRespBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseNewRespBean<SignRespBean> bean) {

                SignPopActivity.this.hideLoadingView();
                // A null or non-200 response shows the server message, or a fixed text when the
                // body is null, and keeps the screen open.
                if (bean == null || bean
                        .getCode() != 200) {
                    if (bean != null) {
                        toastMessage(bean.getMessage());
                    } else {
                        toastMessage(StringDecoder.decode(""));
                    }
                } else {
                    toastMessage(bean.getMessage());
                    SignRespBean data = bean.getData();
                    if (data != null) {
                        // When the server includes recommend_info, the user is routed to a page
                        // with its record id and a true flag before this popup finishes.
                        if (data.getRecommend_info() != null) {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withInt(StringDecoder.decode(""), data.getRecommend_info().getRecord_id());
                            builder.withBoolean(StringDecoder.decode(""), true);
                            builder.navigate(mContext);
                        }

                    }

                    // Success closes the popup whether or not data came back.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toastMessage(StringDecoder.decode(""));
                // The toast comes before hiding the loading view here, while onNext hides the view
                // first. The order has no effect on the result.
                SignPopActivity.this.hideLoadingView();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void showSignInfo(SignInfoBean signInfoBean) {
        // Null data is ignored, so the previous grid and fields stay as they were.
        if (signInfoBean == null) {
            return;
        }
        // signGiftBeans is reused across loads: it is cleared here and refilled before it goes to
        // the adapter.
        signGiftBeans.clear();
        signInfoView.setText(signInfoBean.getBig_title());
        nextSignInfoView.setText(signInfoBean.getSub_title());
        // The field now refers to the server's list itself. That is the list later passed to the
        // gift screen.
        signListIds = signInfoBean.getSign_list();
        for (int i = 0; i < signInfoBean.getDefault_datalist().size(); i++) {
            SignInfoBean.DefaultDatalistBean bean = signInfoBean.getDefault_datalist().get(i);
            // If several days have status 1, the last one wins. If none has it, signId keeps its
            // previous value.
            if (bean.getStatus() == 1) {
                signId = bean.getSign_id();
            }
            signGiftBeans.add(new SignGiftBean(bean.getTitle(), bean.getStatus(), true));
        }
        signAdapter.setNewData(signGiftBeans);
        // Grid positions and signDayList indices line up because both come from
        // getDefault_datalist in the same order.
        signDayList = signInfoBean.getDefault_datalist();
    }
}
