/*
 * Shows whether a phone number, a WeChat account and a QQ account are bound, and starts binding
 * for a social account that is missing. WeChat binding sends an auth request through the WeChat
 * SDK. Its code returns as a WeChatBindEvent over EventBus, which is registered in
 * initEventAndData and unregistered in onDestroy, and goes on to bindWeChat. QQ binding calls
 * Tencent.login with a QqLoginListener; onActivityResult hands the result to that listener, which
 * calls bindQq. Either bind closes the screen when the server replies with code 200.
 */
package com.garlelix.userinfo.business.unreg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.WeChatBindEvent;
import com.alrirel.usermanager.model.BaseRespBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import socialsdk.config.ids.AppIdConfig;

public class AccountSafeActivity extends YRBaseActivity
        implements View.OnClickListener {
    /**
     * These keys name both the intent extras read at start-up and the entries in the saved-state
     * bundle, so both paths share one set of keys.
     */
    public static final String EXTRA_PHONE = StringDecoder.decode("");
    public static final String EXTRA_WECHAT_OPENID = StringDecoder.decode("");
    public static final String EXTRA_QQ_OPENID = StringDecoder.decode("");
    private String phoneNumber;
    private String wechatOpenId;
    private String qqOpenId;
    private TextView mobileText;
    private TextView weChatBindState;
    private TextView qqBindState;
    /**
     * Created anew on each QQ bind click. onActivityResult passes this same instance to the
     * Tencent SDK, so the result reaches the listener of the latest login.
     */
    private QqLoginListener qqListener;
    private IWXAPI wxApi;
    private Tencent tencent;

    @Override protected int getLayoutId() {
        return R.layout.userinof_activity_unreg;
    }

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * When saved state is present, it replaces all three values read from the intent, giving null
     * for any key that is absent.
     */
    @Override protected void initEventAndData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        String wechatAppid = AppIdConfig.wechatLoginAppId;
        String tencentAppid = AppIdConfig.qqLoginAppId;
        // The SDK clients are built here, before any bind click handler can use them; wxApi is
        // registered with the same app id it was created with.
        wxApi = WXAPIFactory
                .createWXAPI(mContext, wechatAppid, true);
        wxApi.registerApp(wechatAppid);
        tencent = Tencent.createInstance(tencentAppid, mContext);

        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra(EXTRA_PHONE);
        wechatOpenId = intent.getStringExtra(EXTRA_WECHAT_OPENID);
        qqOpenId = intent.getStringExtra(EXTRA_QQ_OPENID);
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString(EXTRA_PHONE);
            wechatOpenId = savedInstanceState.getString(EXTRA_WECHAT_OPENID);
            qqOpenId = savedInstanceState.getString(EXTRA_QQ_OPENID);
        }
        findViewById(R.id.ll_unreg).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        mobileText = findViewById(R.id.mobile_text);
        weChatBindState = findViewById(R.id.wei_bind_state);
        qqBindState = findViewById(R.id.qq_bind_state);
        if (TextUtils.isEmpty(phoneNumber)) {
            mobileText.setText(StringDecoder.decode(""));
            mobileText.setSelected(false);
        } else {
            mobileText.setText(phoneNumber);
            mobileText.setSelected(true);
        }
        // The bind click handler is attached only when no WeChat id is known, so tapping a bound
        // row does nothing.
        if (TextUtils.isEmpty(wechatOpenId)) {
            weChatBindState.setText(StringDecoder.decode(""));
            weChatBindState.setSelected(false);
            findViewById(R.id.wei_number_bind).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The request's scope and state are decoded constants. The reply does not come
                    // back here but arrives as a WeChatBindEvent handled by loginWeChatResult.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = StringDecoder.decode("");
                    req.state = StringDecoder.decode("");
                    wxApi.sendReq(req);
                }
            });
        } else {
            weChatBindState.setText(StringDecoder.decode(""));
            weChatBindState.setSelected(true);
        }
        if (TextUtils.isEmpty(qqOpenId)) {
            qqBindState.setText(StringDecoder.decode(""));
            qqBindState.setSelected(false);
            // Same pattern for QQ: the row gets a handler only when unbound, and the handler
            // starts a Tencent login with this activity and a fresh listener.
            findViewById(R.id.qq_number_bind).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    qqListener = new QqLoginListener();
                    tencent.login(AccountSafeActivity.this, StringDecoder.decode(""), qqListener);
                }
            });
        } else {
            qqBindState.setText(StringDecoder.decode(""));
            qqBindState.setSelected(true);
        }
    }

    /**
     * Delivered on the main thread. A null event or an empty code shows a toast and sends nothing
     * to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void loginWeChatResult(WeChatBindEvent event) {
        if (event != null && !TextUtils.isEmpty(event.code)) {
            bindWeChat(event.code);
        } else {
            toastMessage(StringDecoder.decode(""));
        }
    }

    /**
     * Sends the WeChat code through UserInfoApi. A reply with code 200 shows a toast and closes
     * this screen, and any other code shows the server's message. An error hides the loading view
     * and shows a fixed toast.
     */
    public void bindWeChat(String code) {
        UserInfoApi.submitReportInfo(code).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean followResultBean) {
                if (followResultBean.getCode() == 200) {
                    toastMessage(StringDecoder.decode(""));
                    finish();
                } else {
                    toastMessage(followResultBean.getMessage());
                    hideLoadingView();
                }
            }

            @Override public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                hideLoadingView();
                toastMessage(StringDecoder.decode(""));
            }

            @Override public void onComplete() {

            }

            @Override public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    /**
     * onComplete reads two string fields from the JSON response and passes them to bindQq. If
     * either field is missing, the JSONException is printed and nothing is sent or shown. Errors
     * and cancels only show a toast.
     */
    private class QqLoginListener implements IUiListener {
        @Override public void onComplete(Object o) {
            JSONObject response = (JSONObject) o;

            try {
                String authValue = response.getString(StringDecoder.decode(""));
                String extraValue = response.getString(StringDecoder.decode(""));
                bindQq(authValue, extraValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override public void onError(UiError uiError) {
            toastMessage(StringDecoder.decode(""));
        }

        @Override public void onCancel() {
            toastMessage(StringDecoder.decode(""));
        }
    }

    /**
     * Calls super first, then forwards matching results to the Tencent SDK, which reports them to
     * the listener created by the last bind click.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code of the QQ login
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_unreg) {
            UserInfoNavigator.openAccountUnRegDetail((Context) mContext);
        } else if (id == R.id.setting_password) {
            // Passes phoneNumber from the intent or saved state, not the session number that
            // onResume displays.
            UserInfoNavigator.openPhoneBinding(mContext, phoneNumber);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Relies on mobileText having been found in initEventAndData. Each time the screen resumes,
     * the text set from phoneNumber is replaced with the session's number.
     */
    @Override protected void onResume() {
        super.onResume();
        String userPhone = UserSessionManager.getInstance(mContext).getPhoneNumber2();
        if (TextUtils.isEmpty(userPhone)) {
            mobileText.setText(StringDecoder.decode(""));
            mobileText.setSelected(false);
        } else {
            // Keeps the first three characters and indices 7 to 10 around a decoded separator, so
            // "12345678901" becomes "123", the separator, then "8901". A number shorter than 11
            // characters makes substring throw.
            String formatString =
                    userPhone.substring(0, 3) + StringDecoder.decode("") + userPhone
                            .substring(7, 11);
            mobileText.setText(formatString);
            mobileText.setSelected(true);
        }
    }

    /**
     * Writes the three values under the same keys that initEventAndData reads back after
     * recreation.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PHONE, phoneNumber);
        outState.putString(EXTRA_WECHAT_OPENID, wechatOpenId);
        outState.putString(EXTRA_QQ_OPENID, qqOpenId);
    }

    /**
     * Sends authValue through UserInfoApi and handles the reply as bindWeChat does. Code 200
     * closes the screen; otherwise the server message or a fixed error toast is shown.
     */
    public void bindQq(String authValue, String extraValue) {
        UserInfoApi.cancelFollow(authValue).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean followResultBean) {
                if (followResultBean.getCode() == 200) {
                    toastMessage(StringDecoder.decode(""));
                    finish();
                } else {
                    toastMessage(followResultBean.getMessage());
                    hideLoadingView();
                }
            }

            @Override public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                hideLoadingView();
                toastMessage(StringDecoder.decode(""));
            }

            @Override public void onComplete() {

            }

            @Override public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }
}
