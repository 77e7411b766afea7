/*
 * Wraps each endpoint of the discover service in a static method, so the rest of the module never
 * calls Retrofit directly. Every method follows the same path. createService obtains the
 * DiscoverService proxy from the shared NetworkClient, and the matching interface method builds
 * the request Observable. Two scheduler operators then put subscription on the io scheduler and
 * deliver results on the Android main thread. The class keeps no state of its own, so its methods
 * can be called in any order.
 */
package com.lanrelor.discovermodule.api;

import com.lanrelor.discovermodule.bean.GetSmallPayRespBean;
import com.lanrelor.discovermodule.bean.GetSmallPriceRespBean;
import com.lanrelor.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MultipartBody;

/*
* HTTP API 封装层
*/
public class DiscoverApi {

    /**
     * Looks the service up through NetworkClient on every call instead of caching it in a field,
     * and every public method below calls it once per request.
     */
    private static DiscoverService createService() {
        return NetworkClient.getInstance().create(DiscoverService.class);
    }

    // 获取推荐视频列表（分页）
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> fetchRecommendVideos(long page) {
        // The order of observeOn and subscribeOn does not matter here. subscribeOn moves the
        // subscription to the io scheduler wherever it sits in the chain, while observeOn hands
        // each emission and error to the main thread, so observers can update views.
        return createService().getRecommendVideoList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取推荐视频列表（int 页码）
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> fetchRecommendVideoPage(int page) {
        // Hits the same data-list endpoint as fetchRecommendVideos and sends the value as the same
        // page query key; only the parameter type differs, int here against long there.
        return createService().getRecommendVideoPage(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取我的视频作品列表
    public static Observable<BaseNewRespBean<List<RecommendVideo>>> fetchMyVideos(int pageNo, String loginUserId) {
        // pageNo goes out as the page query value and loginUserId as user_id on the my-list
        // endpoint.
        return createService().getMyVideoList(pageNo, loginUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 点赞视频
    public static Observable<BaseRespBean> praiseVideo(int videoId) {
        return createService().praiseVideo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Counterpart of praiseVideo, posting the same id field to the un-praise endpoint.
     */
    public static Observable<BaseRespBean> unpraiseVideo(int id) {
        return createService().unpraiseVideo(id).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    // 购买视频
    public static Observable<BaseNewRespBean<GetSmallPayRespBean>> payVideo(int videoId) {
        // Unlike the praise and follow calls, which return a plain BaseRespBean, the response
        // carries a GetSmallPayRespBean inside BaseNewRespBean.
        return createService().payForVideo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 关注用户
    public static Observable<BaseRespBean> followUser(String toUserId) {
        return createService().followUser(toUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 取消关注用户
    public static Observable<BaseRespBean> cancelFollowUser(String toUserId) {
        return createService().cancelFollowUser(toUserId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 上传视频
     */
    public static Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(MultipartBody.Part body) {
        return createService().uploadSmallVideo(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 上传动态视频
     */
    public static Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadDynamicVideo(MultipartBody.Part body) {
        return createService().uploadDynamicVideo(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 发布视频作品
     */
    public static Observable<BaseRespBean> publishSmallVideo(String title, String videoUrl, String price) {
        // price is a String sent unchanged as the price form field, with no formatting or checking
        // here.
        return createService().publishSmallVideo(title, videoUrl, price)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 发布视频动态
     */
    public static Observable<BaseRespBean> publishDynamicVideo(String videoUrl, String description, int isFriendOnly) {
        // isFriendOnly is sent as the synchro form field, its int value passed as is.
        return createService().publishDynamicVideo(videoUrl, description, isFriendOnly)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
    /**
     * 动态图片
     */
    public static Observable<BaseRespBean> publishDynamicImages(List<MultipartBody.Part> images) {
        // Every Part in images goes into one multipart request, and the list is not checked for
        // emptiness here.
        return createService().publishDynamicImages(images)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 动态详情
     */
    public static Observable<GetUserDynamicDataRespBean> fetchDynamicInfo(long id) {
        return createService().getDynamicInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 视频标价
     */
    public static Observable<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> fetchPriceList() {
        return createService().getPriceList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 删除视频作品
     */
    public static Observable<BaseRespBean> deleteVideo(String videoId) {
        return createService().deleteVideo(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 删除动态
     */
    public static Observable<BaseRespBean> deleteDynamic(String dynamicId) {
        return createService().deleteDynamic(dynamicId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 点赞动态
     */
    public static Observable<BaseRespBean> praiseDynamicById(int id) {
        return createService().praiseDynamic(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns a raw BaseNewRespBean, while praiseDynamicById returns BaseRespBean, so observers of
     * the two calls receive different response classes.
     */
    public static Observable<BaseNewRespBean> cancelPraiseDynamic(int id) {
        return createService().cancelPraiseDynamic(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Yields the whole GetUserDynamicDataRespBean, whereas fetchAllDynamics yields a
     * BaseNewRespBean wrapping a list of UserDynamicData, so the two dynamic lists are parsed into
     * different shapes.
     */
    public static Observable<GetUserDynamicDataRespBean> fetchMyDynamics(long pageId) {
        return createService().getMyDynamicList(pageId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    // 获取全部动态列表（分页）
    public static Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> fetchAllDynamics(long page) {
        return createService().getAllDynamicLists(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
