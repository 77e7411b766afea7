/*
 * A bottom-anchored, full-width dialog lets the user pick a gift and send it to a remote IM user,
 * with a presenter loading the gift list and carrying out the send. When the presenter delivers
 * the list, showGiftListInfo builds the category tab row, the level progress bar, the optional
 * banner and the first category's paged grid. Tab clicks swap the grid between ordinary and bag
 * gifts and set sendType to match. Grid taps update mCurrentSelectGift, and submit hands that
 * gift's id, the quantity text, sendType, the remote id and the live flag to the presenter. After
 * a send, updateList refreshes balance and level and, for bag gifts, rewrites the stored count or
 * drops the entry before rebuilding the grid.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpDialog;
import com.welletec.base.utils.SchemeRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.velvonix.messagecenter.bean.AvchatGitBannerData;
import com.velvonix.messagecenter.bean.resp.GiftListResp;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;
import com.velvonix.messagecenter.util.CacheHelper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.dialog.message.DialogClickListener;
import com.ixbelio.uikit.dialog.message.MessageDialog;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.List;

/**
 * Acts both as the dialog and as the contract's View, so the presenter drives the loading, empty,
 * failed and list states through the overridden view methods below.
 */
public class SendRequestGiftDialog extends BaseMvpDialog<SendRequestGiftContract.Presenter> implements View.OnClickListener, SendRequestGiftContract.View {

    /**
     * The same keys are used for the arguments Bundle in getInstance, for reading in
     * initEventAndData and for writing in onSaveInstanceState, so all three must stay in step.
     */
    private static final String EXTRA_KEY_REMOTE_IM_ID = StringDecoder.decode("");
    private static final String EXTRA_KEY_IS_LIVE_GIFT = StringDecoder.decode("");
    /**
     * The send button; setBtnSendImageRes swaps its background.
     */
    private TextView mIvSubmit;
    private LinearLayout mLlSelectNumber;
    private TextView mTvBalance;
    /**
     * Holds the quantity text that onClick sends as-is; initGiftNumber resets it and the quantity
     * pop-up overwrites it.
     */
    private TextView mTvGiftNumber;
    private GiftPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private LinearLayout mLlIndicator;
    /**
     * Called from onDestroy, so it fires whenever the dialog is destroyed, whatever closed it.
     */
    private OnCloseClickListener mOnCloseClickListener;

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public void setCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * Stores only the remote id; initEventAndData then falls back to false for the live flag.
     */
    public static SendRequestGiftDialog getInstance(String remoteIMId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        SendRequestGiftDialog dialog = new SendRequestGiftDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static SendRequestGiftDialog getInstance(String remoteIMId,boolean IsSendliveGift) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        args.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, IsSendliveGift);
        SendRequestGiftDialog dialog = new SendRequestGiftDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected SendRequestGiftContract.Presenter initPresenter() {
        return new SendRequestGiftPresenter(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so restored values replace argument
        // values when both exist.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRemoteIMId = bundle.getString(EXTRA_KEY_REMOTE_IM_ID);
            IsSendLiveGift = bundle.getBoolean(EXTRA_KEY_IS_LIVE_GIFT,false);
        }
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            IsSendLiveGift = savedInstanceState.getBoolean(EXTRA_KEY_IS_LIVE_GIFT,false);
        }
        // initView binds the fields that the view methods below dereference, so it runs before the
        // presenter is started with the live flag.
        initView();
        mPresenter.init(IsSendLiveGift);
    }

    /**
     * Views for the category tab row, the level progress bar and the banner, bound in initView.
     */
    private RecyclerView mRvTab;
    private RelativeLayout mRlLevelProgress;
    private RoundedImageView mRivLevelCache;
    private View mVProgress;
    private TextView mTvLevel;
    private TextView mTvUpdateLevelInfo;
    private ImageView mIvGiftBanner;
    private RelativeLayout mRlGiftBannerBg;
    private ImageView mIvGiftBannerClose;

    private void initView() {
        mLlSelectNumber = mRootView.findViewById(R.id.ll_select_number);
        mViewPager = mRootView.findViewById(R.id.viewPager);
        mLlIndicator = mRootView.findViewById(R.id.ll_indicator);
        mTvBalance = mRootView.findViewById(R.id.tv_balance);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);
        mIvSubmit = mRootView.findViewById(R.id.iv_submit);
        // mLoading backs the loading, empty and failed states shown by the view methods.
        mLoading = mRootView.findViewById(R.id.loading);
        mRootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_select_number).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_submit).setOnClickListener(this);

        UserSessionManager.getInstance(mActivity).isGoddess2();

        mRvTab = mRootView.findViewById(R.id.rv_tab);

        //等级进度
        mRlLevelProgress = mRootView.findViewById(R.id.rl_level_progress);
        // mRivLevelCache's width follows mVProgress plus 20dp; see showLevel.
        mRivLevelCache = mRootView.findViewById(R.id.riv_level_cache);
        mVProgress = mRootView.findViewById(R.id.v_progress);
        mTvLevel = mRootView.findViewById(R.id.tv_level);
        mTvUpdateLevelInfo = mRootView.findViewById(R.id.tv_update_level_info);

        mIvGiftBanner = mRootView.findViewById(R.id.iv_gift_banner);
        mRlGiftBannerBg = mRootView.findViewById(R.id.rl_gift_banner_bg);
        mIvGiftBannerClose = mRootView.findViewById(R.id.iv_gift_banner_close);
    }

    /**
     * The page count is read from the current adapter at call time, so this runs after
     * mViewPagerAdapter is replaced. It also draws the indicator for page 0 straight away.
     */
    private void initPageListener() {
        final int count = mViewPagerAdapter.getCount();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                setIndicator(mLlIndicator, count, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
        });
        setIndicator(mLlIndicator, count, 0);
    }

    /**
     * Rebuilds the dots from scratch: with a count of 0 or 1 it only clears them, otherwise it
     * adds one ImageView per page with its index as id. For example, count 3 and index 1 give
     * unselected, selected, unselected.
     */
    private void setIndicator(ViewGroup viewGroup, int count, int currentIndex) {
        if (count <= 1) {
            viewGroup.removeAllViews();
            return;
        }
        viewGroup.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(viewGroup.getContext());
            imageView.setId(i);
            if (i == currentIndex) {
                imageView.setBackgroundResource(R.drawable.nim_moon_page_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.nim_moon_page_unselected);
            }
            viewGroup.addView(imageView);
        }
    }

    /**
     * 查看背包
     */
    public void showBagGiftList(int selectPosition, int selectPage,boolean IsSelectGiftNumberOne) {
        // Reads the bag list from mGiftListResp, so callers store it with setUser_bag_gift_lists
        // first. selectPage picks the page, and selectPosition is passed to the adapter with it.
        final List<AvchatGiftData> bagGiftList = mGiftListResp.getUser_bag_gift_lists();
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, bagGiftList,IsSendLiveGift);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData data) {
                // Tapping a bag gift resets the quantity text and makes it the current selection.
                mTvGiftNumber.setText(StringDecoder.decode(""));
                mCurrentSelectGift = data;
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        // Keeps the pager out of the parent's saved-state restore, so the page shown comes from
        // the setCurrentItem call below.
        mViewPager.setSaveFromParentEnabled(false);
        // Eight gifts per page; more than eight keeps size/8+1 pages alive on each side, e.g. 20
        // gifts give 20/8+1 = 3, while eight or fewer keep 1.
        if (bagGiftList.size() > 8) {
            mViewPager.setOffscreenPageLimit(bagGiftList.size() / 8 + 1);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        mViewPager.setCurrentItem(selectPage);
        initPageListener();
        if (bagGiftList != null && bagGiftList.size() != 0) {
            hideInitLoadingView();
        } else {
            showEmptyView();
        }
        // True resets the quantity; updateList passes false after a partial send so the chosen
        // quantity stays.
        if(IsSelectGiftNumberOne) {
            mTvGiftNumber.setText(StringDecoder.decode(""));
        }
        // With items, the selection is taken by selectPosition and the adapter highlights it;
        // updateList then replaces it with the exact entry. An empty list clears the selection, so
        // submit shows the no-selection toast.
        if(bagGiftList!=null && bagGiftList.size()>=1) {
            mCurrentSelectGift = bagGiftList.get(selectPosition);
            mViewPagerAdapter.setSelectedPosition(selectPage,selectPosition);
        } else {
            mCurrentSelectGift = null;
        }
    }

    /**
     * Same setup as the bag grid, but the list is used directly, the first item is always
     * preselected and the quantity is always reset.
     */
    private void showNotBagGiftList(List<AvchatGiftData> list) {
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, list,IsSendLiveGift);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData data) {
                initGiftNumber();
                mCurrentSelectGift = data;
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setSaveFromParentEnabled(false);
        if(list.size()>8) {
            mViewPager.setOffscreenPageLimit(list.size()/8 + 1);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        initPageListener();
        if(list!=null && list.size()!=0) {
            hideInitLoadingView();
            mCurrentSelectGift = list.get(0);
            mViewPagerAdapter.setSelectedPosition(0,0);
        } else {
            showEmptyView();
        }
        initGiftNumber();
    }

    /**
     * Needs a selected gift; without one it toasts, and a gift with no quantity options opens
     * nothing.
     */
    private void showSelectGiftNumberPop() {
        if (mCurrentSelectGift == null) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        List<AvchatGiftData.Quantities> quantities = mCurrentSelectGift.getQuantities();
        if (quantities == null || quantities.isEmpty()) {
            return;
        }
        SelectGiftNumberPopWindow popWindow = new SelectGiftNumberPopWindow(mActivity, quantities);
        popWindow.setOnItemSelectListener(new SelectGiftNumberPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String giftNumber) {
                // The picked quantity string goes straight into the text that submit sends.
                mTvGiftNumber.setText(giftNumber);
            }
        });
        // Negative offsets move the pop-up 20dp left and 205dp up from its default place below
        // mLlSelectNumber, so it opens above the selector.
        int xOff = -DensityUtil.dp2px(mActivity, 20);
        int yOff = -DensityUtil.dp2px(mActivity, 205);
        popWindow.showAsDropDown(mLlSelectNumber,xOff,yOff);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView reach this handler.
        int id = v.getId();
        if (R.id.tv_recharge == id) {
            // The dialog is dismissed before navigating to the routed page, which gets two integer
            // extras, 6 and 0.
            dismiss();
            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
            builder.with(StringDecoder.decode(""), 6);
            builder.with(StringDecoder.decode(""), 0);
            builder.navigate(mActivity);
        } else if (R.id.ll_select_number == id) {
            showSelectGiftNumberPop();
        } else if (R.id.iv_submit == id) {
            // With no selection, no request is made.
            if (mCurrentSelectGift == null) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            int giftId = mCurrentSelectGift.getGift_id();
            // The quantity goes out as the raw text of mTvGiftNumber, unparsed.
            String number = mTvGiftNumber.getText().toString();
                // A gift whose type matches the fixed decoded value is blocked with a short toast
                // unless the dialog is in live mode.
                if (StringDecoder.decode("").equals(mCurrentSelectGift.getGift_type()) && !IsSendLiveGift) {
                    Toast.makeText(mActivity,StringDecoder.decode(""),Toast.LENGTH_SHORT).show();
                    return;
                }
                // sendType is 0 for ordinary gifts and 1 for bag gifts, as set by the tab clicks.
                mPresenter.sendRequestGift(sendType, giftId, mRemoteIMId, number,IsSendLiveGift);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_send_request_gift;
    }

    /**
     * Zero dim leaves the screen behind the dialog undimmed; the width factor and bottom gravity
     * below pin it full-width to the bottom.
     */
    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    private LoadingView mLoading;

    /**
     * Starts the spinner and hides any empty state left from an earlier load.
     */
    @Override
    public void showInitLoadingView() {
        mLoading.setVisibility(View.VISIBLE);
        mLoading.startLoading();
        mLoading.hideEmpty();
    }

    @Override
    public void hideInitLoadingView() {
        mLoading.setVisibility(View.GONE);
        mLoading.stopLoading();
    }

    /**
     * The retry action on the failed view reloads the gift list with the same live flag.
     */
    @Override
    public void showInitFailedView(final String msg) {
        mLoading.showFailed(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getGiftList(IsSendLiveGift);
            }
        });
    }

    /**
     * Shows the empty-bag image and text with an 8dp top margin and 14-size text.
     */
    @Override
    public void showEmptyView() {
        mLoading.showEmpty(R.mipmap.uikit_ic_gift_bag_empty, StringDecoder.decode(""));
        mLoading.setMargins(0, AppUtils2.dp2px(mActivity, 8), 0, 0);
        mLoading.setTextStyle(Color.parseColor(StringDecoder.decode("")), 14);
    }

    @Override
    public void showToastMessage(String message) {
        ToastUtils.showToast(mActivity, message);
    }

    private GiftTopTabAdapter mTopTabAdapter;
    private GiftListResp mGiftListResp;

    /**
     * The first tab is shown as an ordinary list below, so sendType starts at 0. The code reads
     * get(0) on the tab list, so the response must hold at least one tab.
     */
    @Override
    public void showGiftListInfo(GiftListResp resp) {
        sendType = 0;
        mTvBalance.setText(resp.getBalance_text());
        //等级进度
        showLevel(resp.getUser_current_exp(), resp.getUser_level_exp(), resp.getUser_grade());

        //初始化
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTab.setLayoutManager(linearLayoutManager);
        mTopTabAdapter = new GiftTopTabAdapter();
        mTopTabAdapter.setNewData(resp.getGift_lists());
        mRvTab.setAdapter(mTopTabAdapter);
        // A tab click highlights the tab and resets the quantity, then picks the grid from the
        // tab's is_pack flag. A value of 1 means bag gifts with sendType 1, anything else ordinary
        // gifts with sendType 0.
        mTopTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                mTopTabAdapter.setCurrentPosition(position);
                mTopTabAdapter.notifyDataSetChanged();
                initGiftNumber();
                // Guards clicks that arrive before a response is stored.
                if (mGiftListResp == null) {
                    return;
                }
                if (mGiftListResp.getGift_lists().get(position).getIs_pack() == 1) {
                    //背包里
                    sendType = 1;
                    // The tab's data is stored as the bag list, which showBagGiftList reads and
                    // updateList later edits.
                    mGiftListResp.setUser_bag_gift_lists(mGiftListResp.getGift_lists().get(position).getData());
                    showBagGiftList(0, 0,true);
                } else {
                    sendType = 0;
                    showNotBagGiftList(mGiftListResp.getGift_lists().get(position).getData());
                }
            }
        });
        // Set after the listener is registered; the listener reads the field only when clicked.
        mGiftListResp = resp;
        showNotBagGiftList(mGiftListResp.getGift_lists().get(0).getData());

        //banner
        if (mGiftListResp.getBanner() != null && mGiftListResp.getBanner().size() > 0 && !mGiftListResp.getBanner().get(0).getTitle().equals(CacheHelper.getGiftBannerTitle(mActivity))) {
            // Only the first banner is used, and only when its title differs from the title cached
            // when a close was confirmed; otherwise the banner area is hidden.
            mRlGiftBannerBg.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mActivity, mGiftListResp.getBanner().get(0).getImages(), mIvGiftBanner);
            final AvchatGitBannerData bean = mGiftListResp.getBanner().get(0);
            mIvGiftBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Banners of type 2 do nothing when tapped.
                    if (bean.getType() == 2) {
                        return;
                    }
                    int jumpType = bean.getJump_type();
                    Uri uri = Uri.parse(bean.getUrl()).buildUpon().build();

                    // The festival flag overrides the jump type and routes with the rebuilt URL
                    // and the banner's scale.
                    if (bean.getIs_festival() == 1){

                        RouteBuilder builder=  Router.getInstance().resolve(StringDecoder.decode(""));
                        builder.with(StringDecoder.decode(""),uri.toString());
                        builder.with(StringDecoder.decode(""),bean.getScale());
                        builder.navigate(getActivity());

                    }else{
                        // Types 2 and 3 route with the same extras, 3 and 0. Types 4 and 5 pass
                        // the jump id, and 9 to 13 pass the URL and scale. Any other value goes to
                        // SchemeRouter with the raw URL.
                        switch (jumpType) {
                            case 2:
                                RouteBuilder request =  Router.getInstance().resolve(StringDecoder.decode(""));
                                request.with(StringDecoder.decode(""),3);
                                request.with(StringDecoder.decode(""),0);
                                request.navigate(getActivity());
                                break;
                            case 3:
                                RouteBuilder request1 =  Router.getInstance().resolve(StringDecoder.decode(""));
                                request1.with(StringDecoder.decode(""),3);
                                request1.with(StringDecoder.decode(""),0);
                                request1.navigate(getActivity());
                                break;
                            case 4:
                                RouteBuilder request2 =  Router.getInstance().resolve(StringDecoder.decode(""));
                                request2.with(StringDecoder.decode(""),bean.getJump_id());
                                request2.navigate(getActivity());
                                break;
                            case 5:
                                RouteBuilder request3 =  Router.getInstance().resolve(StringDecoder.decode(""));
                                request3.with(StringDecoder.decode(""),bean.getJump_id());
                                request3.navigate(getActivity());
                                break;
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                                RouteBuilder routeBuilder= Router.getInstance().resolve(StringDecoder.decode(""));
                                routeBuilder.with(StringDecoder.decode(""),uri.toString());
                                routeBuilder.with(StringDecoder.decode(""),bean.getScale());
                                routeBuilder.navigate(getActivity());
                                break;
                            default:
                                SchemeRouter.route(getActivity(), bean.getUrl());
                                break;
                        }
                    }
                }
            });

            mIvGiftBannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing asks for confirmation first; the right button does nothing.
                    MessageDialog messageDialog = new MessageDialog(mActivity);
                    messageDialog.setTitle(StringDecoder.decode(""));
                    messageDialog.setMessage(StringDecoder.decode(""));
                    messageDialog.setCancelable(true);
                    messageDialog.setLeftButton(StringDecoder.decode(""));
                    messageDialog.setRightButton(StringDecoder.decode(""));
                    messageDialog.setClickListener(new DialogClickListener() {
                        @Override
                        public void OnLeftClickListener() {
                            // Caching the title keeps this banner hidden on later loads, and
                            // INVISIBLE hides it now while keeping its layout space.
                            CacheHelper.setGiftBannerTitle(mActivity, bean.getTitle());
                            mRlGiftBannerBg.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void OnRightClickListener() {

                        }
                    });
                    messageDialog.create().show();

                }

            });
        } else {
            mRlGiftBannerBg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLevel(final int userCurrentExp, final int userLevelExp, int grade) {
        // Posting defers the work until after layout, when getWidth returns the measured width
        // rather than 0.
        mRlLevelProgress.post(new Runnable() {
            @Override
            public void run() {
                int width = mRlLevelProgress.getWidth();

                // Skipped when the level exp is not positive, which avoids dividing by zero and
                // leaves the bar as it was.
                if (userLevelExp > 0) {
                    // Example: width 600, current 150, level 600 give a rate of 0.25 and a 150px
                    // bar. The cache view gets 150px plus 20dp, capped at 600.
                    float rate = (float) userCurrentExp / (float) userLevelExp;
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVProgress.getLayoutParams();
                    layoutParams.width = (int) (width * rate);
                    mVProgress.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams cacheLayout = (RelativeLayout.LayoutParams) mRivLevelCache.getLayoutParams();
                    int tempWidth = layoutParams.width + AppUtils2.dp2px(mActivity, 20);
                    cacheLayout.width = tempWidth < width ? tempWidth : width;
                    mRivLevelCache.setLayoutParams(cacheLayout);
                }
            }
        });
        // These texts are set at once, not in the posted task; the second shows the exp still
        // needed, e.g. 600 - 150 = 450.
        mTvLevel.setText("" + grade);
        mTvUpdateLevelInfo.setText("" + (userLevelExp - userCurrentExp));
    }

    @Override
    public void setBtnSendImageRes(int imageId) {
        mIvSubmit.setBackgroundResource(imageId);
    }

    private int sendType;
    private AvchatGiftData mCurrentSelectGift;


    @Override
    public void updateList(SendGiftResp body) {
        if (mTvBalance != null) {
            mTvBalance.setText(body.getBalance());
        }
        //等级进度
        showLevel(body.getUser_current_exp(),body.getUser_level_exp(),body.getUser_grade());

        if (sendType != 1 || body.getGift_id() == 0) {
            return;
        }

        // The first bag entry with a matching gift id is updated, then the method returns.
        for (int i = 0; i < mGiftListResp.getUser_bag_gift_lists().size(); i++) {
            if (body.getGift_id() == mGiftListResp.getUser_bag_gift_lists().get(i).getGift_id()) {
                // A count of 0 removes the entry and rebuilds the grid at the first item with the
                // quantity reset; showBagGiftList already selects item 0 whenever entries remain.
                if (body.getGift_num() == 0) {
                    mGiftListResp.getUser_bag_gift_lists().remove(i);
                    showBagGiftList(0, 0,true);
                    if (mGiftListResp.getUser_bag_gift_lists().size() > 1) {
                        mCurrentSelectGift = mGiftListResp.getUser_bag_gift_lists().get(0);
                    }
                    return;
                } else {
                    // The new count is stored as a string, and the grid is rebuilt on the entry's
                    // page with the quantity kept. Example: i = 10 gives page 1, position 2.
                    mGiftListResp.getUser_bag_gift_lists().get(i).setGift_num(String.valueOf(body.getGift_num()));

                    //每页8个礼物
                    showBagGiftList(i%8,i/8,false);
                    // Selects the exact updated entry, overriding the pick made inside
                    // showBagGiftList.
                    mCurrentSelectGift = mGiftListResp.getUser_bag_gift_lists().get(i);
                    return;
                }
            }
        }
    }


    /**
     * Resets the quantity text to its default.
     */
    private void initGiftNumber() {
        mTvGiftNumber.setText(StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        // The listener is notified before the base class tears down.
        if (mOnCloseClickListener != null) {
            mOnCloseClickListener.onCloseClick();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initEventAndData can restore the remote id and live flag after recreation.
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putBoolean(EXTRA_KEY_IS_LIVE_GIFT,IsSendLiveGift);
    }

    /**
     * Stays false until read from the arguments or saved state.
     */
    private boolean IsSendLiveGift=false;
    private  String mRemoteIMId;

    @Override
    public void showTextPrice(String priceText) {
        // Guarded because the view may not be bound when the presenter calls this.
        if (mTvBalance != null) {
            mTvBalance.setText(priceText);
        }
    }
}
