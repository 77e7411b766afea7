/*
 * Hosts the home screen. It reads a serialized tab description, asks the presenter to build the
 * child fragments, and shows them in a ViewPager under a sliding tab strip. Resume, pause, hide
 * and page-switch events reach the current child as onCancel when it comes into view and as
 * onConfirm when it leaves. A self-reposting Handler swaps the bottom SVGA animation every two
 * seconds. A one-shot check posts a dialog event once the view exists and the page is visible.
 * EventBus registration lasts from initEventAndData until onDestroy.
 */
package com.galdalia.makefriend.business.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.permission.ActionListener;
import com.welletec.base.widget.TabPagerAdapter;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.business.home.child.BaseChildFragment;
import com.galdalia.makefriend.business.home.child.newuser.NewUserFragment;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.RefreshHintEvent;
import com.alrirel.usermanager.event.ShowMainNextDialogEvent;
import com.alrirel.usermanager.model.AppTabItemBean;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 首页
 */

public class MakeFriendIndexFragment extends BaseMvpFragment<MakeFriendIndexContract> implements MakeFriendIndexView , ActionListener {

    /**
     * Bundle key used both for the creation arguments and for the saved state, so both sources are
     * written and read under the same key.
     */
    private static final String ARG_TAB_ITEM = StringDecoder.decode("");

    /**
     * Comes from the arguments or the saved state; if neither holds one it stays null, and the
     * presenter then builds an empty tab list.
     */
    private AppTabItemBean tabItem;

    private ViewPager viewPager;

    /**
     * 首页导航栏
     */
    private PagerSlidingTabStripUser tabStrip;

    private TabPagerAdapter pagerAdapter;

    //日志的后缀
    private String logSuffix;

    /**
     * 首页是否可见
     */
    private boolean isVisibleToUser = false;
    /**
     * Together with isVisibleToUser, these gate tryShowMainNextDialog; hasShownDialog limits the
     * dialog event to one post per instance.
     */
    private boolean isViewCreated = false;
    private boolean hasShownDialog = false;

    /**
     * Child in view and the target of the forwarded onConfirm/onCancel; it is set by showTabs and
     * by page selection, and while null the forwarding does nothing.
     */
    private Fragment currentFragment;

    /**
     * Runs the repeating two-second animation swap; onDestroy clears it.
     */
    private Handler refreshHandler;
    private SVGAImageView bottomSwitchView;
    /**
     * Flipped by every refreshFloatingVideo call; it decides both which animation loads next and
     * which route a click on the bottom view opens.
     */
    boolean alternate;
    private SVGAParser videoLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home;
    }

    @Override
    public CharSequence getTitle() {
        return StringDecoder.decode("");
    }

    /**
     * Delivered on the main thread because it changes a view; it hides the floating window that
     * initView may have shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event){
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    /**
     * Puts the tab item into the arguments so that it survives re-creation of the fragment.
     */
    public static MakeFriendIndexFragment newInstance(AppTabItemBean itemBean) {
        MakeFriendIndexFragment fragment = new MakeFriendIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TAB_ITEM, itemBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MakeFriendIndexContract initPresenter() {
        return new MakeFriendIndexPresenter(mActivity, this);
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null) {
            tabItem = (AppTabItemBean) arguments.getSerializable(ARG_TAB_ITEM);
        }
        // Saved state is read after the arguments, so a restored tabItem replaces the one passed
        // at creation.
        if (savedInstanceState != null) {
            tabItem = (AppTabItemBean) savedInstanceState.getSerializable(ARG_TAB_ITEM);
        }
        // Without this check, registering the same subscriber twice would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // initView must run before loadTabs, because showTabs uses the viewPager and tabStrip that
        // initView looks up.
        initView();
        LogUtil.logVerbose(StringDecoder.decode("") + logSuffix);
        mPresenter.loadTabs(tabItem); //初始化首页页面--标签
    }

    /**
     * Forwards only when the current child implements ActionListener; with no current child,
     * nothing happens.
     */
    @Override
    public void onConfirm() {
        if(currentFragment instanceof  ActionListener){
            ((ActionListener)currentFragment).onConfirm();
        }
    }

    @Override
    public void onCancel() {
        if(currentFragment instanceof  ActionListener){
            ((ActionListener)currentFragment).onCancel();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every callback stops the self-reposting runnable; otherwise it would keep
        // calling refreshFloatingVideo after destruction.
        if (refreshHandler!=null){
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {

        // The floating entry becomes visible only for a user who is neither isGoddess2 nor marked
        // as recharged; otherwise it keeps its layout visibility.
        if (!UserSessionManager.getInstance(mActivity).isGoddess2()&&!UserSessionManager.getInstance(mActivity).getUser().getIsRecharge()) {
            View view = mContentView.findViewById(R.id.iv_floating_window);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder route = Router.getInstance().resolve(StringDecoder.decode(""));
                    route.withExtra(StringDecoder.decode(""), 0);
                    route.withExtra(StringDecoder.decode(""), 0);
                    route.navigate(mActivity);
                }
            });
        }

        tabStrip = (PagerSlidingTabStripUser) mContentView.findViewById(R.id.tab_view);
        viewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        bottomSwitchView = (SVGAImageView) mContentView.findViewById(R.id.iv_bottom_switch);

        // On a repeat initView the existing handler is emptied first, so only one repeating
        // runnable is ever queued.
        if (refreshHandler==null){
            refreshHandler = new Handler();
        }else {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        // 每2秒切换一次底部动画
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFloatingVideo();
                // Reposting itself makes the swap periodic: the first run is at 2000 ms and then
                // every 2000 ms until onDestroy removes it.
                refreshHandler.postDelayed(this, 2000L);
            }
        }, 2000L);
        bottomSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route depends on the value of alternate at click time, and each refresh tick
                // flips that value.
                if (alternate){
                    Router.getInstance().resolve(StringDecoder.decode("")
                    ).navigate(mActivity);
                }else {
                    Router.getInstance().resolve(StringDecoder.decode("")
                    ).navigate(mActivity);
                }
            }
        });

        videoLoader = new SVGAParser(mActivity);
        // Parsing is asynchronous, so the callback checks the view; stepToFrame(0, true) shows the
        // first frame and starts playback, and an error leaves the view as it was.
        videoLoader.parse(StringDecoder.decode(""), new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (bottomSwitchView!= null) {
                    bottomSwitchView.setVideoItem(videoItem);
                    bottomSwitchView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });

        // Records only when currentFragment is a recommend or new-user child; before showTabs has
        // run it is usually null, and nothing is recorded.
        onPageActionStatics();
    }

    /**
     * 尝试显示主界面次页
     */
    private void tryShowMainNextDialog() {
        // All three conditions must hold. For example, setUserVisibleHint(true) before
        // onViewCreated posts nothing, and the later onViewCreated posts. Clearing both flags and
        // setting hasShownDialog keeps any later call from posting again.
        if (isVisibleToUser &&
                isViewCreated &&
                !hasShownDialog) {
            isVisibleToUser = false;
            isViewCreated = false;
            hasShownDialog = true;
            ShowMainNextDialogEvent event = new ShowMainNextDialogEvent();//展示次页提示
            event.setType(2);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Loads one of two animations according to alternate and then flips the flag. Starting from
     * false, the first tick takes the else branch and sets true; the next takes the if branch and
     * sets false.
     */
    private void refreshFloatingVideo() {
        if (alternate){
            videoLoader.parse(StringDecoder.decode(""), new SVGAParser.ParseCallback() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (bottomSwitchView!= null) {
                        bottomSwitchView.setVideoItem(videoItem);
                        bottomSwitchView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }else {
            videoLoader.parse(StringDecoder.decode(""), new SVGAParser.ParseCallback() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (bottomSwitchView!= null) {
                        bottomSwitchView.setVideoItem(videoItem);
                        bottomSwitchView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
        alternate = !alternate;
    }

    /** 页面行为统计*/
    private void onPageActionStatics() {
        // Only these two child types produce a page event; any other child, such as an appended
        // tab, records nothing.
        if (currentFragment instanceof RecommendFragment) {
            EventReporter.recordEvent(PageType.Page, PageName.jy_tuijian);
        } else if (currentFragment instanceof NewUserFragment) {
            EventReporter.recordEvent(PageType.Page, PageName.jy_xinren);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initEventAndData reads back, and that read takes
        // precedence over the arguments.
        outState.putSerializable(ARG_TAB_ITEM, tabItem);
    }

    @Override
    public void showTabs(List<BaseMvpFragment> tabs, int from) {
        // An offscreen limit equal to the tab count keeps every page's fragment alive while the
        // user swipes.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float offset, int offsetPixels) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The selected BaseChildFragment gets onCancel, as it comes into view, and every
                // other BaseChildFragment gets onConfirm; children of any other type are skipped.
                for (int i = 0; i < tabs.size(); i++) {
                    Fragment tab = tabs.get(i);
                    if (tab instanceof BaseChildFragment) {
                        ActionListener listener = (ActionListener) tab;
                        if (position == i) {
                            currentFragment = tab;
                            listener.onCancel();
                        } else {
                            listener.onConfirm();
                        }
                    }
                }
                onPageActionStatics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(AppUtils2.dp2px(getContext(), 2.0F));

        // from is used only when it is in range. For example, with 3 tabs and from 2 the third
        // page is selected; with an empty list nothing is selected and currentFragment keeps its
        // prior value.
        if (tabs.size()>from){
            viewPager.setCurrentItem(from);
            currentFragment = tabs.get(from);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.logVerbose(StringDecoder.decode("") + hidden);
        // Hiding tells the child it is leaving; showing tells it it is entering and records page
        // stats; the presenter is informed in both cases.
        if(hidden){
            onConfirm();
        }else {
            onCancel();
            onPageActionStatics();
        }
        mPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still receives onResume, so the child is told it is entering only
        // while the home page is actually shown.
        if (!isHidden()){
            onCancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so pausing always tells the current child it is leaving.
        onConfirm();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready before the check, so a visibility hint that arrived earlier can
        // now trigger the dialog event.
        isViewCreated = true;
        tryShowMainNextDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logVerbose(MakeFriendIndexFragment.class.getSimpleName() + StringDecoder.decode("") + isVisibleToUser);
        // Stored before the check so that tryShowMainNextDialog sees the new value.
        this.isVisibleToUser = isVisibleToUser;
        tryShowMainNextDialog();
    }


}
