/*
 * Turns device, account-token, QQ and WeChat sign-ins into a saved user session and a move to the
 * next screen. Each path calls a LoginApiService endpoint and unwraps the response with
 * ResponseTransformers.dataTransformer. When the access token is non-empty, it writes the user
 * fields to UserSessionManager, passes the tokens to NetworkClient, starts PushService, and opens
 * either home or a profile step. requestQqLogin creates the shared wxApi and tencent clients, so
 * it must run before requestWechatLogin or requestDeviceLogin. WeChat auth codes come back as an
 * EventBus event, and QQ results come back through handleActivityResult into TencentLoginListener.
 */
package com.fensafen.loginmodule.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.fensafen.loginmodule.ConfigService;
import com.fensafen.loginmodule.PushService;
import com.fensafen.loginmodule.api.LoginApiService;
import com.fensafen.loginmodule.bean.LoginAccountListRespBean;
import com.fensafen.loginmodule.bean.LoginSuccessInfoRespBean;
import com.fensafen.loginmodule.bean.LoginTokenRespBean;
import com.mkbb.bbkm.R;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.WeChatLoginEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.status.PerfectInfoStatus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gartatia.tool.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;
import socialsdk.config.ids.AppIdConfig;

/**
 * Its lifetime runs from the constructor, which registers with EventBus, to onDestroy, which
 * unregisters. The three SDK fields below are shared by the request methods and the listener.
 */
public class LoginPresenter extends BaseMvpPresenter<LoginView> implements LoginPresenter2 {

    /**
     * wxScope and wxState fill the WeChat SendAuth request that requestDeviceLogin builds.
     */
    private static final String wxScope = StringDecoder.decode("");
    private static final String wxState = StringDecoder.decode("");
    /**
     * Scope string passed to tencent.login in requestWechatLogin.
     */
    private static final String qqScope = StringDecoder.decode("");

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Stays null until requestQqLogin creates it, and requestDeviceLogin calls sendReq on it
     * without a check.
     */
    private IWXAPI wxApi;
    /**
     * Created in requestQqLogin; requestWechatLogin calls login on it, so that call depends on
     * requestQqLogin having run first.
     */
    private Tencent tencent;
    /**
     * Replaced on every requestWechatLogin call and handed to the SDK by handleActivityResult. A
     * QQ result that arrives before any request is forwarded with a null listener.
     */
    private TencentLoginListener qqListener;

    /**
     * Registering here lets loginWeChatResult receive WeChatLoginEvent on the main thread.
     * onDestroy undoes it, so the two must stay paired.
     */
    public LoginPresenter(Context context, LoginView view) {
        super(context, view);
        EventBus.getDefault().register(this);
    }

    /**
     * 微信登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWeChatResult(WeChatLoginEvent event) {
        // A null event and an empty or null code both count as failure and only show a toast.
        // Otherwise the code is exchanged server-side by loginWithWeChatCode.
        if (event == null || TextUtils.isEmpty(event.code)) {
            mView.toastMessage(mContext.getString(R.string.login_login_fail));
        } else {
            loginWithWeChatCode(event.code);
        }
    }

    @SuppressLint("CheckResult")
    public void oneKeyLogin() {
        // Device-based login, also used as the fallback when startLoginFlow fails. Both callbacks
        // hide the loading view shown here.
        mView.showLoadingView();

        LoginApiService.loginByDevice()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        // On failure this method only logs and hides the loading view; it shows no
                        // message of its own.
                        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();

                        // A null or empty access token is treated as no login: the loading view
                        // closes and nothing is saved or opened.
                        if (!TextUtils.isEmpty(loginSuccessInfoRespBean.getAccess_token())) {
                            String accessToken = loginSuccessInfoRespBean.getAccess_token();
                            String authorization = loginSuccessInfoRespBean.getAuthorization();
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfect_info_status = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxin_token = loginSuccessInfoRespBean.getYunxin_token();

                            // The session user is updated through setters and then saved, so any
                            // field not set here keeps the value getUser returned.
                            UserInfo user = UserSessionManager.getInstance(mContext).getUser();
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            user.setAccessToken(accessToken);
                            user.setAuthorization(authorization);
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            // Server flags are ints where only 1 means true. For example, is_vip
                            // of 0 or of 2 both store false.
                            user.setIsVip(is_vip == 1);
                            user.setIsVipRecharge(isVipRecharge == 1);
                            user.setIsRecharge(is_recharge == 1);

                            // Only user_roles equal to 3 sets the goddess flag; every other role
                            // value stores false.
                            user.setGoddess(user_roles == 3);

                            user.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            user.setLoginGender(GenderType.getInstanceByType(gender));
                            user.setYunxinAccid(yunxinAccid);
                            user.setYunxinToken(yunxin_token);
                            user.setUserId(loginSuccessInfoRespBean.getUser_id());
                            // Order of steps: save the user, give NetworkClient the access token
                            // and authorization, run PushService.init, and only then open the next
                            // screen.
                            UserSessionManager.getInstance(mContext).saveUser(user);
                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();

                            // A status equal to HaveSelectSex's type goes straight home. Any other
                            // value, including one the enum lookup does not know, opens gender
                            // selection.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {
                                ConfigService.openHome(mContext);
                            } else {
                                ConfigService.openSelectGender(mContext);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration done in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    private void loginWithQq(String openId, String token) {
        mView.showLoadingView();

        LoginApiService.loginByQq(openId, token)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // No message is shown from this method on failure; the loading view is
                        // just hidden.
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();
                        String accessToken = loginSuccessInfoRespBean.getAccess_token();
                        String authorization = loginSuccessInfoRespBean.getAuthorization();
                        // An empty token ends the flow after hiding the loading view. Otherwise
                        // the session is saved the same way as in oneKeyLogin.
                        if (!TextUtils.isEmpty(accessToken)) {
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfect_info_status = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxin_token = loginSuccessInfoRespBean.getYunxin_token();

                            UserInfo user = UserSessionManager.getInstance(mContext).getUser();
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            user.setAccessToken(accessToken);
                            user.setAuthorization(authorization);
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            user.setIsVip(is_vip == 1);
                            user.setIsVipRecharge(isVipRecharge == 1);
                            user.setIsRecharge(is_recharge == 1);
                            user.setGoddess(user_roles == 3);
                            user.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            user.setLoginGender(GenderType.getInstanceByType(gender));
                            user.setYunxinAccid(yunxinAccid);
                            user.setYunxinToken(yunxin_token);
                            user.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserSessionManager.getInstance(mContext).saveUser(user);
                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {
                                ConfigService.openHome(mContext);
                            } else {
                                // Unlike the device and account-token paths, an incomplete profile
                                // here opens the perfect-info screen, prefilled with the server's
                                // nickname and avatar.
                                ConfigService.openPerfectInfo(mContext,
                                        loginSuccessInfoRespBean.getNickname(),
                                        loginSuccessInfoRespBean.getAvatar());
                            }
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loginWithWeChatCode(String code) {
        mView.showLoadingView();

        LoginApiService.loginByWechat(code)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        // A failure here shows an explicit WeChat-login-failed toast, which the QQ
                        // and device paths do not do.
                        ToastUtils.showToast(mContext, mContext.getString(R.string.login_wx_login_fail));
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();
                        String accessToken = loginSuccessInfoRespBean.getAccess_token();
                        String authorization = loginSuccessInfoRespBean.getAuthorization();
                        // Same token check and session save as loginWithQq, including the
                        // perfect-info branch for incomplete profiles.
                        if (!TextUtils.isEmpty(accessToken)) {
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfectInfoStatus = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int userRoles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxinToken = loginSuccessInfoRespBean.getYunxin_token();

                            UserInfo user = UserSessionManager.getInstance(mContext).getUser();
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            user.setAccessToken(accessToken);
                            user.setAuthorization(authorization);
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            user.setIsVip(is_vip == 1);
                            user.setIsVipRecharge(isVipRecharge == 1);
                            user.setIsRecharge(is_recharge == 1);

                            user.setGoddess(userRoles == 3);

                            user.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            user.setLoginGender(GenderType.getInstanceByType(gender));
                            user.setYunxinAccid(yunxinAccid);
                            user.setYunxinToken(yunxinToken);
                            user.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserSessionManager.getInstance(mContext).saveUser(user);
                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus) {
                                ConfigService.openHome(mContext);
                            } else {
                                ConfigService.openPerfectInfo(mContext,
                                        loginSuccessInfoRespBean.getNickname(),
                                        loginSuccessInfoRespBean.getAvatar());
                            }
                        }
                    }
                });
    }

    @Override
    public void requestWechatLogin() {
        qqListener = new TencentLoginListener();
        tencent.login((Activity) mContext, qqScope, qqListener);
    }

    @Override
    public void requestQqLogin() {
        // In debug mode the view is told to navigate to bind, and execution then continues into
        // the checks below.
        if (AppInitManager.getInstance().isDebugMode()) {
            mView.navigateToBind();
        }
        // When already logged in, the view goes to main unless auto-login is on, and the login
        // screen is finished. The method still goes on to create the SDK clients.
        if (AppInitManager.getInstance().isLoggedIn()) {
            if (!AppInitManager.getInstance().isAutoLogin()) {
                mView.navigateToMain();
            }
            mView.finishLogin();
        }
        String wxAppId = AppIdConfig.wechatLoginAppId;
        String qqAppId = AppIdConfig.qqLoginAppId;

        // Creates and registers the WeChat API with its login app id, then the Tencent instance
        // with its QQ app id. Both fields stay null until this runs.
        wxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        wxApi.registerApp(wxAppId);
        tencent = Tencent.createInstance(qqAppId, mContext);
    }

    @Override
    public void requestDeviceLogin() {
        // The resulting code does not return here; it arrives later as a WeChatLoginEvent handled
        // by loginWeChatResult.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = wxScope;
        req.state = wxState;
        wxApi.sendReq(req);
    }

    @SuppressLint("CheckResult")
    @Override
    public void startLoginFlow() {
        // Two chained requests: fetchToken yields a server token, which flatMap passes to
        // getDeviceAccounts. Each response is unwrapped by dataTransformer before the next step.
        mView.showLoadingView();
        LoginApiService.fetchToken()
                .map(ResponseTransformers.dataTransformer())
                .flatMap(new Function<LoginTokenRespBean, ObservableSource<BaseNewRespBean<LoginAccountListRespBean>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<LoginAccountListRespBean>>
                    apply(LoginTokenRespBean loginTokenRespBean) throws Exception {
                        return LoginApiService.getDeviceAccounts(loginTokenRespBean.getServer_token());
                    }
                })
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginAccountListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Any failure in either request falls back to oneKeyLogin, which shows its
                        // own loading view again.
                        mView.hideLoadingView();
                        oneKeyLogin();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        // Returns false to the base observer's business-error toast check, because
                        // failures on this path are handled by the fallback above.
                        return false;
                    }

                    @Override
                    public void handleResult(LoginAccountListRespBean loginAccountListRespBean) {
                        // Exactly one account logs in directly with that entry's token and uid.
                        // Any other total, for example 0 or 3, opens the account picker with the
                        // returned list.
                        if (loginAccountListRespBean.getTotal() == 1) {
                            loginWithOpenId(loginAccountListRespBean.getUserList().get(0).getToken(), loginAccountListRespBean.getUserList().get(0).getUid());
                        } else {
                            ConfigService.openSelectAccount(mContext, loginAccountListRespBean.getUserList());
                        }
                        // The loading view is hidden only after the next step is dispatched;
                        // loginWithOpenId shows its own loading view.
                        mView.hideLoadingView();
                    }
                });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录的请求码
        if (requestCode == 11101) {
            // Only this request code is forwarded. The Tencent SDK then calls onCancel, onComplete
            // or onError on qqListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @SuppressLint("CheckResult")
    public void loginWithOpenId(String token, String uid) {
        mView.showLoadingView();

        LoginApiService.loginByToken(token, uid)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Failure only hides the loading view; no fallback or message follows from
                        // this method.
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean loginSuccessInfoRespBean) {
                        mView.hideLoadingView();
                        String accessToken = loginSuccessInfoRespBean.getAccess_token();
                        String authorization = loginSuccessInfoRespBean.getAuthorization();
                        // An empty token stops here. Otherwise the fields are stored with the same
                        // 1-means-true and role-3 rules as oneKeyLogin, and phone number is set
                        // once.
                        if (!TextUtils.isEmpty(accessToken)) {
                            int is_vip = loginSuccessInfoRespBean.getIs_vip();
                            int isVipRecharge = loginSuccessInfoRespBean.getIs_vip_recharge();
                            int is_recharge = loginSuccessInfoRespBean.getIs_recharge();
                            int perfect_info_status = loginSuccessInfoRespBean.getPerfect_info_status();
                            int gender = loginSuccessInfoRespBean.getGender();
                            int user_roles = loginSuccessInfoRespBean.getUser_roles();
                            String yunxinAccid = loginSuccessInfoRespBean.getYunxin_accid();
                            String yunxin_token = loginSuccessInfoRespBean.getYunxin_token();

                            UserInfo user = UserSessionManager.getInstance(mContext).getUser();
                            user.setPhoneNumber(loginSuccessInfoRespBean.getMobile());
                            user.setAccessToken(accessToken);
                            user.setAuthorization(authorization);
                            user.setIsVip(is_vip == 1);
                            user.setIsVipRecharge(isVipRecharge == 1);
                            user.setIsRecharge(is_recharge == 1);

                            user.setGoddess(user_roles == 3);

                            user.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfect_info_status));
                            user.setLoginGender(GenderType.getInstanceByType(gender));
                            user.setYunxinAccid(yunxinAccid);
                            user.setYunxinToken(yunxin_token);
                            user.setUserId(loginSuccessInfoRespBean.getUser_id());
                            UserSessionManager.getInstance(mContext).saveUser(user);
                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();
                            // An incomplete profile opens gender selection, as in oneKeyLogin, not
                            // the perfect-info screen.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfect_info_status) {
                                ConfigService.openHome(mContext);
                            } else {
                                ConfigService.openSelectGender(mContext);
                            }
                        }

                    }
                });
    }

    /**
     * Receives the QQ SDK outcome for the current attempt. Every outcome shows a toast, and only
     * onComplete can go on to the server login.
     */
    private class TencentLoginListener implements IUiListener {

        @Override
        public void onCancel() {
            mView.toastMessage(mContext.getString(R.string.login_auth_cancel));
        }

        @Override
        public void onComplete(Object response) {
            // The success toast is shown before parsing. If the response lacks either key, the
            // JSONException is caught and printed, loginWithQq is never called, and the loading
            // view was never shown.
            mView.toastMessage(mContext.getString(R.string.login_auth_success));
            // The cast assumes the SDK delivers a JSONObject. Another type would throw
            // ClassCastException, which the JSONException catch does not handle.
            JSONObject object = (JSONObject) response;
            try {
                String openId = object.getString(StringDecoder.decode(""));
                String accessToken = object.getString(StringDecoder.decode(""));
                loginWithQq(openId, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // An SDK error only shows the auth-failed toast; no retry or server call follows.
            mView.toastMessage(mContext.getString(R.string.login_auth_fail));
        }
    }

}
