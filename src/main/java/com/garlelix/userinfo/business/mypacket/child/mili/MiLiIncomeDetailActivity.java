/*
 * Hosts two MiLiIncomeDetailFragment pages in a tabbed ViewPager, one for Live income and one for
 * MakeFriend income, and opens on the tab chosen by the caller. The tab type is read from the
 * launching intent or from saved state and stored again in onSaveInstanceState. Once the pager is
 * built, it selects the starting page.
 */
package com.garlelix.userinfo.business.mypacket.child.mili;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.constant.MiLiIncomeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：妙币收益明细<br>
 */
public class MiLiIncomeDetailActivity extends YRBaseActivity {
    /**
     * The same key serves the intent extra and the saved-state bundle entry.
     */
    public static final String EXTRA_TAB_TYPE = StringDecoder.decode("");

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    private MiLiIncomeDetailFragment liveFragment, makeFriendFragment;//直播收益 和交友收益
    private List<BaseMvpFragment> fragments;
    private IncomeDetailPagerAdapter pagerAdapter;

    private MiLiIncomeType tabType;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_mili_income_activity;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tabType = (MiLiIncomeType) getIntent().getSerializableExtra(EXTRA_TAB_TYPE);
        if (null != savedInstanceState){
            // Saved state, when present, overrides the intent, so a recreated activity returns to
            // the tab it last stored.
            tabType = (MiLiIncomeType) savedInstanceState.getSerializable(EXTRA_TAB_TYPE);
        }
        // Any other value, including null when the extra is missing, falls back to Live, so
        // tabType is always Live or MakeFriend when initView runs.
        if (MiLiIncomeType.Live != tabType && MiLiIncomeType.MakeFriend != tabType){
            tabType = MiLiIncomeType.Live;
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_TAB_TYPE, tabType);
    }

    private void initView() {
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        liveFragment = MiLiIncomeDetailFragment.newInstance(MiLiIncomeType.Live);
        liveFragment.setTitle(MiLiIncomeType.Live.getName());
        makeFriendFragment = MiLiIncomeDetailFragment.newInstance(MiLiIncomeType.MakeFriend);
        makeFriendFragment.setTitle(MiLiIncomeType.MakeFriend.getName());

        fragments = new ArrayList<>();
        fragments.add(liveFragment);
        fragments.add(makeFriendFragment);

        pagerAdapter = new IncomeDetailPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of two keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabStrip.setIndicatorRound(AppUtils2.dp2px(mContext, 2.0F));
        tabStrip.setTabSelectTextColor(Color.parseColor(StringDecoder.decode("")));
        tabStrip.setViewPager(viewPager);
        // getType() is used directly as the page index, so it has to match the add order above:
        // Live first, MakeFriend second.
        viewPager.setCurrentItem(tabType.getType());
    }
}
