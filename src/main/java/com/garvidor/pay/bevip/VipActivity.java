/*
 * Runs the membership purchase screen. On every resume the presenter reloads membership data, and
 * showVipData fills the profile header, up to two payment-method tabs and the plan list, then
 * picks a default tab and plan. Tab clicks swap the plan list and set firstSelected, item clicks
 * go through selectVip, and submit sends the chosen plan and payment item to the presenter.
 * showPayInfo starts the payment natively or through a URL; a native PayTask result comes back on
 * a worker thread and is posted to the handler. onActivityResult and onNewIntent turn returned
 * results into toasts or follow-up launches.
 */
package com.garvidor.pay.bevip;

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

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.dialog.PaySuccessDialog;
import com.welletec.base.mvp.YRBaseActivity;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.GetPayInfoBeanRespBean;
import com.garvidor.pay.bean.GetVipDataRespBean;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.view.MyScrollView;
import com.garvidor.pay.web.WebViewHelper;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.TopBarView;
import com.ixbelio.uikit.handler.ActivityHandler;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员页面
 */

public class VipActivity extends YRBaseActivity<VipPresenter> implements VipView, View.OnClickListener {

    /**
     * True while the first payment tab is active; submitPayment uses it to choose between
     * firstPayment and secondPayment, so it must agree with the tab last clicked.
     */
    private boolean firstSelected;
    private LinearLayout firstLayout, secondLayout;
    private TextView firstName, secondName, nicknameView;
    private ImageView firstImage, secondImage;
    private VipAdapter vipAdapter;
    /**
     * Receives the PayTask result from the worker thread started in showPayInfo; it is created in
     * initEventAndData, before any payment can start.
     */
    public ActivityHandler handler;
    /**
     * Read from the launching intent with a default of 0 and forwarded unchanged, as a string,
     * with every pay-order request.
     */
    private int intentType = 0;
    private PaySuccessDialog vipDialog;
    private String expireTime;
    public TopBarView topBar;
    /**
     * Created lazily by the first H5 open type that needs it, reused after that, and released in
     * onDestroy.
     */
    private WebViewHelper webLauncher;
    private TextView priceText;
    /**
     * Entries 0 and 1 of the payment list. secondPayment stays null when the list has a single
     * entry, which the tab click handlers check before restyling the second tab.
     */
    private GetVipDataRespBean.PaymentItem firstPayment, secondPayment;
    private int intentId = 0;
    private  ImageView rechargeImage;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_vip;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Both extras default to 0 when absent, so a plain launch still sends "0" for both
            // values in submitPayment.
            intentType = getIntent().getIntExtra(StringDecoder.decode(""), 0);
            intentId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        }

        initView();
        // The handler has to exist before a payment can post its result to it; it is set up here,
        // once per activity instance.
        initHandler();
    }

    private YRCircleImageView avatarView;
    private ImageView vipTag;
    private FrameLayout vipBackground;
    private TextView vipInfoText;
    private RecyclerView recycler;
    public MyScrollView scrollView;
    private TextView submitButton;
    /**
     * 0 means no plan is chosen, and submitPayment refuses to proceed in that case. selectVip sets
     * it and it is not cleared when the tab changes.
     */
    private int selectedVipId;
    /**
     * Holds the latest response from showVipData; the tab click handlers read its payment list and
     * toast instead when it is still null.
     */
    private GetVipDataRespBean vipData;

    private void initView() {
        avatarView = (YRCircleImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        vipTag = (ImageView) findViewById(R.id.iv_vip);
        vipBackground = (FrameLayout) findViewById(R.id.fl_vip_bg);
        vipInfoText = (TextView) findViewById(R.id.tv_vip_info);
        firstImage = (ImageView) findViewById(R.id.iv_first_img);
        secondImage = (ImageView) findViewById(R.id.iv_second_img);

        firstName = (TextView) findViewById(R.id.tv_first_name);
        secondName = (TextView) findViewById(R.id.tv_second_name);
        firstLayout = (LinearLayout) findViewById(R.id.ll_first_layout);
        secondLayout = (LinearLayout) findViewById(R.id.ll_second_layout);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        priceText = (TextView) findViewById(R.id.tv_price);

        topBar = findViewById(R.id.title_float);
        scrollView = findViewById(R.id.scroll_bg);
        rechargeImage=findViewById(R.id.iv_hycz);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void submitPayment() {
        // Checks run in a fixed order: plan chosen, then payment item present for the active tab,
        // then a non-empty pay URL. The first failing check shows its toast and stops.
        if (selectedVipId == 0) {
            toastMessage(StringDecoder.decode(""));
            return;
        }

        // If the second tab is active but there is only one payment method, this is null and the
        // toast path below is taken.
        GetVipDataRespBean.PaymentItem paymentItem = firstSelected ? firstPayment : secondPayment;
        if (paymentItem == null) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(paymentItem.getPay_url())) {
            ToastUtils.showToast(this, StringDecoder.decode(""));
            return;
        }
        // The payment item's own URL is the request target. The numeric ids and the payment type
        // are all sent as strings, with the fixed argument 2 between the URL and intentType.
        mPresenter.requestPayOrder(paymentItem.getPay_url(),
                2, String.valueOf(intentType), String.valueOf(intentId), String.valueOf(selectedVipId), UserSessionManager.getInstance(this).getUserId2(),
                String.valueOf(paymentItem.getPayment_type()));
    }

    /**
     * Called with an index into the adapter's current list. It stores that item's vip id, shows
     * its price and moves the adapter's highlight, so the price label and the submit target always
     * follow the highlighted row.
     */
    public void selectVip(int position) {
        selectedVipId = vipAdapter.getItem(position).getVip_id();
        priceText.setText(vipAdapter.getItem(position).getPrice());
        vipAdapter.setSelectedPosition(position);
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // Only message code 1 is handled: the Map returned by PayTask.payV2, whose status entry is
        // compared with one fixed value to choose between two toasts. Other codes are ignored.
        handler = new ActivityHandler<VipActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        String resultState = map.get(StringDecoder.decode(""));
                        if (TextUtils.equals(resultState, StringDecoder.decode(""))) {
                            toastMessage(StringDecoder.decode(""));
                        } else {
                            toastMessage(StringDecoder.decode(""));
                        }
                        break;

                }
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling for every request code, and results other than RESULT_OK are
        // ignored as well.
        if (null == data) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Maps one string extra to a toast text. Three case-insensitive matches each pick
                // their own text; a missing or unmatched value keeps the default assigned just
                // below.
                case 10:
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String str = StringDecoder.decode("");
                    String result = (String) bundle.getString(StringDecoder.decode(""));
                    if (result != null) {
                        if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                            str = StringDecoder.decode("");
                        } else if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                            str = StringDecoder.decode("");
                        } else if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
                            str = StringDecoder.decode("");
                        }
                    }
                    toastMessage(str);
                    break;
                // Reads a serialized OrderInfo. A token id takes priority and opens the mini
                // program; otherwise a trade URL shows the message dialog. When both are empty
                // nothing happens.
                case 100:
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringDecoder.decode(""));
                    if (null == orderInfo) {
                        break;
                    }
                    if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                        launchWeChatMiniProgram(this, orderInfo);//微信小程序拉取
                    } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                        showMessageDialog(this, orderInfo.getTradeUrl());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_first_layout) {
            // Both tabs refuse to act until showVipData has stored data with at least one payment
            // method.
            if (vipData == null || vipData.getPayment_lists().size() < 1) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            firstName.setTextColor(Color.parseColor(StringDecoder.decode("")));
            firstLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_left_checked);

            // The second tab is restyled only when a second payment method exists, because its
            // layout is hidden otherwise.
            if (secondPayment != null) {
                secondName.setTextColor(Color.parseColor(StringDecoder.decode("")));
                secondLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_right_normal);
            }

            // On the first load performClick runs before the adapter exists, so this is skipped.
            // On later loads it swaps the plan list to this tab's plans, while selectedVipId and
            // the price keep their previous values.
            if (vipAdapter != null) {
                List<GetVipDataRespBean.VipItem> vipItems = vipData.getPayment_lists().get(0).getVip_lists();
                vipAdapter.setNewData(vipItems);
                vipAdapter.notifyDataSetChanged();
            }

            firstSelected = true;
        } else if (v.getId() == R.id.ll_second_layout) {
            if (vipData == null || vipData.getPayment_lists().size() < 1) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            firstName.setTextColor(Color.parseColor(StringDecoder.decode("")));
            firstLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_left_normal);

            if (secondPayment != null) {
                secondName.setTextColor(Color.parseColor(StringDecoder.decode("")));
                secondLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_right_checked);
            }

            if (vipAdapter != null) {
                // Reads payment list index 1 and only checks that the list has at least one entry.
                List<GetVipDataRespBean.VipItem> vipItems = vipData.getPayment_lists().get(1).getVip_lists();
                vipAdapter.setNewData(vipItems);
                vipAdapter.notifyDataSetChanged();
            }

            firstSelected = false;
        } else if (v.getId() == R.id.tv_submit) {
            submitPayment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no H5 page was opened through WebViewHelper during this activity's life.
        if (webLauncher != null) {
            webLauncher.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // A new Intent that carries a data Uri is checked for one query parameter. Only an exact
        // match with a fixed value shows a toast; a missing parameter or Uri does nothing.
        String targetName = uri.getQueryParameter(StringDecoder.decode(""));
        if (StringDecoder.decode("").equals(targetName)) {
            toastMessage(StringDecoder.decode(""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from an external payment app, so the header,
        // tabs and plan list show the latest membership state.
        mPresenter.loadVipData();
    }

    @Override
    protected VipPresenter initPresenter() {
        return new VipPresenter(this, this);
    }

    @Override
    public void showVipData(GetVipDataRespBean info) {
        // A null response shows a toast and keeps whatever was shown before.
        if (info == null) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        vipData = info;
        ImageLoader.displayImage(this, vipData.getAvatar(), avatarView);

        // The recharge banner image is optional; it is loaded only when both the image info and
        // its recharge entry exist.
        AppImageInfoBean appImageInfoBean = AppInitManager.getInstance().getAppInitData().getAppImageInfoBean();
        if (appImageInfoBean!=null){
            if(appImageInfoBean.getRecharge()!=null){
                ImageLoader.displayImage(this, appImageInfoBean.getRecharge().getHycz(), rechargeImage);
            }
        }

        nicknameView.setText(vipData.getNickname());
        // Stored before the branches below so that later code can compare it with the expiry text.
        expireTime = vipData.getExpire_time_text();

        // Level 1 gets the grey tag, its own card image and plain info text. Any other level gets
        // the other tag and card, and the info text ends with the expiry time.
        if (vipData.getVip_level() == 1) {
            vipTag.setImageResource(R.mipmap.pay_ic_vip_tag_grey);
            vipBackground.setBackgroundResource(R.mipmap.pay_ic_vip_card_wkt);
            vipInfoText.setText(StringDecoder.decode(""));
            vipInfoText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            submitButton.setText(StringDecoder.decode(""));
        } else {
            vipTag.setImageResource(R.mipmap.pay_ic_vip_tag);
            vipBackground.setBackgroundResource(R.mipmap.pay_ic_vip_card_ykt);
            vipInfoText.setText(StringDecoder.decode("") + vipData.getExpire_time_text());
            vipInfoText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            submitButton.setText(StringDecoder.decode(""));
        }
        List<GetVipDataRespBean.PaymentItem> items = vipData.getPayment_lists();
        if (items != null) {
            // With one payment method the second tab is hidden; with two or more, only the first
            // two are shown.
            if (items.size() > 0) {
                firstPayment = items.get(0);
                firstName.setText(firstPayment.getName());
                ImageLoader.displayImage(mContext, firstPayment.getIcon(), firstImage);

                if (items.size() > 1) {
                    secondPayment = items.get(1);
                    secondLayout.setVisibility(View.VISIBLE);
                    secondName.setText(secondPayment.getName());
                    ImageLoader.displayImage(mContext, secondPayment.getIcon(), secondImage);
                } else {
                    secondLayout.setVisibility(View.GONE);
                }
            }

            List<GetVipDataRespBean.VipItem> vipItems;
            // The default tab is the first payment whose type equals the server default, checked
            // at index 0 and then 1; with no match it falls back to index 0. performClick runs
            // onClick at once, which sets firstSelected and the tab styles.
            if (items.get(0).getPayment_type().equals(vipData.getDefault_pay_type())) {
                vipItems = items.get(0).getVip_lists();
                firstLayout.performClick();
            } else if (items.size() > 1 && items.get(1).getPayment_type().equals(vipData.getDefault_pay_type())) {
                vipItems = items.get(1).getVip_lists();
                secondLayout.performClick();
            } else {
                vipItems = items.get(0).getVip_lists();
                firstLayout.performClick();
            }

            // Built from the first payment method's plans, then attached; any earlier adapter is
            // replaced on each reload.
            vipAdapter = new VipAdapter(R.layout.pay_item_vip, firstPayment.getVip_lists());
            recycler.setAdapter(vipAdapter);

            scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    // Fades the title bar in as the page scrolls. Example: height 120 and scrollY
                    // 60 give alpha 0.5; scrollY 300 is clamped to 120 and gives 1.0. The height
                    // check skips the update before the bar has been laid out.
                    int topBarHeight = topBar.getHeight();
                    if (scrollY > topBarHeight) {
                        scrollY = topBarHeight;
                    }
                    if ((topBarHeight) > 0) {
                        topBar.setAlpha((float) scrollY / topBarHeight);
                    }
                }
            });

            vipAdapter.setOnItemClickListener((adapter, view, position) -> selectVip(position));

            // Index 0 is the default. The loop then moves the selection to each recommended item
            // it passes and stops at the first item flagged first. Example: flags [none,
            // recommended, recommended] end on 2; [recommended, first, recommended] end on 1.
            selectVip(0);
            for (int i = 0; i < vipItems.size(); i++) {
                if (vipItems.get(i).getIs_first() == 1) {
                    selectVip(i);
                    break;
                } else if (vipItems.get(i).getIs_recommend() == 1) {
                    selectVip(i);
                }
            }
        } else {
            // Reached only when the payment list is null. A level-2 member with no stored phone
            // number sees the success dialog when the expiry text is empty or differs from
            // expireTime; one dialog instance is reused.
            if (vipData.getVip_level() == 2) {
                //判断手机号是否为空
                if(TextUtils.isEmpty(UserSessionManager.getInstance(mContext).getPhoneNumber2())){
                    if(TextUtils.isEmpty(expireTime)||!expireTime.equals(vipData.getExpire_time_text())){
                        if (vipDialog == null) {
                            vipDialog = new PaySuccessDialog(mContext);
                        }
                        vipDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void showPayInfo(PayInfoResp info) {
        // A response without pay info only shows a toast; neither payment mode is tried.
        GetPayInfoBeanRespBean payInfo = info.getInfo();
        if (payInfo == null) {
            ToastUtils.showToast(mContext, StringDecoder.decode(""));
            return;
        }
        // Mode 1 starts a native payment chosen by the ident string, with four fixed values. An
        // ident matching none of them does nothing. Any other mode opens a URL.
        if (info.getMode() == 1) {
            String payWay = info.getIdent();
            if (payWay.equals(StringDecoder.decode(""))) {
                launchCashier(payInfo);

            } else if (payWay.equals(StringDecoder.decode(""))) {
                // PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread.
                // Its result map goes to the handler as message 1.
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
                // 在子线程中发起支付宝支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            } else if (payWay.equals(StringDecoder.decode(""))) {
                // Created without an app id; the app is then registered with the app id from the
                // pay info before the PayReq is sent.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                // 将该app注册到微信
                msgApi.registerApp(payInfo.getAppid());

                PayReq request = new PayReq(); //调起微信APP的对象
                request.appId = payInfo.getAppid();
                request.partnerId = payInfo.getPartnerid();
                request.prepayId = payInfo.getPrepayid();
                request.nonceStr = payInfo.getNoncestr();
                request.timeStamp = payInfo.getTimestamp();
                request.packageValue = payInfo.getPackageValue();
                request.sign = payInfo.getSign();
                msgApi.sendReq(request);
                // 拉取微信支付

            } else if (payWay.equals(StringDecoder.decode(""))) {
                // Opens a mini program named by the pay info. The type is fixed at 0 here, unlike
                // launchWeChatMiniProgram, which reads it from OrderInfo.
                String appId = payInfo.getAppid();
                IWXAPI msgApi1 = WXAPIFactory.createWXAPI(mContext, appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName();
                req.path = payInfo.getPath();
                req.miniprogramType = 0;
                msgApi1.sendReq(req);
            }
        } else {
            // The URL modes need a non-empty URL. Open type 1 loads it with the referrer in the
            // reused WebViewHelper, type 2 opens it as an external link, and type 3 loads it as
            // HTML; any other type does nothing.
            if (TextUtils.isEmpty(payInfo.getUrl())) {
                ToastUtils.showToast(mContext, StringDecoder.decode(""));
                return;
            }

            switch (info.getH5OpenType()) {
                case 1:
                    if (webLauncher == null) {
                        webLauncher = new WebViewHelper(mContext);
                    }
                    webLauncher.loadUrl(payInfo.getUrl(), info.getReferrer());
                    break;

                case 2:
                    AppUtils2.openLink(mContext, payInfo.getUrl());
                    break;

                case 3:
                    if (webLauncher == null) {
                        webLauncher = new WebViewHelper(mContext);
                    }
                    webLauncher.loadHtml(payInfo.getUrl());
                    break;
            }
        }
    }

    /**
     * Copies nineteen pay-info fields into one JSON object under fixed keys and passes it as a
     * string to PayUtil.CashierPay. The returned OrderInfo comes back through onActivityResult
     * with request code 100.
     */
    private void launchCashier(GetPayInfoBeanRespBean payInfo) {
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
        PayUtil.CashierPay(VipActivity.this, jsonObject.toString());
    }

    /**
     * Static so that it needs only a Context. The app id from OrderInfo both creates and registers
     * the API before the request is sent.
     */
    public static void launchWeChatMiniProgram(Context context, OrderInfo info) {
        String appId = info.getWxAppId();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId);
        msgApi.registerApp(appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = info.getGhOriId();
        // The mini-program path is the order's path URL, a fixed separator and the token id joined
        // together.
        req.path = info.getPathUrl() + StringDecoder.decode("") + info.getTokenId();
        // Integer.parseInt throws NumberFormatException when the mini-program type is null or not
        // a number, so the request is never sent in that case.
        req.miniprogramType = Integer.parseInt(info.getMiniProgramType());
        msgApi.sendReq(req);
    }

    /**
     * Shows a fixed message with a single button that only dismisses the dialog. It is called with
     * the order's trade URL when no token id is present.
     */
    public static void showMessageDialog(final Context context, final String message) {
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
