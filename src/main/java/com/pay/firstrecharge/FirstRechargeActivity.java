/*
 * Shows a first-recharge offer screen. It loads charge packages and payment types from the server,
 * pages through the packages, and creates a pay order for the package on the current page. The
 * order response chooses a route: a WeChat mini program, WeChat app pay, Alipay on a background
 * thread, a cashier SDK call, or a web page opened in-app or outside. Results come back through
 * onActivityResult, onNewIntent and the finishOnResume flag, which closes the screen once the user
 * returns after a payment attempt.
 */
package com.pay.firstrecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.utils.PromoPrefs;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.garvidor.pay.R;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.GetFirstChargeListRespBean;
import com.garvidor.pay.bean.GetPayInfoBeanRespBean;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.PayTypeInfo;
import com.garvidor.pay.web.WebViewHelper;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.RefreshUserInfoEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.handler.MessageHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Each of the three permission callbacks it implements answers false for any data, and it builds
 * no presenter, calling PayApi2 directly instead.
 */
public class FirstRechargeActivity extends YRBaseActivity implements View.OnClickListener, CallVideoPermission, MsgNotificationPermission, AccessPermission {


    private ViewPager viewPager;
    private TextView tipView;
    /**
     * Charge packages from the server, one pager page per entry; requestData fills it, and the
     * pager adapter and page listener read it, so it must be set before initData runs.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> chargeList;
    /**
     * Payment types offered with the packages; onClick pays at once when there is exactly one and
     * shows a chooser when there are more.
     */
    private List<PayTypeInfo> payTypes;

    /**
     * Read from the launching intent, defaulting to 0, and sent as strings with every pay order.
     */
    int channelId = 0;
    int sourceId = 0;

    /**
     * Once startPay sets this, the next onStart or onResume closes the screen, so coming back from
     * an external payment app or browser ends the flow.
     */
    private boolean finishOnResume;
    /**
     * Product of the package on the current page; it starts with the first package, follows
     * onPageSelected, and is the product sent with the order.
     */
    private int productId;
    /**
     * Created lazily the first time a web payment opens in-app, reused by later attempts and
     * destroyed in onDestroy.
     */
    private WebViewHelper webPayHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_first_recharge_activity;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Both ids stay 0 when there is no intent or the extras are absent.
        if (this.getIntent() != null) {
            channelId = this.getIntent().getIntExtra(StringDecoder.decode(""), 0);
            sourceId = this.getIntent().getIntExtra(StringDecoder.decode(""), 0);
        }
        this.viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_request).setOnClickListener(this);

        ImageLoader.displayImage(mContext, R.mipmap.pay_first_charge_bg, (ImageView) findViewById(R.id.iv_background));
        // The packages load asynchronously, so the pager is only built once the response arrives.
        requestData();
        // Records the current date in promo preferences each time the screen is created.
        PromoPrefs.saveCurrentDate(mContext);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is handled without result data, and only RESULT_OK results go further.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {

            // Request code 10 returns a result string in its extras, matched case-insensitively
            // against three decoded values to choose the toast text. One match also closes the
            // screen, and a missing or unmatched result still shows the default text.
            if (requestCode == 10) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String str = StringDecoder.decode("");
                String result = bundle.getString(StringDecoder.decode(""));
                if (result != null) {
                    if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                        str = StringDecoder.decode("");
                        finish();
                    } else if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                        str = StringDecoder.decode("");
                    } else if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                        str = StringDecoder.decode("");
                    }
                }
                toastMessage(str);
            }
            else if (requestCode == 100) {
                // Request code 100 returns a serialized OrderInfo. A token id takes precedence and
                // opens the mini program, otherwise a trade URL shows the alert dialog, and with
                // neither nothing happens.
                OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringDecoder.decode(""));
                if (orderInfo != null) {
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        launchWxMiniProgram(this, orderInfo);
                    }
                    else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                        showAlertDialog(this, orderInfo.getTradeUrl());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.iv_close == id) {
            finish();
        }
        else if (R.id.iv_request == id) {
            // No payment types were offered, so a toast replaces payment.
            if (payTypes == null || payTypes.size() == 0) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            // With one type there is nothing to choose; with three, for example, FirstPayDialog
            // lists them.
            if (payTypes.size() == 1) {
                startPay(payTypes.get(0));
            } else {
                showPayTypeDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a user-info refresh event on every destroy, whether or not a payment completed.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        if (webPayHelper != null) {
            webPayHelper.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying a data URI is checked for a status query parameter. A missing
        // parameter gives null, which never equals the decoded value, so no toast appears.
        Uri uri = intent.getData();
        if (uri != null) {
            String status = uri.getQueryParameter(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(status)) {
                toastMessage(StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onStart and onResume check the flag, so the screen closes in whichever runs first
        // after returning.
        if (finishOnResume) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (finishOnResume) {
            finish();
        }
    }

    private void startPay(PayTypeInfo payType) {
        // A null type closes the screen after the toast.
        if (payType == null) {
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            closeCurrPage();
            return;
        }
        // From this point, the next return to the foreground closes the screen, even if the URL
        // check below stops the payment.
        finishOnResume = true;
        if (TextUtils.isEmpty(payType.getPay_url())) {
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        // Creates the order at the pay type's own URL. The literal 4 is passed as is, and
        // dataTransformer unwraps the response data before handleResult sees it.
        PayApi2
                .createPayOrder(
                        payType.getPay_url(),
                        4,
                        String.valueOf(channelId),
                        String.valueOf(sourceId),
                        String.valueOf(productId),
                        UserSessionManager.getInstance(this).getUserId2(),
                        String.valueOf(payType.getPayment_type())
                )
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<PayInfoResp>(this) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // On failure the spinner is hidden and the error message is shown; the
                        // screen stays open.
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(PayInfoResp payInfoResp) {
                        hideLoadingView();
                        final GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();
                        // Without pay info nothing is launched.
                        if (payInfo == null) {
                            ToastUtils.showToast(mContext, StringDecoder.decode(""));
                            return;
                        }
                        //SDK支付
                        if (payInfoResp.getMode() == 1) {
                            // Mode 1 picks an SDK route by comparing ident with four decoded
                            // values; an ident matching none of them launches nothing.
                            String ident = payInfoResp.getIdent();
                            if (ident.equals(StringDecoder.decode(""))) {
                                //微信 小程序支付
                                String appid = payInfo.getAppid();
                                // The mini program route creates the API with the response's app
                                // id and opens the program named by its user name and path, using
                                // type 0.
                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = payInfo.getUserName();
                                req.path = payInfo.getPath();
                                req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                                api.sendReq(req);
                            } else if (ident.equals(StringDecoder.decode(""))) {
                                //微信支付
                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                                // The app id is registered before sending, and every PayReq field,
                                // signature included, comes from the server response.
                                api.registerApp(payInfo.getAppid());
                                PayReq request = new PayReq();
                                request.appId = payInfo.getAppid();
                                request.partnerId = payInfo.getPartnerid();
                                request.prepayId = payInfo.getPrepayid();
                                request.nonceStr = payInfo.getNoncestr();
                                request.timeStamp = payInfo.getTimestamp();
                                request.packageValue = payInfo.getPackageValue();
                                request.sign = payInfo.getSign();
                                api.sendReq(request);
                            } else if (ident.equals(StringDecoder.decode(""))) {
                                //支付宝支付
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // payV2 blocks until the payment ends, so it runs on a new
                                        // thread. Its result map is posted to payHandler as
                                        // message 1.
                                        PayTask alipay = new PayTask(mContext);
                                        Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);
                                    }
                                };
                                Thread alipayThread = new Thread(payRunnable);
                                alipayThread.start();
                            } else if (ident.equals(StringDecoder.decode(""))) {
                                //收银台
                                launchCashierPay(payInfo);
                            }
                        }
                        //web支付
                        else {
                            // Any mode other than 1 is a web payment, which needs a URL.
                            if (TextUtils.isEmpty(payInfo.getUrl())) {
                                ToastUtils.showToast(mContext, StringDecoder.decode(""));
                                return;
                            }
                            // Open type 1 loads the URL in the helper with the response's
                            // referrer, 3 loads the same field as HTML, and 2 opens it as a link
                            // outside the app. Any other value does nothing.
                            int openType = payInfoResp.getH5OpenType();
                            switch (openType) {
                                case 1: {
                                    if (webPayHelper == null) {
                                        webPayHelper = new WebViewHelper(mContext);
                                    }
                                    webPayHelper.loadUrl(payInfo.getUrl(), payInfoResp.getReferrer());
                                    break;
                                }
                                case 3: {
                                    if (webPayHelper == null) {
                                        webPayHelper = new WebViewHelper(mContext);
                                    }
                                    webPayHelper.loadHtml(payInfo.getUrl());
                                    break;
                                }
                                case 2: {
                                    AppUtils2.openLink(mContext, payInfo.getUrl());
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 启动收银台支付
     */
    private void launchCashierPay(GetPayInfoBeanRespBean info) {
        // Copies the order fields of the response into a JSON object under decoded keys, one put
        // per field, and passes its string to PayUtil.CashierPay.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), info.getVersion());
            json.put(StringDecoder.decode(""), info.getSign_type());
            json.put(StringDecoder.decode(""), info.getMer_no());
            json.put(StringDecoder.decode(""), info.getMer_key());
            json.put(StringDecoder.decode(""), info.getMer_order_no());
            json.put(StringDecoder.decode(""), info.getCreate_time());
            json.put(StringDecoder.decode(""), info.getExpire_time());
            json.put(StringDecoder.decode(""), info.getOrder_amt());
            json.put(StringDecoder.decode(""), info.getNotify_url());
            json.put(StringDecoder.decode(""), info.getReturn_url());
            json.put(StringDecoder.decode(""), info.getCreate_ip());
            json.put(StringDecoder.decode(""), info.getGoods_name());
            json.put(StringDecoder.decode(""), info.getStore_id());
            json.put(StringDecoder.decode(""), info.getProduct_code());
            json.put(StringDecoder.decode(""), info.getClear_cycle());
            json.put(StringDecoder.decode(""), info.getPay_extra());
            json.put(StringDecoder.decode(""), info.getAccsplit_flag());
            json.put(StringDecoder.decode(""), info.getJump_scheme());
            json.put(StringDecoder.decode(""), info.getSign());
        } catch (Exception e) {
            // If a put fails, the fields added before it are still sent.
            e.getStackTrace();
        }
        PayUtil.CashierPay(this, json.toString());
    }

    /**
     * 唤起微信小程序
     */
    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        // Static, so it needs only a context. The path is the order's path URL joined to its token
        // id by a decoded separator, and the program type must parse as an integer, such as "1"
        // giving 1, or parseInt throws.
        String appId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        req.path = orderInfo.getPathUrl() + StringDecoder.decode("") + orderInfo.getTokenId();
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());//正式版:0，测试版:1，体验版:2
        api.sendReq(req);
    }

    /**
     * 显示弹窗
     */
    public static void showAlertDialog(Context context, String ali) {
        // Shows a fixed decoded message with a single negative button that only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringDecoder.decode(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(StringDecoder.decode(""), (DialogInterface dialog, int which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void requestData() {
        showLoadingView();
        PayApi2.getFirstChargeListFour()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetFirstChargeListRespBean>(this) {
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(GetFirstChargeListRespBean getFirstChargeListRespBean) {
                        hideLoadingView();
                        chargeList = getFirstChargeListRespBean.getCharge();
                        // An empty package list closes the screen at once.
                        if (chargeList == null || chargeList.size() == 0) {
                            finish();
                            return;
                        }
                        payTypes = getFirstChargeListRespBean.getPay();
                        // An empty payment-type list leaves the pager unset, and the pay button
                        // then reports that no types exist.
                        if (payTypes == null || payTypes.size() == 0) {
                            return;
                        }
                        // The first package is shown by default because onPageSelected does not
                        // fire for the initial page.
                        tipView.setText(chargeList.get(0).getRemark());
                        productId = chargeList.get(0).getProductId();
                        initData();
                    }
                });

    }

    private void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tip and productId on the selected page, so selecting position 1 makes
                // the second package's product the one ordered.
                tipView.setText(chargeList.get(i).getRemark());
                productId = chargeList.get(i).getProductId();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return chargeList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a horizontal RecyclerView over the package's bag items, added to
                // the container and returned as the page key, which isViewFromObject matches by
                // identity.
                GetFirstChargeListRespBean.ChargeInfo firstChargeInfo = chargeList.get(position);
                if (firstChargeInfo.getBag().size() < 1) {
                    return null;
                }
                RecyclerView recyclerView = new RecyclerView(getBaseContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new FirstChargeAdapter(mContext, firstChargeInfo.getBag()));
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem returned for this page.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page titles are the package prices.
                return chargeList.get(position).getPrice();
            }
        });
    }

    private void showPayTypeDialog() {
        // The chooser lists all payment types; a click starts payment with the chosen type and
        // then dismisses the dialog.
        FirstPayDialog dialog = new FirstPayDialog(this, payTypes);
        dialog.setOnOkClickListener(new FirstPayDialog.OnOkClickListener() {
            @Override
            public void onPayTypeClick(PayTypeInfo info) {
                startPay(info);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean isAllowed(HashMap<String, String> data) {
        // Returns false for any data.
        return false;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    /**
     * Target of the Alipay result message posted from the payment thread.
     */
    public MessageHandler payHandler;

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> data) {
        // Returns false for any data.
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> data) {
        // Returns false for any data.
        return false;
    }

}
