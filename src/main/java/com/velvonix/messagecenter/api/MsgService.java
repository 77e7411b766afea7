/*
 * Retrofit interface for the message-center HTTP API, with each method mapped to one endpoint. GET
 * methods put their arguments in the query string, while POST methods that take parameters are
 * @FormUrlEncoded and send them as form fields. Every method returns an RxJava Observable, mostly
 * BaseNewRespBean wrapping a typed payload; clenInteractionList and getMyDynamicList use other
 * response types. MsgApi obtains instances from NetworkClient and adds the threading.
 */
package com.velvonix.messagecenter.api;

import com.velvonix.messagecenter.bean.GetGentryListRespBean;
import com.velvonix.messagecenter.bean.GetNearbyListRespBean;
import com.velvonix.messagecenter.bean.IsLiveStatusBean;
import com.velvonix.messagecenter.bean.MsgEmptyBean;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.velvonix.messagecenter.bean.PayPrivatePhoto;
import com.velvonix.messagecenter.bean.PayPrivateVideo;
import com.velvonix.messagecenter.bean.PrivatePhotoPriceData;
import com.velvonix.messagecenter.bean.PrivateVideoPriceData;
import com.velvonix.messagecenter.bean.SayHellow;
import com.velvonix.messagecenter.bean.SecretResult;
import com.velvonix.messagecenter.bean.resp.GetInteractionMessageItemResp;
import com.velvonix.messagecenter.bean.resp.GiftListResp;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Query;
import retrofit2.http.GET;

public interface MsgService {
    /**
     * This POST takes no parameters, so it needs no form encoding; its reply uses the BaseRespBean
     * wrapper instead of BaseNewRespBean.
     */
    @POST("/v1/inter/clear")
    Observable<BaseRespBean> clenInteractionList();

    @GET("/v1/home/fast-say-hello")
    Observable<BaseNewRespBean<SayHellow>> fastSayHello();
    /**
     * 获取缘分游戏人列表
     */
    @GET("/v1/user/player")
    Observable<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGameList(@Query("page") long page);

    /**
     * page is appended to the request as the page query parameter.
     */
    @GET("/v1/user/gentry")
    Observable<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGentryList(@Query("page") long page);

    /**
     * gift_id and num both go in the query string.
     */
    @GET("/v1/gift/get-info")
    Observable<BaseNewRespBean<OneGiftData>> getGiftInfo(@Query("gift_id") int giftId, @Query("num") int num);

    /**
     * scene is the only query parameter sent.
     */
    @GET("/v1/gift/list2")
    Observable<BaseNewRespBean<GiftListResp>> getGiftInfoList(@Query("scene") int scene);

    @GET("/v1/inter/index")
    Observable<BaseNewRespBean<List<GetInteractionMessageItemResp.InteractionMessageItem>>> getInteractionList(@Query("page") int page);

    @GET("/v1/dynamic/info")
    Observable<GetUserDynamicDataRespBean> getMyDynamicList(@Query("id") long id);

    @GET("/v1/home/nearby-lists")
    Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@Query("page")long page);

    /**
     * This is the only path here without the v1 segment; because it starts with a slash, Retrofit
     * resolves it from the host root rather than under the base URL's path.
     */
    @GET("/user/refresh-token")
    Observable<BaseNewRespBean<String>> getOrRefreshIMToken();

    @GET("/v1/private/photo-price-list")
    Observable<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice();

    @GET("/v1/private/video-price-list")
    Observable<BaseNewRespBean<PrivateVideoPriceData>> getPrivateVideoPrice();

    @GET("/v1/small-video/info")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(@Query("id")long videoId);

    //获取秘聊列表
    @GET("/v1/home/secret-chat")
    Observable<BaseNewRespBean<SecretResult>> getSecretList(@Query("page")long mSelectedOrder);

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL, whereas
     * slash-prefixed paths resolve from the host root; pay-photo and seek-reward are written the
     * same way.
     */
    @POST("v1/live/anchor-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<IsLiveStatusBean>> isLiveStatus(@Field("uid") String uid);

    @POST("v1/private/pay-photo")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(@Field("price") String price, @Field("to_yunxin_accid") String to_yunxin_accid);

    @POST("/v1/private/pay-video")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(@Field("price")
                                                                   String price, @Field("to_yunxin_accid") String to_yunxin_accid);

    /**
     * The reply is the raw BaseNewRespBean, so its payload is untyped.
     */
    @POST("v1/gift/seek-reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean> postRequestGift(@Field("gift_id") int giftId,
                                             @Field("to_yunxin_accid") String toYunxinAccid,
                                             @Field("num") String num);

    /**
     * type carries the code that MsgApi.postSendGift derives from the scene: 1 for scene 0,
     * otherwise 2.
     */
    @POST("/v1/gift/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SendGiftResp>> postSendGift(@Field("gift_id") int giftId,
                                                        @Field("to_yunxin_accid") String toYunxinAccid,
                                                        @Field("num") String num,
                                                        @Field("type") int type);

    /**
     * It takes the same arguments as postSendGift, but the second one is sent as record_id, not
     * to_yunxin_accid.
     */
    @POST("/v1/live/gift")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SendGiftResp>> postSendLiveRoomGift(@Field("gift_id") int giftId,
                                                        @Field("record_id") String toYunxinAccid,
                                                        @Field("num") String num,
                                                        @Field("type") int type);

    /**
     * id is the interaction item to mark as read, posted as a form field.
     */
    @POST("/v1/inter/read")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> readInteractionById(@Field("id")int id);

    /**
     * The account string goes out as to_uid and the int as call_type.
     */
    @POST("/v1/chat/invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> sendInviteAVChatMsg(@Field("call_type") int avType, @Field("to_uid") String yxAccount);

    /**
     * The parameters curUid and curNickName are sent as the uid and remark fields.
     */
    @POST("/v1/home/set-user-remark")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setRemark(@Field("uid")String curUid, @Field("remark")String curNickName);

    /**
     * The status field receives the value that MsgApi.switchAutoCall was given.
     */
    @POST("/v1/gentleman/switch-auto-call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MsgEmptyBean>> switchAutoCall(@Field("status") int autoCallStatus);
}
