package com.dralefen.home.api;

import com.dralefen.StringDecoder;
import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.UserInfoIndexData;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;
import kbkbkbbbbmb.mbkkkmmk.mbbmkmmm.syberen_2;
import kbkbkbbbbmb.mbkkkmmk.mbkkbmbbbmbkb.syberen.mbkkkmmk_2;

public class MainApiClient {

    private static MainApi getApi(){
        return NetworkClient.getInstance().create(MainApi.class);
    }

    /**
     * 请求首页Tab设置数据
     */
    public static mbkkkbb<BaseNewRespBean<MainIndexBottomTabSettingBean>> fetchIndexTabSetting() {
        return getApi().getIndexTabSetting()
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 用户信息
     */
    public static mbkkkbb<BaseNewRespBean<UserInfoIndexData>> fetchUserInfo() {
        return getApi().getUserInfo()
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 获取女神问候信息
     */
    public static mbkkkbb<BaseNewRespBean<HelloGoddessRespBean>> fetchHelloGoddess() {
        return getApi().getHelloGoddess()
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 向女神问声好
     */
    public static mbkkkbb<BaseRespBean> sayHelloGoddessRequest(String id) {
        return getApi().sayHelloGoddess(id)
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 请求APP启动初始化
     */
    public static mbkkkbb<BaseNewRespBean<AppImageInfoBean>> fetchStartInit() {
        return getApi().getStartInit()
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 刷新Tab设置信息
     */
    public static mbkkkbb<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshTabSettingRequest() {
        return getApi().refreshTabSetting()
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 获取精彩推荐的数据
     */
    public static mbkkkbb<BaseNewRespBean<List<WonderfulRecommendBean>>> fetchFocusList() {
        return getApi().getFocusList(1)
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 更新位置的请求
     */
    public static mmbkmmm_2<String> updateLocation(String location) {
        return getApi().updateCurrentLocation(location)
                .syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 提交用户设置
     */
    public static mbkkkbb<BaseNewRespBean> setUserCategory(int type){
        return getApi().setUserSetting(""+type,StringDecoder.decode("")).syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

}
