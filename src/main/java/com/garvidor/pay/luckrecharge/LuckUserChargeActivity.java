/*
 * Shows the user's first-recharge packages fetched from the server and takes them through creating
 * a payment order and handing it to a payment channel. initEventAndData reads the source extras,
 * wires the views and calls requestData, which fills chargeList, payTypes and productId and builds
 * the package adapter. The purchase button, or the pay choice in the close-confirm dialog, calls
 * startPay directly when only one pay type exists and otherwise opens the chooser. startPay posts
 * the order and routes the reply by mode and ident to the cashier SDK, a WeChat mini program,
 * WeChat pay, an Alipay thread, or a web view or external link. Results come back through
 * onActivityResult, onNewIntent and the payInProgress flag, which closes the page when the user
 * comes back to it.
 */
package com.garvidor.pay.luckrecharge;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.pay.firstrecharge.FirstChargeAdapter;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.garvidor.pay.R;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.GetFirstChargeListRespBean;
import com.garvidor.pay.bean.GetPayInfoBeanRespBean;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.PayTypeInfo;
import com.pay.firstrecharge.FirstPayDialog;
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
import com.ixbelio.uikit.handler.PayHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LuckUserChargeActivity extends YRBaseActivity implements View.OnClickListener, CallVideoPermission, MsgNotificationPermission, AccessPermission {
    /**
     * Set from the first charge entry in requestData and sent as the product argument of
     * createPayOrder; stays 0 until that list arrives.
     */
    private int productId;//套餐id
    private FirstChargeAdapter adapter;
    private RecyclerView packageList;
    /**
     * Filled by requestData; only its first entry is ever read, for the adapter's bag and for
     * productId.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> chargeList;
    /**
     * sourceId and sourceType default to 0, are overwritten from intent extras in
     * initEventAndData, and reach the order request as strings, so 0 is sent as "0".
     */
    int sourceId=0;
    int sourceType=0;
    /**
     * Created on first need by h5OpenType 1 or 3 in startPay and reused for later orders;
     * destroyed in onDestroy.
     */
    private WebViewHelper h5View;


    /**
     * Requires chargeList to hold at least one entry, which requestData checks before calling;
     * only the first entry's bag is shown.
     */
    private void initData() {
        adapter = new FirstChargeAdapter(mContext, chargeList.get(0).getBag());
        packageList.setAdapter(adapter);
    }


    /**
     * 显示支付方式选择框
     */
    private void showPayTypeChooser() {
        // Picking a type starts the order for it and then dismisses the chooser, so the loading
        // view of startPay appears while the dialog closes.
        FirstPayDialog payDialog = new FirstPayDialog(mContext, payTypes);
        payDialog.setOnOkClickListener(new FirstPayDialog.OnOkClickListener() {
            @Override
            public void onPayTypeClick(PayTypeInfo resp) {
                startPay(resp);
                payDialog.dismiss();
            }
        });
        payDialog.show();
    }


    //获取首充信息
    private void requestData() {
        // Both callbacks hide the loading view shown here, so it never stays up after the request
        // ends.
        showLoadingView();
        PayApi2.getFirstChargeList()
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<GetFirstChargeListRespBean>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        hideLoadingView();
                        toastMessage(message);
                    }

                    @Override
                    public void handleResult(GetFirstChargeListRespBean resp) {
                        hideLoadingView();
                        chargeList = resp.getCharge();
                        // No charge entries means nothing can be bought, so the page finishes at
                        // once.
                        if (null == chargeList || chargeList.size() == 0) {
                            finish();
                            return;
                        }
                        payTypes = resp.getPay();
                        // With no pay types the early return leaves productId at 0 and the package
                        // list without an adapter; the purchase button then shows its toast
                        // instead of paying.
                        if (null == payTypes || payTypes.size() == 0) {
                            return;
                        }
                        // productId is set before initData so any order started after the list
                        // appears carries the first package's id.
                        productId = chargeList.get(0).getProductId();
                        initData();
                    }
                });
    }


    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; all network calls in this class go straight through PayApi2.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_luck_user_recharge_activity;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (null != getIntent()) {
            // Missing extras fall back to 0 through getIntExtra's default.
            sourceId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            sourceType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        }
        findViewById(R.id.iv_request).setOnClickListener(this);
        packageList = findViewById(R.id.rv_luck_package);
        // The packages scroll sideways in one row.
        packageList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        ImageLoader.displayImage(mContext, R.mipmap.pay_luck_user_recharge_bg, (ImageView) findViewById(R.id.iv_background));
        // The close button does not close directly: it opens a confirm dialog that either closes
        // the page or, through payMoney, starts the same one-type-or-chooser payment choice as the
        // purchase button.
        findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseConfirmDialog closeConfirmDialog = new CloseConfirmDialog(mContext);
                closeConfirmDialog.setListener(new CloseConfirmDialog.CloseListener() {
                    @Override
                    public void onCloseClick() {
                        closeCurrPage();
                    }

                    @Override
                    public void payMoney() {
                        if (payTypes.size() == 1) {
                            startPay(payTypes.get(0));
                        } else {
                            showPayTypeChooser();
                        }
                    }
                });
                closeConfirmDialog.show();

            }
        });
        // Called after packageList is found so handleResult can attach the adapter to it.
        requestData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies with data are handled; request code 10 carries a status string
        // and 100 carries an OrderInfo.
        if (null == data) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    // info starts as a default text, so a missing or unmatched status still
                    // produces a toast.
                    String info = StringDecoder.decode("");
                    String status = bundle.getString(StringDecoder.decode(""));
                    // The status is compared case-insensitively against three fixed values; the
                    // first match picks the toast text, and only that first branch also closes the
                    // page.
                    if (status != null) {
                        if (status.equalsIgnoreCase(StringDecoder.decode(""))) {
                            info = StringDecoder.decode("");
                            closeCurrPage();
                        } else if (status.equalsIgnoreCase(StringDecoder.decode(""))) {
                            info = StringDecoder.decode("");
                        } else if (status.equalsIgnoreCase(StringDecoder.decode(""))) {
                            info = StringDecoder.decode("");
                        }
                    }
                    // The toast is shown even when closeCurrPage ran just above.
                    toastMessage(info);
                    break;
                case 100:
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringDecoder.decode(""));
                    // A non-empty token id wins: it launches the mini program; only when the token
                    // is empty does a non-empty trade URL open the error dialog; with both empty
                    // nothing happens.
                    if (null != orderInfo) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchMiniProgram(mContext, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            showErrorDialog(mContext, orderInfo.getTradeUrl());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // No pay types gives a toast; exactly one pays directly without the chooser; more opens
        // the chooser.
        if (R.id.iv_request == v.getId()) {
            if (null == payTypes || payTypes.size() == 0) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            if (payTypes.size() == 1) {
                startPay(payTypes.get(0));
            } else {
                showPayTypeChooser();
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh event is posted on every destroy, whether or not a payment was made, so
        // listeners reload the user's info; the web view helper is then destroyed if it was ever
        // created.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        if (null != h5View) {
            h5View.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A deep-link return is checked by one query parameter; only an exact match with a fixed
        // value shows a toast, anything else is ignored.
        Uri uri = intent.getData();
        if (null != uri) {
            String path = uri.getQueryParameter(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(path)) {
                toastMessage(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Set to true in startPay once a non-null pay type is chosen and never set back in this class,
     * so any later onStart or onResume closes the page. It is set before the pay URL check, so a
     * return after the empty-URL toast also closes the page.
     */
    private boolean payInProgress;

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from an outside payment app both onStart and onResume run, and
        // each one checks the flag.
        if (payInProgress) {
            closeCurrPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (payInProgress) {
            closeCurrPage();
        }
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> params) {
        // All three permission hooks return false whatever params hold.
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> params) {
        return false;
    }

    @Override
    public boolean isAllowed(HashMap<String, String> params) {
        return false;
    }

    /**
     * Target of the Alipay result: the pay thread sends it a Message with what = 1 and the result
     * map as obj.
     */
    public PayHandler payHandler;
    /**
     * Filled by requestData from the server's pay list; every payment path reads it to choose
     * between paying directly and the chooser.
     */
    private List<PayTypeInfo> payTypes;


    /**
     * 开始支付流程
     */
    private void startPay(PayTypeInfo payType) {
        // A null pay type ends the flow: toast, then close the page.
        if (null == payType) {
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            closeCurrPage();
            return;
        }
        payInProgress = true;
        if (TextUtils.isEmpty(payType.getPay_url())) {
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        // Arguments go in order: the type's pay URL, the fixed value 4, source id, source type,
        // product id, the session's user id, and the payment type as text.
        PayApi2.createPayOrder(
                payType.getPay_url()
                , 4
                , String.valueOf(sourceId)
                , String.valueOf(sourceType)
                , String.valueOf(productId),
                UserSessionManager.getInstance(mContext).getUserId2(),
                String.valueOf(payType.getPayment_type()))
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<PayInfoResp>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        hideLoadingView();
                        toastMessage(message);
                    }

                    @Override
                    public void handleResult(PayInfoResp resp) {
                        hideLoadingView();
                        final GetPayInfoBeanRespBean payInfo = resp.getInfo();

                        // Without pay info no channel can run, so only a toast is shown.
                        if (payInfo == null) {
                            ToastUtils.showToast(mContext, StringDecoder.decode(""));
                            return;
                        }


                        // Mode 1 hands off to an in-app SDK chosen by ident; any other mode treats
                        // payInfo's url as a web page.
                        if (resp.getMode() == 1) {
                            //调用sdk支付
                            String ident = resp.getIdent();
                            // ident is matched against four fixed values in turn; if none matches,
                            // nothing happens after the loading view is hidden.
                            if (ident.equals(StringDecoder.decode(""))) {
                                startCashierPay(payInfo);
                            } else if (ident.equals(StringDecoder.decode(""))) {
                                String appid = payInfo.getAppid();
                                // The API is created with the server's appid and launches the mini
                                // program by user name and path with type 0.
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid);

                                WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
                                miniProgramReq.userName = payInfo.getUserName(); // 小程序原始id
                                miniProgramReq.path = payInfo.getPath();                  // 拉起小程序页面的路径
                                miniProgramReq.miniprogramType = 0;
                                msgApi.sendReq(miniProgramReq);
                            } else if (ident.equals(StringDecoder.decode(""))) {
                                //微信支付
                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                                {
                                    // The app id is registered before sendReq, and every PayReq
                                    // field is copied one to one from payInfo.
                                    api.registerApp(payInfo.getAppid());
                                }

                                PayReq req = new PayReq();
                                req.appId = payInfo.getAppid();
                                req.partnerId = payInfo.getPartnerid();
                                req.prepayId = payInfo.getPrepayid();
                                req.nonceStr = payInfo.getNoncestr();
                                req.timeStamp = payInfo.getTimestamp();
                                req.packageValue = payInfo.getPackageValue();
                                req.sign = payInfo.getSign();
                                api.sendReq(req);
                            } else if (ident.equals(StringDecoder.decode(""))) {
                                //支付宝支付
                                {

                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(mContext);
                                            // payV2 blocks until the payment ends, so it runs on
                                            // its own thread and passes the result through
                                            // payHandler instead of touching views here.
                                            Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            payHandler.sendMessage(msg);
                                        }
                                    };

                                    // 在子线程中调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            }
                        } else {
                            String url = payInfo.getUrl();
                            // An empty URL gives a toast and opens nothing.
                            if (TextUtils.isEmpty(url)) {

                                ToastUtils.showToast(mContext, StringDecoder.decode(""));
                            } else {
                                int h5OpenType = resp.getH5OpenType();
                                // Type 1 loads the URL with the server's referrer in the in-app
                                // helper, 2 opens it outside through AppUtils2, 3 loads the same
                                // string as HTML content; other values do nothing.
                                switch (h5OpenType) {
                                    case 1:
                                        if (null == h5View) {
                                            h5View = new WebViewHelper(mContext);
                                        }
                                        h5View.loadUrl(payInfo.getUrl(), resp.getReferrer());
                                        break;
                                    case 2:
                                        AppUtils2.openLink(mContext, payInfo.getUrl());
                                        break;
                                    case 3:
                                        if (null == h5View) {
                                            h5View = new WebViewHelper(mContext);
                                        }
                                        h5View.loadHtml(payInfo.getUrl());
                                        break;

                                }

                            }

                        }
                    }
                });

    }


    /**
     * 收银台支付
     *
     * @param payInfo
     */
    private void startCashierPay(GetPayInfoBeanRespBean payInfo) {
        // Copies 19 pay fields into a JSON object under fixed keys and passes its text to
        // PayUtil.CashierPay; if a put throws, the catch leaves the fields added so far and the
        // partly filled object is still sent.
        JSONObject map = new JSONObject();
        try {
            map.put(StringDecoder.decode(""), payInfo.getVersion());
            map.put(StringDecoder.decode(""), payInfo.getSign_type());
            map.put(StringDecoder.decode(""), payInfo.getMer_no());
            map.put(StringDecoder.decode(""), payInfo.getMer_key());
            map.put(StringDecoder.decode(""), payInfo.getMer_order_no());
            map.put(StringDecoder.decode(""), payInfo.getCreate_time());
            map.put(StringDecoder.decode(""), payInfo.getExpire_time());
            map.put(StringDecoder.decode(""), payInfo.getOrder_amt());
            map.put(StringDecoder.decode(""), payInfo.getNotify_url());
            map.put(StringDecoder.decode(""), payInfo.getReturn_url());
            map.put(StringDecoder.decode(""), payInfo.getCreate_ip());
            map.put(StringDecoder.decode(""), payInfo.getGoods_name());
            map.put(StringDecoder.decode(""), payInfo.getStore_id());
            map.put(StringDecoder.decode(""), payInfo.getProduct_code());
            map.put(StringDecoder.decode(""), payInfo.getClear_cycle());
            map.put(StringDecoder.decode(""), payInfo.getPay_extra());
            map.put(StringDecoder.decode(""), payInfo.getAccsplit_flag());
            map.put(StringDecoder.decode(""), payInfo.getJump_scheme());
            map.put(StringDecoder.decode(""), payInfo.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(mContext, map.toString());

    }

    /**
     * 拉起小程序支付
     */
    public static void launchMiniProgram(Context context, OrderInfo orderInfo) {
        // The app id is registered before sending; the path is pathUrl, a fixed separator and
        // tokenId joined together, and miniProgramType must be numeric text or parseInt throws
        // NumberFormatException.
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        api.registerApp(wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); //小程序原始Id
        req.path = orderInfo.getPathUrl() + StringDecoder.decode("") + orderInfo.getTokenId(); //拉起小程序页面的可带参路径
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    public static void showErrorDialog(Context context, String tradeUrl) {
        // Shows a fixed message with a single negative button that only dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(StringDecoder.decode(""));
        dialog.setInverseBackgroundForced(true);
        dialog.setNegativeButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog errDialog = dialog.create();
        errDialog.show();
    }
}
