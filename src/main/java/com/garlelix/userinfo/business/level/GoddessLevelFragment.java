/*
 * Tab page that shows the session user's avatar and the anchor-grade fields of a UserGradeInfo:
 * current grade, next grade with the experience still needed, a progress bar, and a split bar for
 * experience. newInstance passes the info as a serializable argument, and onSaveInstanceState
 * writes it back so initEventAndData can restore it after recreation. Two non-scrolling grids then
 * list four upgrade entries and three privilege entries built from local drawables and strings.
 */
package com.garlelix.userinfo.business.level;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.index.UserGradeInfo;
import com.garlelix.userinfo.business.level.adapter.GradeAdapter;
import com.garlelix.userinfo.business.level.adapter.PrivilegeAdapter;
import com.garlelix.userinfo.business.level.bean.GradeBean;
import com.garlelix.userinfo.business.level.bean.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 女神升级
 */
public class GoddessLevelFragment extends BaseMvpFragment {

    private CircleImageView avatarView;
    private TextView nameText;
    private TextView userGradeText;
    private TextView currentLevelText;
    private TextView nextLevelText;
    private RelativeLayout levelLayout;
    private TextView nowExpText;
    private View nowNumberView;
    private View lessNumberView;
    private ProgressBar expProgressBar;
    private TextView upgradeTipText;
    private RecyclerView upgradeList;
    private RecyclerView privilegeList;

    /**
     * Filled with fixed local entries in initEventAndData and handed to the adapters.
     */
    private List<GradeBean> grades = new ArrayList<>();
    private List<PrivilegeBean> privileges = new ArrayList<>();
    private GradeAdapter gradeAdapter;
    private PrivilegeAdapter privilegeAdapter;

    /**
     * Grade data for this page; it must be set from arguments or saved state before the texts are
     * bound.
     */
    private UserGradeInfo userInfo;

    /**
     * Stores the info as a serializable argument so the system can recreate the fragment with it.
     */
    public static GoddessLevelFragment newInstance(UserGradeInfo userInfo) {
        GoddessLevelFragment fragment = new GoddessLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecoder.decode(""), userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_level;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments give the first value; saved state, when present, replaces it after recreation.
        if (getArguments() != null) {
            userInfo = (UserGradeInfo) getArguments().getSerializable(StringDecoder.decode(""));
        }
        if (savedInstanceState != null) {
            userInfo = (UserGradeInfo) savedInstanceState.getSerializable(StringDecoder.decode(""));
        }
        avatarView = mContentView.findViewById(R.id.civ_head);
        // The avatar is taken from the current session user, not from userInfo.
        ImageLoader.displayImage(mActivity, UserSessionManager.getInstance(mActivity).getUser().getAvatar(), avatarView);
        userGradeText = mContentView.findViewById(R.id.tv_user_grade);
        currentLevelText = mContentView.findViewById(R.id.tv_current_level);
        nextLevelText = mContentView.findViewById(R.id.tv_next_level);
        nameText = mContentView.findViewById(R.id.tv_name);
        levelLayout = mContentView.findViewById(R.id.rl_level);
        nowExpText = mContentView.findViewById(R.id.tv_now_exp);
        nowNumberView = mContentView.findViewById(R.id.view_now_number);
        lessNumberView = mContentView.findViewById(R.id.view_less_number);
        upgradeTipText = mContentView.findViewById(R.id.tv_upgrade_tip);

        nameText.setText(userInfo.getNickname());
        userGradeText.setText(userInfo.getAnchor_grade() + "");
        levelLayout.setBackgroundResource(GradeResources.getLevelBackground(userInfo.getUser_grade(), true));
        // Remaining experience is the bar maximum minus the current progress, e.g.
        // anchor_level_exp 1000 and anchor_current_exp 350 give 650.
        int expTotal=userInfo.getAnchor_level_exp()-userInfo.getAnchor_current_exp();
        currentLevelText.setText(StringDecoder.decode("") + userInfo.getAnchor_grade());
        // The next grade is the current one plus one, so grade 4 shows 5 together with the
        // remaining 650.
        int nextGrade = userInfo.getAnchor_grade() + 1;
        nextLevelText.setText(StringDecoder.decode("") + nextGrade + StringDecoder.decode("")+expTotal+StringDecoder.decode(""));
        expProgressBar = mContentView.findViewById(R.id.progress_bar_exp);
        // The bar runs from 0 to anchor_level_exp and is filled to anchor_current_exp.
        expProgressBar.setMax(userInfo.getAnchor_level_exp());
        expProgressBar.setProgress(userInfo.getAnchor_current_exp());
        upgradeTipText.setText("");

        // Both views get zero width and a weight, so they split the row in proportion: with 350
        // current and 650 remaining, the first takes 35% and the second 65%.
        LinearLayout.LayoutParams nowNumberLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, userInfo.getAnchor_current_exp());
        nowNumberView.setLayoutParams(nowNumberLayoutParams);
        LinearLayout.LayoutParams lessNumberLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, expTotal);
        lessNumberView.setLayoutParams(lessNumberLayoutParams);

        // The current experience is shown as plain text next to the split bar.
        nowExpText.setText(userInfo.getAnchor_current_exp() + "");

        upgradeList = mContentView.findViewById(R.id.rv_upgrade);
        privilegeList = mContentView.findViewById(R.id.rv_privilege);

        // Four upgrade entries, each an icon with one text.
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no1, StringDecoder.decode("")));
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no2, StringDecoder.decode("")));
        grades.add(new GradeBean(R.mipmap.userinfo_anchor_up_no3, StringDecoder.decode("")));
        grades.add(new GradeBean(R.mipmap.userinfo_anchor_up_no4, StringDecoder.decode("")));

        // Three privilege entries, each an icon with two texts.
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_anchorlv_tq_paixu, StringDecoder.decode(""), StringDecoder.decode("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_anchor_tq_card, StringDecoder.decode(""), StringDecoder.decode("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_more, StringDecoder.decode(""), StringDecoder.decode("")));

        gradeAdapter = new GradeAdapter();
        gradeAdapter.addData(grades);
        // Vertical scrolling is turned off so the grid never scrolls itself; four items in two
        // columns fill two rows.
        GridLayoutManager gradeLayoutManager = new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        upgradeList.setLayoutManager(gradeLayoutManager);
        upgradeList.setAdapter(gradeAdapter);

        privilegeAdapter = new PrivilegeAdapter();
        privilegeAdapter.addData(privileges);
        // The same non-scrolling grid with three columns, so the three privileges fill one row.
        GridLayoutManager privilegeLayoutManager = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        privilegeList.setLayoutManager(privilegeLayoutManager);
        privilegeList.setAdapter(privilegeAdapter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps userInfo across recreation; initEventAndData reads it back before binding views.
        outState.putSerializable(StringDecoder.decode(""), userInfo);
    }

}
