/*
 * Shows a club's guard ranking and a header for the current user's own club. The club id comes
 * from the fragment arguments or, after recreation, from saved state. The presenter loads the
 * ranking when the fragment starts, on pull-to-refresh, and when a JoinLoveFansTeamEvent asks for
 * a refresh. Results come back through showRankInfo, which hands the list to GuardTeamRankAdapter
 * and fills the header views. finishRefresh is called by the presenter to stop the refresh
 * indicator. EventBus registration made in initEventAndData is removed in onDestroy.
 */
package com.wellanix.agora.guard.child.teamrank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.FansRankInfoBean;
import com.welletec.base.mvp.BaseMvpFragment;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;
import com.ixbelio.uikit.loading.YRRefreshLayout;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardTeamRankFragment extends BaseMvpFragment<GuardTeamRankPresenter> implements GuardTeamRankView {
    /**
     * One key serves both the arguments bundle and the saved-state bundle, so newInstance and
     * onSaveInstanceState write the same entry.
     */
    public static final String ARG_CLUB_ID = StringDecoder.decode("");
    private String clubId;

    private TextView clubNameText;
    private TextView clubPeopleNumberText;
    private TextView clubLoveNumberText;
    private TextView memberShortNameText;
    private TextView rankNumberText;
    private ImageView rankNumberIcon;
    private YRCircleImageView clubAvatar;
    private RecyclerView rankRecyclerView;
    private YRRefreshLayout refreshLayout;
    private GuardTeamRankAdapter rankAdapter;

    /**
     * The club id travels in the arguments bundle, so it is still there when the system recreates
     * the fragment.
     */
    public static GuardTeamRankFragment newInstance(String clubId) {
        GuardTeamRankFragment fragment = new GuardTeamRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CLUB_ID,clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_rank;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments != null){
            // Returns the value associated with the given key, or null if no mapping of the desired type exists for the given key or a null value is explicitly associated with the key.
            clubId = arguments.getString(ARG_CLUB_ID);
        }
        // Saved state is read after the arguments, so on recreation its value replaces the one
        // from the arguments.
        if(savedInstanceState != null){
            clubId = savedInstanceState.getString(ARG_CLUB_ID);
        }

        // EventBus
        EventBus.getDefault().register(this);

        rankRecyclerView = mContentView.findViewById(R.id.rv_guard_member_list);
        LoadingView loadingInit = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        clubNameText = mContentView.findViewById(R.id.tv_rank_club_name);
        clubPeopleNumberText =  mContentView.findViewById(R.id.tv_rank_club_people_number);
        clubLoveNumberText =  mContentView.findViewById(R.id.tv_rank_club_love_number);
        clubAvatar = mContentView.findViewById(R.id.civ_rank_club_avatar);
        rankNumberText = mContentView.findViewById(R.id.tv_rank_number);
        rankNumberIcon = mContentView.findViewById(R.id.iv_rank_number_icon);
        memberShortNameText = mContentView.findViewById(R.id.tv_member_short_name);


        // The adapter is attached before the first load, so showRankInfo always has an adapter to
        // fill.
        rankAdapter = new GuardTeamRankAdapter();
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rankRecyclerView.setAdapter(rankAdapter);

        // 请求数据
        mPresenter.loadFansRankList(clubId);

        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every refresh reloads the same clubId that was read at start.
                mPresenter.loadFansRankList(clubId);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in initEventAndData; without it the bus keeps a reference
        // to a destroyed fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent joinLoveFansTeamEvent){
        // 判断是否需要重新刷新
        if(joinLoveFansTeamEvent.isNeedRefresh()){
            // Events are only acted on while a presenter exists; events that do not ask for a
            // refresh are ignored.
            if(mPresenter != null){
                mPresenter.loadFansRankList(clubId);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The club id is written here so that initEventAndData can read it back from
        // savedInstanceState.
        outState.putString(ARG_CLUB_ID,clubId);
    }

    @Override
    protected GuardTeamRankPresenter initPresenter() {
        // The presenter receives the host activity as its context and this fragment as its view.
        return new GuardTeamRankPresenterImpl(mActivity, this);
    }

    @Override
    public void showRankInfo(FansRankInfoBean self, List<FansRankInfoBean> list) {
        // 排行列表数据
        rankAdapter.setNewData(list);

        // 当前用户排名
        switch (self.getRank_no()){
            // Unlike the adapter's 0-based position, rank_no is 1-based; 0 shows only a fixed
            // decoded text with no number.
            case 0 :
                rankNumberText.setVisibility(View.VISIBLE);
                rankNumberIcon.setVisibility(View.GONE);
                rankNumberText.setText(StringDecoder.decode(""));
                break;
            // Ranks 1 to 3 swap the number text for the medal image used by the matching list
            // rows.
            case 1:
                rankNumberText.setVisibility(View.GONE);
                rankNumberIcon.setVisibility(View.VISIBLE);
                rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no1);
                break;
            case 2:
                rankNumberText.setVisibility(View.GONE);
                rankNumberIcon.setVisibility(View.VISIBLE);
                rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no2);
                break;
            case 3:
                rankNumberText.setVisibility(View.GONE);
                rankNumberIcon.setVisibility(View.VISIBLE);
                rankNumberIcon.setImageResource(R.mipmap.agora_guard_rank_no3);
                break;
            // Any other rank shows a decoded prefix followed by the number, so rank 7 becomes the
            // prefix plus "7".
            default:
                rankNumberText.setVisibility(View.VISIBLE);
                rankNumberIcon.setVisibility(View.GONE);
                // The header's member count is shown as a raw number with a decoded suffix, while
                // the list rows pass it through formatCount.
                rankNumberText.setText(StringDecoder.decode("")+self.getRank_no());
        }

        // 当前用户团名称
        clubNameText.setText(self.getClub_name());
        // 团人数
        clubPeopleNumberText.setText(self.getFans_count()+StringDecoder.decode(""));
        // 亲密度
        clubLoveNumberText.setText(CommonUtils.formatCount(self.getFamiliarity(),1));
        // 大头像
        ImageLoader.displayImage(mActivity,self.getAvatar(),clubAvatar);
        // 守护者头衔
        if(!TextUtils.isEmpty(self.getShort_name())){
            // As in the list rows, the badge background is applied only when a title exists;
            // otherwise the text is cleared.
            memberShortNameText.setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
            memberShortNameText.setText(self.getShort_name());
        }else {
            memberShortNameText.setText("");
        }

    }
}
