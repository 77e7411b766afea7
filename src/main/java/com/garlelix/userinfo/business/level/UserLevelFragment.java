/*
 * Shows the signed-in user's level page: avatar, nickname, grade badge, an experience bar toward
 * the next grade, a two-column grid of upgrade entries and a three-column grid of privilege
 * entries. The grade data arrives as a serialized UserGradeInfo, placed in the arguments by
 * newInstance and written back in onSaveInstanceState. initEventAndData reads that object, binds
 * every view from it and fills both adapters from fixed lists. Tapping a privilege fills the
 * shared frameList with that privilege's ExpFrame ranges and opens a LevelDetailDialog, cancelling
 * any dialog opened by an earlier tap.
 */
package com.garlelix.userinfo.business.level;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.garlelix.userinfo.constant.ExpFrame;

import java.util.ArrayList;
import java.util.List;

public class UserLevelFragment extends BaseMvpFragment {

    private RecyclerView upgradeRecyclerView;
    private RecyclerView privilegeRecyclerView;
    private TextView nameText;
    private TextView gradeText;
    private TextView currentExpText;
    private TextView nextLevelText;
    private TextView currentLevelText;
    private ProgressBar expProgressBar;
    private CircleImageView avatarImage;
    private RelativeLayout levelLayout;
    /**
     * These two views sit side by side and are sized by layout weight, so together they draw the
     * earned and still-missing parts of the experience row.
     */
    private View nowNumberView;
    private View lessNumberView;

    private GradeAdapter gradeAdapter;
    private PrivilegeAdapter privilegeAdapter;

    private List<GradeBean> gradeList = new ArrayList<>();
    private List<PrivilegeBean> privilegeList = new ArrayList<>();
    /**
     * One list reused by every privilege tap; it is cleared and refilled before each dialog is
     * built, and the same list object is handed to each new dialog.
     */
    private List<ExpFrame> frameList = new ArrayList<>();

    /**
     * Holds the dialog from the most recent tap, or null before the first tap, so the next tap can
     * cancel it before opening another.
     */
    private LevelDetailDialog levelDialog;

    /**
     * Filled in initEventAndData and serialized again in onSaveInstanceState, so it survives the
     * fragment being recreated.
     */
    private UserGradeInfo userInfo;

    /**
     * The fragment loads nothing through a presenter; every value shown comes from userInfo, the
     * user session and fixed lists.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_level;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            userInfo = (UserGradeInfo) getArguments().getSerializable(StringDecoder.decode(""));
        }

        // Saved state is read after the arguments, so when both are present the saved copy
        // replaces the one from the arguments.
        if (savedInstanceState != null) {
            userInfo = (UserGradeInfo) savedInstanceState.getSerializable(StringDecoder.decode(""));
        }

        avatarImage = (CircleImageView) mContentView.findViewById(R.id.civ_head);

        avatarImage = (CircleImageView) mContentView.findViewById(R.id.civ_head);
        // The avatar comes from the session's current user rather than from userInfo, while
        // nickname and grade come from userInfo.
        ImageLoader.displayImage(mActivity, UserSessionManager.getInstance(mActivity).getUser().getAvatar(), avatarImage);

        gradeText = (TextView) mContentView.findViewById(R.id.tv_user_grade);
        currentLevelText = (TextView) mContentView.findViewById(R.id.tv_current_level);
        nextLevelText = (TextView) mContentView.findViewById(R.id.tv_next_level);
        nameText = (TextView) mContentView.findViewById(R.id.tv_name);
        levelLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_level);
        currentExpText = (TextView) mContentView.findViewById(R.id.tv_now_exp);
        nowNumberView = mContentView.findViewById(R.id.view_now_number);
        lessNumberView = mContentView.findViewById(R.id.view_less_number);

        nameText.setText(userInfo.getNickname());
        gradeText.setText(userInfo.getUser_grade() + "");
        levelLayout.setBackgroundResource(GradeResources.getGradeBackgroundRes(userInfo.getUser_grade(), false));
        // Experience still needed for the next grade; with a level total of 100 and 30 earned this
        // is 70.
        int lessNumber = userInfo.getUser_level_exp() - userInfo.getUser_current_exp();
        currentLevelText.setText(StringDecoder.decode("") + userInfo.getUser_grade());
        // Labels the next grade as the current grade plus one and shows lessNumber; for grade 4
        // with 70 missing it shows 5 and 70 between the decoded text pieces.
        nextLevelText.setText(StringDecoder.decode("") + (userInfo.getUser_grade() + 1) + StringDecoder.decode("") + lessNumber + StringDecoder.decode(""));
        expProgressBar = (ProgressBar) mContentView.findViewById(R.id.progress_bar_exp);
        // The bar's maximum is the level total and its progress the earned amount, so 30 of 100
        // fills 30 percent.
        expProgressBar.setMax(userInfo.getUser_level_exp());
        expProgressBar.setProgress(userInfo.getUser_current_exp());
        // Width 0 with a weight lets the parent LinearLayout split the row by experience: with 30
        // earned and 70 missing the two views take 30 and 70 parts of the space.
        LinearLayout.LayoutParams paramNow = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, userInfo.getUser_current_exp());
        nowNumberView.setLayoutParams(paramNow);
        LinearLayout.LayoutParams paramLess = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, lessNumber);
        lessNumberView.setLayoutParams(paramLess);
        currentExpText.setText(userInfo.getUser_current_exp() + "");

        upgradeRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_upgrade);
        privilegeRecyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_privilege);

        // Four fixed upgrade entries, each an icon resource plus a decoded label, laid out two per
        // row.
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no1, StringDecoder.decode("")));
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no2, StringDecoder.decode("")));
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no3, StringDecoder.decode("")));
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no4, StringDecoder.decode("")));

        // Six fixed privilege entries in this order; the click handler's positions 0 to 4 match
        // the first five, and the sixth has no matching case.
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_entry, StringDecoder.decode(""), StringDecoder.decode("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_card, StringDecoder.decode(""), StringDecoder.decode("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_set, StringDecoder.decode(""), StringDecoder.decode("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_head, StringDecoder.decode(""), StringDecoder.decode("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_chat, StringDecoder.decode(""), StringDecoder.decode("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_more, StringDecoder.decode(""), StringDecoder.decode("")));

        gradeAdapter = new GradeAdapter();
        gradeAdapter.addData(gradeList);
        // Two columns for the four upgrade entries, giving two rows that do not scroll on their
        // own.
        GridLayoutManager mgridLayoutManager = new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止列表自身滚动
            }
        };
        upgradeRecyclerView.setLayoutManager(mgridLayoutManager);
        upgradeRecyclerView.setAdapter(gradeAdapter);
        privilegeAdapter = new PrivilegeAdapter();
        privilegeAdapter.addData(privilegeList);
        privilegeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one detail dialog is kept open: the previous one is cancelled before a new
                // one is made.
                if (levelDialog != null) {
                    levelDialog.cancel();
                }
                // Without this clear, ranges from an earlier tap would be added to the new
                // dialog's list.
                frameList.clear();
                // Each position loads its own ExpFrame family in rising ranges: seven for entry,
                // level and head frame, six for mount (ending at 26_30), five for chat (starting
                // at 11_15).
                switch (position) {
                    case 0:
                        frameList.add(ExpFrame.ENTER_1_5);
                        frameList.add(ExpFrame.ENTER_6_10);
                        frameList.add(ExpFrame.ENTER_11_15);
                        frameList.add(ExpFrame.ENTER_16_20);
                        frameList.add(ExpFrame.ENTER_21_25);
                        frameList.add(ExpFrame.ENTER_26_30);
                        frameList.add(ExpFrame.ENTER_31_35);
                        // The dialog gets the frame list, the same icon as the tapped tile and
                        // three decoded text values.
                        levelDialog = new LevelDetailDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_entry, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                        levelDialog.show();
                        break;
                    case 1:
                        frameList.add(ExpFrame.LEVEL_1_5);
                        frameList.add(ExpFrame.LEVEL_6_10);
                        frameList.add(ExpFrame.LEVEL_11_15);
                        frameList.add(ExpFrame.LEVEL_16_20);
                        frameList.add(ExpFrame.LEVEL_21_25);
                        frameList.add(ExpFrame.LEVEL_26_30);
                        frameList.add(ExpFrame.LEVEL_31_35);
                        levelDialog = new LevelDetailDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_card, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                        levelDialog.show();
                        break;
                    case 2:
                        frameList.add(ExpFrame.MOUNT_1_5);
                        frameList.add(ExpFrame.MOUNT_6_10);
                        frameList.add(ExpFrame.MOUNT_11_15);
                        frameList.add(ExpFrame.MOUNT_16_20);
                        frameList.add(ExpFrame.MOUNT_21_25);
                        frameList.add(ExpFrame.MOUNT_26_30);
                        levelDialog = new LevelDetailDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_set, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                        levelDialog.show();
                        break;
                    case 3:
                        frameList.add(ExpFrame.HEAD_FRAME_1_5);
                        frameList.add(ExpFrame.HEAD_FRAME_6_10);
                        frameList.add(ExpFrame.HEAD_FRAME_11_15);
                        frameList.add(ExpFrame.HEAD_FRAME_16_20);
                        frameList.add(ExpFrame.HEAD_FRAME_21_25);
                        frameList.add(ExpFrame.HEAD_FRAME_26_30);
                        frameList.add(ExpFrame.HEAD_FRAME_31_35);
                        levelDialog = new LevelDetailDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_head, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                        levelDialog.show();
                        break;
                    case 4:
                        frameList.add(ExpFrame.CHAT_FRAME_11_15);
                        frameList.add(ExpFrame.CHAT_FRAME_16_20);
                        frameList.add(ExpFrame.CHAT_FRAME_21_25);
                        frameList.add(ExpFrame.CHAT_FRAME_26_30);
                        frameList.add(ExpFrame.CHAT_FRAME_31_35);
                        levelDialog = new LevelDetailDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_chat, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                        levelDialog.show();
                        break;
                    // Position 5, the sixth tile, lands here, so tapping it only cancels an open
                    // dialog and empties frameList.
                    default:
                        break;
                }
            }
        });
        // Three columns for six privilege entries gives two fixed rows.
        GridLayoutManager mPrivilegeLayoutManager = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止列表自身滚动
            }
        };
        privilegeRecyclerView.setLayoutManager(mPrivilegeLayoutManager);
        privilegeRecyclerView.setAdapter(privilegeAdapter);
    }

    /**
     * Puts userInfo into the arguments Bundle so it is available when initEventAndData runs and
     * after the system recreates the fragment from its arguments.
     */
    public static UserLevelFragment newInstance(UserGradeInfo userInfo) {
        UserLevelFragment fragment = new UserLevelFragment();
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(StringDecoder.decode(""), userInfo);
    }
}
