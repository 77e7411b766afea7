/*
 * Shows the profile page of the user whose id arrives in the launching intent, and works out
 * whether the viewer is looking at their own profile. Startup builds the views and the four-tab
 * pager first, then asks the presenter to load the user. The presenter answers through the
 * PersonalCenterView callbacks: showUserInfo stores the UserInfo and bindUserInfo spreads it over
 * the header, counters, status, prices and call buttons. The collapsing app bar's offset drives
 * the toolbar's visibility and the header's alpha. All clicks go through one onClick dispatch,
 * where most actions need a loaded userInfo and must pass blockIfRestricted before navigating or
 * calling the presenter. EventBus is registered during startup and unregistered in onDestroy, and
 * a WeakHandler reveals the say-hello popup after a delay.
 */
package com.garlelix.userinfo.business.personalcenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.utils.PromoPrefs;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.solsarex.player.util.NetworkUtils;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.RefreshHintEvent;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.StatusBarUtil;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.grade.GradeResources;
import com.ixbelio.uikit.handler.WeakHandler;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.shapeview.YRCircleImageView;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;
import com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist.UserDynamicListFragment;
import com.garlelix.userinfo.business.personalcenter.fragment.personal.PersonalFragment;
import com.garlelix.userinfo.business.personalcenter.fragment.userimage.UserImageListFragment;
import com.garlelix.userinfo.business.personalcenter.fragment.videolist.UserVideoListFragment;
import com.garlelix.userinfo.business.personalcenter.util.PersonalPagerAdapter;
import com.garlelix.userinfo.business.personalcenter.util.SmartHuoHuaRefreshHeader;
import com.youth.banner.Banner;

import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterActivity extends YRBaseActivity<PersonalCenterPresenterApi> implements View.OnClickListener, PersonalCenterView {
    /**
     * The same key reads the target id from the intent and stores it in the bundle given to every
     * tab fragment, so the fragments find the id under the key this activity read.
     */
    private static final String extraUserId = StringDecoder.decode("");
    /**
     * Created in initHandler before any bind, because bindUserInfo posts message 1000 to it.
     */
    public WeakHandler handler;
    /*---1、View---*/
    private View subHeadBar;
    private AppBarLayout appBarLayout;
    private RelativeLayout headBar;
    private TextView headNameText; // 头部昵称
    private YRCircleImageView headAvatar; // 头部图像
    private ImageView editIcon; // 小动态图标
    private ImageView menuIcon; // 小菜单图标
    private ImageView editIconSecondary; // 小动态图标
    private ImageView menuIconSecondary; // 小菜单图标
    private Toolbar toolbar;
    private PagerSlidingTabStripUser tabBar;
    private PersonalPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView userNameText;
    private LinearLayout groupStatusLayout; //状态
    private View statusChatIcon;
    private TextView userStateText;
    /*---1、View---*/

    /*---2、MODEL---*/
    private String targetUserId;      //目标用户的ID
    /**
     * True when the session's user id equals targetUserId. It hides the follow button, swaps the
     * menu icons for the edit icons, and makes blockIfRestricted refuse every action.
     */
    private boolean isSelf;        //是否是自己
    private UserInfo userInfo; //用户信息
    private CollapsingToolbarLayout collapsingToolbar;
    private Banner banner;
    /*---2、MODEL---*/
    private TextView fansNumText;     //粉丝人数
    private TextView followNumText; //关注人数
    private ImageView followButton;   //关注按钮
    private TextView userIdText;      //用户ID
    private YRCircleImageView firstRankAvatar; // 贡献榜头像
    private YRCircleImageView secondRankAvatar; // 贡献榜头像
    private YRCircleImageView thirdRankAvatar; // 贡献榜头像
    private SmartRefreshLayout refreshLayout;               //下拉刷新
    /*---2、MODEL---*/
    private LoadingView loadingView;               //加载动画
    /**
     * Kept so bindUserInfo can push user data into the first tab. It stays null when initData
     * returns before initViewPager, and bindUserInfo then skips it.
     */
    private PersonalFragment personalFragment;      //个人资料fragment

    private LinearLayout sayHelloLayout;
    private LinearLayout sayHelloBackground;
    private YRCircleImageView sayHelloHeader;
    private TextView sayHelloText;

    private RelativeLayout videoChatLayout;
    private RelativeLayout voiceChatLayout;

    private ImageView vipFlagIcon;
    /**
     * Read once from the session user at startup. It decides whether say-hello, voice and video
     * clicks call presenter.updateUserField or navigate, and its negation is passed to
     * personalFragment.
     */
    private boolean goddess;
    private TextView levelText;
    private ImageView levelIcon;
    private TextView goodNumberText;
    private LinearLayout permissionLayout;
    private View voiceLayout;
    private View videoLayout;
    private TextView videoPriceText;
    private TextView voicePriceText;
    private TextView videoPriceNameText;
    private TextView voicePriceNameText;
    private RelativeLayout mainLayout;
    private TextView descText;
    /**
     * Read once at startup and used only in the denominator of the header-alpha formula in
     * initData's offset listener.
     */
    private int statusBarHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_user_info;
    }

    /**
     * Runs on the main thread because it changes view visibility. It receives events only while
     * registered, from initEventAndData until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        // Hides the floating window that initView shows for viewers who are neither goddess nor
        // recharged.
        findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        Intent intent = getIntent();
        // A missing extra yields null, which the TextUtils.isEmpty check below treats the same as
        // an empty id.
        targetUserId = intent.getStringExtra(extraUserId);
        if (TextUtils.isEmpty(targetUserId)) {
            toastMessage(StringDecoder.decode(""));
            // Finishing here happens before EventBus registration and before any view or presenter
            // call, so nothing else in startup runs without an id.
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        // goddess and isSelf must be set before initView and initData, which read them.
        // loadUserInfo comes last so its callbacks find views, handler and pager ready.
        statusBarHeight = com.gartatia.tool.StatusBarUtil.getStatusBarHeight(mContext);
        goddess = UserSessionManager.getInstance(mContext).getUser().isGoddess();
        // targetUserId is known to be non-empty here, and equals is called on the session id.
        isSelf = UserSessionManager.getInstance(mContext).getUserId2().equals(targetUserId);
        initHandler();
        initView();
        initData();
        mPresenter.loadUserInfo(targetUserId);
    }


    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        /*---1、获取数据---*/
        String[] tabTitles = getTabTitles();
        // Index order is profile, dynamic, video, image. setCurrentItem(1) below and
        // personalFragment depend on that order.
        List<Fragment> fragmentList = createFragments();
        /*---1、获取数据---*/
        /*---2、适配器---*/
        pagerAdapter = new PersonalPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        /*---2、适配器---*/
        /*---3、控件---*/
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setIndicatorRound(DensityUtil.dp2px(mContext, 2));
        tabBar.setTabSelectTextColor(Color.parseColor(StringDecoder.decode("")));
        // Binds the tab strip after the adapter is set, so it has pages to build tabs from.
        tabBar.setViewPager(viewPager);
        /*---3、控件---*/
        viewPager.setCurrentItem(1);

    }

    /**
     * Builds a bottom sheet with a blacklist toggle, a report entry and a cancel entry. Menu
     * clicks reach it only when the profile is not the viewer's own.
     */
    private void showMenuDialog() {
        final Dialog popupDialog = new Dialog(mContext, R.style.UikitAlertDialogStyle);
        LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.userinfo_homepage_menu_dialog, null);
        TextView blacklistText = (TextView) menuLayout.findViewById(R.id.into_blacklist);
        // Before user info has loaded, the sheet is inflated but never shown.
        if (userInfo == null) {
            return;
        }
        // The label depends on whether black_status is 1; any other value gets the alternative
        // label.
        if (userInfo.getBlack_status() == 1) {
            blacklistText.setText(StringDecoder.decode(""));
        } else {
            blacklistText.setText(StringDecoder.decode(""));
        }

        blacklistText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.cancel();
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
                builder.setTitle(StringDecoder.decode(""));
                builder.setGravity(Gravity.CENTER);
                builder.setMessage(StringDecoder.decode(""));
                builder.setPositiveText(StringDecoder.decode(""));
                builder.setListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onNegClick() {

                    }

                    @Override
                    public void onPosClick() {
                        // Reads black_status again when the user confirms, so the choice follows
                        // the latest bound userInfo rather than the state when the menu opened.
                        if (userInfo.getBlack_status() == 1) {
                            mPresenter.updateSignature(targetUserId);
                        } else {
                            mPresenter.updateNickname(targetUserId);
                        }
                    }
                });
                builder.build().show();
            }
        });

        menuLayout.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.cancel();
                UserInfoNavigator.openReport(mContext, targetUserId);
            }
        });

        TextView cancelText = (TextView) menuLayout.findViewById(R.id.cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.cancel();
            }
        });

        popupDialog.setContentView(menuLayout);
        Window dialogWindow = popupDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.UikitDialogFromBottomAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width together with bottom gravity and wrap-content height makes the dialog
        // span the bottom edge.
        lp.width = (getResources().getDisplayMetrics().widthPixels);
        menuLayout.measure(0, 0);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // A touch outside the sheet cancels it, just like the cancel entry.
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.show();
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // The handler reaches the activity through a weak reference, so a delayed message arriving
        // after the activity is released does nothing.
        handler = new WeakHandler<PersonalCenterActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1000 is posted by bindUserInfo with a 3000 ms delay.
                if (msg.what == 1000) {
                    PersonalCenterActivity personalCenterActivity = mWeakReferenceObject.get();
                    if (personalCenterActivity == null) {
                        return;
                    }
                    // Reads the activity's current userInfo when the message arrives. A refresh
                    // that switches the user to online_status 4 in the meantime keeps the popup
                    // hidden.
                    if (userInfo.getOnline_status() != 4) {
                        personalCenterActivity.showSayHelloBackground();
                    }
                }
            }
        };
    }

    /**
     * 构建Fragment（四个）
     */
    public List<Fragment> createFragments() {
        // A single Bundle instance holding the target id is shared as the arguments of all four
        // fragments.
        List<Fragment> fragmentList = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putString(extraUserId, targetUserId);
        personalFragment = new PersonalFragment();
        personalFragment.setArguments(bundle);
        fragmentList.add(personalFragment);     //个人资料

        Fragment dynamicFragment = new UserDynamicListFragment();
        dynamicFragment.setArguments(bundle);
        fragmentList.add(dynamicFragment);      //动态

        Fragment videoFragment = new UserVideoListFragment();
        videoFragment.setArguments(bundle);
        fragmentList.add(videoFragment);        //视频

        Fragment imageFragment = new UserImageListFragment();
        imageFragment.setArguments(bundle);
        fragmentList.add(imageFragment);        //图片
        return fragmentList;
    }

    /**
     * Four titles in the same order as createFragments' list; their count is also used as the
     * pager's offscreen limit.
     */
    public String[] getTabTitles() {
        return new String[]{StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),};

    }

    /**
     * The null check covers the delayed handler message arriving before the view has been looked
     * up.
     */
    public void showSayHelloBackground() {
        if (sayHelloBackground != null) {
            sayHelloBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The floating entry appears only when the session user neither passes isGoddess2 nor has
        // recharged. hintWindow hides it again when a RefreshHintEvent arrives.
        if (!UserSessionManager.getInstance(mContext).isGoddess2() && !UserSessionManager.getInstance(mContext).getUser().getIsRecharge()) {
            View iv_floating_window = findViewById(R.id.iv_floating_window);
            iv_floating_window.setVisibility(View.VISIBLE);
            iv_floating_window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves a route and attaches two integer extras, both set to 0, before
                    // navigating.
                    RouteBuilder webPath = Router.getInstance().resolve(StringDecoder.decode(""));
                    webPath.withInt(StringDecoder.decode(""), 0);
                    webPath.withInt(StringDecoder.decode(""), 0);
                    webPath.navigate(mContext);
                }
            });
        }

        mainLayout = (RelativeLayout) findViewById(R.id.ll_main);
        ImageView starText = (ImageView) findViewById(R.id.iv_star);
        permissionLayout = (LinearLayout) findViewById(R.id.ll_permission);
        voiceLayout = findViewById(R.id.ll_voice);
        videoLayout = findViewById(R.id.ll_video);
        voicePriceText = (TextView) findViewById(R.id.tv_voice_price);
        videoPriceText = (TextView) findViewById(R.id.tv_video_price);
        voicePriceNameText = (TextView) findViewById(R.id.tv_voice_price_name);
        videoPriceNameText = (TextView) findViewById(R.id.tv_video_price_name);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        headBar = (RelativeLayout) findViewById(R.id.head_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabBar = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.pager);
        followButton = (ImageView) findViewById(R.id.btn_follow);
        headNameText = (TextView) findViewById(R.id.head_name);
        headAvatar = (YRCircleImageView) findViewById(R.id.head_img);
        followNumText = (TextView) findViewById(R.id.followNum);
        fansNumText = (TextView) findViewById(R.id.fansNum);
        userIdText = (TextView) findViewById(R.id.user_id);
        descText = (TextView) findViewById(R.id.desc);
        voiceChatLayout = (RelativeLayout) findViewById(R.id.voiceChat);
        videoChatLayout = (RelativeLayout) findViewById(R.id.videoChat);
        firstRankAvatar = (YRCircleImageView) findViewById(R.id.iv_first);
        secondRankAvatar = (YRCircleImageView) findViewById(R.id.iv_second);
        thirdRankAvatar = (YRCircleImageView) findViewById(R.id.iv_third);
        View headLeftIcon = findViewById(R.id.head_left_icon);
        // Each tappable view registers this activity as its listener, so its id must be handled in
        // onClick.
        headLeftIcon.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_init);
        menuIconSecondary = (ImageView) findViewById(R.id.menu2);
        editIconSecondary = (ImageView) findViewById(R.id.edit2);

        ImageView giftChatIcon = (ImageView) findViewById(R.id.ivGift);
        giftChatIcon.setOnClickListener(this);
        ImageLoader.displayImage(mContext, R.mipmap.userinfo_personal_ic_bottom_btn_gift, giftChatIcon);

        findViewById(R.id.ivChat).setOnClickListener(this);
        voiceChatLayout.setOnClickListener(this);
        videoChatLayout.setOnClickListener(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.iv_copy).setOnClickListener(this);
        View subHeadBarView = findViewById(R.id.head_view_layout);
        subHeadBar = findViewById(R.id.sub_head_bar);
        banner = (Banner) findViewById(R.id.banner);

        userNameText = (TextView) findViewById(R.id.user_name);
        groupStatusLayout = (LinearLayout) findViewById(R.id.group_status);
        statusChatIcon = (View) findViewById(R.id.ic_status_chat);
        userStateText = (TextView) findViewById(R.id.user_state);

        editIcon = (ImageView) findViewById(R.id.edit);
        menuIcon = (ImageView) findViewById(R.id.menu);
        editIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        menuIconSecondary.setOnClickListener(this);
        editIconSecondary.setOnClickListener(this);
        followButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_contribution).setOnClickListener(this);

        // Own profile: no follow button. It is not toggled again after this.
        if (isSelf) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        sayHelloLayout = (LinearLayout) findViewById(R.id.ll_say_hellow);
        sayHelloBackground = (LinearLayout) findViewById(R.id.ll_say_hellow_bg);
        sayHelloHeader = (YRCircleImageView) findViewById(R.id.ig_hellow_header);
        sayHelloText = (TextView) findViewById(R.id.tv_hellow_content);
        vipFlagIcon = (ImageView) findViewById(R.id.im_mizuvip_flg);
        levelText = (TextView) findViewById(R.id.tv_level);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        goodNumberText = (TextView) findViewById(R.id.tv_good_number);

        // Pull-to-refresh delegates to presenter.refreshData. The spinner stops only when
        // finishRefresh is called.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });
        refreshLayout.setRefreshHeader(new SmartHuoHuaRefreshHeader(mContext));
        // Only pull-down refresh is used; this page has no load-more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float headerDegree, int effectOffset, int refreshOffset, int heightRefresh) {
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float headerDegree, int effectOffset, int refreshOffset, int heightRefresh) {
            }
        });

        // Pads the head bar by the status bar height so its content sits below the status bar,
        // falling back to 20 dp when the height is reported as 0.
        int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
        if (statusHeight == 0) {
            headBar.setPadding(0, DensityUtil.dp2px(mContext, 20.0f), 0, 0);
        } else {
            headBar.setPadding(0, statusHeight, 0, 0);
        }

        // Each edit and menu icon has a second copy, and both copies are toggled together so
        // either one works.
        if (isSelf) {
            menuIcon.setVisibility(View.GONE);
            menuIconSecondary.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            editIconSecondary.setVisibility(View.VISIBLE);
        } else {
            menuIcon.setVisibility(View.VISIBLE);
            menuIconSecondary.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
            editIconSecondary.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     */
    private void bindUserInfo() {
        // Called only from showUserInfo, once per load or refresh. A null userInfo leaves every
        // view as it was.
        if (userInfo == null) {
            return;
        }
        if (personalFragment != null) {
            // Passes the negated goddess flag along with isSelf.
            personalFragment.updateUserInfo(userInfo, !goddess, isSelf);
        }
        // The layout is visible only when viewing someone else and either the viewer's role or the
        // target's role is 3.
        if (!isSelf) {
            if (userInfo.getMy_roles() == 3 || userInfo.getUser_roles() == 3) {
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                mainLayout.setVisibility(View.GONE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
        }
        // Hidden on every bind, so the popup reappears only through the delayed handler message
        // posted below.
        sayHelloBackground.setVisibility(View.GONE);
        // Say-hello requires all of these: not own profile, target video_status 1, a viewer who is
        // not goddess, a target with role 3, and non-empty say-hello text.
        if (!isSelf && userInfo.getVideo_status() == 1 && !goddess) {
            if (userInfo.getUser_roles() == 3 && !userInfo.getSay_hello_text().isEmpty()) {
                sayHelloText.setText(userInfo.getSay_hello_text());
                if (TextUtils.isEmpty(userInfo.getAvatar())) {
                    // An empty avatar returns from bindUserInfo itself, so nothing below this
                    // point (level, id, counters, status, prices) is bound for that user.
                    return;
                }
                ImageLoader.displayImage(mContext, userInfo.getAvatar(), sayHelloHeader);
                sayHelloLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes through the same role checks as the call buttons. The goddess
                        // branch and the type 1 navigation mirror the videoChat click in onClick.
                        if (blockIfRestricted(StringDecoder.decode(""))) {
                            return;
                        }
                        if (goddess) {
                            mPresenter.updateUserField(1, String.valueOf(userInfo.getUser_id()));
                        } else {
                            EventReporter.recordEvent(PageType.Action, PageName.grzy_spbdclick);
                            UserInfoNavigator.openRouteByPageInfo(mContext, 1, userInfo.getUser_id(), PageName.grzy_spbdclick);
                        }
                    }
                });
                // After 3 seconds the handler shows sayHelloBackground, unless the user is then at
                // online_status 4.
                handler.sendEmptyMessageDelayed(1000, 3000);
            }
        }

        // A role 3 target shows anchor_grade with true for GradeResources; everyone else shows
        // user_grade with false. The grade string must be a decimal integer, because
        // Integer.parseInt throws NumberFormatException otherwise.
        if (userInfo.getUser_roles() == 3) {
            int level = Integer.parseInt(userInfo.getAnchor_grade());
            levelIcon.setBackgroundResource(GradeResources.getBackgroundRes(level, true));
            levelText.setText("" + level);
        } else {
            int level = Integer.parseInt(userInfo.getUser_grade());
            levelIcon.setBackgroundResource(GradeResources.getBackgroundRes(level, false));
            levelText.setText("" + level);
        }

        userIdText.setText(StringDecoder.decode("") + userInfo.getUser_id());
        // fid_status 2 and 3 both show fid, each with its own background. Any other status hides
        // the badge.
        if (userInfo.getFid_status() == 2) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberText.setText("" + userInfo.getFid());
            goodNumberText.setVisibility(View.VISIBLE);
        } else if (userInfo.getFid_status() == 3) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberText.setText("" + userInfo.getFid());
            goodNumberText.setVisibility(View.VISIBLE);
        } else {
            goodNumberText.setVisibility(View.GONE);
        }
        userNameText.setText(userInfo.getNickname());
        headNameText.setText(userInfo.getNickname());
        // The VIP flag is hidden only when rice_level is 0.
        vipFlagIcon.setVisibility((userInfo.getRice_level() == 0) ? View.GONE : View.VISIBLE);
        descText.setText(userInfo.getPer_sign());

        // Counts go through formatCount, so 12345 shows as 1.2 followed by the unit suffix.
        followNumText.setText(formatCount(userInfo.getFollow_num()));
        fansNumText.setText(formatCount(userInfo.getFans_num()));
        // The room entry appears only at online_status 4. Its click in onClick opens the live room
        // by live_record_id.
        findViewById(R.id.rl_room).setVisibility((userInfo.getOnline_status() == 4) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoader.displayImage(mContext, userInfo.getAvatar(), headAvatar);
        }
        // Status 1, 3 and 4 show the status group with the free, busy or live icon. Status 2 sets
        // the text but hides the group, and other values also hide it.
        if (userInfo.getOnline_status() == 1) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            userStateText.setText(StringDecoder.decode(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_free);
        } else if (userInfo.getOnline_status() == 2) {
            groupStatusLayout.setVisibility(View.GONE);
            userStateText.setText(StringDecoder.decode(""));
        } else if (userInfo.getOnline_status() == 3) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            userStateText.setText(StringDecoder.decode(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_busy);
        } else if (userInfo.getOnline_status() == 4) {
            groupStatusLayout.setVisibility(View.VISIBLE);
            userStateText.setText(StringDecoder.decode(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_live);
        } else {
            groupStatusLayout.setVisibility(View.GONE);
        }

        // The selected state mirrors follow_status 1. onClick reads it to decide between disabling
        // and enabling, and setNotificationEnabled updates it afterwards.
        followButton.setSelected(userInfo.getFollow_status() == 1);

        List<String> imageLists = userInfo.getAlbum_lists();
        // A null or empty album leaves the banner with whatever images it had from an earlier
        // bind.
        if (imageLists != null && !imageLists.isEmpty()) {
            banner.setImages(imageLists);
            banner.start();
        }
        // The price pair shown depends on the viewer's own VIP state, not the target's. Both
        // prices share the single unit name from getPrice_gold_name.
        if (UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
            videoPriceText.setText(userInfo.getRice_video_price());
            voicePriceText.setText(userInfo.getRice_audio_price());
        } else {
            videoPriceText.setText(userInfo.getVideo_price());
            voicePriceText.setText(userInfo.getAudio_price());
        }
        videoPriceNameText.setText(userInfo.getPrice_gold_name());
        voicePriceNameText.setText(userInfo.getPrice_gold_name());

        // The code below only ever hides these layouts and never sets them visible again. A
        // section hidden by one bind stays hidden for the activity's life, even after a refresh.
        if (isSelf || userInfo.getUser_roles() != 3) {
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        if (userInfo.getOnline_status() == 4) {
            voiceChatLayout.setVisibility(View.GONE);
            videoChatLayout.setVisibility(View.GONE);
        }

        // Voice is hidden when audio_status is 2 and gender is not 1; the video block below
        // follows the same rule with video_status.
        if (userInfo.getAudio_status() == 2 && userInfo.getGender() != 1) {
            voiceChatLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        if (userInfo.getVideo_status() == 2 && userInfo.getGender() != 1) {
            videoChatLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        // The permission container is hidden once both its price rows are gone.
        if (videoLayout.getVisibility() == View.GONE && voiceLayout.getVisibility() == View.GONE) {
            permissionLayout.setVisibility(View.GONE);
        }

    }

    private void initData() {
        // The banner is configured even when the checks below return early.
        setupBanner(banner);
        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        // Offline, the method returns before initViewPager, so no tabs are built, personalFragment
        // stays null and the app-bar listener is never attached.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            hideLoadingView();
            return;
        }

        initViewPager();
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 隐藏条件，当完全展开时大于0（不能等于0）
                float diff = Math.abs(i) - subHeadBar.getHeight();
                if (diff > 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    // 当隐藏时条件，收缩可变高度=collapsingToolbar.getHeight() - toolbar.getHeight() - statusBarHeight - subHeadBar.getHeight()
                    // 当前滑动距离 diff / 可变高度
                    final float alpha = diff / (collapsingToolbar.getHeight() - toolbar.getHeight() - statusBarHeight - subHeadBar.getHeight());
                    headBar.setAlpha(alpha);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
    }


    /*--- implements ---*/
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each branch matches a view that initView registered with this
        // listener.
        final int id = v.getId();
        /*---1、返回---*/
        if (id == R.id.head_left_icon || id == R.id.back) {
            mContext.finish();
        }
        /*---1、返回---*/
        /*---2、跳转到聊天页面---*/
        else if (id == R.id.ivGift) {
            if (userInfo == null) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            // The label passed to blockIfRestricted depends on whether the viewer's role is 1; it
            // is inserted into the refusal toasts.
            String identify = userInfo.getMy_roles() == 1 ? StringDecoder.decode("") : StringDecoder.decode("");
            if (blockIfRestricted(identify)) {
                return;
            }
            // Sets the notice-hidden preference before opening the route keyed by getYunxin_accid.
            PromoPrefs.setNoticeHidden(mContext, true);
            UserInfoNavigator.openRouteByValue(mContext, userInfo.getYunxin_accid());
        } else if (id == R.id.ivChat) {
            // There is no separate null check in this branch: blockIfRestricted shows a toast and
            // returns true for a null userInfo, so the dereference below runs only once the user
            // is loaded.
            String identify = StringDecoder.decode("");
            if (blockIfRestricted(identify)) {
                return;
            }
            UserInfoNavigator.openRouteByValue(mContext, userInfo.getYunxin_accid());
        } else if (id == R.id.voiceChat) {
            String identify = StringDecoder.decode("");
            if (blockIfRestricted(identify)) {
                return;
            }
            // Type 2 means voice here, while the video branch uses 1. A goddess viewer goes
            // through the presenter; others log an action event and navigate.
            if (goddess) {
                mPresenter.updateUserField(2, String.valueOf(userInfo.getUser_id()));
            } else {
                EventReporter.recordEvent(PageType.Action, PageName.grzy_yybdclick);
                UserInfoNavigator.openRouteByPageInfo(mContext, 2, userInfo.getUser_id(), PageName.grzy_yybdclick);
            }
        } else if (id == R.id.videoChat) {
            String identify = StringDecoder.decode("");
            if (blockIfRestricted(identify)) {
                return;
            }
            if (goddess) {
                mPresenter.updateUserField(1, String.valueOf(userInfo.getUser_id()));
            } else {
                EventReporter.recordEvent(PageType.Action, PageName.grzy_spbdclick);
                UserInfoNavigator.openRouteByPageInfo(mContext, 1, userInfo.getUser_id(), PageName.grzy_spbdclick);

            }


        } else if (id == R.id.rl_room) {
            // bindUserInfo makes this entry visible only for online_status 4. The route carries
            // live_record_id and clears any activities above the target.
            RouteBuilder webPath = Router.getInstance().resolve(StringDecoder.decode(""));
            webPath.withInt(StringDecoder.decode(""), userInfo.getLive_record_id());
            webPath.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            webPath.navigate(mContext);
        }/*---2、跳转到聊天页面---*/

        /*---3、点击更多---*/
        else if (id == R.id.menu || id == R.id.menu2) {
            // Own profile: the menu is refused with a toast. initView already hides both menu
            // icons in that case.
            if (isSelf) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            showMenuDialog();
        }
        /*---3、点击更多---*/

        /*--- 4、 点击动态---*/
        else if (id == R.id.edit || id == R.id.edit2) {
            UserInfoNavigator.openRouterDefault(mContext);
        }
        /*--- 4、 点击动态---*/

        /*--- 5、 点击关注---*/
        else if (id == R.id.btn_follow) {
            // The current selection picks the call. The presenter's setNotificationEnabled then
            // sets the state that the next click reads.
            if (followButton.isSelected()) {
                mPresenter.disableNotification(targetUserId);
            } else {
                mPresenter.enableNotification(targetUserId);
            }
        }
        /*--- 5、 点击关注---*/
        else if (id == R.id.ll_contribution) {
            if (userInfo == null) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            UserInfoNavigator.openContributionList(mContext, String.valueOf(userInfo.getUser_id()));
        }
        /*--- 复制ID---*/
        else if (id == R.id.iv_copy) {
            if (userInfo == null) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            // Copies the numeric user_id as plain text with a null label, then shows a
            // confirmation toast.
            ClipboardManager cm = (ClipboardManager) getSystemService(StringDecoder.decode(""));
            //noinspection ConstantConditions
            cm.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(userInfo.getUser_id())));
            toastMessage(StringDecoder.decode(""));
        }
        /*--- 复制ID---*/
    }

    /*--- 关注回调---*/
    @Override
    public void setNotificationEnabled(boolean enable) {
        // Presenter callback that stores the follow state in the button's selection flag, which
        // onClick reads.
        followButton.setSelected(enable);
    }

    /**
     * 解析数字
     */
    public static String formatCount(int num) {
        // Negative counts map to a fixed string instead of a number.
        if (num < 0) {
            return StringDecoder.decode("");
        }
        if (num < 10000) {
            return "" + num;
        } else if (num < 100000) {
            // Rounding mode 1 is BigDecimal.ROUND_DOWN, so the value is cut to one decimal: 12345
            // becomes 1.2345 and then 1.2, 19999 becomes 1.9, and 10000 prints as 1.0 because n is
            // a Double.
            Double n = new BigDecimal(num / (double) 10000).setScale(1, 1).doubleValue();
            return n + StringDecoder.decode("");
        } else if (num < 1000000) {
            // Integer division drops the remainder: 123456 becomes 12 followed by the suffix.
            return num / 10000 + StringDecoder.decode("");
        } else {
            // One million and above map to a fixed string.
            return StringDecoder.decode("");
        }
    }

    /**
     * 是否受限制（主要是发消息、打视频或者语音时的限制，所以@param type才是前置条件，isSelf类型后置）
     *
     * @return true：受限制，false：不受限制
     */
    private boolean blockIfRestricted(String type) {
        // A null userInfo blocks with a toast.
        if (userInfo == null) {
            toastMessage(StringDecoder.decode(""));
            return true;
        }

        // Own profile always blocks, with the type inserted into the toast.
        if (isSelf) {
            toastMessage(String.format(StringDecoder.decode(""), type));
            return true;
        }

        // Role pairs, viewer first: both 3 blocks; a viewer not 3 with a target of 2 blocks; a
        // viewer of 2 with a target not 3 blocks without any toast. For example, viewer 1 with
        // target 3 passes, and viewer 2 with target 1 is blocked by the last branch.
        if (userInfo.getMy_roles() == 3 && userInfo.getUser_roles() == 3) {
            toastMessage(String.format(StringDecoder.decode(""), type));
            return true;
        } else if (userInfo.getMy_roles() != 3 && userInfo.getUser_roles() == 2) {
            toastMessage(String.format(StringDecoder.decode(""), type));
            return true;
        } else if (userInfo.getMy_roles() == 2 && userInfo.getUser_roles() != 3) {
            UserSessionManager.getInstance(mContext).getPhoneNumber2();
            return true;
        }

        return false;
    }

    @Override
    protected PersonalCenterPresenterApi initPresenter() {
        // The activity is passed as both constructor arguments.
        return new PersonalCenterPresenter(this, this);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Each load or refresh replaces the stored user before binding, and click handlers read
        // the new value from then on.
        this.userInfo = userInfo;
        bindUserInfo();
    }

    @Override
    public void finishRefresh() {
        // Ends the pull-to-refresh animation 500 ms after the call.
        refreshLayout.finishRefresh(500);
    }

    @Override
    public void showContributionList(ContributionListRespBean content) {
        // Fills up to three podium avatars from the first three entries, in order. An entry that
        // is missing or has an empty URL leaves that avatar as it was.
        if (content.getRank_list() != null) {
            if (content.getRank_list().size() > 0 && !TextUtils.isEmpty(content.getRank_list().get(0).getIAvatarUrl())) {
                ImageLoader.displayImage(mContext, content.getRank_list().get(0).getIAvatarUrl(), firstRankAvatar);
            }
            if (content.getRank_list().size() > 1 && !TextUtils.isEmpty(content.getRank_list().get(1).getIAvatarUrl())) {
                ImageLoader.displayImage(mContext, content.getRank_list().get(1).getIAvatarUrl(), secondRankAvatar);
            }
            if (content.getRank_list().size() > 2 && !TextUtils.isEmpty(content.getRank_list().get(2).getIAvatarUrl())) {
                ImageLoader.displayImage(mContext, content.getRank_list().get(2).getIAvatarUrl(), thirdRankAvatar);
            }
        }
    }

    private void setupBanner(Banner banner) {
        Class<?> bannerClass = banner.getClass();
        try {
            // 通过反射调整指示器容器的边距
            Field field = bannerClass.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            LinearLayout indicatorContainer = (LinearLayout) field.get(banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 10);
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
            indicatorContainer.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Paths are cast to String, matching the List of strings from getAlbum_lists. The
                // gray color is used both while loading and on error.
                ImageLoader.displayImage(context, (String) path, imageView, new RequestOptions().placeholder(R.color.gray7).error(R.color.gray7));
            }
        });
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        // Pages advance automatically every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(7);
    }

    /*---7、加载动画---*/
    @Override
    public void hideInitLoadingView() {
        // Setting GONE and calling hide together fully clear the initial loader.
        loadingView.setVisibility(View.GONE);
        loadingView.hide();
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    @Override
    public void showError(String msg) {
        loadingView.setVisibility(View.VISIBLE);
        // The error state offers a retry that repeats the same loadUserInfo call used at startup.
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadUserInfo(targetUserId);
            }
        });
    }/*---7、加载动画---*/

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // Reloads the contribution ranking on every resume, so the podium avatars are fetched
        // again after returning from another page.
        mPresenter.loadContributionList(targetUserId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData, ending hintWindow deliveries.
        EventBus.getDefault().unregister(this);
    }
}
