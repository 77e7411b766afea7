/*
 * Runs the recharge screen. Each onResume asks the presenter for recharge data, and the presenter
 * replies through showRechargeInfo. That method fills up to two payment-method tiles and builds
 * the amount grid, then simulates a click on the default tile so onClick loads that tile's amounts
 * and preselects one. The submit button passes the selected recharge id, the tile's payment type
 * and the launch extras to createPayOrder. The presenter answers through handlePayInfo, which
 * starts a cashier SDK, Alipay, WeChat pay, a WeChat mini program or an H5 page. Results return
 * through the handler, onActivityResult and onNewIntent, which only show toasts.
 */
package com.garvidor.pay.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.dialog.PaySuccessDialog;
import com.welletec.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.garvidor.pay.R;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.ErCodeInfo;
import com.garvidor.pay.bean.GetPayInfoBeanRespBean;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.bean.GetRechargeInfoRespBean.PaymentData;
import com.garvidor.pay.bean.GetRechargeInfoRespBean.RechargeAmountData;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.web.WebViewHelper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.H5WebConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.TopBarView;
import com.ixbelio.uikit.handler.WeakHandler;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Besides the screen logic, it answers both the video-call and live-invite permission hooks with
 * false for every input.
 */
public class RechargeActivity extends YRBaseActivity<RechargePresenter> implements RechargeView, View.OnClickListener, CallVideoPermission, LiveInvitePermission {
    private FrameLayout firstLayout;
    private TextView tvFirstName;
    private TextView tvFirstOffer;
    private FrameLayout secondLayout;
    private TextView tvSecondName;
    private TextView tvSecondOffer;
    private ImageView ivFirstImg;
    private ImageView ivSecondImg;
    private RecyclerView rechargeRecycle;
    private TextView tvBalance;
    private LinearLayout otherRechargeLayout;
    /**
     * Latest response passed to showRechargeInfo. It is null until the first load, and both tile
     * branches of onClick stop with a toast while it is null.
     */
    private GetRechargeInfoRespBean rechargeInfo;
    private RechargeAmountAdapter amountAdapter;
    private List<RechargeAmountData> amountList;
    /**
     * Zero means no amount is chosen, and submitRecharge refuses to order while it is zero. It is
     * set by selectAmount and by the grid's item click listener.
     */
    private int selectedRechargeId = 0;
    private TopBarView topBar;
    /**
     * Read from the launching intent in initEventAndData, defaulting to 0. This value and
     * intentExtraMode are sent to createPayOrder as strings, so a missing extra is sent as "0".
     */
    int intentExtraId = 0;
    int intentExtraMode = 0;
    private ImageView mbczImage;
    private View line;
    private WebViewHelper h5Dialog;
    /**
     * Decides which tile's PaymentData submitRecharge pays with. The first-tile click sets it to
     * true and the end of the second-tile click sets it to false.
     */
    boolean firstSelected = true;
    private PaymentData firstPayment;
    private PaymentData secondPayment;
    /**
     * Balance text from the previous showRechargeInfo call. It stays null until the first
     * response, which lets the null-payment-list branch tell whether the balance has changed.
     */
    private String balance;


    /**
     * Created on first need in showRechargeInfo and shown again on later calls instead of being
     * rebuilt.
     */
    private PaySuccessDialog loadingDialog;
    /**
     * Receives the Alipay result from the worker thread. initHandler must run before handlePayInfo
     * starts that thread, or sendMessage would hit a null field.
     */
    public WeakHandler handler;

    /**
     * Called from onResume, so the data and balance are fetched again each time the screen comes
     * back to the foreground, for example after an external payment app closes.
     */
    private void loadRechargeInfo() {
        mPresenter.loadRechargeInfo();
    }

    /**
     * 充值  *
     */
    private void submitRecharge() {
        // The checks run in this order: an amount must be chosen, then a payment method must
        // exist, then its pay URL must be non-empty. Each failed check shows a toast and returns
        // without calling the presenter.
        if (selectedRechargeId == 0) {
            toastMessage(StringDecoder.decode(""));
            return;
        }

        PaymentData paymentData;
        if (firstSelected) {
            paymentData = firstPayment;
        } else {
            paymentData = secondPayment;
        }

        if (paymentData == null) {
            toastMessage(StringDecoder.decode(""));
            return;
        }

        if (TextUtils.isEmpty(paymentData.getPay_url())) {
            ToastUtils.showToast(this, StringDecoder.decode(""));
            return;
        }

        // Arguments in order: the pay URL, the constant 1, the two launch extras, the recharge id,
        // the user id and the payment type, all numbers converted to strings. For example,
        // selectedRechargeId 35 is sent as "35".
        mPresenter.createPayOrder(paymentData.getPay_url(), 1, String.valueOf(intentExtraId), String.valueOf(intentExtraMode), String.valueOf(selectedRechargeId), UserSessionManager.getInstance(this).getUserId2(), String.valueOf(paymentData.getPayment_type()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_recharge;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // The extras are read before initView so they are set before any data or click can reach
        // submitRecharge.
        if (getIntent() != null) {
            intentExtraId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            intentExtraMode = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        }

        // initHandler runs after the views are bound. The first payment can only start after
        // onResume has loaded data, so the handler is ready by then.
        initView();
        initHandler();
    }


    public void initView() {
        EventReporter.recordEvent(PageType.Page, PageName.mbcc_ym);  //埋点充值页面
        topBar = (TopBarView) findViewById(R.id.title);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        firstLayout = (FrameLayout) findViewById(R.id.fl_first_layout);
        secondLayout = (FrameLayout) findViewById(R.id.fl_second_layout);
        tvFirstName = (TextView) findViewById(R.id.tv_first_name);
        tvFirstOffer = (TextView) findViewById(R.id.tv_first_offer);
        tvSecondName = (TextView) findViewById(R.id.tv_second_name);
        tvSecondOffer = (TextView) findViewById(R.id.tv_second_offer);
        ivFirstImg = (ImageView) findViewById(R.id.iv_first_img);
        ivSecondImg = (ImageView) findViewById(R.id.iv_second_img);
        mbczImage = (ImageView) findViewById(R.id.iv_mbcz);
        line = findViewById(R.id.line);
        otherRechargeLayout = (LinearLayout) findViewById(R.id.ll_other_recharge);

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        findViewById(R.id.iv_submit).setOnClickListener(this);

        // The banner image is loaded only when the app init data includes recharge image info.
        // Otherwise the view keeps its layout default.
        AppImageInfoBean appImageInfoBean = AppInitManager.getInstance().getAppInitData().getAppImageInfoBean();
        if (appImageInfoBean != null && appImageInfoBean.getRecharge() != null) {
            ImageLoader.displayImage(mContext, appImageInfoBean.getRecharge().getMbcz(), mbczImage);
        }

        rechargeRecycle = (RecyclerView) findViewById(R.id.recharge_recycle);
        // The grid has three columns. Its adapter is attached later, in showRechargeInfo, once the
        // amounts are known.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rechargeRecycle.setLayoutManager(layoutManager);

        // The other-recharge row appears only when the H5 config exists and its official-account
        // flag is exactly 1. A missing config or any other value hides the row.
        H5WebConfig h5web = AppInitManager.getInstance().getAppInitData().getH5web();
        if (h5web != null) {
            if (h5web.getOpen_wechat_officialAccounts() == 1) {
                otherRechargeLayout.setVisibility(View.VISIBLE);
            } else {
                otherRechargeLayout.setVisibility(View.GONE);
            }
        } else {
            otherRechargeLayout.setVisibility(View.GONE);
        }

        // Only the image menu has an action: it routes to a fixed destination with a fixed string
        // extra. A tap on the text menu does nothing.
        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
            }

            @Override
            public void onClickImageMenu() {
                RouteBuilder route = Router.getInstance().build(StringDecoder.decode(""));
                route.withString(StringDecoder.decode(""), StringDecoder.decode(""));
                route.navigation(RechargeActivity.this.mContext);
            }
        });
        findViewById(R.id.ll_gzh_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                // The loading view is hidden in both onNext and onError, so it closes whichever
                // way the request ends. A QR dialog opens only when the code is 200 and the data
                // is non-null; otherwise the server message is shown as a toast. onError only
                // prints the stack trace.
                PayApi2.getErCode().subscribe(new Observer<BaseNewRespBean<ErCodeInfo>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<ErCodeInfo> erCodeInfoBaseRespBean) {
                        hideLoadingView();
                        if (erCodeInfoBaseRespBean.getCode() == 200 && erCodeInfoBaseRespBean.getData() != null) {
                            QrCodeDialog dialog = new QrCodeDialog(RechargeActivity.this.mContext, erCodeInfoBaseRespBean.getData().getCode_img());
                            dialog.show();
                        } else {
                            toastMessage(erCodeInfoBaseRespBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        hideLoadingView();
                        t.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });

        findViewById(R.id.ll_charge_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the recharge data has loaded does nothing. Once loaded, the route
                // gets the response's wechat_quota_solve value plus a fixed extra.
                if (rechargeInfo != null) {
                    RouteBuilder route = Router.getInstance().build(StringDecoder.decode(""));
                    route.withString(StringDecoder.decode(""), rechargeInfo.getWechat_quota_solve());
                    route.withString(StringDecoder.decode(""), StringDecoder.decode(""));
                    route.navigation(RechargeActivity.this.mContext);
                }
            }
        });

    }

    /**
     * Stores the recharge id of the item at position and highlights it in the adapter. It needs
     * amountAdapter to exist and position to be inside the current list.
     */
    public void selectAmount(int position) {

        this.selectedRechargeId = amountAdapter.getItem(position).getRecharge_id();
        amountAdapter.setSelectedPosition(position);
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // WeakHandler is built with this activity. Only message code 1, the Alipay result posted
        // from handlePayInfo, is handled; other codes are ignored.
        handler = new WeakHandler<RechargeActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        // 支付宝支付回调点
                        Map<String, String> info = (Map<String, String>) msg.obj;
                        String result = info.get(StringDecoder.decode(""));
                        String expected = StringDecoder.decode("");
                        if (TextUtils.equals(result, expected)) {
                            toastMessage(StringDecoder.decode(""));
                        } else {
                            toastMessage(StringDecoder.decode(""));
                        }
                    }
                    break;
                }

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is ignored even on RESULT_OK, and any result code other than RESULT_OK is
        // ignored as well.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // For request 10, the result extra is matched case-insensitively against three values,
            // each mapped to its own status text. A null or unmatched result keeps the default
            // status, and a toast is shown in every case that reaches this point.
            if (requestCode == 10) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String status = StringDecoder.decode("");
                String result = bundle.getString(StringDecoder.decode(""));
                if (result != null) {
                    if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                        status = StringDecoder.decode("");
                    } else if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                        status = StringDecoder.decode("");
                    } else if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                        status = StringDecoder.decode("");
                    }
                }
                toastMessage(status);
            } else if (requestCode == 100) {
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringDecoder.decode(""));
                if (orderInfo != null) {
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        launchWeChatMiniProgram(this, orderInfo);
                    } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                        showMessageDialog(this, orderInfo.getTradeUrl());
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // 判断充值方式

        int index;
        // Highlights the first tile and greys the second if one exists. It then loads the first
        // payment's amounts and picks the default amount.
        if (R.id.fl_first_layout == view.getId()) {
            if (rechargeInfo == null || rechargeInfo.getPayment_lists().size() < 1) {
                toastMessage(StringDecoder.decode(""));
                return;
            }

            amountAdapter.setNewData(firstPayment.getRecharge_amount_lists());
            tvFirstName.setTextColor(Color.parseColor(StringDecoder.decode("")));
            ImageLoader.displayImage(mContext, firstPayment.getIcon(), ivFirstImg);

            if (secondPayment != null) {
                ImageLoader.displayImage(mContext, secondPayment.getIcon_gray(), ivSecondImg);
                tvSecondName.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }

            firstSelected = true;

            // Index 0 is selected first, then the list is scanned. The first item with is_first 1
            // is selected and ends the scan; before that, every item with is_recommend 1 is
            // selected in turn, so the last one wins. Example: flags [none, recommend, recommend]
            // selects index 2, and [recommend, first] selects index 1.
            amountList = rechargeInfo.getPayment_lists().get(0).getRecharge_amount_lists();
            amountAdapter.setNewData(amountList);
            selectAmount(0);
            for (index = 0; index < amountList.size(); index++) {
                if (amountList.get(index).getIs_first() == 1) {
                    selectAmount(index);
                    break;
                } else if (amountList.get(index).getIs_recommend() == 1) {
                    selectAmount(index);
                }
            }
        } else if (R.id.fl_second_layout == view.getId()) {
            // Mirrors the first-tile branch but takes payment list index 1. firstSelected becomes
            // false only after the amount has been chosen.
            if (rechargeInfo == null || rechargeInfo.getPayment_lists().size() < 1) {
                toastMessage(StringDecoder.decode(""));
                return;
            }

            amountAdapter.setNewData(secondPayment.getRecharge_amount_lists());


            ImageLoader.displayImage(mContext, secondPayment.getIcon(), ivSecondImg);
            tvSecondName.setTextColor(Color.parseColor(StringDecoder.decode("")));

            if (firstPayment != null) {
                ImageLoader.displayImage(mContext, firstPayment.getIcon_gray(), ivFirstImg);
                tvFirstName.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }

            amountList = rechargeInfo.getPayment_lists().get(1).getRecharge_amount_lists();
            amountAdapter.setNewData(amountList);
            selectAmount(0);
            for (index = 0; index < amountList.size(); index++) {
                if (amountList.get(index).getIs_first() == 1) {
                    selectAmount(index);
                    break;
                } else if (amountList.get(index).getIs_recommend() == 1) {
                    selectAmount(index);
                }
            }

            firstSelected = false;
        } else if (R.id.iv_submit == view.getId()) {
            submitRecharge();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebViewHelper exists only if handlePayInfo opened an H5 page, so it is released only
        // in that case.
        if (h5Dialog != null) {
            h5Dialog.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a deep link delivered to this running instance. One query parameter is compared
        // with a fixed value, and a toast appears only on a match.
        Uri data = intent.getData();
        if (data != null) {
            String state = data.getQueryParameter(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(state)) {
                toastMessage(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Because showRechargeInfo builds a new adapter and re-clicks the default tile, each resume
     * with a non-empty payment list also resets the amount the user had selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRechargeInfo();
    }

    @Override
    protected RechargePresenter initPresenter() {
        return new RechargePresenterImpl(this, this);
    }

    /**
     * 处理支付信息
     */
    @Override
    public void handlePayInfo(PayInfoResp respBeanBaseRespBean) {
        // A response without info shows a toast and starts no payment.
        final GetPayInfoBeanRespBean payInfo = respBeanBaseRespBean.getInfo();
        if (payInfo == null) {
            ToastUtils.showToast(this, StringDecoder.decode(""));
            return;
        }

        // Mode 1 uses a native channel chosen by comparing ident with four constants in turn; an
        // ident that matches none does nothing. Any other mode opens an H5 page.
        if (respBeanBaseRespBean.getMode() == 1) {
            String ident = respBeanBaseRespBean.getIdent();
            if (ident.equals(StringDecoder.decode(""))) {
                payWithOrderParams(payInfo);
            } else if (ident.equals(StringDecoder.decode(""))) {
                // payV2 blocks until the user finishes, so it runs on a new thread. The result map
                // is posted with code 1 so the case in initHandler handles it on the handler's
                // thread.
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
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (ident.equals(StringDecoder.decode(""))) {
                // The API is created without an app id, then registered with the server's app id.
                // The PayReq fields are all copied unchanged from the server response.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                msgApi.registerApp(payInfo.getAppid());
                PayReq request = new PayReq();
                request.appId = payInfo.getAppid();
                request.partnerId = payInfo.getPartnerid();
                request.prepayId = payInfo.getPrepayid();
                request.nonceStr = payInfo.getNoncestr();
                request.timeStamp = payInfo.getTimestamp();
                request.packageValue = payInfo.getPackageValue();
                request.sign = payInfo.getSign();
                msgApi.sendReq(request);
            } else if (ident.equals(StringDecoder.decode(""))) {
                // 通过weChatAppId生成IWXAPI实例
                String weChatAppId = payInfo.getAppid();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, weChatAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName();  //原始ID  小程序端填写此参数
                req.path = payInfo.getPath(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                msgApi.sendReq(req);
            }
        } else {
            // An empty URL shows a toast and stops. H5OpenType 1 loads the URL with the response's
            // referrer, 2 hands it to AppUtils2.openLink, and 3 passes the url field to loadHtml.
            // Types 1 and 3 reuse a single WebViewHelper; other values do nothing.
            if (TextUtils.isEmpty(payInfo.getUrl())) {
                ToastUtils.showToast(mContext, StringDecoder.decode(""));
                return;
            }
            switch (respBeanBaseRespBean.getH5OpenType()) {
                case 1:
                    if (h5Dialog == null) {
                        h5Dialog = new WebViewHelper(mContext);
                    }
                    h5Dialog.loadUrl(payInfo.getUrl(), respBeanBaseRespBean.getReferrer());
                    break;

                case 2:
                    AppUtils2.openLink(mContext, payInfo.getUrl());
                    break;

                case 3:
                    if (h5Dialog == null) {
                        h5Dialog = new WebViewHelper(mContext);
                    }
                    h5Dialog.loadHtml(payInfo.getUrl());
                    break;
            }

        }
    }

    /**
     * Copies 19 fields from the server response into a JSON object and passes its text to
     * PayUtil.CashierPay. If a put throws, the later fields are not added, but the object built so
     * far is still sent.
     */
    private void payWithOrderParams(GetPayInfoBeanRespBean payInfo) {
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
        PayUtil.CashierPay(this, jsonObject.toString());
    }


    /**
     * Static, so it depends only on the given context and OrderInfo. The path is the page path, a
     * fixed separator, then the token id. The type string is parsed with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException.
     */
    public static void launchWeChatMiniProgram(Context context, OrderInfo orderInfo) {
        // 通过weChatAppId生成IWXAPI实例

        String weChatAppId = orderInfo.getWxAppId();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, weChatAppId);
        // 将应用的appId注册到微信
        msgApi.registerApp(weChatAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();  //原始ID  小程序端填写此参数
        req.path = orderInfo.getPathUrl() + StringDecoder.decode("") + orderInfo.getTokenId(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版
        msgApi.sendReq(req);
    }

    /**
     * Shows a fixed message with one negative button that only dismisses the dialog.
     */
    public static void showMessageDialog(Context context, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringDecoder.decode(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showRechargeInfo(GetRechargeInfoRespBean rechargeInfoRespBean) {
        // Stores the response, then builds a new adapter from the first payment. The first tile is
        // shown and the second tile and divider are hidden; a list of exactly two then reveals the
        // second tile in grey. The tile clicked is the first when its type equals default_pay_type
        // or there is only one payment, otherwise the second. Example: types [a, b] with default b
        // clicks the second tile.
        rechargeInfo = rechargeInfoRespBean;
        List<PaymentData> paymentList = rechargeInfo.getPayment_lists();
        if (paymentList != null) {
            if (paymentList.size() >= 1) {
                firstPayment = paymentList.get(0);
                amountAdapter = new RechargeAmountAdapter(mContext, firstPayment.getRecharge_amount_lists());
                rechargeRecycle.setAdapter(amountAdapter);

                ImageLoader.displayImage(mContext, firstPayment.getIcon(), ivFirstImg);
                tvFirstName.setText(firstPayment.getName());

                // The offer label appears only on a tile whose payment_type equals the offer pay
                // type, and only when the offer text is non-empty.
                if (paymentList.get(0).getPayment_type().equals(rechargeInfo.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(rechargeInfo.getRecharge_offer_flag_text())) {
                    tvFirstOffer.setVisibility(View.VISIBLE);
                    tvFirstOffer.setText(rechargeInfo.getRecharge_offer_flag_text());
                } else {
                    tvFirstOffer.setVisibility(View.GONE);
                }

                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }

            if (paymentList.size() == 2) {
                secondPayment = paymentList.get(1);
                ImageLoader.displayImage(mContext, secondPayment.getIcon_gray(), ivSecondImg);
                tvSecondName.setText(secondPayment.getName());

                if (paymentList.get(1).getPayment_type().equals(rechargeInfo.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(rechargeInfo.getRecharge_offer_flag_text())) {
                    tvSecondOffer.setVisibility(View.VISIBLE);
                    tvSecondOffer.setText(rechargeInfo.getRecharge_offer_flag_text());
                } else {
                    tvSecondOffer.setVisibility(View.GONE);
                }
                secondLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.VISIBLE);

                line.setVisibility(View.VISIBLE);
            }

            if (paymentList.get(0).getPayment_type().equals(rechargeInfo.getDefault_pay_type())) {
                firstLayout.performClick();
            } else {
                if (paymentList.size() == 1) {
                    firstLayout.performClick();
                } else {
                    secondLayout.performClick();
                }
            }

            // Does the same work as selectAmount for taps on the grid.
            amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectedRechargeId = amountAdapter.getItem(position).getRecharge_id();
                    amountAdapter.setSelectedPosition(position);
                }
            });
        } else {
            // With no payment list, the success dialog opens only when the user has no phone
            // number and a previous balance exists that differs from the new one. Example: "10"
            // followed by "20" shows it, while a first load with a null balance does not.
            if (TextUtils.isEmpty(UserSessionManager.getInstance(mContext).getPhoneNumber2()) && balance != null && !balance.equals(rechargeInfo.getBalance())) {
                if (loadingDialog == null) {
                    loadingDialog = new PaySuccessDialog(mContext, StringDecoder.decode(""));
                    loadingDialog.show();
                } else {
                    loadingDialog.show();
                }
            }
        }
        // Both branches end here, so the first-call flag and the balance text are updated on every
        // response. The stored balance becomes the baseline for the next comparison.
        UserSessionManager.getInstance(mContext).getUser().setIsFistCalls(rechargeInfo.getIsFistCalls());
        balance = rechargeInfo.getBalance();
        tvBalance.setText(balance);
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> stringStringHashMap) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> stringStringHashMap) {
        return false;
    }
}
