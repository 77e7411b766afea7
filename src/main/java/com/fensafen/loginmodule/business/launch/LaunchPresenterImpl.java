/*
 * Runs the launch sequence once the view calls startWithDelay. After a pause it puts device and
 * channel identifiers on the shared network client, then starts an install report and a config
 * fetch side by side. The report is signed with a hash of a salt plus the Unix time in seconds,
 * and its result is ignored. The config response fills the shared social-login and payment ID
 * settings. Whether that fetch succeeds or fails, the user goes to home, profile completion or
 * login, and the launch view closes.
 */
package com.fensafen.loginmodule.business.launch;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.utils.PromoPrefs;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.fensafen.loginmodule.LoginRouter;
import com.fensafen.loginmodule.api.LoginApiService;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.LaunchInfoRespBeanNew;
import com.alrirel.usermanager.status.PerfectInfoStatus;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.HashUtil;
import com.gartatia.tool.AppInfoUtil;
import com.gartatia.tool.LogUtil;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import socialsdk.config.ids.AppIdConfig;

/**
 * @desc 启动Presenter实现
 */
public class LaunchPresenterImpl extends BaseMvpPresenter<LaunchView> implements LaunchPresenter {

    public LaunchPresenterImpl(Context context, LaunchView view) {
        super(context, view);
    }

    /**
     * Parameter names shared by every install report; signSalt is placed before the timestamp text
     * when the sign is hashed.
     */
    private static final String signSalt = StringDecoder.decode("");  // 签名加盐
    private static final String signKey = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");
    private static final String paramKey = StringDecoder.decode("");
    private static final String deviceIdKey = StringDecoder.decode("");
    private static final String deviceInfoKey = StringDecoder.decode("");
    private static final String appInfoKey = StringDecoder.decode("");
    private static final String appIdKey = StringDecoder.decode("");
    private static final String tokenKey = StringDecoder.decode("");

    //发送手机信息给服务器
    @SuppressLint("CheckResult")
    private void sendDeviceInfo(String channelId) {
        // The map goes to reportInstall as built, one entry per key below.
        Map<String, String> params = new HashMap<>();

        //时间戳
        long timestamp = System.currentTimeMillis() / 1000;

        //sign
        String signText = null;
        // If the digest algorithm is unavailable, the exception is only printed and signText stays
        // null, so the report is sent with a null sign value.
        try {
            // For timestamp 1234 the hashed input is signSalt followed by "1234". The same seconds
            // value fills the timestamp parameter, so the sign and the timestamp come from one
            // variable.
            signText = HashUtil.digestHex(signSalt + String.valueOf(timestamp));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        //设备id： 取的是设备ANDROID_ID
        String deviceInfo = AppUtils2.getAndroidId(mContext);


        //安装包信息
        String appInfo = AppInfoUtil.getAppInfo(mContext);
        String appId = StringDecoder.decode("");

        //渠道id
        String token = AppInitManager.getInstance().getChannel();

        params.put(signKey, signText);
        params.put(timestampKey, String.valueOf(timestamp)+"");
        params.put(paramKey, channelId); //渠道APP 标识
        // Two different identifiers are sent: the UUID under deviceIdKey and the ANDROID_ID under
        // deviceInfoKey.
        params.put(deviceIdKey, AppUtils2.getUuid(mContext)); //设备id
        params.put(deviceInfoKey, deviceInfo); //设备id： 取的是设备ANDROID_ID
        params.put(appInfoKey, appInfo);
        params.put(appIdKey, appId); //应用id
        // token holds the raw channel from the init manager, while paramKey holds the resolved
        // channel passed in by startWithDelay.
        params.put(tokenKey, token);//渠道来源

        Observable<String> observable = LoginApiService.reportInstall(params);
        // With both toast flags false and empty handlers, the report is fire-and-forget: neither
        // success nor failure is shown or affects navigation.
        BaseObserver<String> callback = new BaseObserver<String>(mView) {
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleResult(String resultStr) {

            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
            }
        };
        observable.subscribe(callback);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }


    /**
     * The start-image response is unwrapped to its data before reaching the observer, which is
     * registered with mCompositeDisposable.
     */
    @SuppressLint("CheckResult")
    private void fetchLoginConfig() {
        // 启动图
        LoginApiService.fetchStartImage()
                .map(ResponseTransformers.<AppImageInfoBean>dataTransformer())
                .subscribeWith(new SimpleObserver<AppImageInfoBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(AppImageInfoBean appImageInfoBean) {

                        // The four IDs from the login section are written to static AppIdConfig
                        // fields, shared across the process, before routing, so they are already
                        // set when the next screen opens.
                        LaunchInfoRespBeanNew logon = appImageInfoBean.getLogin();
                        String wxAppid = logon.getLogin_wechat_app_id();
                        String qqAppId = logon.getLogin_qq_app_id();
                        String wxPayAppId = logon.getPay_wechat_app_id();
                        String yidunBusinessId = logon.getLogin_yidun_business_id();
                        AppIdConfig.wechatLoginAppId = wxAppid;
                        AppIdConfig.qqLoginAppId = qqAppId;
                        AppIdConfig.wechatPayAppId = wxPayAppId;
                        AppIdConfig.yidunBusinessId = yidunBusinessId;


                        goToNextPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A failed fetch still routes onward and leaves AppIdConfig unchanged, so
                        // a network error cannot leave the user stuck on the launch screen.
                        goToNextPage();
                    }
                });
    }


    /**
     * Logged-in users whose profile status is HaveSelectSex go home, other logged-in users go to
     * profile completion, and users who are not logged in go to login.
     */
    private void goToNextPage() {
        UserSessionManager sessionManager = UserSessionManager.getInstance(mContext);
        if (sessionManager.isLoggedIn()) {
            if (sessionManager.getPerfectInfoStatus2() == PerfectInfoStatus.HaveSelectSex) {
                LoginRouter.toHome(mContext);
            } else {
                LoginRouter.toPerfectInfo(mContext);
            }
        } else {
            LoginRouter.toLogin(mContext);
        }

        // The launch view closes after each of the three routes.
        mView.closeCurrPage();

    }

    @Override
    public void startWithDelay(long delay) {
        // The VIP popup is flagged as shown before the wait starts, so the flag is set even if the
        // chain below fails.
        PromoPrefs.setVipPopupShown(mContext,true);
        // The emitted value is unused. The one-second delay only schedules the callback, and
        // observeOn makes that callback run on the main thread.
        Observable.just(Integer.valueOf(1))
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        String uuid = AppUtils2.getUuid(mContext);
                        String deviceId = AppUtils2.getDeviceId(mContext);

                        String channel = AppUtils2.resolveChannel(mContext, AppInitManager.getInstance().getChannel());
                        LogUtil.logVerbose(StringDecoder.decode("") + deviceId + StringDecoder.decode("") + uuid+ StringDecoder.decode("") + channel);

                        // The identifiers are set on the shared network client before either
                        // request below is started.
                        NetworkClient.getInstance().setUuid(uuid);
                        NetworkClient.getInstance().setDeviceId(deviceId);
                        NetworkClient.getInstance().setChannel(channel);

                        // The two calls start one after the other without waiting for each other.
                        // Routing depends only on the config fetch.
                        sendDeviceInfo(channel);//把手机信息  传给后台
                        fetchLoginConfig(); //然后判断跳转
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
