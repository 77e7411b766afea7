package com.fensafen.loginmodule.api;

import com.fensafen.loginmodule.bean.LoginAccountListRespBean;
import com.fensafen.loginmodule.bean.LoginSuccessInfoRespBean;
import com.fensafen.loginmodule.bean.LoginTokenRespBean;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.Map;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkmbbbmkmbmb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mbkkbmbbbmbkb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmkbbbkbmkm;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;

import mmbkmmm.kkbkmbbbbk;

/**
 * Paths are written both with and without a leading slash ("/v1/login/qq" and "v1/login/token").
 * Keep each path's form as it is when editing.
 */
public interface LoginApi {

    /**
     * 手机验证码登陆
     * <p>
     * 传出参数：
     * mobile 手机号
     * code 手机验证码
     */
    @kbbbbbkbb("/v1/login/mobile")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByMobile(@kbkbkbbbbmb_2("mobile") String mobile, @kbkbkbbbbmb_2("code") String code);

    /**
     * 获取应用闪屏图
     */
    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/init/start")
    mbkkkbb<BaseNewRespBean<AppImageInfoBean>> fetchStartImage();

    /**
     * qq登陆
     * <p>
     * 传出参数：
     * openid 第三方用户唯一标识
     * access_token 第三方用户密钥
     */
    @kbbbbbkbb("/v1/login/qq")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByQq(@kbkbkbbbbmb_2("openid") String openid, @kbkbkbbbbmb_2("access_token") String accessToken);

    /**
     * 获取短信验证码
     * <p>
     * 传出参数：
     * mobile 手机号
     * type 操作类型
     */
    @kbbbbbkbb("/v1/login/sms")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseRespBean> sendSmsCode(@kbkbkbbbbmb_2("mobile") String mobile, @kbkbkbbbbmb_2("type") String type);

    /**
     * 提交个人资料
     */
    @kbbbbbkbb("/v1/login/perfect-info")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<SelectLoginGenderRespBean>> completeProfile(@kbkbkbbbbmb_2("gender") String gender, @kbkbkbbbbmb_2("nickname") String nickname);

    /**
     * 上传头像
     */
    @mmkbbbkbmkm
    @kbbbbbkbb("/v1/upload/avatar")
    mbkkkbb<BaseRespBean> uploadAvatar(@kkmbbbmkmbmb kkbkmbbbbk.syberen_2 files);

    /**
     * 免密登陆
     */
    @kbbbbbkbb("/v1/login/device")
    mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByDevice();

    /**
     * 设备账号列表
     */
    @kbbbbbkbb("v1/login/device-list")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseNewRespBean<LoginAccountListRespBean>> getDeviceAccounts(@kbkbkbbbbmb_2("server_token") String appServerToken);

    /**
     * 获取 token
     */
    @kbbbbbkbb("v1/login/token")
    mmbkmmm_2<BaseNewRespBean<LoginTokenRespBean>> fetchToken();

    /**
     * 微信登陆
     */
    @kbbbbbkbb("v1/login/wechat")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByWechat(@kbkbkbbbbmb_2("code") String code);

    /**
     * 根据 token 登陆
     * token 用户 token
     * uid 用户ID
     */
    @kbbbbbkbb("v1/login/index")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(@kbkbkbbbbmb_2("token") String token, @kbkbkbbbbmb_2("uid") String uid);

    /**
     * 手机账号列表
     */
    @kbbbbbkbb("v1/login/mobile-list")
    @kkbmmbmbbmb_2
    mmbkmmm_2<BaseNewRespBean<LoginAccountListRespBean>> getMobileAccounts(@kbkbkbbbbmb_2("server_token") String appServerToken, @kbkbkbbbbmb_2("mobile") String mobile,
                                                                            @kbkbkbbbbmb_2("code") String code, @kbkbkbbbbmb_2("token") String token,
                                                                            @kbkbkbbbbmb_2("access_token") String accessToken, @kbkbkbbbbmb_2("mode") String mode);

    /**
     * 上报安装信息
     */
    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/vlog/install/index")
    mmbkmmm_2<String> reportInstall(@mbkkbmbbbmbkb Map<String,String> params);
}
