package com.dralefen.home.api;

import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.UserInfoIndexData;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbkmkbbmbbbb;

public interface MainApi {

    @kbbbbbkbb("/v1/home/update-cur-location")
    @kkbmmbmbbmb_2
    mmbkmmm_2<String> updateCurrentLocation(@kbkbkbbbbmb_2("location") String location);

    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/home/get-hello-goddess")
    mbkkkbb<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess();

    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/user/info")
    mbkkkbb<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/init/start")
    mbkkkbb<BaseNewRespBean<AppImageInfoBean>> getStartInit();

    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/movie/focus-list")
    mbkkkbb<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList(@kmbkmkbbmbbbb("category") int category);

    @kbbbbbkbb("/v1/user/setting")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> setUserSetting(@kbkbkbbbbmb_2("value") String value, @kbkbkbbbbmb_2("field") String field);

    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/init/index")
    mbkkkbb<BaseNewRespBean<MainIndexBottomTabSettingBean>> getIndexTabSetting();

    @kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2("/v1/init/refresh")
    mbkkkbb<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshTabSetting();

    @kbbbbbkbb("/v1/home/say-hello-goddess")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> sayHelloGoddess(@kbkbkbbbbmb_2("goddess")String goddess);
}
