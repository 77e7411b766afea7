/*
 * Shows a four-column grid of daily sign-in rewards and an optional horizontal row of continuous
 * sign-in rewards, both filled from data a presenter supplies. initEventAndData binds the views
 * and starts the presenter; the presenter later calls showSignInfo, which fills parallel lists:
 * adapter items, raw reward data and status codes. The click listeners read these lists by the
 * same adapter position. Tapping an item opens a detail screen. Tapping a claim view first builds
 * the reward list for the user's tier, then asks the presenter to sign with type 1 (today), 2
 * (retroactive) or 3 (continuous). onSigned marks the item as status 3, refreshes the adapter and
 * opens a screen with the rewards built before the call.
 */
package com.garvidor.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpFragment;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.SignGiftBean;
import com.garvidor.pay.bean.SignGiftInfo;
import com.garvidor.pay.bean.SignInfoBean;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.ixbelio.uikit.loading.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends BaseMvpFragment<SignContract> implements SignView {

    private LoadingView initLoadingView;
    private TextView tvSignInfo;
    private TextView tvNextSignInfo;
    private RecyclerView rvSignGift;
    private TextView tvContinuousTip;
    private RecyclerView rvContinuousSignGift;

    private ContinuousSignAdapter continuousAdapter;
    private SignGiftAdapter signAdapter;

    /**
     * Adapter items for the daily grid, one per default_datalist entry, whose status comes from
     * sign_list; onSigned sets the claimed entry's status to 3.
     */
    private List<SignGiftBean> signGifts = new ArrayList<>();
    /**
     * Adapter items for the continuous row; only entries whose status is 1 react to a claim tap.
     */
    private List<SignGiftBean> continuousGifts = new ArrayList<>();
    /**
     * Created on the first retroactive tap, then reused for later taps.
     */
    private RetroactiveDialog retroactiveDialog;
    /**
     * Replaced as a whole in showSignInfo and indexed by daily grid position; it stays empty until
     * the first data arrives.
     */
    private List<SignInfoBean.DefaultDatalistBean> defaultDatalist = new ArrayList<>();
    private List<SignInfoBean.ContinuousDatalistBean> continuousDatalist = new ArrayList<>();

    /**
     * Rebuilt on each continuous claim tap and read by onSigned for type 3, so it holds the
     * rewards of the most recent tap.
     */
    private List<SignGiftInfo> continuousGiftInfos = new ArrayList<>();
    /**
     * 每日签到签到/补签/已签到
     */
    private List<Integer> signList = new ArrayList<>();
    /**
     * 连续签到
     */
    private List<Integer> continuousCheckList = new ArrayList<>();

    /**
     * Starts true, so the first onResume refreshes; onHiddenChanged keeps it in step with
     * show/hide transactions.
     */
    private boolean visibleToUser = true;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_sign_in;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views are bound before the presenter starts, because the SignView callbacks below write
        // to these fields.
        initLoadingView = mContentView.findViewById(R.id.loading_init);
        tvSignInfo = mContentView.findViewById(R.id.tv_sign_info);
        tvNextSignInfo = mContentView.findViewById(R.id.tv_next_sign_info);
        rvSignGift = mContentView.findViewById(R.id.rv_sign_gift);
        tvContinuousTip = mContentView.findViewById(R.id.tv_continuous_tip);
        rvContinuousSignGift = mContentView.findViewById(R.id.rv_continuous_sign_gift);
        mPresenter.init();
        //初始化每日签到recyclerView
        signAdapter = new SignGiftAdapter();
        rvSignGift.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rvSignGift.setAdapter(signAdapter);
        //RecyclerView中条目的点击事件
        signAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A position with no adapter item does nothing.
                if (((SignGiftBean) signAdapter.getItem(position)) == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, ShowSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped position together with the full data and
                // status lists, not a single item.
                bundle.putInt(StringDecoder.decode(""), position);
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) defaultDatalist);
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) signList);
                // With CLEAR_TOP, if this activity already exists in the task, the activities
                // above it are cleared and it is brought forward instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        signAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();

                //组装每日签到所获的礼物
                signGiftInfos.clear();
                List<SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean> mainGiftInfos;
                // When isMiZuVip is true the rewards come from get_$2, otherwise from get_$1.
                if (UserSessionManager.getInstance(mActivity)
                        .getUser().isMiZuVip()) {
                    mainGiftInfos = defaultDatalist.get(position).getReward_list().get_$2();
                } else {
                    mainGiftInfos = defaultDatalist.get(position).getReward_list().get_$1();
                }
                for (int i = 0; i < mainGiftInfos.size(); i++) {
                    SignGiftInfo giftInfo = new SignGiftInfo(mainGiftInfos.get(i).getIcon(),
                            mainGiftInfos.get(i).getTitle(), mainGiftInfos.get(i).getNum());
                    signGiftInfos.add(giftInfo);
                }

                //如果点击的用于领取奖励的 text或者image
                if (viewId == R.id.tv_sign_in || viewId == R.id.iv_sign_in) {
                    //如果是今日签到
                    if (signList.get(position) == 1) {
                        mPresenter.signIn(1, defaultDatalist.get(position).getSign_id(), position);
                    } else if (signList.get(position) == 2) {
                        //如果是补签
                        if (retroactiveDialog == null) {
                            retroactiveDialog = new RetroactiveDialog(mActivity);
                        }
                        // Listeners are set again each time the dialog is shown;
                        // setOnClickListener replaces the earlier ones, so the buttons use the
                        // current position.
                        if (!retroactiveDialog.isShowing()) {
                            retroactiveDialog.show();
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
                                    // When isMiZuVip is false, confirming routes to another screen
                                    // with two int extras instead of signing; only when it is true
                                    // is a type-2 sign requested for this position.
                                    if (!UserSessionManager.getInstance(mActivity)
                                            .getUser().isMiZuVip()) {
                                        RouteBuilder routeBuilder = Router.getInstance()
                                                .resolve(StringDecoder.decode(""));
                                        routeBuilder.withInt(StringDecoder.decode(""), 7);
                                        routeBuilder.withInt(StringDecoder.decode(""), 0);
                                        routeBuilder.navigate(mActivity);
                                    } else {
                                        mPresenter.signIn(2, defaultDatalist.get(position).getSign_id(), position);
                                    }
                                }
                            });


                        }
                    }

                }

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // The continuous section is shown only when openContinuous equals 1. For any other value
        // the views are hidden, but the adapter and listeners are still set up.
        if (AppInitManager.getInstance().getAppInitData().getOpenContinuous() != 1) {
            rvContinuousSignGift.setVisibility(View.GONE);
            tvContinuousTip.setVisibility(View.GONE);
        } else {
            rvContinuousSignGift.setVisibility(View.VISIBLE);
            tvContinuousTip.setVisibility(View.VISIBLE);
        }
        //初始化连续签到recyclerView
        continuousAdapter = new ContinuousSignAdapter();
        rvContinuousSignGift.setAdapter(continuousAdapter);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvContinuousSignGift.setLayoutManager(manager);
        continuousAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (((SignGiftBean) continuousAdapter.getItem(position)) == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, ShowContinuousSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(StringDecoder.decode(""), position);
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) continuousDatalist);
                bundle.putSerializable(StringDecoder.decode(""), (Serializable) continuousCheckList);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        continuousAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only status 1 can be claimed. An entry set to 3 by onSigned returns here, so it
                // cannot be claimed twice before fresh data arrives.
                if (continuousGifts.get(position).getStatus() != 1) {
                    return;
                }
                // Each chosen reward list is checked for null. A null list leaves
                // continuousGiftInfos empty, yet the sign request is still sent.
                continuousGiftInfos.clear();
                if (!UserSessionManager.getInstance(mActivity)
                        .getUser().isMiZuVip()) {
                    if (continuousDatalist.get(position).getReward_list().get_$1() != null) {
                        for (int i = 0; i < continuousDatalist.get(position).getReward_list().get_$1().size(); i++) {
                            SignGiftInfo giftInfo = new SignGiftInfo(continuousDatalist.get(position).getReward_list().get_$1().get(i).getIcon(),
                                    continuousDatalist.get(position).getReward_list().get_$1().get(i).getTitle(), continuousDatalist.get(position).getReward_list().get_$1().get(i).getNum());
                            continuousGiftInfos.add(giftInfo);
                        }
                    }
                } else {
                    if (continuousDatalist.get(position).getReward_list().get_$2() != null) {
                        for (int i = 0; i < continuousDatalist.get(position).getReward_list().get_$2().size(); i++) {
                            SignGiftInfo giftInfo = new SignGiftInfo(continuousDatalist.get(position).getReward_list().get_$2().get(i).getIcon(),
                                    continuousDatalist.get(position).getReward_list().get_$2().get(i).getTitle(), continuousDatalist.get(position).getReward_list().get_$2().get(i).getNum());
                            continuousGiftInfos.add(giftInfo);
                        }
                    }

                }

                // Type 3 and the position come back through onSigned, which uses them to update
                // this row.
                mPresenter.signIn(3, continuousDatalist.get(position).getSign_id(), position);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions do not trigger onResume, so becoming visible refreshes through
        // the presenter here.
        visibleToUser = !hidden;
        if (visibleToUser) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this fragment is hidden inside a resumed host; the flag keeps a
        // hidden fragment from refreshing.
        if (visibleToUser) {
            mPresenter.onResume();
        }
    }

    @Override
    protected SignContract initPresenter() {
        // The presenter receives this fragment as its view and calls back through the SignView
        // methods.
        return new SignPresenter(mActivity, this);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public void showInitLoadingView() {
        initLoadingView.setVisibility(View.VISIBLE);
        // prepareLoading is called before startLoading each time the loading view is shown.
        initLoadingView.prepareLoading();
        initLoadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        initLoadingView.setVisibility(View.GONE);
        // The loading view is hidden before its animation is stopped.
        initLoadingView.stopLoading();
    }

    //每日签到领取的礼物
    private List<SignGiftInfo> signGiftInfos = new ArrayList<>();

    /**
     * 展示每日签到内容和连续签到内容
     */
    @Override
    public void showSignInfo(SignInfoBean bean) {
        // The lists are cleared first, because this runs again on each refresh and would otherwise
        // add duplicate items.
        signGifts.clear();
        continuousGifts.clear();
        tvSignInfo.setText(bean.getBig_title());
        tvNextSignInfo.setText(bean.getSub_title());

        // Both status lists are replaced by the bean's lists. The daily loop reads sign_list at
        // every default_datalist index, so sign_list must be at least as long.
        signList = bean.getSign_list();
        continuousCheckList = bean.getContinuous_check_list();

        for (int i = 0; i < bean.getDefault_datalist().size(); i++) {
            SignGiftBean signGiftBean = new SignGiftBean(
                    bean.getDefault_datalist().get(i).getTitle(),
                    //签到状态
                    bean.getSign_list().get(i), true);
            signGifts.add(signGiftBean);
        }

        // The continuous loop runs over continuous_check_list and reads continuous_datalist at the
        // same index. Only the last item gets false as its third argument; with three entries,
        // indices 0 and 1 get true and index 2 gets false.
        for (int i = 0; i < bean.getContinuous_check_list().size(); i++) {
            if (i != bean.getContinuous_check_list().size() - 1) {
                SignGiftBean signGiftBean = new SignGiftBean(
                        bean.getContinuous_datalist().get(i).getDay_limit() + StringDecoder.decode("") , bean.getContinuous_check_list().get(i), true);
                continuousGifts.add(signGiftBean);
            } else {
                SignGiftBean signGiftBean = new SignGiftBean(
                        bean.getContinuous_datalist().get(i).getDay_limit() + StringDecoder.decode("") , bean.getContinuous_check_list().get(i), false);
                continuousGifts.add(signGiftBean);
            }
        }
        //每日签到
        signAdapter.setNewData(signGifts);
        //连续签到
        continuousAdapter.setNewData(continuousGifts);

        //签到类型内容
        defaultDatalist = bean.getDefault_datalist();
        //连续签到类型内容
        continuousDatalist = bean.getContinuous_datalist();

    }

    @Override
    public void onSigned(int position, int type) {
        Toast.makeText(mActivity, StringDecoder.decode("") , Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mActivity, ShowGetGiftsActivity.class);
        Bundle bundle = new Bundle();
        // Type 3 means a continuous reward; types 1 and 2 mean daily rewards. For example, tapping
        // continuous position 2 while it has status 1 calls signIn(3, id, 2), then onSigned(2, 3)
        // sets continuousGifts[2] to status 3 and refreshes that row.
        if (type == 3) {
            bundle.putSerializable(StringDecoder.decode(""), (Serializable) continuousGiftInfos);
            continuousGifts.get(position).setStatus(3);
            continuousAdapter.notifyDataSetChanged();
        } else {
            bundle.putSerializable(StringDecoder.decode("") , (Serializable) signGiftInfos);
            signGifts.get(position).setStatus(3);
            signAdapter.notifyDataSetChanged();
        }

        intent.putExtras(bundle);
        // This screen is started without the CLEAR_TOP flag, unlike the detail screens.
        startActivity(intent);
    }
}
