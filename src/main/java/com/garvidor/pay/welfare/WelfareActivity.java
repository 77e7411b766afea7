/*
 * Builds the welfare screen as a tabbed pager whose pages are chosen at startup from the app init
 * flags and the logged-in user's state. initEventAndData reads AppInitManager and
 * UserSessionManager, appends each enabled fragment to one list in a fixed order, then hands that
 * list to a TabPagerAdapter bound to the ViewPager and tab strip. The order of the adds is the
 * order of the tabs: sign-in, task, first recharge, cumulative recharge, level. onNewIntent
 * depends on initEventAndData having already set viewPager, since it only jumps back to the first
 * tab.
 */
package com.garvidor.pay.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.widget.TabPagerAdapter;
import com.dralefen.StringDecoder;
import com.garvidor.pay.R;
import com.pay.firstrecharge.FirstRechargeFragment;
import com.garvidor.pay.welfare.levelwelfare.LevelWelfareFragment;
import com.garvidor.pay.welfare.rechargereward.RechargeTaskFragment;
import com.garvidor.pay.welfare.sign.SignInFragment;
import com.evmevio.router.Router;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.AppInitDataBean;
import com.gartatia.tool.AppUtils2;
import com.ixbelio.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;

public class WelfareActivity extends YRBaseActivity {
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_welfare;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);



        AppInitDataBean mAppInitDataBean = AppInitManager.getInstance().getAppInitData();
        // This fires only when all four feature flags differ from 1 and the user has already
        // recharged, which is exactly the case where none of the tabs below would be added; it
        // shows a toast and calls closeCurrPage.
        if (mAppInitDataBean.getOpenSign()!=1&&mAppInitDataBean.getOpenTask()!=1&&mAppInitDataBean.getOpen_recharge()!=1&& mAppInitDataBean.getOpen_level()!=1&&UserSessionManager.getInstance(mContext).getUser().getIsRecharge()) {
            toastMessage(StringDecoder.decode(""));
            closeCurrPage();
        }
        if (mAppInitDataBean.getOpenSign()==1){

            fragments.add(new SignInFragment());
        }
        int openTask = AppInitManager.getInstance().getAppInitData().getOpenTask();
        int open_anchor_task = AppInitManager.getInstance().getAppInitData().getOpen_anchor_task();
        // The task tab appears when openTask is 1 for everyone, or when open_anchor_task is 1 and
        // the user isLiveGoddess; for example a goddess user with openTask 0 and open_anchor_task
        // 1 still gets it.
        if ((UserSessionManager.getInstance(mContext).getUser().isLiveGoddess()&& open_anchor_task ==1)||openTask ==1) {
            // The task page is looked up through the router by path rather than constructed here,
            // and the result is cast to BaseMvpFragment so it can share the list and take an
            // explicit title.
            BaseMvpFragment taskFragment = (BaseMvpFragment) Router.getInstance().resolve(StringDecoder.decode("")).navigation();
            taskFragment.setTitle(StringDecoder.decode(""));
            fragments.add(taskFragment);
        }
        // The first-recharge tab depends only on the user, not on any init flag: it is added
        // whenever getIsRecharge is false.
        if (!UserSessionManager.getInstance(mContext).getUser().getIsRecharge()) {
            FirstRechargeFragment firstRechargeFragment = new FirstRechargeFragment();//引导付款
            fragments.add(firstRechargeFragment);
        }
        if (AppInitManager.getInstance().getAppInitData().getOpen_recharge() ==1) {
            RechargeTaskFragment rechargeTaskFragment = new RechargeTaskFragment();//累计充值
            fragments.add(rechargeTaskFragment);
        }
        if (AppInitManager.getInstance().getAppInitData().getOpen_level() ==1) {
            LevelWelfareFragment levelWelfareFragment = new LevelWelfareFragment();
            fragments.add(levelWelfareFragment);
        }

        // The adapter receives the same list instance that was filled above, so the tab set is
        // fixed once this runs.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(mContext, 2.0F));
        // Using the fragment count as the offscreen limit keeps every page alive while switching
        // tabs; with 4 tabs no page is more than 3 positions from the current one.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + position + StringDecoder.decode("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity does not rebuild the tabs; it only returns to the
        // first page.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
