/*
 * Wraps the module's ApiService calls as RxJava Observables that subscribe on the io scheduler and
 * deliver on the main thread. Each call builds a service from NetworkClient and passes it through
 * schedule; nothing is sent until the caller subscribes. Most methods are static. quickMatch is an
 * instance method reached through getInstance, and it applies the caller's mapper to unwrap the
 * reply.
 */
package com.galdalia.makefriend.api;

import com.calvelix.network.NetworkClient;
import com.galdalia.makefriend.bean.FollowPageInfo;
import com.galdalia.makefriend.bean.FollowRecommendResult;
import com.galdalia.makefriend.bean.GetNewUserListRespBean;
import com.galdalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.galdalia.makefriend.bean.GetSearchDataRespBean;
import com.galdalia.makefriend.bean.MatchDataRespBean;
import com.galdalia.makefriend.bean.SearchResult;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 交友模块的接口
 */
public class ApiClient {

    /**
     * Created lazily on the first getInstance; it holds no other state.
     */
    private static ApiClient sInstance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    private static ApiService createApi() {
        // Called for every request rather than kept in a field.
        return NetworkClient.getInstance().create(ApiService.class);
    }

    private static <T> Observable<T> schedule(Observable<T> observable) {
        // subscribeOn moves the request to the io threads, and observeOn delivers results and
        // errors on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 快速匹配 */
    public Observable<MatchDataRespBean> quickMatch(Function<BaseNewRespBean<MatchDataRespBean>, MatchDataRespBean> mapper) {
        // map follows observeOn, so the mapper runs on the main thread.
        return schedule(createApi().doMatch()).map(mapper);
    }

    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(long page) {
        return schedule(createApi().getRecommendUserList(page));
    }

    /** 自定义位置的用户列表 */
    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(long page, String pid) {
        // The extra pid goes to a different endpoint, getPositionDataList, instead of the paged
        // recommend list.
        return schedule(createApi().getPositionDataList(page, pid));
    }

    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getPickList(int pid) {
        return schedule(createApi().getPickList(pid));
    }

    public static Observable<BaseNewRespBean<GetNewUserListRespBean>> getNewUserList(long page) {
        return schedule(createApi().getNewUserList(page));
    }

    public static Observable<BaseNewRespBean<GetRecommendBannerListRespBean>> getBannerList() {
        return schedule(createApi().getFocusBanners());
    }

    public static Observable<BaseNewRespBean<FollowPageInfo>> getDefaultFollowPage() {
        return schedule(createApi().getFollowPageInfo());
    }

    public static Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage(long page) {
        return schedule(createApi().getFollowPage(page));
    }

    public static Observable<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(long page) {
        return schedule(createApi().getFollowRecommendList(page));
    }

    public static Observable<BaseRespBean> followUsers(int[] userIds) {
        return schedule(createApi().followUsers(userIds));
    }

    public static Observable<BaseRespBean> praiseDynamic(int id) {
        return schedule(createApi().praise(id));
    }

    public static Observable<BaseNewRespBean> cancelPraiseDynamic(int id) {
        // Replies with BaseNewRespBean, while praiseDynamic replies with BaseRespBean, so callers
        // handle the two differently.
        return schedule(createApi().cancelPraise(id));
    }

    public static Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(String uid) {
        return schedule(createApi().getAnchorStatus(uid));
    }

    /** 搜索页推荐: type 为入口类型 */
    public static Observable<BaseNewRespBean<SearchResult>> getSearchHome(int type) {
        return schedule(createApi().searchRecommend(type));
    }

    /** 搜索用户; 从关注入口(2)进入时只在关注列表里搜索 */
    public static Observable<BaseNewRespBean<GetSearchDataRespBean>> searchUsers(int page, String keyword, int entryType) {
        // From the follow entry (2) the keyword is matched against the follow list; any other
        // value searches all users.
        if (entryType == 2) {
            return schedule(createApi().getFollowList(page, keyword));
        }
        return schedule(createApi().searchUsers(page, keyword));
    }

    /** 清空足迹 */
    public static Observable<BaseNewRespBean> clearFootprints() {
        return schedule(createApi().deleteFootprint(0));
    }
}
