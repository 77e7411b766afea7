/*
 * Shows a fan-club ("guard") page for one target user, with a header of club data and three
 * swipeable tabs for members, joining and ranking. initEventAndData reads the user id from the
 * launching intent and closes the page if it is empty. It then builds the three fragments, opens
 * the join tab and asks the presenter to load the main page, whose result arrives in
 * showFansMainPage to fill the header. The presenter also sends the quit request and closes the
 * page when it succeeds. EventBus events can switch tabs, toggle the quit button and trigger a
 * reload while the activity is registered between initEventAndData and onDestroy.
 */
package com.evdedex.guard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.bean.FansMainPageRespBean;
import com.evdedex.agora.guard.child.jointeam.JoinTeamFragment;
import com.wellanix.agora.guard.child.teammember.GuardTeamMemberFragment;
import com.wellanix.agora.guard.child.teamrank.GuardTeamRankFragment;
import com.evdedex.utils.CommonUtils;
import com.wellanix.agora.dialog.QuitTeamDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.widget.TabPagerAdapter;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.bumptech.glide.request.RequestOptions;
import com.alrirel.usermanager.event.GuardDialogJumpEvent;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardGoddessActivity extends YRBaseActivity<GuardGoddessPresenter>
        implements GuardGoddessView, CallVideoPermission, MsgNotificationPermission, LiveInvitePermission, View.OnClickListener {

    /**
     * Intent-extra key for the target user id; onSaveInstanceState writes the id back under this
     * same key.
     */
    public static final String EXTRA_TARGET_USER_ID = StringDecoder.decode("");
    /**
     * Intent-extra key for the refresh flag that is passed on to JoinTeamFragment.
     */
    public static final String EXTRA_NEED_REFRESH = StringDecoder.decode("");
    private TextView quitClubView;
    private TextView teamNameView;
    private TextView teamFamiliarityView;
    private YRCircleImageView avatarView;
    private TextView fansNumView;
    private TextView fansRankView;
    private ViewPager viewPager;
    private View guardMemberView;
    private View joinGuardView;
    private View guardRankView;
    private TextView guardMemberTabView;
    private TextView joinGuardTabView;
    private TextView guardRankTabView;
    /**
     * Created on the first quit click and reused for later clicks.
     */
    private QuitTeamDialog quitClubDialog;
    private JoinTeamFragment joinTeamFragment;
    private GuardTeamMemberFragment guardTeamMemberFragment;
    private GuardTeamRankFragment guardTeamRankFragment;
    /**
     * 关联的主播用户id
     */
    private String targetUserId;

    /**
     * Null until the first successful load, so the rule button does nothing before then.
     */
    private FansMainPageRespBean mainPageBean;
    private ImageView avatarFrameView;

    /**
     * Add order fixes the page indices that selectTab, onClick and GuardDialogJumpEvent all rely
     * on.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    private TextView teamShortNameView;
    /**
     * True until the first showFansMainPage call, so the initial notification below is posted once
     * per activity.
     */
    private Boolean firstLoad = true;

    /**
     * 更新用户守护状态
     *
     * @param guardState
     */
    private void updateGuardState(int guardState) {
        //如果是守护用户展示剥离按钮
        if (guardState > 0) {
            // A positive state shows the quit button; zero or a negative value, such as -1, hides
            // it.
            quitClubView.setVisibility(View.VISIBLE);
        } else {
            quitClubView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转 H5 页面
     *
     * @param h5Url h5链接地址
     */
    private void openH5Page(final String h5Url) {
        Navigator.openLiveRoomWebview(mContext, h5Url);
    }


    /**
     * 选中分区
     */
    private void selectTab(int position) {

        //切换到指定的fragment
        viewPager.setCurrentItem(position);

        //隐藏全部的下标
        guardMemberView.setVisibility(View.GONE);
        joinGuardView.setVisibility(View.GONE);
        guardRankView.setVisibility(View.GONE);

        //切换文字颜色
        guardMemberTabView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        joinGuardTabView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        guardRankTabView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        // Only positions 0 to 2 match a case, so any other value leaves every indicator hidden and
        // every label with the color set above. Once the page listener is attached, setCurrentItem
        // reports a changed page through onPageSelected, so a click runs this method a second time
        // with the same position, and that second pass changes nothing.
        switch (position) {
            case 0:
                guardMemberView.setVisibility(View.VISIBLE);
                guardMemberTabView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                break;
            case 1:
                joinGuardView.setVisibility(View.VISIBLE);
                joinGuardTabView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                break;
            case 2:
                guardRankView.setVisibility(View.VISIBLE);
                guardRankTabView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                break;
            default:
                break;
        }
    }

    /**
     * Read once from the intent with a default of false and used only to create JoinTeamFragment.
     */
    private boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_guard_goddess;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        targetUserId = intent.getStringExtra(EXTRA_TARGET_USER_ID);
        needRefresh = intent.getBooleanExtra(EXTRA_NEED_REFRESH, false);
        // A null or empty id closes the page before EventBus registration and view lookup, so
        // nothing below runs.
        if (TextUtils.isEmpty(targetUserId)) {
            closeCurrPage();
            return;
        }

        // Registered here, after the id check, and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        viewPager = findViewById(R.id.view_pager);
        avatarView = findViewById(R.id.civ_guard_goddess_avatar);
        teamNameView = findViewById(R.id.id_team_name);
        teamFamiliarityView = findViewById(R.id.tv_team_familiarity);
        quitClubView = findViewById(R.id.tv_quit_club);
        fansNumView = findViewById(R.id.tv_fans_num);
        fansRankView = findViewById(R.id.tv_fans_rank);

        guardMemberView = findViewById(R.id.view_guard_member);
        joinGuardView = findViewById(R.id.view_join_guard);
        guardRankView = findViewById(R.id.view_guard_rank);

        guardMemberTabView = findViewById(R.id.tv_guard_member_tab);
        joinGuardTabView = findViewById(R.id.tv_join_guard_tab);
        guardRankTabView = findViewById(R.id.tv_guard_rank_tab);

        teamShortNameView = findViewById(R.id.id_team_short_name);
        avatarFrameView = findViewById(R.id.iv_avatar_frame);

        findViewById(R.id.ll_guard_member).setOnClickListener(this);
        findViewById(R.id.ll_join_guard).setOnClickListener(this);
        findViewById(R.id.ll_guard_rank).setOnClickListener(this);
        findViewById(R.id.tv_quit_club).setOnClickListener(this);
        findViewById(R.id.view_guard_goddess_back).setOnClickListener(this);
        findViewById(R.id.iv_rule_h5).setOnClickListener(this);

        // Every fragment receives the same target id, so they all show data for the same user as
        // the header.
        joinTeamFragment = JoinTeamFragment.newInstance(targetUserId, needRefresh);
        guardTeamMemberFragment = GuardTeamMemberFragment.newInstance(targetUserId);
        guardTeamRankFragment = GuardTeamRankFragment.newInstance(targetUserId);

        // Index 0 is members, 1 is joining and 2 is ranking, matching the cases in selectTab and
        // the tab clicks.
        fragments.add(guardTeamMemberFragment);
        fragments.add(joinTeamFragment);
        fragments.add(guardTeamRankFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        // With three pages, a limit of 3 keeps the other two pages alive whichever page is shown,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        // Called before the listener is attached, so the join tab opens first without a
        // page-change callback.
        selectTab(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The response is delivered to showFansMainPage by the presenter.
        mPresenter.loadFansMainPage(targetUserId);
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();
        if (R.id.ll_guard_member == vid) {
            selectTab(0);
        } else if (R.id.ll_join_guard == vid) {
            selectTab(1);
        } else if (R.id.ll_guard_rank == vid) {
            selectTab(2);
        } else if (R.id.tv_quit_club == vid) {
            if (quitClubDialog == null) {
                quitClubDialog = new QuitTeamDialog(mContext);
            }
            // The listener is set again on every click. Confirming sends a quit request for the
            // current targetUserId, and the presenter closes the page when it succeeds.
            quitClubDialog.setListener(new QuitTeamDialog.QuitListener() {
                @Override
                public void onConfirm() {
                    mPresenter.quitClub(targetUserId);
                }
            });
            quitClubDialog.show();
        } else if (R.id.view_guard_goddess_back == vid) {
            closeCurrPage();
        } else if (R.id.iv_rule_h5 == vid) {
            // The rule link comes from the loaded main page, so taps before the first load are
            // ignored.
            if (mainPageBean == null) {
                return;
            }
            openH5Page(mainPageBean.getH5_url());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuardDialogJumpEvent(GuardDialogJumpEvent event) {
        // event.page uses the same 0 to 2 indices as the fragment list.
        selectTab(event.page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        // The button follows the event's type. A reload happens only when the event asks for one
        // and a presenter exists.
        updateGuardState(event.getType());
        if (event.isNeedRefresh() && mPresenter != null) {
            mPresenter.loadFansMainPage(targetUserId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the id is replaced. The header and fragments keep the earlier data, while later
        // reloads and quit requests use the new id.
        targetUserId = intent.getStringExtra(EXTRA_TARGET_USER_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current id under the same key that is used for the intent extra.
        outState.putString(EXTRA_TARGET_USER_ID, targetUserId);
    }

    @Override
    protected GuardGoddessPresenter initPresenter() {
        // The activity serves as both the context and the view.
        return new GuardGoddessPresenterImpl(this, this);
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> serverParams) {
        // Returns false whatever serverParams holds, like the other two permission checks in this
        // class.
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> serverParams) {
        return false;
    }


    @Override
    public void showFansMainPage(FansMainPageRespBean mainPageBean) {
        // Kept so the rule button can open its link later.
        this.mainPageBean = mainPageBean;

        teamNameView.setText(mainPageBean.getClub_name());
        teamFamiliarityView.setText(StringDecoder.decode("") + CommonUtils.formatCount(mainPageBean.getFamiliarity(), 1));
        ImageLoader.displayImage(mContext, mainPageBean.getAvatar(), avatarView);

        // An empty frame URL skips loading, so any frame already shown stays.
        if (!TextUtils.isEmpty(mainPageBean.getAvatar_frame())) {
            ImageLoader.displayImage(mContext, mainPageBean.getAvatar_frame(), avatarFrameView, new RequestOptions());
        }
        // Any nonzero value shows the button here, while updateGuardState needs a positive one.
        // For example, -1 shows it here but hides it there.
        if (mainPageBean.getUser_guardian() == 0) {
            quitClubView.setVisibility(View.GONE);
        } else {
            quitClubView.setVisibility(View.VISIBLE);
        }

        // A count of zero shows fixed text instead of a formatted number.
        if (mainPageBean.getFans_count() != 0) {
            fansNumView.setText("" + CommonUtils.formatCount(mainPageBean.getFans_count(), 1));
        } else {
            fansNumView.setText(StringDecoder.decode(""));
        }

        // A rank of 0 shows fixed text. A rank of 5 shows the prefix followed by 5.
        if (mainPageBean.getClub_rank() == 0) {
            fansRankView.setText(StringDecoder.decode(""));
        } else {
            fansRankView.setText(StringDecoder.decode("") + mainPageBean.getClub_rank());
        }
        // An empty short name leaves the text and background as they were.
        if (!TextUtils.isEmpty(mainPageBean.getShort_name())) {
            teamShortNameView.setText(mainPageBean.getShort_name());
            teamShortNameView.setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
        }

        //发送初次通知
        if (firstLoad) {
            // The event carries needRefresh false. When this activity receives it, the activity
            // only updates the quit button and starts no new load.
            EventBus.getDefault().post(new JoinLoveFansTeamEvent(mainPageBean.getUser_guardian(), false));
            firstLoad = false;
        }
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> serverParams) {
        return false;
    }
}
