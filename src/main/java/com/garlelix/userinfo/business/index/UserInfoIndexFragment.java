/*
 * Builds the personal-center screen and keeps it in step with the presenter. On start it reads the
 * cached session user, binds the header views and a four-column function grid to click handlers,
 * then calls mPresenter.init. The view callbacks then fill the screen: showUserInfo fills the
 * header and writes selected fields back into the session user, showUserGrade stores the grade
 * used by the level entry, and showFunctions feeds the grid. userInfoData is shared state that
 * showUserInfo sets and the click handlers and no-disturb popup read, so those handlers depend on
 * a prior load. Show and resume events trigger mPresenter.onResume only while the fragment is not
 * hidden.
 */
package com.garlelix.userinfo.business.index;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BaseMvpFragment;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.ClickThrottle;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.grade.GradeResources;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.popup.SelectPopupWindow;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.business.child.checkfriend.AttentionListActivity;
import com.garlelix.userinfo.business.index.function.FlaggedValue;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.util.List;

/**
 * 个人中心
 */
public class UserInfoIndexFragment extends BaseMvpFragment<UserInfoIndexPresenterContract> implements UserInfoIndexView,
        View.OnClickListener {

    private TextView userIdText;//用户的id
    private RecyclerView functionRecyclerView;
    private TextView messageText;
    private TextView goodNumberText;
    private TextView followNumberText;
    private TextView fansNumberText;
    private TextView visitNumberText;
    private TextView footNumberText;
    private FunctionAdapter functionAdapter;
    private SelectPopupWindow disturbPopup;
    private TextView incomeText;
    private ImageView avatarImage;
    private ImageView headFrameImage;
    private ImageView vipIcon;
    private TextView levelText;
    private ImageView mizuVipFlag;
    private TextView balanceText;
    /**
     * Latest data passed to showUserInfo, and null until the first call. It is read by the copy,
     * personal-page and no-disturb handlers and by the ANCHOR entry, which falls back to an empty
     * phone when it is null.
     */
    private UserInfoIndexData userInfoData;
    /**
     * Grade object from showUserGrade, passed unchanged to the LEVEL entry of the grid. It stays
     * null until the grade has been shown.
     */
    private UserGradeInfo userLevelData;
    private LoadingView initLoadingView;
    private RelativeLayout levelLayout;
    private ImageView openVipToPayIcon;
    private TextView nicknameText;
    /**
     * Read from the session user once, in initEventAndData. It decides whether showUserGrade shows
     * the anchor grade or the user grade, and which call page MYCALL opens. showUserInfo updates
     * the session copy of this flag but not this field.
     */
    Boolean isGoddess = false;


    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_personal;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Records the page view once per initEventAndData call, before any view work.
        EventReporter.recordEvent(PageType.Page, PageName.wd_ym);

        // Set before initView and mPresenter.init so that grade display and MYCALL use the session
        // value instead of the default false.
        isGoddess = UserSessionManager.getInstance(getActivity()).getUser().isGoddess();

        initView();
        // Loading starts only after initView has found the views and created the adapter, because
        // the view callbacks write into them.
        mPresenter.init();
    }

    private void initView() {
        // The floating entry is made visible only when the session reports neither isGoddess2 nor
        // a recharge. Otherwise it keeps its layout visibility, and hintWindow can hide it later.
        if (!UserSessionManager.getInstance(mActivity).isGoddess2() && !UserSessionManager.getInstance(mActivity).getUser().getIsRecharge()) {
            View view = mContentView.findViewById(R.id.iv_floating_window);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a route resolved from a decoded path, with two integer extras that are
                    // both 0.
                    RouteBuilder floatingBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    floatingBuilder.withInt(StringDecoder.decode(""), 0);
                    floatingBuilder.withInt(StringDecoder.decode(""), 0);
                    floatingBuilder.navigate(mActivity);
                }
            });
        }


        openVipToPayIcon = (ImageView) mContentView.findViewById(R.id.iv_open_mz_vip_to_pay);
        messageText = (TextView) mContentView.findViewById(R.id.tv_msg);
        vipIcon = (ImageView) mContentView.findViewById(R.id.vip_icon);
        avatarImage = (ImageView) mContentView.findViewById(R.id.iv_avatar);
        mizuVipFlag = (ImageView) mContentView.findViewById(R.id.im_mizuvip_flg);
        nicknameText = (TextView) mContentView.findViewById(R.id.user_nickname);
        userIdText = (TextView) mContentView.findViewById(R.id.user_id);
        goodNumberText = (TextView) mContentView.findViewById(R.id.tv_good_number);
        followNumberText = (TextView) mContentView.findViewById(R.id.tv_follow_number);
        fansNumberText = (TextView) mContentView.findViewById(R.id.tv_fans_number);
        visitNumberText = (TextView) mContentView.findViewById(R.id.tv_visit_number);
        footNumberText = (TextView) mContentView.findViewById(R.id.tv_foot_number);
        balanceText = (TextView) mContentView.findViewById(R.id.balance);
        incomeText = (TextView) mContentView.findViewById(R.id.balance2);
        initLoadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        functionRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_function);
        levelLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_level);
        levelText = (TextView) mContentView.findViewById(R.id.tv_level);
        headFrameImage = (ImageView) mContentView.findViewById(R.id.iv_head_frame);


        // All these views share the fragment's onClick, which dispatches on the view id.
        mContentView.findViewById(R.id.iv_goto_user_personal).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_ucenter_head).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_avatar).setOnClickListener(this);
        mContentView.findViewById(R.id.u_wallet).setOnClickListener(this);
        mContentView.findViewById(R.id.u_mylike_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_my_fans_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_eye_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_tracks_container).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_open_mz_vip_to_pay).setOnClickListener(this);

        mContentView.findViewById(R.id.rl_to_recharge).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_consume).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_copy).setOnClickListener(this);

        //初始化功能列表
        functionAdapter = new FunctionAdapter();
        // Four items per row; the items themselves arrive later through showFunctions.
        functionRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        functionRecyclerView.setAdapter(functionAdapter);
        functionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the ll_function child starts an action; taps on other children of a grid
                // item are ignored.
                if (view.getId() != R.id.ll_function) {
                    return;
                }

                FlaggedValue function = functionAdapter.getItem(position);

                // Dispatches on the item's target; a target without a case here does nothing.
                switch (function.getTarget()) {
                    case SYSTEM:
                        UserInfoNavigator.openSetting(mActivity);
                        break;
                    case LEVEL:
                        // Passes the grade stored by showUserGrade, which is still null if the
                        // grid is tapped before the grade arrives.
                        UserInfoNavigator.openMyLevel(mActivity, userLevelData );
                        break;
                    case BEAUTY:
                        // 点击过于频繁，将点击状态过滤
                        if (ClickThrottle.isFastClick(view.findViewById(R.id.ll_function)))
                            return;

                        Router.getInstance().resolve(StringDecoder.decode("")).navigate(getContext());

                        break;
                    case WELFARE:
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        builder.navigate(mActivity);
                        break;
                    case PRIVILEGE:
                        UserInfoNavigator.openHideSetting(mActivity);
                        break;
                    case SERVICE:
                        UserInfoNavigator.openChatWithCustomer(mActivity);
                        break;
                    case OPENLIVE:
                        RouteBuilder livebuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target
                        // activity is brought forward and the activities above it are finished,
                        // instead of a new instance being stacked.
                        livebuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        livebuilder.navigate(mActivity);
                        break;
                    case NODISTURB:
                        // A new popup is built on every tap and kept in disturbPopup so that the
                        // option listeners below can dismiss it.
                        LayoutInflater inflater = (LayoutInflater) mActivity
                                .getSystemService(StringDecoder.decode(""));
                        View contentView = inflater.inflate(com.ixbelio.uikit.R.layout.uikit_selet_popwin, null);
                        disturbPopup = new SelectPopupWindow(contentView, mActivity);

                        contentView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // While the stored disturb flag is 3, the choice is refused with a
                                // toast and the popup stays open. Otherwise the presenter is asked
                                // to turn no-disturb on and the popup closes.
                                if (userInfoData.getIs_disturb() == 3) {
                                    ToastUtils.showToast(getActivity(), StringDecoder.decode(""));
                                } else {
                                    mPresenter.setNoDisturb(true);
                                    disturbPopup.dismiss();
                                }
                            }
                        });
                        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same guard as the open option, but here the presenter is asked
                                // to turn no-disturb off.
                                if (userInfoData.getIs_disturb() == 3) {
                                    ToastUtils.showToast(getActivity(), StringDecoder.decode(""));
                                } else {
                                    mPresenter.setNoDisturb(false);
                                    disturbPopup.dismiss();
                                }
                            }
                        });

                        // The popup is placed relative to the tapped grid item.
                        disturbPopup.showAt(view);
                        break;
                    case FEEDBACK:
                        UserInfoNavigator.openFeedback(mActivity);
                        break;
                    case WEBVIEWTEST:  //webview测试页面
                        RouteBuilder router = Router.getInstance().resolve(StringDecoder.decode(""));
                        router.withParam(StringDecoder.decode(""), StringDecoder.decode(""));
                        router.navigate(mActivity);
                        break;
                    case BAG:
                        UserInfoNavigator.openBackpack(mActivity);
                        break;
                    case ANCHOR:
                        // Passes an empty phone when the user data has not loaded yet.
                        String phone = userInfoData!=null?userInfoData.getMobile():"";
                        UserInfoNavigator.openAuthSelectType(mActivity,phone);
                        break;
                    case MYCALL:
                        // When the field read at start is true, the call page opens; otherwise the
                        // call record list opens.
                        if (isGoddess){
                            UserInfoNavigator.openMyCall(mActivity);
                        }else {
                            UserInfoNavigator.openCallListsRecord(mActivity);
                        }

                        break;
                    case VIP:
                        // Same origin value and trailing 0 as the recharge and VIP-pay entries in
                        // onClick.
                        UserInfoNavigator.openVip(mActivity, OriginType.ORIGIN_BY_USERINFO, 0);
                        break;
                }
            }
        });
    }


    @Override
    protected UserInfoIndexPresenterContract initPresenter() {
        // The presenter receives the host activity and this fragment as its view.
        return new UserInfoIndexPresenterImpl(mActivity, this);
    }

    @Override
    public void showUserInfo(UserInfoIndexData userInfoData) {
        // Stored first so that the click handlers see the same object whose fields fill the header
        // below.
        this.userInfoData = userInfoData;
        nicknameText.setText(this.userInfoData.getNickname());
        userIdText.setText(String.format(StringDecoder.decode(""), this.userInfoData.getUser_id()));
        // A status of 2 or 3 shows the number, the two differing only in background image; any
        // other status hides the field.
        if (userInfoData.getFid_status() == 2) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberText.setText("" + this.userInfoData.getFid());
            goodNumberText.setVisibility(View.VISIBLE);
        } else if (userInfoData.getFid_status() == 3) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberText.setText("" + this.userInfoData.getFid());
            goodNumberText.setVisibility(View.VISIBLE);
        } else {
            goodNumberText.setVisibility(View.GONE);

        }

        // Balance and income are turned into text with String.valueOf, whatever their numeric
        // type.
        balanceText.setText(String.valueOf(this.userInfoData.getBalance()));
        incomeText.setText(String.valueOf(this.userInfoData.getIncome()));

        //保存用户信息
        UserInfo userInfo = UserSessionManager.getInstance(getActivity()).getUser();
        userInfo.setBalance(this.userInfoData.getBalance());
        userInfo.setGoddess(this.userInfoData.getUser_roles() == 3);
        userInfo.setLiveGoddess(this.userInfoData.getLive_status() == 1);
        userInfo.setIsshowspeaker(StringDecoder.decode("").equals(this.userInfoData
                .getSpeaker_status()));
        userInfo.setMiZuVip(this.userInfoData.getRice_level() != 0);
        userInfo.setMz_level(this.userInfoData.getMz_level());
        userInfo.setIsVip(this.userInfoData.getVip_level() == 2);
        userInfo.setIsFistCalls(this.userInfoData.getIsFistCalls());
        userInfo.setUser_grade(this.userInfoData.getUser_grade());
        userInfo.setNickname(this.userInfoData.getNickname());
        userInfo.setAnchor_grade(this.userInfoData.getAnchor_grade());
        userInfo.setVideo_status(this.userInfoData.getVideo_status());
        userInfo.setAudio_status(this.userInfoData.getAudio_status());

        // Runs after all the setters so that the saved user holds every field taken from this
        // load.
        UserSessionManager.getInstance(getActivity()).saveUser(userInfo);


        // With a non-zero rice level, the member flag is shown, the message joins decoded text,
        // the brand clan name and the end-time text, and the renew image is shown. With level 0,
        // the flag is hidden and the open-privilege string and open image are shown.
        if (this.userInfoData.getRice_level() != 0) {
            mizuVipFlag.setVisibility(View.VISIBLE);
            String expireDateText = StringDecoder.decode("") + BrandText.getInstance()
                    .getClan() + StringDecoder.decode("") + this.userInfoData.getRice_end_time_text();

            messageText.setText(expireDateText);
            ImageLoader.displayImage(mActivity, R.mipmap.userinfo_ic_mz_vip_xufei_to_pay, openVipToPayIcon);

        } else {
            mizuVipFlag.setVisibility(View.GONE);

            String openText = mActivity.getString(R.string.usermodule_open_clan_user_privilege);
            messageText.setText(openText);

            ImageLoader.displayImage(mActivity, R.mipmap.userinfo_ic_mz_vip_open_to_pay, openVipToPayIcon);

        }
        // The same default header image serves as both placeholder and error image, so a missing
        // avatar URL still shows a head.
        ImageLoader.displayImage(getContext(), this.userInfoData.getAvatar(), avatarImage, R.mipmap
                .uikit_ic_default_user_header_01, R.mipmap.uikit_ic_default_user_header_01);

        //头像头框
        ImageLoader.displayImage(getContext(), this.userInfoData.getAvatar_frame(), headFrameImage, new RequestOptions());


        // Each counter is written only when its text is non-empty, so an empty field leaves the
        // earlier or layout text in place.
        if (!TextUtils.isEmpty(this.userInfoData.getFans_number_text())) {
            fansNumberText.setText(this.userInfoData.getFans_number_text()); //粉丝数
        }

        if (!TextUtils.isEmpty(this.userInfoData.getFollow_number_text())) {

            followNumberText.setText(this.userInfoData.getFollow_number_text()); //关注数
        }
        if (!TextUtils.isEmpty(this.userInfoData.getVisit_number_text())) {

            visitNumberText.setText(this.userInfoData.getVisit_number_text());  //访客
        }
        if (!TextUtils.isEmpty(this.userInfoData.getFoot_number_text())) {
            footNumberText.setText(this.userInfoData.getFoot_number_text());   //足迹

        }

        // A vip_level of 1 hides the icon and any other value shows it. The session isVip flag
        // above, however, is set only for 2.
        if (this.userInfoData.getVip_level() == 1) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void showUserGrade(UserGradeInfo grade) {
        // Stored for the LEVEL grid entry before the badge is drawn.
        this.userLevelData = grade;

        int level;
        // Example: a goddess with anchor grade 5 and user grade 2 gets the badge background for 5
        // and the text 5.
        if (isGoddess) {
            level = grade.getAnchor_grade();
        } else {
            level = grade.getUser_grade();
        }
        levelLayout.setBackgroundResource(GradeResources.getGradeBackground(level, isGoddess));
        // Concatenating with the empty string turns the int into text; a bare int passed to
        // setText would be read as a string resource id.
        levelText.setText("" + level);
    }

    @Override
    public void showFunctions(List<FlaggedValue> functions) {
        // Replaces the whole grid content with the new list.
        functionAdapter.setNewData(functions);
    }

    @Override
    public void setNoDisturbState(boolean noDisturb) {
        // Writes 2 for on and 1 for off into the cached data, then asks the presenter to refresh.
        // The value 3 that the popup checks is never written here.
        userInfoData.setIs_disturb(noDisturb ? 2 : 1);
        mPresenter.refreshData();
    }

    @Override
    public void showInitLoadingView() {
        // The view is made visible before the loading state and animation start.
        initLoadingView.setVisibility(View.VISIBLE);
        initLoadingView.showLoading();
        initLoadingView.startAnimation();
    }

    @Override
    public void hideInitLoadingView() {
        initLoadingView.setVisibility(View.GONE);
        initLoadingView.stopAnimation();
    }

    @Override
    public void showInitFailedView(String msg) {
        // The retry action runs mPresenter.init again, the same entry used at start.
        initLoadingView.showFailed(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void hintWindow() {
        // Hides the floating entry that initView may have shown.
        View view = mContentView.findViewById(R.id.iv_floating_window);
        view.setVisibility(View.GONE);
    }

    /**
     * Starts true because onHiddenChanged fires only on show or hide changes, not on first
     * display. onResume checks it so that a hidden fragment skips the refresh.
     */
    private boolean isVisibleToUser = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment revealed by show() gets no onResume call, so the refresh is triggered here
        // instead.
        isVisibleToUser = !hidden;
        if (isVisibleToUser)
            mPresenter.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity resuming also resumes hidden fragments; the flag keeps those from
        // refreshing.
        if (isVisibleToUser)
            mPresenter.onResume();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_to_recharge) {//充值
            UserInfoNavigator.openRecharge(mActivity, OriginType.ORIGIN_BY_USERINFO, 0);
        } else if (viewId == R.id.iv_open_mz_vip_to_pay) {//开通续费VIP
            UserInfoNavigator.openVipToPay(mActivity, OriginType.ORIGIN_BY_USERINFO, 0);
        } else if (viewId == R.id.tv_recharge) {//充值优惠券
            UserInfoNavigator.openCoupon(mActivity, 1);
        } else if (viewId == R.id.tv_consume) {//消费优惠券
            UserInfoNavigator.openCoupon(mActivity, 2);
        } else if (viewId == R.id.iv_goto_user_personal) {//跳去用户个人中心
            // Builds the id string by concatenation and reads userInfoData, so it needs data from
            // a prior showUserInfo.
            UserInfoNavigator.openRouteByPathWithValue(mActivity, "" + userInfoData.getUser_id());
        } else if (viewId == R.id.ll_ucenter_head || viewId == R.id.iv_avatar) {
            UserInfoNavigator.openEditMyData(mActivity);
        } else if (viewId == R.id.u_mylike_container) {
            this.startActivity(new Intent(mActivity, AttentionListActivity.class));
        } else if (viewId == R.id.u_my_fans_container) {
            // The integer selects the list: 2 from the fans container, 3 from the eye container
            // and 4 from the tracks container.
            UserInfoNavigator.openCheckFriend(mActivity, 2);
        } else if (viewId == R.id.u_eye_container) {
            UserInfoNavigator.openCheckFriend(mActivity, 3);
        } else if (viewId == R.id.u_tracks_container) {//足迹
            UserInfoNavigator.openCheckFriend(mActivity, 4);
        } else if (viewId == R.id.u_wallet) {
            UserInfoNavigator.openMyPacket(mActivity);
        } else if (viewId == R.id.iv_copy) {
            // Gets the clipboard service by a decoded name and copies the user id as plain text
            // with a null label, then shows a toast.
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(StringDecoder.decode(""));
            cmb.setPrimaryClip(ClipData.newPlainText(null, "" + userInfoData.getUser_id()));
            toastMessage(StringDecoder.decode(""));

        }
    }
}
