/*
 * Wraps each LoginApi call in a static method that adds the module's threading: the request is
 * subscribed on RxJava's io scheduler and its result is delivered on the Android main thread, so
 * callers can update views straight from their observer. Every method but reportInstall gets its
 * proxy through getApi, which asks the shared NetworkClient for a LoginApi on each call. No state
 * is kept here, and the returned Observables stay cold until subscribed.
 */
package com.fensafen.loginmodule.api;

import com.fensafen.loginmodule.bean.LoginAccountListRespBean;
import com.fensafen.loginmodule.bean.LoginSuccessInfoRespBean;
import com.fensafen.loginmodule.bean.LoginTokenRespBean;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

public class LoginApiService {

    /**
     * 获取Api
     *
     * @return Api
     */
    private static LoginApi getApi() {
        // Runs on every wrapper call and nothing is cached in this class, so each request uses
        // whatever LoginApi the shared client returns at that moment.
        return NetworkClient.getInstance().create(LoginApi.class);
    }

    /**
     * 手机验证码登陆
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByMobile(String mobile, String code) {
        // Every wrapper applies the same two steps in the same order, observeOn(...) then
        // subscribeOn(...). Keep that order in any new method.
        return getApi().loginByMobile(mobile, code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 第三方qq登录
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByQq(String openid, String access_token) {
        // subscribeOn sets where the subscription, and so the Retrofit request, runs wherever it
        // sits in the chain, while observeOn moves only the emissions after it; both the response
        // and any error reach the subscriber on the main thread.
        return getApi().loginByQq(openid, access_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取闪屏图
     */
    public static Observable<BaseNewRespBean<AppImageInfoBean>> fetchStartImage(){
        return getApi().fetchStartImage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 选择性别，填写昵称
     *
     * @param gender   性别
     * @param nickName 昵称
     */
    public static Observable<BaseNewRespBean<SelectLoginGenderRespBean>> completeProfile(String gender, String nickName) {
        // gender and nickName go out as the gender and nickname form fields; no validation happens
        // here.
        return getApi().completeProfile(gender, nickName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 微信登录
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByWechat(String code) {
        return getApi().loginByWechat(code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other wrappers it gets LoginApi from createService instead of getApi, so changing
     * getApi does not affect this call. The map becomes query parameters and the body is emitted
     * as a String.
     */
    public static Observable<String> reportInstall(Map<String, String> params){
        return NetworkClient.getInstance().createService(LoginApi.class)
                .reportInstall(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取 token
     */
    public static Observable<BaseNewRespBean<LoginTokenRespBean>> fetchToken() {
        return getApi().fetchToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 上传头像
     */
    public static Observable<BaseRespBean> uploadAvatar(MultipartBody.Part requestBody) {
        // The caller builds the MultipartBody.Part, including its part name and content type; it
        // is sent as given.
        return getApi().uploadAvatar(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 设备账号列表
     */
    public static Observable<BaseNewRespBean<LoginAccountListRespBean>> getDeviceAccounts(String token) {
        // The token argument is sent as the server_token form field.
        return getApi().getDeviceAccounts(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 手机账号列表
     */
    public static Observable<BaseNewRespBean<LoginAccountListRespBean>> getMobileAccounts(String token, String mobile, String kode, String token_change, String access_token, String optmode) {
        // Arguments pass straight through by position: token becomes server_token, kode becomes
        // code, token_change becomes token and optmode becomes mode. Reordering parameters here
        // swaps form fields without any error.
        return getApi().getMobileAccounts(token, mobile, kode, token_change, access_token, optmode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 免密登陆
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByDevice() {
        return getApi().loginByDevice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 通过token登录
     */
    public static Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(String token, String uid) {
        // A null token or uid drops that field from the request rather than sending an empty
        // value.
        return getApi().loginByToken(token, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * phone and type go out unchanged as the mobile and type fields; nothing here checks either.
     */
    public static Observable<BaseRespBean> sendSmsCode(String phone, String type) {
        return getApi().sendSmsCode(phone, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
