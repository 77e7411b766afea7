/*
 * Main screen activity that first requires a logged-in session, then builds its helpers once
 * (bottom tab controller, cover view, floating window and PopupQueue) and lets the presenter drive
 * it through the HomeView callbacks. Many callbacks only add a popup to the PopupQueue. Others
 * toggle the cover, the init loading view or the floating player. Both the launch intent and later
 * intents pass through handleIntent, which routes, picks a tab and re-runs presenter init. The
 * bottom-tab callback triggers the permission request, whose result leads to a location lookup
 * whose text, or null, reaches the presenter's deep-link handler.
 */
package com.dralefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dralefen.ui.main.home.HomePresenter;
import com.dralefen.ui.main.home.HomeView;
import com.dralefen.ui.main.home.MainIndexPresenter;
import com.dralefen.ui.main.home.floating.CoverView;
import com.dralefen.ui.main.home.floating.FloatingWindow;
import com.dralefen.ui.main.home.floating.MainBottomTabController;
import com.dralefen.feature.index.home.floating.popup.PopupDialog;
import com.dralefen.home.popup.PopupQueue;
import com.dralefen.ui.main.home.tab.MainTabType;
import com.dralefen.common.util.LocationHelper;
import com.dralefen.common.util.RechargePoller;
import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.app.base.AppInitManager;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.welletec.base.helper.permission.PermissionHelper;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.utils.SchemeRouter;
import com.velvonix.messagecenter.event.MyLivingInfo;
import com.mkbb.bbkm.R;
import com.netease.nim.uikit.support.permission.BaseMPermission;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.LogUtil;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * mPresenter and mContext are not declared here and come from YRBaseActivity; the presenter is the
 * one built in initPresenter.
 */
public class MainActivity extends YRBaseActivity<HomePresenter> implements HomeView {
    /**
     * Keys for the launch and new intents; EXTRA_TYPE and EXTRA_ID are also read back from saved
     * instance state in handleIntent.
     */
    public static final String EXTRA_ROUTE = StringDecoder.decode("");
    public static final String EXTRA_TYPE = StringDecoder.decode("");
    public static final String EXTRA_ID = StringDecoder.decode("");
    /**
     * Requested together in requestPermissions; the denied list there is checked against one
     * specific entry to decide whether location is still tried.
     */
    private static final String[] PERMISSIONS = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    private MainBottomTabController tabController;
    /**
     * Milliseconds of the last back press that did not exit; starting at zero means the first
     * press only records its time.
     */
    private long lastBackPressTime;
    private LoadingView loadingView;
    /**
     * Created lazily by hideLoadingGuide and reused on later calls; dismissDialog closes it.
     */
    private PopupDialog dialog;
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        new PermissionHelper(mContext)
                .request(PERMISSIONS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // On a false result a toast is shown, but location is still requested
                        // unless that one specific permission is among the denied ones. In that
                        // case the presenter is called with no location.
                        if (granted) {
                            requestLocation();
                        } else {
                            toastMessage(StringDecoder.decode(""));
                            List<String> denied = BaseMPermission.getDeniedPermissions(mContext, PERMISSIONS);
                            if (!denied.contains(StringDecoder.decode(""))) {
                                requestLocation();
                            } else {
                                mPresenter.handleDeepLink(null);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initEventAndData(final Bundle savedInstanceState) {
        // Without a session the activity opens another route and finishes; the return skips all
        // setup, so helpers such as livingPresenter stay null.
        if (!UserSessionManager.getInstance(this).isLoggedIn()) {
            Router.getInstance().resolve(StringDecoder.decode("")).start(this);
            finish();
            return;
        }
        loadingView = (LoadingView) findViewById(R.id.loading_init);

        // Live info held by the application is bound before handleIntent, so the tip cycle starts
        // independently of presenter init.
        MyLivingInfo livingInfo = MiApplication.getInstance().getLivingInfo();
        if(livingInfo != null){
            bindLivingInfo(livingInfo);
        }

        // Passing the saved state lets a restored tab win over the tab named in the intent.
        handleIntent(getIntent(), savedInstanceState);
    }

    @Override
    public boolean isStateSaved() {
        return getSupportFragmentManager().isStateSaved();
    }

    @Override
    public void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void showEmptyView() {
        // Nothing is shown here; the request goes into the popup queue.
        livingPresenter.enqueueYoungPeopleTip();
    }

    @Override
    public void hideEmptyView() {
        livingPresenter.enqueueRoute();
    }

    @Override
    public void closeNoDisturb() {
        // coverView is null until handleIntent creates it, so calls that arrive earlier are
        // ignored.
        if (coverView != null) {
            coverView.hide();
        }
    }

    /**
     * Built once in handleIntent over fl_cover; shown by finishRefresh and hidden by
     * closeNoDisturb.
     */
    private CoverView coverView;
    @Override
    public void hideRefresh() {
        livingPresenter.enqueueRouteAndShow();
    }

    @Override
    public void showRefresh() {
        livingPresenter.enqueueRouteAfterLog();
    }

    @Override
    public void finishRefresh() {
        if (coverView != null) {
            coverView.show();
        }
    }

    /**
     * With no cached fix, the presenter is called at once with null. If the provider is enabled,
     * the presenter is called again with a location string when a fix arrives. So handleDeepLink
     * can run twice. The string is latitude then longitude, joined by a decoded separator.
     */
    public void requestLocation() {
        Location lastLocation = LocationHelper.getLastLocation(this);
        if (lastLocation == null) {
            mPresenter.handleDeepLink(null);
            // 请求位置更新
            LocationManager locationManager = (LocationManager) getSystemService(StringDecoder.decode(""));
            if (locationManager.isProviderEnabled(StringDecoder.decode(""))) {
                LocationHelper.requestLocation(this, StringDecoder.decode(""), new LocationHelper.LocationCallback() {
                    @Override
                    public void onLocationReceived(Location location) {
                        // A null fix is ignored and updates keep running. The first non-null fix
                        // is passed on, and then updates are stopped so only one fix reaches the
                        // presenter.
                        if (location != null) {
                            // 使用新获取的位置
                            String formattedLocation = location.getLatitude() + StringDecoder.decode("") + location.getLongitude();
                            mPresenter.handleDeepLink(formattedLocation);
                            // 停止位置更新
                            LocationHelper.stopUpdates(mContext);
                        }
                    }
                });
            }
        } else {
            // 使用现有的最后位置
            String formattedLocation = lastLocation.getLatitude() + StringDecoder.decode("") + lastLocation.getLongitude();
            mPresenter.handleDeepLink(formattedLocation);
        }
    }

    @Override
    public void hideLoadingGuide() {
        if(dialog == null){
            dialog = new PopupDialog();
        }

        // The dialog is shown on whatever activity is on top of ActivityStack. If that activity is
        // not a FragmentActivity, nothing is shown, though the dialog is still created.
        Activity activity = ActivityStack.getTopActivity();
        if(activity instanceof FragmentActivity){
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(), PopupDialog.class.getSimpleName());
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 600 ms close all pages. For example, presses at 1000 and 1400 differ
        // by 400 and exit. Presses at 1000 and 1700 only record 1700, so a third press at 2100
        // exits. A single press does nothing else, since super is not called.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) < 600) {
            // 如果两次按返回键的时间间隔小于 600 毫秒，退出应用
            MiApplication.getInstance().closeAllPages();
        } else {
            // 更新记录的时间
            lastBackPressTime = currentTime;
            return;
        }
    }

    /**
     * Popup queue created once in handleIntent; most presenter callbacks enqueue into it and
     * onResume advances it.
     */
    private PopupQueue livingPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Null when the activity finished early in initEventAndData for lack of a session.
        if(livingPresenter != null){
            livingPresenter.clearQueue();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tabType = intent.getStringExtra(EXTRA_TYPE);
        String paramId = intent.getStringExtra(EXTRA_ID);
        // With no tab in the new intent, the current tab type is written into it, so handleIntent
        // re-selects the current tab instead of skipping tab selection.
        if(TextUtils.isEmpty(tabType)) {
            if(tabController != null) {
                MainTabType curTab = tabController.getCurrentTabType();
                tabType = curTab != null ? curTab.getType() : tabType;
                intent.putExtra(EXTRA_TYPE, tabType);
                intent.putExtra(EXTRA_ID, paramId);
            }
        }
        // Null saved state so the intent values are used; this also re-runs presenter init and the
        // recharge polling check.
        handleIntent(intent, null);
    }

    private FloatingWindow floatingWindow;
    @Override
    protected void onPause() {
        super.onPause();
        // Playback in the floating window is paused while the activity is not in front and resumed
        // in onResume.
        if(floatingWindow != null) {
            floatingWindow.pausePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When this activity is back on top, any open popup is treated as closed and the queue is
        // asked for the next one.
        if(livingPresenter != null){
            Activity activity = ActivityStack.getCurrentActivity();

            LogUtil.logVerbose(StringDecoder.decode(""));
            // 检查当前 Activity 是否是 MainActivity
            if (activity instanceof MainActivity) {
                LogUtil.logVerbose(StringDecoder.decode("") + String.valueOf(activity.getClass()));
                livingPresenter.onPopupClosed();
                livingPresenter.showNext();
            }
        }

        if(floatingWindow != null) {
            floatingWindow.resumePlayer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab type is saved; handleIntent reads it back in place of the intent's tab
        // type.
        if(tabController != null) {
            MainTabType curTab = tabController.getCurrentTabType();
            if(curTab != null) outState.putString(EXTRA_TYPE, curTab.getType());
        }
    }

    @Override
    public void showInitFailedView(String errMsg) {
        // The retry click re-runs the whole presenter init.
        loadingView.showError(errMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    protected HomePresenter initPresenter() {
        // The activity is passed as both context and view.
        return new MainIndexPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_index;
    }

    @Override
    public void showUpdateDialog(UpdateAppInfoRespBean respBean) {
        livingPresenter.enqueueUpdate(respBean);
    }

    @Override
    public void showHelloGoddess(List<HelloGoddessRespBean.DataBean> goddessBeanList) {
        livingPresenter.enqueueGoddessDialog(goddessBeanList);
    }

    @Override
    public void showWonderfulRecommend(List<WonderfulRecommendBean> recommendBeanList) {
        livingPresenter.enqueueRecommendDialog(recommendBeanList);
    }

    @Override
    public void selectTab(int unreadCountChat) {
        // Sets the unread chat count as the badge of the Message tab.
        tabController.setTabBadge(MainTabType.Message, unreadCountChat);
    }

    /**
     * Binds the tip views and the description once, keeps the anchor list and starts the
     * one-by-one display. A click opens a route for the anchor on screen, with CLEAR_TOP.
     */
    public void bindLivingInfo(MyLivingInfo info){
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        avatarView = (ImageView) tipsLayout.findViewById(R.id.avatar);//头像
        nameView = (TextView) tipsLayout.findViewById(R.id.tv_name);//名字
        String msg = info.getMsg();//描述
        TextView des = (TextView) tipsLayout.findViewById(R.id.tv_des);//开播提示
        des.setText(msg);

        // showNextAnchor removes entries from this list as it shows them.
        anchorList = info.getAnchor();

        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withString(StringDecoder.decode(""), String.valueOf(currentAnchor.getRecord_id()));
                builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                builder.start(mContext);
            }
        });

        showNextAnchor();

    }

    private LinearLayout tipsLayout;
    private ImageView avatarView;
    private TextView nameView;

    private List<MyLivingInfo.LivingInfo> anchorList;
    private MyLivingInfo.LivingInfo currentAnchor;
    /**
     * Each anchor waits 1 s, stays visible for 1 s, then is hidden and the next is taken. With
     * three anchors the tip shows at about 1–2 s, 3–4 s and 5–6 s. The chain ends at an empty list
     * or at a null entry, even if entries remain after it.
     */
    private void showNextAnchor() {
        if (anchorList.size() == 0){
            return;
        }

        // Taken from the front, so anchors show in list order and the click handler always uses
        // the one on screen.
        currentAnchor = anchorList.remove(0);
        if(currentAnchor == null){
            return;
        }

        // 延迟 1 秒后显示
        Observable.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tipsLayout.setVisibility(View.VISIBLE);
                        nameView.setText(currentAnchor.getNickname());
                        ImageLoader.displayImage(mContext, currentAnchor.getAvatar(), avatarView);

                        // 延迟 1 秒后隐藏
                        Observable.timer(1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        tipsLayout.setVisibility(View.GONE);
                                        // 显示下一个
                                        showNextAnchor();
                                    }
                                });

                    }
                });
    }

    /**
     * Safe to call repeatedly: each helper is created only when still null, so a new intent reuses
     * them. Routing runs first, then the optional tab selection, then presenter init.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        String route = intent.getStringExtra(EXTRA_ROUTE);
        String tabType = intent.getStringExtra(EXTRA_TYPE);
        String paramId = intent.getStringExtra(EXTRA_ID);
        // With saved state present, both values are replaced even when the saved value is null.
        if(savedInstanceState != null) {
            tabType = savedInstanceState.getString(EXTRA_TYPE);
            paramId = savedInstanceState.getString(EXTRA_ID);
        }
        if (!TextUtils.isEmpty(route)) SchemeRouter.route(this, route);
        if(tabController == null) {
            tabController = new MainBottomTabController(this, mPresenter);
        }


        if(coverView == null){
            FrameLayout flCover = (FrameLayout) findViewById(R.id.fl_cover);
            coverView = new CoverView(this, flCover, this, mPresenter);
        }

        if(floatingWindow == null){
            FrameLayout flFloatingWindow = (FrameLayout) findViewById(R.id.fl_floating_window);
            floatingWindow = new FloatingWindow(this, flFloatingWindow);
        }

        if(livingPresenter == null){
            livingPresenter = new PopupQueue(this, this, mPresenter);
        }

        // An empty tab type leaves tab selection to the controller's current state.
        if(!TextUtils.isEmpty(tabType)) {
            tabController.showTab(MainTabType.getInstanceByType(tabType), paramId);
        }
        mPresenter.init();
        // Recharge polling starts only when AppInitManager reports the feature enabled; it is
        // checked on every handleIntent call.
        if(AppInitManager.getInstance().isFeatureEnabled()) {
            RechargePoller.getInstance().startPolling(this);
        }
    }

    @Override
    public void showBottomTab(MainIndexBottomTabSettingBean.AppTabListInfo appTabListInfo) {
        // Permissions are requested when the tab settings arrive. The tab controller already
        // exists here because handleIntent runs in initEventAndData.
        requestPermissions();
        tabController.setupTabs(appTabListInfo);
    }

    @Override
    public void openPage(String url, String template) {
        if(floatingWindow != null){
            floatingWindow.showFloatingWindow(url, template);
        }
    }

    @Override
    public void showTabBadge(int unReadMsg) {
        // The count is shown as a badge on the Personal tab, not the Message tab used by
        // selectTab.
        tabController.setTabBadge(MainTabType.Personal, unReadMsg);
    }
}
