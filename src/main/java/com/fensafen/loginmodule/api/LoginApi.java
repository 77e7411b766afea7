/*
 * Declares the Retrofit endpoints of the login module: phone-code, QQ, WeChat, device and token
 * logins, SMS code requests, profile completion, avatar upload, account lists, token fetch, splash
 * image and install reporting. Retrofit builds the implementation from the annotations. Each
 * method returns a cold RxJava Observable, so no request goes out until something subscribes. All
 * responses but reportInstall's are wrapped in BaseNewRespBean or BaseRespBean.
 */
package com.fensafen.loginmodule.api;

import com.fensafen.loginmodule.bean.LoginAccountListRespBean;
import com.fensafen.loginmodule.bean.LoginSuccessInfoRespBean;
import com.fensafen.loginmodule.bean.LoginTokenRespBean;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Multipart;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public interface LoginApi {

    /**
     * 手机验证码登陆
     * <p>
     * 传出参数：
     * mobile 手机号
     * code 手机验证码
     */
    @POST("/v1/login/mobile")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 获取应用闪屏图
     */
    @retrofit2.http.GET("/v1/init/start")
    Observable<BaseNewRespBean<AppImageInfoBean>> fetchStartImage();

    /**
     * qq登陆
     * <p>
     * 传出参数：
     * openid 第三方用户唯一标识
     * access_token 第三方用户密钥
     */
    @POST("/v1/login/qq")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByQq(@Field("openid") String openid, @Field("access_token") String accessToken);

    /**
     * 获取短信验证码
     * <p>
     * 传出参数：
     * mobile 手机号
     * type 操作类型
     */
    @POST("/v1/login/sms")
    @FormUrlEncoded
    Observable<BaseRespBean> sendSmsCode(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * 提交个人资料
     */
    @POST("/v1/login/perfect-info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SelectLoginGenderRespBean>> completeProfile(@Field("gender") String gender, @Field("nickname") String nickname);

    /**
     * 上传头像
     */
    @Multipart
    @POST("/v1/upload/avatar")
    Observable<BaseRespBean> uploadAvatar(@Part MultipartBody.Part files);

    /**
     * 免密登陆
     */
    @POST("/v1/login/device")
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByDevice();

    /**
     * 设备账号列表
     */
    @POST("v1/login/device-list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginAccountListRespBean>> getDeviceAccounts(@Field("server_token") String appServerToken);

    /**
     * 获取 token
     */
    @POST("v1/login/token")
    Observable<BaseNewRespBean<LoginTokenRespBean>> fetchToken();

    /**
     * 微信登陆
     */
    @POST("v1/login/wechat")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByWechat(@Field("code") String code);

    /**
     * 根据 token 登陆
     * token 用户 token
     * uid 用户ID
     */
    @POST("v1/login/index")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(@Field("token") String token, @Field("uid") String uid);

    /**
     * 手机账号列表
     */
    @POST("v1/login/mobile-list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LoginAccountListRespBean>> getMobileAccounts(@Field("server_token") String appServerToken, @Field("mobile") String mobile,
                                                                            @Field("code") String code, @Field("token") String token,
                                                                            @Field("access_token") String accessToken, @Field("mode") String mode);

    /**
     * 上报安装信息
     */
    @retrofit2.http.GET("/vlog/install/index")
    Observable<String> reportInstall(@QueryMap Map<String,String> params);
}
