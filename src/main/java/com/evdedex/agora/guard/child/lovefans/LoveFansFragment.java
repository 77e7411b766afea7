/*
 * Shows the fans-club join page: a three-column grid of benefit icons, a tip image and a join
 * button. On creation it asks its presenter for the join options. showJoinClubs keeps the returned
 * list, fills the grid from the first club's benefits and labels the button from that club's first
 * price. Tapping the button sends the club id with the first club's id and first price id to the
 * presenter, and join events from the EventBus swap the tip image and hide or show the button.
 */
package com.evdedex.agora.guard.child.lovefans;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.JoinClubBean;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.BaseMvpFragment;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFansFragment extends BaseMvpFragment<LoveFansPresenter> implements LoveFansView{

    /**
     * Used as the key both in the arguments bundle and in saved state.
     */
    public static final String ARG_CLUB_ID = StringDecoder.decode("");
    private String clubId;

    private RecyclerView powerIconList;
    private ImageView   tipImage;
    private FansPowerIconAdapter powerIconAdapter;
    private TextView joinFansText;
    /**
     * Starts empty and is replaced as a whole by showJoinClubs. The click handler reads index 0,
     * so it must hold a club with a price before the button is tapped.
     */
    private List<JoinClubBean>  clubList = new ArrayList<>();


    public static LoveFansFragment newInstance(String clubId) {
            LoveFansFragment fragment = new LoveFansFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CLUB_ID, clubId);
            fragment.setArguments(args);
            return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_love_fans;
    }

    @Override
    public CharSequence getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            clubId = arguments.getString(ARG_CLUB_ID);
        }

        // Saved state is read after the arguments, so a restored club id takes precedence.
        if (null != savedInstanceState) {
                clubId = savedInstanceState.getString(ARG_CLUB_ID);
        }

        //注册事件总线
        EventBus.getDefault().register(this);
        powerIconList = (RecyclerView) mContentView.findViewById(R.id.rv_power_icon_list);
        tipImage = (ImageView) mContentView.findViewById(R.id.iv_join_fans_tip);
        powerIconAdapter = new FansPowerIconAdapter();
        // Span count 3 lays icons out three per row, so seven benefits fill rows of 3, 3 and 1.
        powerIconList.setLayoutManager(new GridLayoutManager(mActivity,3));
        powerIconList.setAdapter(powerIconAdapter);
        joinFansText = (TextView) mContentView.findViewById(R.id.tv_join_fans);
        joinFansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is used for both the club and its price entry, so the join request
                // matches the price shown on the button.
                mPresenter.joinLoveFansTeam(clubId,
                        clubList.get(0).getId(),
                        clubList.get(0).getPrice_list().get(0).getId());
            }
        });
        mPresenter.loadJoinClubs(StringDecoder.decode(""));

    }

    /**
     * A positive type is treated as joined: the button becomes GONE, taking no layout space, and
     * the success tip is shown. Zero or a negative type restores the button and the plain tip.
     */
    public void updateJoinTip(int type){
        if (type > 0) {
            joinFansText.setVisibility(View.GONE);
            tipImage.setImageResource(R.mipmap.agora_join_fans_success_team_tip);
        } else {
            joinFansText.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.mipmap.agora_join_fans_team_tip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加入事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent joinLoveFansTeamEvent){
        // The presenter posts type 1 after a successful join, so this hides the join button on
        // this page.
        updateJoinTip(joinLoveFansTeamEvent.getType());
    }

    @Override
    protected LoveFansPresenter initPresenter() {
        return new LoveFansPresenterImpl(mActivity, this);
    }


    @Override
    public void showJoinClubs(List<JoinClubBean> clubs) {
        clubList = clubs;
        // setNewData replaces the adapter's contents with the first club's benefit list rather
        // than appending to it.
        powerIconAdapter.setNewData(clubs.get(0).getRight_list());
        // The label concatenates decoded text pieces around the first price entry's price, the
        // user currency unit from BrandText and that entry's name.
        joinFansText.setText(StringDecoder.decode("") + clubs.get(0).getPrice_list().get(0).getPrice()
                + BrandText.getInstance().getUserUnit() + StringDecoder.decode("") + clubs.get(0).getPrice_list().get(0).getName()
                + StringDecoder.decode(""));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the club id is saved; clubList is rebuilt by the load request started in
        // initEventAndData.
        outState.putString(ARG_CLUB_ID,clubId);
    }

}
