/*
 * Declares the Retrofit endpoints for the home screen: location upload, the goddess greeting fetch
 * and send, user info, start-up and tab initialisation, and the focus list. POST calls send their
 * values as form fields and GET calls take query parameters. Each call returns an RxJava
 * Observable or Single that runs the request only when subscribed. MainApiClient builds this
 * interface and adds the threading.
 */
package com.dralefen.home.api;

import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.alrirel.usermanager.model.AppImageInfoBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainApi {

    /**
     * Unlike the other calls, this returns a Single of the raw body as a String rather than a
     * wrapped bean, so it yields one result or one error.
     */
    @POST("/v1/home/update-cur-location")
    @FormUrlEncoded
    Single<String> updateCurrentLocation(@Field("location") String location);

    @GET("/v1/home/get-hello-goddess")
    Observable<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess();

    @GET("/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    @GET("/v1/init/start")
    Observable<BaseNewRespBean<AppImageInfoBean>> getStartInit();

    /**
     * The category is sent as a query parameter, for example ?category=1.
     */
    @GET("/v1/movie/focus-list")
    Observable<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList(@Query("category") int category);

    /**
     * Both arguments go as form fields, and the raw BaseNewRespBean gives callers no typed data.
     */
    @POST("/v1/user/setting")
    @FormUrlEncoded
    Observable<BaseNewRespBean> setUserSetting(@Field("value") String value, @Field("field") String field);

    @GET("/v1/init/index")
    Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> getIndexTabSetting();

    @GET("/v1/init/refresh")
    Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshTabSetting();

    @POST("/v1/home/say-hello-goddess")
    @FormUrlEncoded
    Observable<BaseRespBean> sayHelloGoddess(@Field("goddess")String goddess);
}
