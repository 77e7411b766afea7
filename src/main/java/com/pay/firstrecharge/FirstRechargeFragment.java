/*
 * Shows a first-recharge offer page and runs the payment for the package the user picks. At start
 * it reads two source ids from the launching intent, asks the server for the package list and the
 * pay methods, and fills a ViewPager whose pages each hold a horizontal list of bag items. Paging
 * updates the tip text and the selected product id. Tapping the request button pays at once with
 * the only method, or opens a dialog to pick one. It then creates an order on the server and hands
 * the reply to Alipay, WeChat pay, a WeChat mini program, a cashier SDK or a web page. Once
 * payStarted is set, the host activity is finished the next time the fragment starts or resumes.
 */
package com.pay.firstrecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.paymodule.pay.R;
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

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FirstRechargeFragment extends BaseMvpFragment implements View.OnClickListener {
    /**
     * Receives the Alipay result from the pay thread as a message with what = 1 and the result map
     * as obj. It is not assigned in this class, so it has to be set before the Alipay branch runs.
     */
    public MessageHandler handler;
    /**
     * Read from the launching intent (default 0) and sent as a string, together with sourceId,
     * when an order is created.
     */
    int sourceType = 0;
    int sourceId = 0;

    private ViewPager viewPager;
    private TextView tipText;
    /**
     * Pay methods from the list reply. Null or empty means the request button only shows a toast;
     * a single entry skips the chooser dialog.
     */
    private List<PayTypeInfo> payTypes;

    /**
     * One entry per pager page, indexed by page position, so the adapter and the page listener
     * read it directly.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> chargeInfos;
    /**
     * Created on the first web-pay reply that needs it, reused for later ones and destroyed in
     * onDestroy.
     */
    private WebViewHelper h5Dialog;


    /**
     * Set as soon as a non-null pay type is chosen; onStart and onResume check it to close the
     * page after returning from a pay app or browser.
     */
    private boolean payStarted;
    /**
     * Product id of the page on screen. It is set to the first entry when the list loads, updated
     * on every page change and sent with createPayOrder.
     */
    private int selectedProductId;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_first_recharge_fragment;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // Both extras fall back to 0 when the intent lacks them.
        if (null != getActivity().getIntent()) {
            sourceType = getActivity().getIntent().getIntExtra(StringDecoder.decode(""), 0);
            sourceId = getActivity().getIntent().getIntExtra(StringDecoder.decode(""), 0);
        }
        viewPager = (ViewPager) mContentView.findViewById(R.id.vp_viewpager);
        tipText = (TextView) mContentView.findViewById(R.id.tv_tip);
        mContentView.findViewById(R.id.iv_request).setOnClickListener(this);
        ImageLoader.displayImage(mActivity, R.mipmap.pay_first_charge_bg,
                (ImageView) mContentView.findViewById(R.id.iv_background));
        // The request starts only after the views are bound, because its result handler writes to
        // tipText and the pager.
        loadFirstChargeList();
    }

    /**
     * Must only run after chargeInfos has been loaded and is non-empty, since every callback here
     * indexes that list by position.
     */
    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to page 2 shows the remark of chargeInfos[2] and makes its
                // product id the one ordered, so payment always follows the visible package.
                tipText.setText(chargeInfos.get(position).getRemark());
                selectedProductId = (chargeInfos.get(position).getProductId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return chargeInfos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GetFirstChargeListRespBean.ChargeInfo info = chargeInfos.get(position);
                // An entry with an empty bag gets no page view.
                if (info.getBag().size() < 1) {
                    return null;
                }
                // Each page gets a fresh RecyclerView that is added to the container here and
                // removed again in destroyItem.
                RecyclerView recyclerView = new RecyclerView(mActivity);
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new FirstChargeAdapter(mActivity, info.getBag()));
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The page title is the package price string.
                return chargeInfos.get(position).getPrice();
            }
        });
    }


    @SuppressLint("CheckResult")
    private void loadFirstChargeList() {
        // Both callbacks below hide this loading view before doing anything else.
        showLoadingView();
        PayApi2.getFirstChargeListFour().
                map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetFirstChargeListRespBean>(this) {
                    @Override
                    public void handleException(Throwable e, String code, String error) {
                        hideLoadingView();
                        toastMessage(error);
                    }

                    @Override
                    public void handleResult(GetFirstChargeListRespBean result) {
                        hideLoadingView();
                        chargeInfos = result.getCharge();
                        // With no packages there is nothing to offer, so the host activity is
                        // closed.
                        if (chargeInfos == null || chargeInfos.size() == 0) {
                            getActivity().finish();
                            return;
                        }
                        payTypes = result.getPay();
                        // Without pay methods the pager is never set up and the page stays empty;
                        // tapping the button then only shows a toast.
                        if (payTypes == null || payTypes.size() == 0) {
                            return;
                        }
                        // The pager does not report the initial page through onPageSelected, so
                        // the first entry's tip and product id are applied by hand.
                        tipText.setText(chargeInfos.get(0).getRemark());
                        selectedProductId = (chargeInfos.get(0).getProductId());
                        setupViewPager();
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the fragment calls PayApi2 itself.
        return null;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // No methods gives a toast, one method pays directly, and two or more open the chooser.
        if (R.id.iv_request == id) {
            if (payTypes == null || payTypes.size() == 0) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            if (payTypes.size() == 1) {
                startPayByType(payTypes.get(0));
                return;
            }
            showPayTypeDialog();
        }
    }

    private void showPayTypeDialog() {
        FirstPayDialog dialog = new FirstPayDialog(mActivity, payTypes);

        dialog.setOnOkClickListener(new FirstPayDialog.OnOkClickListener() {
            @Override
            public void onPayTypeClick(PayTypeInfo info) {
                startPayByType(info);
                // The dialog closes once the order request for the chosen type has been started.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * REQUEST_CODE returns a pay result string in the extras bundle. REQUEST_CODE_K returns a
     * serialized OrderInfo.
     */
    public static final int REQUEST_CODE = 10;
    public static final int REQUEST_CODE_K = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a result other than RESULT_OK is ignored without any message.
        if (null == data) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The reported result is matched case-insensitively against three values. When it
                // is null or matches none of them, the default text is kept, so a toast appears in
                // every case.
                String payResult = bundle.getString(StringDecoder.decode(""));
                String str = StringDecoder.decode("");
                if (payResult != null) {
                    if (payResult.equalsIgnoreCase(StringDecoder.decode(""))) {
                        str = StringDecoder.decode("");
                    } else if (payResult.equalsIgnoreCase(StringDecoder.decode(""))) {
                        str = StringDecoder.decode("");
                    } else if (payResult.equalsIgnoreCase(StringDecoder.decode(""))) {
                        str = StringDecoder.decode("");
                    }
                }
                toastMessage(str);
                break;

            case REQUEST_CODE_K:
                OrderInfo info = (OrderInfo) data.getSerializableExtra(StringDecoder.decode(""));
                // A non-empty token id takes precedence and opens the mini program. Otherwise a
                // non-empty trade URL shows the dialog, and if both are empty nothing happens.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getTokenId())) {
                        launchWeChatMiniProgram(mActivity, info);
                    } else if (!TextUtils.isEmpty(info.getTradeUrl())) {
                        showErrorDialog(mActivity, info.getTradeUrl());
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted on every destroy, paid or not, so subscribers reload user info.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        // The web helper exists only if a web-pay reply was handled.
        if (null != h5Dialog) {
            h5Dialog.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from an external pay app resumes the fragment, and with payStarted set the
        // page closes instead of offering a second payment.
        if (payStarted) {
            getActivity().finish();
        }
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same check in onStart also covers a return that restarts the fragment.
        if (payStarted) {
            getActivity().finish();
        }
    }


    private void startPayByType(PayTypeInfo info) {
        // A null pay type shows a toast and closes the page without starting a payment.
        if (null == info) {
            ToastUtils.showToast(mActivity, StringDecoder.decode(""));
            closeCurrPage();
            return;
        }
        // The flag is set before the URL check, so an empty pay URL still leads to the page
        // closing on its next start or resume.
        payStarted = true;
        if (TextUtils.isEmpty(info.getPay_url())) {
            ToastUtils.showToast(mActivity, StringDecoder.decode(""));
            return;
        }
        showLoadingView();
        // Arguments in order: the method's endpoint URL, the fixed value 4, source type, source
        // id, selected product id, user id and payment type, all except 4 passed as strings.
        PayApi2.createPayOrder(info.getPay_url(), 4, String.valueOf(sourceType),
                String.valueOf(sourceId), String.valueOf(selectedProductId),
                UserSessionManager.getInstance(mActivity).getUserId2(), String.valueOf(info.getPayment_type())).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<PayInfoResp>(this) {
            @Override
            public void handleException(Throwable e, String code, String error) {
                hideLoadingView();
                toastMessage(error);
            }

            @Override
            public void handleResult(PayInfoResp payInfoResp) {
                hideLoadingView();
                final GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();
                if (payInfo == null) {
                    ToastUtils.showToast(mActivity, StringDecoder.decode(""));
                    return;
                }
                // Mode 1 means a native SDK chosen by ident. Any other mode opens the returned URL
                // in the way H5OpenType selects.
                if (payInfoResp.getMode() == 1) {
                    String ident = payInfoResp.getIdent();
                    // The ident is tested against four values in turn; an ident matching none of
                    // them does nothing.
                    if (ident.equals(StringDecoder.decode(""))) {
                        // payV2 blocks until the Alipay flow finishes, so it runs on its own
                        // thread and hands the result back through handler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mActivity);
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
                        // App pay: the app id is registered, then a PayReq built from the prepay
                        // fields of the order reply is sent. WeChat reports the outcome to its own
                        // callback, not to this fragment.
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, null);
                        wxapi.registerApp(payInfo.getAppid());
                        PayReq request = new PayReq();
                        request.appId = payInfo.getAppid();
                        request.partnerId = payInfo.getPartnerid();
                        request.prepayId = payInfo.getPrepayid();
                        request.nonceStr = payInfo.getNoncestr();
                        request.timeStamp = payInfo.getTimestamp();
                        request.packageValue = payInfo.getPackageValue();
                        request.sign = payInfo.getSign();
                        wxapi.sendReq(request);
                    } else if (ident.equals(StringDecoder.decode(""))) {
                        // Opens the released build of the mini program named by the reply's user
                        // name, at the reply's path.
                        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, payInfo.getAppid());
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = (payInfo.getUserName()); // 填小程序原始id
                        req.path = (payInfo.getPath());                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else if (ident.equals(StringDecoder.decode(""))) {
                        openCashier(payInfo);
                    }
                } else {
                    // The web branch needs a URL; without one it shows a toast and stops.
                    if (TextUtils.isEmpty(payInfo.getUrl())) {
                        ToastUtils.showToast(mActivity, StringDecoder.decode(""));
                        return;
                    }
                    // Type 1 loads the URL with a referrer in the in-app web helper, 2 opens it
                    // outside the app, and 3 loads the URL field as HTML content. Any other value
                    // does nothing.
                    switch (payInfoResp.getH5OpenType()) {
                        case 1:
                            if (null == h5Dialog) {
                                h5Dialog = new WebViewHelper(mActivity);
                            }
                            h5Dialog.loadUrl(payInfo.getUrl(), payInfoResp.getReferrer());
                            break;
                        case 2:
                            AppUtils2.openLink(mActivity, payInfo.getUrl());
                            break;
                        case 3:
                            if (null == h5Dialog) {
                                h5Dialog = new WebViewHelper(mActivity);
                            }
                            h5Dialog.loadHtml(payInfo.getUrl());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Copies the order fields from the server reply into one JSON object and passes its string
     * form to the cashier SDK. Every field is taken as a string from the reply.
     */
    private void openCashier(GetPayInfoBeanRespBean response) {
        //接口版本号
        String version = response.getVersion();

        //签名
        String sign = response.getSign();
        //签名类型
        String signType = response.getSign_type();

        //商家号
        String merNo = response.getMer_no();
        //平台商家号
        String merKey = response.getMer_key();
        //商家订单号
        String merOrderNo = response.getMer_order_no();
        //下单时间
        String createTime = response.getCreate_time();
        //订单过期时间
        String expireTime = response.getExpire_time();
        //金额
        String orderAmt = response.getOrder_amt();
        //后台通知url：
        String notifyUrl = response.getNotify_url();
        //前台跳转url
        String returnUrl = response.getReturn_url();
        //创建此订单交易的IP
        String createIp = response.getCreate_ip();
        //商品名称
        String goodsName = response.getGoods_name();
        //商户号
        String storeId = response.getStore_id();
        //支付扩展域
        String payExtra = response.getPay_extra();
        //是否分账标识
        String accsplitFlag = response.getAccsplit_flag();
        //产品key
        String productCode = response.getProduct_code();
        //清算周期
        String clearCycle = response.getClear_cycle();
        //跳转scheme
        String jumpScheme = response.getJump_scheme();
        // org.json drops a key whose value is put as null, so any field missing from the reply is
        // left out of the order JSON rather than sent empty.
        JSONObject orderInfoJson = new JSONObject();
        try {
            orderInfoJson.put(StringDecoder.decode(""), version);
            orderInfoJson.put(StringDecoder.decode(""), signType);
            orderInfoJson.put(StringDecoder.decode(""), merNo);
            orderInfoJson.put(StringDecoder.decode(""), merKey);
            orderInfoJson.put(StringDecoder.decode(""), merOrderNo);
            orderInfoJson.put(StringDecoder.decode(""), createTime);
            orderInfoJson.put(StringDecoder.decode(""), expireTime);
            orderInfoJson.put(StringDecoder.decode(""), orderAmt);
            orderInfoJson.put(StringDecoder.decode(""), notifyUrl);
            orderInfoJson.put(StringDecoder.decode(""), returnUrl);
            orderInfoJson.put(StringDecoder.decode(""), createIp);
            orderInfoJson.put(StringDecoder.decode(""), goodsName);
            orderInfoJson.put(StringDecoder.decode(""), storeId);
            orderInfoJson.put(StringDecoder.decode(""), productCode);
            orderInfoJson.put(StringDecoder.decode(""), clearCycle);
            orderInfoJson.put(StringDecoder.decode(""), payExtra);
            orderInfoJson.put(StringDecoder.decode(""), accsplitFlag);
            orderInfoJson.put(StringDecoder.decode(""), jumpScheme);
            orderInfoJson.put(StringDecoder.decode(""), sign);
        } catch (Exception e) {
            e.getStackTrace();
        }
        // The JSON text is built even if a put failed, so the SDK receives whatever fields were
        // added before the failure.
        String order = orderInfoJson.toString();
        PayUtil.CashierPay(mActivity, order);
    }

    /**
     * Launches a WeChat mini program from an OrderInfo. The app id is used both to create and to
     * register the API, and the token id is appended to the path after a fixed separator. The mini
     * program type must be a numeric string, or Integer.parseInt throws NumberFormatException
     * before any request is sent.
     */
    public static void launchWeChatMiniProgram(Context context, OrderInfo tradInfo) {
        String appid = tradInfo.getWxAppId();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid);// 微信开放平台申请到的APP_ID
        msgApi.registerApp(appid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = (tradInfo.getGhOriId());
        req.path = (tradInfo.getPathUrl() + StringDecoder.decode("") + tradInfo.getTokenId());
        req.miniprogramType = (Integer.parseInt(tradInfo.getMiniProgramType()));
        msgApi.sendReq(req);
    }

    /**
     * Shows a fixed message with a single negative button that only dismisses the dialog.
     */
    public static void showErrorDialog(Context context, String errorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
