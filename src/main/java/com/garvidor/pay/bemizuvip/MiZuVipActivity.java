/*
 * Runs a membership purchase screen. Once a RiceInfoBean arrives through showRiceInfo, up to two
 * payment method lists become selectable rows, the first list's items become ViewPager pages, and
 * the chosen row fills a RecyclerView of price items. The current choice lives in firstPayList,
 * secondPayList, useFirstPayList and riceId, and clicks on rows, items and pages keep these in
 * step. Submitting sends the choice to the presenter, and showPayInfo routes the returned
 * PayInfoResp either to an in-app payment SDK or to a web page. Outcomes come back through
 * onActivityResult, a Handler message from the Alipay worker thread, or onNewIntent, and are
 * reported with toasts.
 */
package com.garvidor.pay.bemizuvip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.widget.TabPagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.garvidor.pay.web.WebViewHelper;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.GetPayInfoBeanRespBean;
import com.garvidor.pay.bean.MizuInfo;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.RiceInfoBean;
import com.alrirel.usermanager.UserSessionManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.PagerSlidingTabStripUser;
import com.ixbelio.uikit.handler.ActivityHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class MiZuVipActivity extends YRBaseActivity<PayOrderView> implements PayInfoView, LiveInvitePermission, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * The same three keys are read from the launching Intent's extras and from the saved-state
     * Bundle in readArguments.
     */
    public static final String KEY_USER_TYPE = StringDecoder.decode("");
    public static final String KEY_USER_ID = StringDecoder.decode("");
    public static final String KEY_PAY_EXTRA = StringDecoder.decode("");

    private LinearLayout payTypeLayout;
    private TextView firstNameView;
    private TextView secondNameView;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private SVGAImageView submitView;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;

    /**
     * Set by showRiceInfo. Every selection method and setupFragments reads it, so they must not
     * run before the first showRiceInfo call.
     */
    private RiceInfoBean riceInfo;
    private RiceInfoBean.PayList firstPayList;
    private RiceInfoBean.PayList secondPayList;
    /**
     * Records which list the adapter currently shows, so that item clicks and submitPayment look
     * up the same list.
     */
    private boolean useFirstPayList;
    private PayMethodAdapter payTypeAdapter;
    /**
     * Zero means nothing is selected yet, and submitPayment refuses to go on while it stays 0.
     */
    private int riceId;
    /**
     * Holds one page per payment in the first list. Only setupFragments adds to it, so every
     * element is a MiZuVipFragment.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();
    /**
     * These stay 0 and null unless readArguments finds values. They are sent as strings with each
     * order request.
     */
    private int userType = 0;
    private int userId = 0;
    private String payExtra;
    private MizuInfo mizuInfo;
    private WebViewHelper webHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_mizu_vip;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first so that later steps see the final userType, userId and payExtra
        // values. initHandler runs last, but still before any Alipay result can be posted to the
        // handler field.
        readArguments(savedInstanceState);
        initView();
        initHandler();
    }

    @Override
    protected PayOrderView initPresenter() {
        return new MiZuVipPresenter(this, this);
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> permission) {
        // Returns false whatever the permission map holds.
        return false;
    }

    private void initView() {
        payTypeLayout = findViewById(R.id.ll_pay_type_layout);
        firstNameView = findViewById(R.id.tv_first_name);
        secondNameView = findViewById(R.id.tv_second_name);
        firstImageView = findViewById(R.id.iv_first_img);
        secondImageView = findViewById(R.id.iv_second_img);
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler);
        submitView = findViewById(R.id.submit);
        firstLayout = findViewById(R.id.ll_first_layout);
        secondLayout = findViewById(R.id.ll_second_layout);

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // Runs after the views are found, because setupPayTypeList needs recyclerView to be
        // assigned.
        setupPayTypeList();
    }

    private void setupPayTypeList() {
        payTypeAdapter = new PayMethodAdapter();
        recyclerView.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showRiceInfo(RiceInfoBean riceInfo) {
        this.riceInfo = riceInfo;
        // Builds mizuInfo before setupFragments below, because the pages are created or rebound
        // with it.
        mizuInfo = new MizuInfo(this.riceInfo.getLevel(), this.riceInfo.getRice_end_time_text(), this.riceInfo.getAvatar(), this.riceInfo.getNickname());
        if (!TextUtils.isEmpty(this.riceInfo.getRice_end_time_text())) {
            loadSvgaImage(submitView, StringDecoder.decode(""));
        } else {
            loadSvgaImage(submitView, StringDecoder.decode(""));
        }

        // A null or empty list skips all row setup and selection, so riceId keeps its earlier
        // value, which is 0 on the first load.
        List<RiceInfoBean.PayList> pay_list = riceInfo.getPay_list();
        if (pay_list != null && pay_list.size() > 0) {
            if (pay_list.size() > 0) {
                firstPayList = pay_list.get(0);
                // Pages are always built from the first list, even when the second list ends up
                // selected.
                setupFragments();
                firstLayout.setVisibility(View.VISIBLE);
                // Any payment type other than 1 gets the Alipay icon and label.
                if (firstPayList.getPayment_type() == 1) {
                    // 微信支付
                    firstNameView.setText(StringDecoder.decode(""));
                    firstImageView.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                } else {
                    firstNameView.setText(StringDecoder.decode(""));
                    firstImageView.setImageResource(R.mipmap.pay_ic_mizu_ali);
                }
                secondLayout.setVisibility(View.GONE);
            }
            if (pay_list.size() > 1) {
                secondPayList = pay_list.get(1);
                // With two lists, the second row gets the icon of the opposite method. For
                // example, if the first list has type 1, the first row shows WeChat and the second
                // shows Alipay.
                if (firstPayList.getPayment_type() == 1) {
                    // 微信支付
                    firstNameView.setText(StringDecoder.decode(""));
                    firstImageView.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                    secondNameView.setText(StringDecoder.decode(""));
                    secondImageView.setImageResource(R.mipmap.pay_ic_mizu_ali);
                } else {
                    secondNameView.setText(StringDecoder.decode(""));
                    secondImageView.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                    firstNameView.setText(StringDecoder.decode(""));
                    firstImageView.setImageResource(R.mipmap.pay_ic_mizu_ali);
                }
                secondLayout.setVisibility(View.VISIBLE);
            }
            // The click runs onClick, which selects a list and sets riceId. For example, with
            // lists of types [1, 2] and a default of 2, the second row is clicked. A default that
            // matches neither type also selects the second row when two rows exist.
            if (this.riceInfo.getDefault_pay_type() == firstPayList.getPayment_type()) {
                firstLayout.performClick();
            } else {
                if (pay_list.size() == 1) {
                    firstLayout.performClick();
                } else {
                    secondLayout.performClick();
                }
            }
        }
        // With a single list there is nothing to switch between, so the whole row area is hidden.
        // It is already selected by the click above.
        if (pay_list != null && pay_list.size() == 1) {
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the list into the adapter, then takes riceId from the adapter's selected position.
     * That position must be a valid index in the new list, or get throws.
     */
    private void selectFirstPayList() {
        firstLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_left_normal);
        secondLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_right_checked);
        payTypeAdapter.setNewData(firstPayList.getPayment_list());
        riceId = firstPayList.getPayment_list().get(payTypeAdapter.getSelectedPosition()).getRice_id();
        useFirstPayList = true;
    }

    private void selectSecondPayList() {
        firstLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_left_checked);
        secondLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_right_normal);
        payTypeAdapter.setNewData(secondPayList.getPayment_list());
        riceId = secondPayList.getPayment_list().get(payTypeAdapter.getSelectedPosition()).getRice_id();
        useFirstPayList = false;
    }

    /**
     * On later calls the existing pages are only rebound to the new mizuInfo. The pager is set up
     * once, on the first call.
     */
    private void setupFragments() {
        if (fragments.size() > 0) {
            for (MiZuVipFragment miZuVipFragment : ((List<MiZuVipFragment>) (Object) fragments)) {
                miZuVipFragment.bindInfo(mizuInfo);
            }
        } else {
            List<RiceInfoBean.Payment> payment_list = firstPayList.getPayment_list();
            int selectIndex = 0;
            for (int i = 0; i < payment_list.size(); i++) {
                RiceInfoBean.Payment payment = payment_list.get(i);
                // The test depends on the user's level. At level 0 the recommended item is chosen;
                // otherwise the item with the same level is chosen. If several match, the last
                // match wins. For example, with item levels [1, 2, 3] and a user level of 2,
                // selectIndex is 1.
                if (riceInfo.getLevel() == 0 ? payment.getIs_recommend() == 1 : payment.getLevel() == riceInfo.getLevel()) {
                    selectIndex = i;
                }
                fragments.add(MiZuVipFragment.newInstance(payment, mizuInfo, payment.getLevel()));
            }
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
            // Keeps every page alive, so swiping never recreates a fragment.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the list highlight at the same index as the swiped page. riceId is not
                    // changed here.
                    payTypeAdapter.setSelectedPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            tabStrip.setViewPager(viewPager);
            // Opens on the page chosen by the level rule above. onPageSelected then moves the
            // adapter highlight there, if the page actually changes.
            viewPager.setCurrentItem(selectIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_first_layout) {
            selectFirstPayList();
        } else if (v.getId() == R.id.ll_second_layout) {
            selectSecondPayList();
        } else if (v.getId() == R.id.submit) {
            submitPayment();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item read here is not used. riceId is taken from the active list at the same
        // position instead.
        RiceInfoBean.Payment payment = (RiceInfoBean.Payment) adapter.getItem(position);
        if (useFirstPayList) {
            riceId = firstPayList.getPayment_list().get(position).getRice_id();
        } else {
            riceId = secondPayList.getPayment_list().get(position).getRice_id();
        }
        payTypeAdapter.setSelectedPosition(position);
        // Pages were built from the first list, so the item position doubles as the page index for
        // either list.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void showPayInfo(PayInfoResp info) {
        // A response without the inner info object shows a toast and does nothing else.
        GetPayInfoBeanRespBean payInfo = info.getInfo();
        if (payInfo == null) {
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            return;
        }

        // Mode 1 hands the order to a native SDK chosen by ident. An ident matching none of the
        // four branches does nothing. Any other mode needs a URL and opens it according to
        // H5OpenType.
        if (info.getMode() == 1) {
            String ident = info.getIdent();
            if (ident.equals(StringDecoder.decode(""))) {
                startCashierPay(payInfo);
            } else if (ident.equals(StringDecoder.decode(""))) {
                // PayTask.payV2 blocks while the Alipay flow runs, so it is called on a new
                // thread. Its result map is posted to the handler with what = 1, where
                // initHandler's code reads it.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mContext);
                        Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (ident.equals(StringDecoder.decode(""))) {
                // The WeChat API is created with the app id from the response. The request then
                // opens the release build of the mini program named by userName, at the given
                // path.
                String originId = payInfo.getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, originId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName(); // 填小程序原始id
                req.path = payInfo.getPath();            //拉起小程序页面的可带参路径
                //可选打开 开发版，体验版和正式版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } else if (ident.equals(StringDecoder.decode(""))) {
                // Here the API is created without an app id and registered with the response's app
                // id afterwards. The PayReq fields are copied one to one from the server's signed
                // order, so the signature covers exactly these values.
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, null);
                iwxapi.registerApp(payInfo.getAppid());

                PayReq req1 = new PayReq();
                req1.appId = payInfo.getAppid();
                req1.partnerId = payInfo.getPartnerid();
                req1.prepayId = payInfo.getPrepayid();
                req1.nonceStr = payInfo.getNoncestr();
                req1.timeStamp = payInfo.getTimestamp();
                req1.packageValue = payInfo.getPackageValue();
                req1.sign = payInfo.getSign();
                iwxapi.sendReq(req1);
            }
        } else {
            if (TextUtils.isEmpty(payInfo.getUrl())) {
                ToastUtils.showToast(mContext, StringDecoder.decode(""));
                return;
            }

            // Cases 1 and 3 reuse a single WebViewHelper, which is created on first use and
            // destroyed in onDestroy. Case 3 passes the url field to loadHtml as content. Any
            // other open type does nothing.
            switch (info.getH5OpenType()) {
                case 1:
                    if (webHelper == null) {
                        webHelper = new WebViewHelper(mContext);
                    }
                    webHelper.loadUrl(payInfo.getUrl(), info.getReferrer());
                    break;
                case 2:
                    AppUtils2.openLink(mContext, payInfo.getUrl());
                    break;
                case 3:
                    if (webHelper == null) {
                        webHelper = new WebViewHelper(mContext);
                    }
                    webHelper.loadHtml(payInfo.getUrl());
                    break;
            }
        }
    }

    public void submitPayment() {
        // The checks run in order: no selected item, then no active list, then no pay URL. Each
        // one shows a toast and returns before the loading view appears.
        if (riceId == 0) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        RiceInfoBean.PayList payInfo;
        if (useFirstPayList) {
            payInfo = firstPayList;
        } else {
            payInfo = secondPayList;
        }
        if (payInfo == null) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(payInfo.getPay_url())) {
            ToastUtils.showToast(this, StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        // The active list's pay_url and payment type are sent with the fixed value 3, the launch
        // arguments, the selected riceId and the session's user id. The order comes back through
        // showPayInfo.
        mPresenter.showOrderInfo(payInfo.getPay_url(), 3, String.valueOf(userType), String.valueOf(userId), String.valueOf(riceId), UserSessionManager.getInstance(this).getUserId2(), String.valueOf(payInfo.getPayment_type()), payExtra);
    }

    public void loadSvgaImage(SVGAImageView svgaImage, String svgaName) {
        SVGAParser parser = new SVGAParser(mContext);
        // Parsing finishes in a callback. On error the view keeps whatever it showed before.
        parser.parse(svgaName, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                if (svgaImage != null) {
                    svgaImage.setVideoItem(svgaVideoEntity);
                    // In the SVGA player a loop count of 0 repeats the animation without end.
                    // stepToFrame(0, true) starts playback from the first frame.
                    svgaImage.setLoops(0);
                    svgaImage.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void startCashierPay(GetPayInfoBeanRespBean payInfo) {
        // Puts the server's 19 cashier fields into one JSON object in a fixed order. If a put
        // throws, the remaining fields are skipped, and the partly filled object is still sent to
        // PayUtil.CashierPay.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), payInfo.getVersion());
            jsonObject.put(StringDecoder.decode(""), payInfo.getSign_type());
            jsonObject.put(StringDecoder.decode(""), payInfo.getMer_no());
            jsonObject.put(StringDecoder.decode(""), payInfo.getMer_key());
            jsonObject.put(StringDecoder.decode(""), payInfo.getMer_order_no());
            jsonObject.put(StringDecoder.decode(""), payInfo.getCreate_time());
            jsonObject.put(StringDecoder.decode(""), payInfo.getExpire_time());
            jsonObject.put(StringDecoder.decode(""), payInfo.getOrder_amt());
            jsonObject.put(StringDecoder.decode(""), payInfo.getNotify_url());
            jsonObject.put(StringDecoder.decode(""), payInfo.getReturn_url());
            jsonObject.put(StringDecoder.decode(""), payInfo.getCreate_ip());
            jsonObject.put(StringDecoder.decode(""), payInfo.getGoods_name());
            jsonObject.put(StringDecoder.decode(""), payInfo.getStore_id());
            jsonObject.put(StringDecoder.decode(""), payInfo.getProduct_code());
            jsonObject.put(StringDecoder.decode(""), payInfo.getClear_cycle());
            jsonObject.put(StringDecoder.decode(""), payInfo.getPay_extra());
            jsonObject.put(StringDecoder.decode(""), payInfo.getAccsplit_flag());
            jsonObject.put(StringDecoder.decode(""), payInfo.getJump_scheme());
            jsonObject.put(StringDecoder.decode(""), payInfo.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }

        String jsonPayInfo = jsonObject.toString();
        PayUtil.CashierPay(this, jsonPayInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or with any result code other than RESULT_OK, are ignored.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // A token id takes priority and opens the WeChat mini program. Otherwise a
                    // trade URL leads to the error dialog. If both are empty, nothing happens.
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringDecoder.decode(""));
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchWxMiniProgram(this, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            showErrorDialog(this, orderInfo.getTradeUrl());
                        }
                    }
                    break;
                case 10:
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    // s starts as a default message. It is replaced only when pay_result matches
                    // one of the three values, compared case-insensitively, so a missing or
                    // unknown result still toasts the default.
                    String s = StringDecoder.decode("");
                    String pay_result = bundle.getString(StringDecoder.decode(""));
                    if (null != pay_result) {
                        if (pay_result.equalsIgnoreCase(StringDecoder.decode(""))) {
                            s = StringDecoder.decode("");

                        } else if (pay_result.equalsIgnoreCase(StringDecoder.decode(""))) {
                            s = StringDecoder.decode("");

                        } else if (pay_result.equalsIgnoreCase(StringDecoder.decode(""))) {
                            s = StringDecoder.decode("");
                        }
                    }
                    toastMessage(s);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webHelper exists only if an H5 payment with open type 1 or 3 was opened.
        if (webHelper != null) {
            webHelper.destroy();
        }
    }

    /**
     * Assigned by initHandler. The Alipay thread in showPayInfo sends to it, so a null field there
     * would throw.
     */
    public ActivityHandler handler;

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        handler = new ActivityHandler<MiZuVipActivity>(this) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages with what = 1, posted by the Alipay thread, are handled. The map's
                // status entry selects one of two toasts, and showEmpty runs in both cases.
                if (msg.what == 1) {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = result.get(StringDecoder.decode(""));
                    if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
                        toastMessage(StringDecoder.decode(""));
                    } else {
                        toastMessage(StringDecoder.decode(""));
                    }
                    mPresenter.showEmpty();
                }
            }

        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after an external payment app or browser
        // hands control back.
        mPresenter.showEmpty();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            String from = data.getQueryParameter(StringDecoder.decode(""));
            // Calling equals on the decoded constant makes a missing query parameter (null) simply
            // fail the test.
            if (StringDecoder.decode("").equals(from)) {
                toastMessage(StringDecoder.decode(""));
            }
        }
    }

    private void readArguments(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Missing extras fall back to 0 and null.
            userType = getIntent().getIntExtra(KEY_USER_TYPE, 0);
            userId = getIntent().getIntExtra(KEY_USER_ID, 0);
            payExtra = getIntent().getStringExtra(KEY_PAY_EXTRA);
        }
        // When a saved Bundle exists, its values replace the Intent values. getInt returns 0 for
        // any key it lacks.
        if (savedInstanceState != null) {
            userType = savedInstanceState.getInt(KEY_USER_TYPE);
            userId = savedInstanceState.getInt(KEY_USER_ID);
            payExtra = savedInstanceState.getString(KEY_PAY_EXTRA);
        }
    }

    /**
     * 拉起小程序
     */
    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        api.registerApp(wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 填小程序原始id
        // The path is the order's page path, a fixed separator, then the token id. parseInt throws
        // NumberFormatException if the program type is missing or not numeric.
        req.path = orderInfo.getPathUrl() + StringDecoder.decode("") + orderInfo.getTokenId();            //拉起小程序页面的可带参路径
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public static void showErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog shows a fixed message rather than the message argument. Its only button just
        // dismisses it.
        builder.setMessage(StringDecoder.decode(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
