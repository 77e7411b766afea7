/*
 * Builds paged live-room requests against URLs given per call. Each public method fills a query
 * map, with the page as decimal text (page 2 becomes "2"), and hands it to a Retrofit Service
 * created through NetworkClient. getLiveRoomInfo and getUserLiveRooms share the get helper and one
 * endpoint, while getRecommendList has its own. Every returned Observable runs the request on the
 * io scheduler and delivers on the Android main thread, so subscribers may touch views directly.
 */
package com.meldenex.livemodule.api;

import com.calvelix.network.NetworkClient;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean;
import com.meldenex.livemodule.bean.GetRecommendListRespBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The live lists' requests: the new anchors' rooms and the rooms of an appended tab, by page.
 */
public class LiveRoomApi {

    interface Service {
        @GET
        Observable<GetLiveRoomInfoRespBean> getLiveRooms(@Url String url, @QueryMap Map<String, String> query);

        @GET
        Observable<BaseNewRespBean<GetRecommendListRespBean>> getRecommendList(@Url String url, @QueryMap Map<String, String> query);
    }

    /** The recommended rooms of the Live tab, by page. */
    public static Observable<BaseNewRespBean<GetRecommendListRespBean>> getRecommendList(long page) {
        Map<String, String> query = new HashMap<>();
        query.put(StringDecoder.decode(""), String.valueOf(page));
        return NetworkClient.getInstance().create(Service.class)
                .getRecommendList(StringDecoder.decode(""), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<GetLiveRoomInfoRespBean> get(Map<String, String> query) {
        return NetworkClient.getInstance().create(Service.class)
                .getLiveRooms(StringDecoder.decode(""), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<GetLiveRoomInfoRespBean> getLiveRoomInfo(long page) {
        Map<String, String> query = new HashMap<>();
        query.put(StringDecoder.decode(""), String.valueOf(page));
        return get(query);
    }

    public static Observable<GetLiveRoomInfoRespBean> getUserLiveRooms(long page, String userId) {
        Map<String, String> query = new HashMap<>();
        query.put(StringDecoder.decode(""), String.valueOf(page));
        // Retrofit rejects a null value in a @QueryMap, so a null userId makes this request fail
        // instead of dropping the key.
        query.put(StringDecoder.decode(""), userId);
        return get(query);
    }
}
