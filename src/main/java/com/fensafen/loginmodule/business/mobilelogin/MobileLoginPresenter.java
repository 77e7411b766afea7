/*
 * Drives the login screen's presenter logic: one-tap device login, SMS-code phone login, WeChat
 * and QQ authorization, and login through a server-issued token and account list. The account-list
 * chains first fetch a server token, then request the matching accounts, then either log in at
 * once by ticket when exactly one account comes back or hand the list to ConfigService for the
 * user to choose. Every successful login runs the same steps: update the shared UserInfo from
 * UserSessionManager, save it, give the tokens to NetworkClient, start PushService, then navigate
 * by the returned perfect-info status. initSdk must run before loginWx or loginQq, because it
 * creates the wxApi and tencent clients they use.
 */
package com.fensafen.loginmodule.business.mobilelogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.main.R;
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
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.status.PerfectInfoStatus;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gartatia.tool.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;
import socialsdk.config.ids.AppIdConfig;

/**
 * 登录界面的presenter
 */

public class MobileLoginPresenter  extends BaseMvpPresenter<MobileLoginView>
        implements MobileLoginContract {
    /**
     * Request parameters decoded once when the class loads; wxScope and wxState go into the WeChat
     * SendAuth request, qqScope into Tencent.login, and codeType is sent with every SMS code
     * request.
     */
    private static final String wxScope = StringDecoder.decode("");
    private static final String wxState = StringDecoder.decode("");
    private static final String qqScope = StringDecoder.decode("");
    private static final String codeType = StringDecoder.decode("");

    /**
     * Created in initSdk; loginWx throws a NullPointerException if called before initSdk.
     */
    private IWXAPI wxApi;
    /**
     * QQ SDK client, also created in initSdk and used by loginQq.
     */
    private Tencent tencent;
    /**
     * Replaced on each loginQq call, so onActivityResult always reports the QQ result to the
     * listener of the latest attempt.
     */
    private QqAuthListener qqListener;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
    }


    public MobileLoginPresenter(Context context, MobileLoginView mView) {
        super(context, mView);
    }


    /**
     * 初始化微信sdk和qq sdk,判断是否展示隐私政策和登录界面
     */
    @Override
    public void initSdk() {
        // The view is touched here only when isLoggedIn is true; the privacy policy is shown
        // first, and only when isFirstLaunch is false, then the login view.
        if (AppInitManager.getInstance().isLoggedIn()) {

            if (!AppInitManager.getInstance().isFirstLaunch()) {
                mView.showPrivacyPolicy();
            }
            mView.showLoginView();
        }


        String wxAppId=AppIdConfig.wechatLoginAppId;
        String qqAppId = AppIdConfig.qqLoginAppId;



        // The SDK clients are built on every initSdk call, whatever the login state, so the WeChat
        // and QQ buttons can work on this screen either way.
        wxApi = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        wxApi.registerApp(wxAppId);

        tencent = Tencent.createInstance(qqAppId, mContext);
    }

    @SuppressLint("CheckResult")
    public void loginWithDefaultType() {
        // The loading view is hidden in both handleException and handleResult, so it never stays
        // up after the device login request ends.
        mView.showLoadingView();
        LoginApiService.loginByDevice()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean result) {
                        mView.hideLoadingView();
                        String accessToken = result.getAccess_token();
                        String authorization = result.getAuthorization();

                        // An empty or null access token ends the handler here with no navigation
                        // and no message; only the loading view is hidden.
                        if (!TextUtils.isEmpty(accessToken)) {


                            int isVip = result.getIs_vip();
                            // 是否充值会员
                            int isVipRecharge = result.getIs_vip_recharge();
                            int isRecharge = result.getIs_recharge();
                            int perfectInfoStatus = result.getPerfect_info_status();
                            int gender = result.getGender();
                            int userRoles = result.getUser_roles();
                            // 云信账号
                            String accid = result.getYunxin_accid();
                            String token = result.getYunxin_token();


                            // The existing session object is updated in place and then saved, so
                            // fields this response does not set keep their earlier values.
                            UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                            userInfo.setPhoneNumber(result.getMobile());
                            userInfo.setAccessToken(accessToken);
                            userInfo.setAuthorization(authorization);
                            // Flags come back as ints: only 1 becomes true, so 0 or any other
                            // value such as 2 is stored as false.
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            // Only the role value 3 sets setGoddess(true); every other role stores
                            // false.
                            userInfo.setGoddess(userRoles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(GenderType.getInstanceByType(gender));


                            userInfo.setYunxinAccid(accid);
                            userInfo.setYunxinToken(token);
                            userInfo.setUserId(result.getUser_id());


                            // The user is saved before NetworkClient gets the tokens and before
                            // navigation, so screens opened next can read the new session.
                            UserSessionManager.getInstance(mContext).saveUser(userInfo);

                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            // PushService.init runs only after a non-empty access token has been
                            // stored.
                            PushService.init();


                            // Status HaveSelectSex goes straight to the home screen; every other
                            // status, including one getInstanceByType may not recognise, opens the
                            // perfect-info screen.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus) {
                                ConfigService.navigateHome(mContext);
                            } else {
                                ConfigService.navigateToPerfectInfo(mContext);

                            }

                        }
                    }
                });

    }

    /**
     * 微信登录,需要跳转到微信授权页面
     */
    @Override
    public void loginWx() {
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // The result of this request comes back through the WeChat SDK, not through this
        // presenter, so nothing here waits for it.
        req.scope = wxScope;
        req.state = wxState;
        wxApi.sendReq(req);
    }

    @Override
    public void loginQq() {
        // A new listener is made for each attempt and kept in the field, so onActivityResult can
        // pass the SDK result to it.
        qqListener = new QqAuthListener();
        // The Context given to the constructor must be an Activity here, or the cast throws a
        // ClassCastException.
        tencent.login((Activity) mContext, qqScope, qqListener);
    }


    @Override
    @SuppressLint("CheckResult")
    public void sendVerifyCode(String phoneNumber) {

        mView.showLoadingView();

        // baseRespTransformer is used instead of dataTransformer because this call returns only a
        // status message and no data object.
        LoginApiService.sendSmsCode(phoneNumber, codeType)
                .map(ResponseTransformers.baseRespTransformer())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(BaseRespBean result) {
                        mView.hideLoadingView();
                        // On success the server's message is shown as a toast, and then onCodeSent
                        // tells the view the code is on its way.
                        String msg = result.getSuccessMsg();
                        ToastUtils.showToast(mContext, msg);
                        mView.onCodeSent();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loginByPhone(String mobile, String code) {
        mView.showLoadingView();
        // Same success steps as loginWithDefaultType, with two differences shown below: the phone
        // number stored is the one the user typed, and the first-call flag is saved.
        LoginApiService.loginByMobile(mobile, code)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean result) {
                        mView.hideLoadingView();
                        String accessToken = result.getAccess_token();
                        String authorization = result.getAuthorization();

                        if (!TextUtils.isEmpty(accessToken)) {


                            int isVip = result.getIs_vip();
                            // 是否充值会员
                            int isVipRecharge = result.getIs_vip_recharge();
                            int isRecharge = result.getIs_recharge();
                            int perfectInfoStatus = result.getPerfect_info_status();
                            int gender = result.getGender();
                            int userRoles = result.getUser_roles();
                            // 云信账号
                            String accid = result.getYunxin_accid();
                            String token = result.getYunxin_token();

                            UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                            userInfo.setAccessToken(accessToken);
                            userInfo.setAuthorization(authorization);
                            // The phone number comes from the mobile argument rather than from the
                            // response, unlike the device, QQ and ticket logins.
                            userInfo.setPhoneNumber(mobile);

                            // Only this phone login path stores the first-call flag; the other
                            // login paths leave the saved value as it was.
                            userInfo.setIsFistCalls( result.getIsFistCalls());//是否首次通话
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(GenderType.getInstanceByType(gender));


                            userInfo.setYunxinAccid(accid);
                            userInfo.setYunxinToken(token);
                            userInfo.setUserId(result.getUser_id());


                            UserSessionManager.getInstance(mContext).saveUser(userInfo);

                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();
                            // Same rule as the other logins: HaveSelectSex goes home, any other
                            // status goes to the perfect-info screen.
                            if (perfectInfoStatus == PerfectInfoStatus.HaveSelectSex.getType()) {
                                ConfigService.navigateHome(mContext);
                            } else {
                                ConfigService.navigateToPerfectInfo(mContext);

                            }

                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginByToken() {
        mView.showLoadingView();
        // Two requests are chained: the token from fetchToken is needed to ask for the device's
        // accounts, so the second call starts only after the first succeeds.
        LoginApiService.fetchToken()
                .map(ResponseTransformers.dataTransformer())
                .flatMap(new Function<LoginTokenRespBean, ObservableSource<BaseNewRespBean<LoginAccountListRespBean>>>() {
                    @Override
                    @SuppressLint("CheckResult")
                    public ObservableSource<BaseNewRespBean<LoginAccountListRespBean>>
                    apply(LoginTokenRespBean tokenBean) throws Exception {

                        // The server token is sent to fetch the accounts tied to this device; a
                        // failure in either request reaches handleException below.
                        return LoginApiService.getDeviceAccounts(tokenBean.getServer_token());
                    }
                })
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginAccountListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                        // When the token or account request fails, the presenter falls back to
                        // one-tap device login, which shows its own loading view.
                        loginWithDefaultType();
                    }

                    @Override
                    public void handleResult(LoginAccountListRespBean result) {
                        // A total of exactly 1 logs in at once with the first account's token and
                        // uid; any other total, including 0, passes the whole user list to
                        // ConfigService.selectAccount.
                        if (result.getTotal()==1){
                            loginByTicket(result.getUserList().get(0).getToken(),result.getUserList().get(0).getUid());
                        }else {
                            ConfigService.selectAccount(mContext,result.getUserList());
                        }
                        mView.hideLoadingView();

                    }

                    // Returns false for this BaseObserver hook; only the two account-list chains
                    // override it, and both deal with failure themselves in handleException.
                    @Override
                    public boolean isToastBusinessError(){
                        return false;
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loginWithThirdPartyInfo(final String openId, final String nickName, final String avatar, String unionId, String source) {
        mView.showLoadingView();
        // Same two-step chain as loginByToken, but the second call sends the third-party identity
        // with the server token to look up accounts.
        LoginApiService.fetchToken()
                .map(ResponseTransformers.dataTransformer())
                .flatMap(new Function<LoginTokenRespBean, ObservableSource<BaseNewRespBean<LoginAccountListRespBean>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<LoginAccountListRespBean>> apply(LoginTokenRespBean tokenBean) throws Exception {

                        // The final fields from the outer method are captured here, so the inner
                        // request sends the values given to loginWithThirdPartyInfo.
                        return LoginApiService.getMobileAccounts(tokenBean.getServer_token(),openId,nickName,avatar,unionId,source);
                    }
                })
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginAccountListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                        loginByPhone(openId,nickName);
                    }

                    @Override
                    public void handleResult(LoginAccountListRespBean result) {
                        // Same account choice as loginByToken: a total of 1 logs in by ticket with
                        // the first entry, any other total opens account selection.
                        if (result.getTotal()==1){
                            loginByTicket(result.getUserList().get(0).getToken(),
                                    result.getUserList().get(0).getUid());
                        }else {
                            ConfigService.selectAccount(mContext,result.getUserList());
                        }
                        mView.hideLoadingView();

                    }

                    // Overridden to false as in loginByToken, where handleException does its own
                    // follow-up instead of relying on BaseObserver.
                    @Override
                    public boolean isToastBusinessError(){
                        return false;
                    }
                });
    }

    /**
     * 授权登录的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only results with this request code go to the Tencent SDK, which calls qqListener; every
        // other request code is ignored here.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * qq登录接口
     */
    private class QqAuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            mView.toastMessage(mContext.getString(R.string.login_auth_success));

            // The SDK response is cast to JSONObject; a response of another type would throw a
            // ClassCastException before the try block.
            JSONObject data = (JSONObject) response;
            try {
                // The open id and access token are read by decoded key names, and both must be
                // present, since getString throws JSONException for a missing key.
                String openID = data.getString(StringDecoder.decode(""));
                String accessToken = data.getString(StringDecoder.decode(""));

                loginWithAuthInfo(openID, accessToken);

            } catch (JSONException e) {
                // On a parse failure the stack trace is printed and no server login starts,
                // although the success toast above has already been shown.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Error and cancel only show a toast; no request is made and the loading view is never
            // shown.
            mView.toastMessage(mContext.getString(R.string.login_auth_fail));
        }

        @Override
        public void onCancel() {
            mView.toastMessage(mContext.getString(R.string.login_auth_cancel));
        }
    }

    @SuppressLint("CheckResult")
    private void loginWithAuthInfo(String openId, String accessToken) {
        mView.showLoadingView();
        // The QQ open id and access token are exchanged with the server for an app session;
        // success runs the same session steps as the other logins.
        LoginApiService.loginByQq(openId, accessToken)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean result) {
                        mView.hideLoadingView();

                        String accessToken = result.getAccess_token();
                        String authorization = result.getAuthorization();

                        if (!TextUtils.isEmpty(accessToken)) {

                            int isVip = result.getIs_vip();
                            int isVipRecharge = result.getIs_vip_recharge();
                            int isRecharge = result.getIs_recharge();
                            int perfectInfoStatus = result.getPerfect_info_status();
                            int gender = result.getGender();
                            int userRoles = result.getUser_roles();

                            // 云信账号
                            String accid = result.getYunxin_accid();
                            String token = result.getYunxin_token();

                            UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                            userInfo.setPhoneNumber(result.getMobile());
                            userInfo.setAccessToken(accessToken);
                            userInfo.setAuthorization(authorization);
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(GenderType.getInstanceByType(gender));
                            userInfo.setYunxinAccid(accid);
                            userInfo.setYunxinToken(token);
                            userInfo.setUserId(result.getUser_id());
                            UserSessionManager.getInstance(mContext).saveUser(userInfo);
                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();

                            // Unlike the other logins, an incomplete profile here opens the
                            // profile screen, prefilled with the nickname and avatar from the
                            // response.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus ) {
                                ConfigService.navigateHome(mContext);

                            } else {
                                ConfigService.navigateToProfile(mContext, result.getNickname(), result.getAvatar());
                            }

                        }
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void loginByTicket(String Token,String uid) {
        mView.showLoadingView();
        // Called with one account's token and uid, either directly from the account-list chains
        // when one account is found or from account selection elsewhere.
        LoginApiService.loginByToken(Token,uid)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new BaseObserver<LoginSuccessInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(LoginSuccessInfoRespBean result) {
                        // An empty access token in the response stops here with nothing saved,
                        // just as in the other login handlers.
                        mView.hideLoadingView();
                        String accessToken = result.getAccess_token();
                        String authorization = result.getAuthorization();

                        if (!TextUtils.isEmpty(accessToken)) {


                            int isVip = result.getIs_vip();
                            // 是否充值会员
                            int isVipRecharge = result.getIs_vip_recharge();
                            int isRecharge = result.getIs_recharge();
                            int perfectInfoStatus = result.getPerfect_info_status();
                            int gender = result.getGender();
                            int userRoles = result.getUser_roles();
                            // 云信账号
                            String accid = result.getYunxin_accid();
                            String token = result.getYunxin_token();


                            UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                            userInfo.setPhoneNumber(result.getMobile());
                            userInfo.setAccessToken(accessToken);
                            userInfo.setAuthorization(authorization);
                            userInfo.setIsVip(isVip == 1);
                            userInfo.setIsVipRecharge(isVipRecharge == 1);
                            userInfo.setIsRecharge(isRecharge == 1);
                            userInfo.setGoddess(userRoles == 3);
                            userInfo.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(perfectInfoStatus));
                            userInfo.setLoginGender(GenderType.getInstanceByType(gender));


                            userInfo.setYunxinAccid(accid);
                            userInfo.setYunxinToken(token);
                            userInfo.setUserId(result.getUser_id());


                            UserSessionManager.getInstance(mContext).saveUser(userInfo);

                            NetworkClient.getInstance().setAccessToken(accessToken);
                            NetworkClient.getInstance().setAuthorization(authorization);
                            PushService.init();


                            // HaveSelectSex leads to the home screen; any other status leads to
                            // the perfect-info screen.
                            if (PerfectInfoStatus.HaveSelectSex.getType() == perfectInfoStatus) {
                                ConfigService.navigateHome(mContext);
                            } else {
                                ConfigService.navigateToPerfectInfo(mContext);

                            }

                        }
                    }
                });
    }


}
