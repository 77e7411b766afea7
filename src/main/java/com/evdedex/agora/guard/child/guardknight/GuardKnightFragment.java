/*
 * Shows the club tiers in a three-column grid, the month prices of the selected tier in a
 * horizontal row, and that tier's rights in a four-column grid, with a price label and a join
 * button. The presenter supplies the tiers through showClubs. The tier, price and right lists are
 * shared by showClubs, selectClub and the click listeners, which swap the lower two adapters
 * whenever the tier changes. Joining sends the selected tier and price ids. A successful join
 * posts a JoinLoveFansTeamEvent that comes back here through EventBus, updates the button text and
 * reselects the tier.
 */
package com.evdedex.agora.guard.child.guardknight;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.JoinClubBean;
import com.welletec.base.mvp.BaseMvpFragment;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardKnightFragment extends BaseMvpFragment<GuardKnightPresenterContract> implements GuardKnightView {

    /**
     * One Bundle key serves both the factory argument and the saved state, so clubId survives
     * recreation.
     */
    public static final String KEY_ARG = StringDecoder.decode("");

    private String clubId;
    private RecyclerView guardList, monthList, powerList;
    private TextView joinButton;
    private GuardDetailAdapter detailAdapter;
    private GuardPriceMonthAdapter priceAdapter;
    private GuardPowerAdapter powerAdapter;
    private TextView priceText;
    private List<JoinClubBean.Right_listEntity> rightList = new ArrayList<>();
    private List<JoinClubBean> clubList = new ArrayList<>();
    private List<JoinClubBean.Price_listEntity> priceList = new ArrayList<>();
    /**
     * Type from the last JoinLoveFansTeamEvent. Values of 2 or more map to tier index type - 2 in
     * selectClub, while 0 and 1 select nothing.
     */
    private int joinType = 0;

    /**
     * Stores the type before calling selectClub, so a later showClubs can apply the same tier
     * again.
     */
    private void setJoinType(int type) {
        if (type > 1) {
            joinButton.setText(StringDecoder.decode(""));
        } else {
            joinButton.setText(StringDecoder.decode(""));
        }
        joinType = type;
        selectClub(joinType);
    }


    public static GuardKnightFragment newInstance(String clubId) {
        GuardKnightFragment fragment = new GuardKnightFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ARG, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_knight;
    }

    @Override
    public CharSequence getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            clubId = args.getString(KEY_ARG);
        }
        // Saved state is read after the arguments, so after recreation the saved clubId wins.
        if (savedInstanceState != null) {
            clubId = savedInstanceState.getString(KEY_ARG);
        }
        // Paired with the unregister in onDestroy, so events are received only while the fragment
        // exists.
        EventBus.getDefault().register(this);
        guardList = mContentView.findViewById(R.id.rv_guard_list);
        monthList = mContentView.findViewById(R.id.rv_guard_month_list);
        powerList = mContentView.findViewById(R.id.rv_guard_power_list);
        joinButton = mContentView.findViewById(R.id.tv_join_guard_team);
        priceText = mContentView.findViewById(R.id.tv_need_price);
        GridLayoutManager guardLayoutManager = new GridLayoutManager(mActivity, 3);
        guardList.setLayoutManager(guardLayoutManager);

        //可以通过LinearLayoutManager的方法设置如何滚动 即可实现横向滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向滚动

        monthList.setLayoutManager(linearLayoutManager);
        GridLayoutManager powerLayoutManager = new GridLayoutManager(mActivity, 4);
        powerList.setLayoutManager(powerLayoutManager);
        powerList.setNestedScrollingEnabled(false);

        detailAdapter = new GuardDetailAdapter();
        powerAdapter = new GuardPowerAdapter();
        priceAdapter = new GuardPriceMonthAdapter();
        detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching tier resets the price selection to the first month option and reloads
                // both lower lists from that tier's data.
                detailAdapter.setSelectedPosition(position);
                priceList =  clubList.get(position).getPrice_list();
                rightList =  clubList.get(position).getRight_list();
                priceAdapter.setSelectedPosition(0);
                priceAdapter.setNewData(priceList);
                powerAdapter.setNewData(rightList);
                // getItem returns null for an index outside the list, so an empty price list shows
                // the fallback text instead of a price.
                if (priceAdapter.getItem(0) != null) {
                    priceText.setText("" + priceAdapter.getItem(0).getPrice());
                } else {
                    priceText.setText(StringDecoder.decode(""));
                }
            }
        });
        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                priceAdapter.setSelectedPosition(position);
                priceText.setText("" + priceAdapter.getItem(position).getPrice());
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null checks cover empty lists, so the ids are read only when a tier and a
                // price actually exist at the selected indices.
                if (detailAdapter.getItem(detailAdapter.getSelectedPosition()) != null &&
                        priceAdapter.getItem(priceAdapter.getSelectedPosition()) != null) {
                    // The last argument is the tier index plus 2, the same offset that selectClub
                    // removes. For example, tier 0 is sent as type 2 and is reselected at index 0
                    // when the join event returns.
                    mPresenter.joinTeam(clubId,detailAdapter.getItem(detailAdapter.getSelectedPosition()).getId(),
                            priceAdapter.getItem(priceAdapter.getSelectedPosition()).getId(),detailAdapter.getSelectedPosition() + 2);
                }
            }
        });
        guardList.setAdapter(detailAdapter);
        powerList.setAdapter(powerAdapter);
        monthList.setAdapter(priceAdapter);
        // Loading starts only after the adapters are attached, because showClubs writes to them.
        mPresenter.loadClubs(StringDecoder.decode(""));

    }


    public void selectClub(int type) {
        // Turns the type back into a tier index and skips it when out of range. Type 3 selects
        // index 1 only if at least two tiers are loaded, while types 0 and 1 give negative indices
        // and change nothing, as does any type before the tiers arrive.
        if (type - 2 >= 0 && clubList.size() > type -2 && clubList.get(type - 2) != null ) {
            detailAdapter.setSelectedPosition(type - 2);
            rightList =  clubList.get(type - 2).getRight_list();
            priceList =  clubList.get(type - 2).getPrice_list();
            powerAdapter.setNewData(rightList);
            priceAdapter.setNewData(priceList);
            // The label shows the first price, matching the price selection reset to 0 on the next
            // line.
            priceText.setText("" + priceList.get(0).getPrice());
            priceAdapter.setSelectedPosition(0);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        setJoinType(event.getType());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ARG, clubId);
    }


    @Override
    protected GuardKnightPresenterContract initPresenter() {
        return new GuardKnightPresenter(mActivity, this);
    }

    @Override
    public void showClubs(List<JoinClubBean> clubs) {
        clubList = clubs;
        // Tier 0 is shown as the default. The loop below replaces it with each tier whose
        // recommend flag is 1, so the last recommended tier wins.
        rightList = clubs.get(0).getRight_list();
        priceList = clubs.get(0).getPrice_list();
        powerAdapter.setNewData(rightList);

        detailAdapter.setNewData(clubList);
        priceAdapter.setNewData(priceList);
        if (priceList.get(0) != null) {
            priceText.setText("" + priceList.get(0).getPrice());
        } else {
            priceText.setText(StringDecoder.decode(""));
        }
        priceAdapter.setSelectedPosition(0);
        for (int i = 0 ; i < clubs.size() ; i ++) {
            if (clubs.get(i).getRecommend() == 1) {
                detailAdapter.setSelectedPosition(i);
                rightList =  clubs.get(i).getRight_list();
                priceList = clubs.get(i).getPrice_list();
                powerAdapter.setNewData(rightList);
                priceAdapter.setNewData(priceList);
                priceAdapter.setSelectedPosition(0);
                priceText.setText("" + priceList.get(0).getPrice());
            }
        }
        // A type that arrived before the tiers loaded is applied now. When it names a valid index,
        // it overrides the recommended tier.
        selectClub(joinType);
        // Button text follows the same rule as setJoinType: types above 1 get the first text and
        // all others the second.
        if (joinType > 1) {
            joinButton.setText(StringDecoder.decode(""));
        } else {
            joinButton.setText(StringDecoder.decode(""));
        }
    }
}
