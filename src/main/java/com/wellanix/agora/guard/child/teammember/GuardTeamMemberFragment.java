/*
 * Shows the guard team of one anchor: a header card for the weekly top member, at most six member
 * rows, then either an empty-state prompt or a footer link. The anchor id comes from the arguments
 * or from saved state and is passed to every presenter loadMembers call. Loads run at setup, on
 * pull-to-refresh, and when a JoinLoveFansTeamEvent asks for a refresh. The presenter answers
 * through showMemberList and finishRefresh. The fragment is registered on the default EventBus
 * from setup until onDestroy.
 */
package com.wellanix.agora.guard.child.teammember;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.bean.FansMemberInfoBean;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrirel.usermanager.event.GuardDialogJumpEvent;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardTeamMemberFragment extends BaseMvpFragment<GuardTeamMemberPresenter> implements GuardTeamMemberView {

    /**
     * One key serves both the arguments bundle and the saved instance state.
     */
    public final static String ARG_KEY = StringDecoder.decode("");
    private RecyclerView recyclerView;
    private GuardTeamMemberAdapter adapter;
    private String anchorId;
    private YRRefreshLayout refreshLayout;

    public static GuardTeamMemberFragment newInstance(String anchorId) {
        GuardTeamMemberFragment fragment = new GuardTeamMemberFragment();


        // The anchor id goes into the arguments rather than a field, so it is still there when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_KEY, anchorId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void finishRefresh() {
        // refreshLayout is assigned in initEventAndData, so this only works after setup has run.
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_team_member;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            anchorId = arguments.getString(ARG_KEY);
        }

        // Saved state is read after the arguments, so it wins when both hold a value under the
        // key.
        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getString(ARG_KEY);
        }

        // Registration is paired with the unregister in onDestroy and is needed for the @Subscribe
        // handler below to receive events.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_guard_member_list);
        LoadingView mLoadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh reloads from the first page; the presenter cancels any load
                // still in flight.
                mPresenter.loadMembers(anchorId);
            }
        });
        adapter = new GuardTeamMemberAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The first load is requested only after the adapter is attached, because showMemberList
        // writes straight to the adapter.
        mPresenter.loadMembers(anchorId);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        // The event only triggers a reload when it asks for one, and only once the presenter
        // exists.
        if (event.isNeedRefresh() && mPresenter != null) {
            mPresenter.loadMembers(anchorId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the anchor id under the same key that initEventAndData reads back on recreation.
        outState.putString(ARG_KEY, anchorId);

    }

    @Override
    protected GuardTeamMemberPresenter initPresenter() {
        return new GuardTeamMemberPresenterImpl(mActivity, this);
    }

    /**
     * 守护团界面
     *
     * @param weekTop         周榜第一
     * @param memberInfoBeans 成员列表
     */
    @Override
    public void showMemberList(FansMemberInfoBean weekTop, List<FansMemberInfoBean> memberInfoBeans) {

        // Header and footer views are cleared first, so that each reload rebuilds them instead of
        // adding to the ones from the previous call.
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();

        // Longer lists are cut to a subList view of the first six. For example, 10 members show
        // entries 0 to 5. A null list is passed to setNewData unchanged.
        if (memberInfoBeans != null && memberInfoBeans.size() > 6) {//列表最多显示6条
            List<FansMemberInfoBean> datas = memberInfoBeans.subList(0, 6);
            adapter.setNewData(datas);
        } else {
            adapter.setNewData(memberInfoBeans);
        }
        //top
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.agora_headview_member_top, null);
        if (weekTop != null) {
            //bind data to view...
            YRCircleImageView avarArt = headView.findViewById(R.id.civ_member_avatar);
            TextView nicknameTv = headView.findViewById(R.id.tv_member_name);
            TextView intimateTv = headView.findViewById(R.id.tv_member_familiarity);
            TextView daycountTv = headView.findViewById(R.id.tv_member_guard_day);
            TextView tv_member_short_name = headView.findViewById(R.id.tv_member_short_name);
            ImageView iv_member_guard_flag_bg = headView.findViewById(R.id.iv_member_guard_flag_bg);

            nicknameTv.setText(weekTop.getNickname());
            intimateTv.setText(CommonUtils.formatCount(weekTop.getFamiliarity(), 1));
            daycountTv.setText((weekTop.getDays() + StringDecoder.decode("")));
            ImageLoader.displayImage(mActivity, weekTop.getAvatar(), avarArt);

            // The short-name and flag rules match those of the adapter rows, so the top card looks
            // like a member row.
            if (!TextUtils.isEmpty(weekTop.getShort_name())) {
                tv_member_short_name.setText(weekTop.getShort_name());
                tv_member_short_name.setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
            } else {
                tv_member_short_name.setText("");
            }
            if (TextUtils.isEmpty(weekTop.getIcon())) {
                iv_member_guard_flag_bg.setVisibility(View.GONE);
            } else {
                iv_member_guard_flag_bg.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(mActivity, weekTop.getIcon(), iv_member_guard_flag_bg);
            }

        }
        adapter.addHeaderView(headView);
        // A null or empty list gets the empty-state view, added as a second header below the top
        // card. Its button posts GuardDialogJumpEvent(1). A non-empty list gets a footer whose
        // button opens a route with the anchor id.
        if (memberInfoBeans == null || memberInfoBeans.size() == 0) {
            //foot view when is null ...
            View footHeadView = LayoutInflater.from(mActivity).inflate(R.layout.agora_headview_member_empty, null);
            TextView tv_join_fans = footHeadView.findViewById(R.id.tv_join_fans);
            tv_join_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new GuardDialogJumpEvent(1));
                }
            });
            adapter.addHeaderView(footHeadView);
        } else {
            //foot view when is not null
            View footHeadView = LayoutInflater.from(mActivity).inflate(R.layout.agora_headview_member_foot, null);
            footHeadView.findViewById(R.id.tv_join_fans).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openRouteWithParam(mActivity, anchorId);
                }
            });
            adapter.addFooterView(footHeadView);
        }

    }


}
