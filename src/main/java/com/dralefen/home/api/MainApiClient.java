/*
 * Wraps each MainApi call in a static method that runs the request on the RxJava io scheduler and
 * delivers the result on the Android main thread, so subscribers can update views directly. Every
 * method asks the shared NetworkClient for a MainApi on each call, and nothing is cached in this
 * class. Some wrappers fix their arguments: the focus list always asks for category 1, and the
 * user setting sends its int type as text.
 */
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

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainApiClient {

    /**
     * Runs once for every request, so each wrapper gets whatever instance NetworkClient.create
     * returns at that moment.
     */
    private static MainApi getApi(){
        return NetworkClient.getInstance().create(MainApi.class);
    }

    /**
     * 请求首页Tab设置数据
     */
    public static Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> fetchIndexTabSetting() {
        // subscribeOn moves the network call off the main thread and observeOn returns emissions
        // to it. Every wrapper below applies this same pair.
        return getApi().getIndexTabSetting()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户信息
     */
    public static Observable<BaseNewRespBean<UserInfoIndexData>> fetchUserInfo() {
        return getApi().getUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取女神问候信息
     */
    public static Observable<BaseNewRespBean<HelloGoddessRespBean>> fetchHelloGoddess() {
        return getApi().getHelloGoddess()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 向女神问声好
     */
    public static Observable<BaseRespBean> sayHelloGoddessRequest(String id) {
        // The id is passed unchanged as the goddess form field.
        return getApi().sayHelloGoddess(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求APP启动初始化
     */
    public static Observable<BaseNewRespBean<AppImageInfoBean>> fetchStartInit() {
        return getApi().getStartInit()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 刷新Tab设置信息
     */
    public static Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshTabSettingRequest() {
        return getApi().refreshTabSetting()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取精彩推荐的数据
     */
    public static Observable<BaseNewRespBean<List<WonderfulRecommendBean>>> fetchFocusList() {
        // The category is fixed at 1, so every caller gets the same list.
        return getApi().getFocusList(1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新位置的请求
     */
    public static Single<String> updateLocation(String location) {
        // The Single emits the body string once, or an error, on the main thread.
        return getApi().updateCurrentLocation(location)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交用户设置
     */
    public static Observable<BaseNewRespBean> setUserCategory(int type){
        // The int type becomes its decimal text through string concatenation, for example 3
        // becomes "3", and is sent as the value. The field name comes from StringDecoder.
        return getApi().setUserSetting(""+type,StringDecoder.decode("")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
