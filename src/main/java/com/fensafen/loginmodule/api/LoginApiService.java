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

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;
import kbkbkbbbbmb.mbkkkmmk.mbbmkmmm.syberen_2;
import kbkbkbbbbmb.mbkkkmmk.mbkkbmbbbmbkb.syberen.mbkkkmmk_2;

import mmbkmmm.kkbkmbbbbk;

public class LoginApiService {

    /**
     * 获取Api
     *
     * @return Api
     */
    private static LoginApi getApi() {
        // A new LoginApi is requested from NetworkClient on every call; no instance is kept in
        // this class.
        return NetworkClient.getInstance().create(LoginApi.class);
    }

    /**
     * 手机验证码登陆
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByMobile(String mobile, String code) {
        // Every wrapper applies the same two steps in the same order, syberen(...) then
        // mbkkkmmk(...). Keep that order in any new method.
        return getApi().loginByMobile(mobile, code)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 第三方qq登录
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByQq(String openid, String access_token) {
        return getApi().loginByQq(openid, access_token)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 获取闪屏图
     */
    public static mbkkkbb<BaseNewRespBean<AppImageInfoBean>> fetchStartImage(){
        return getApi().fetchStartImage()
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 选择性别，填写昵称
     *
     * @param gender   性别
     * @param nickName 昵称
     */
    public static mbkkkbb<BaseNewRespBean<SelectLoginGenderRespBean>> completeProfile(String gender, String nickName) {
        return getApi().completeProfile(gender, nickName)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 微信登录
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByWechat(String code) {
        return getApi().loginByWechat(code)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mmbkmmm_2<String> reportInstall(Map<String, String> params){
        // This is the only wrapper that builds the API with createService instead of create. It
        // returns the raw String from LoginApi.reportInstall.
        return NetworkClient.getInstance().createService(LoginApi.class)
                .reportInstall(params)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 获取 token
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginTokenRespBean>> fetchToken() {
        return getApi().fetchToken()
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 上传头像
     */
    public static mbkkkbb<BaseRespBean> uploadAvatar(kkbkmbbbbk.syberen_2 requestBody) {
        return getApi().uploadAvatar(requestBody)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 设备账号列表
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginAccountListRespBean>> getDeviceAccounts(String token) {
        // The argument is sent under the field name "server_token".
        return getApi().getDeviceAccounts(token)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 手机账号列表
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginAccountListRespBean>> getMobileAccounts(String token, String mobile, String kode, String token_change, String access_token, String optmode) {
        // Arguments are positional, so they map to fields in this order: token→"server_token",
        // mobile→"mobile", kode→"code", token_change→"token", access_token→"access_token",
        // optmode→"mode". Reordering the parameters sends values under the wrong names.
        return getApi().getMobileAccounts(token, mobile, kode, token_change, access_token, optmode)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 免密登陆
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByDevice() {
        return getApi().loginByDevice()
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 通过token登录
     */
    public static mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(String token, String uid) {
        return getApi().loginByToken(token, uid)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * This returns the older BaseRespBean rather than BaseNewRespBean, so results are read
     * differently from the login calls. The phone argument is sent as "mobile".
     */
    public static mmbkmmm_2<BaseRespBean> sendSmsCode(String phone, String type) {
        return getApi().sendSmsCode(phone, type)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
}
