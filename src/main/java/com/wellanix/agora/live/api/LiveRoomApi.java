/*
 * Declares the Retrofit HTTP contract the live-streaming client uses for rooms, PK matches, tasks,
 * fans clubs, medals, gifts, mini-games, calls, pets and wishes. Retrofit builds an implementation
 * in which each annotated method becomes one request. GET methods put their arguments in the query
 * string, @FormUrlEncoded POSTs put them in a form body, and @Multipart POSTs send parts. Most
 * methods return an RxJava Observable of BaseNewRespBean<T>, whose type argument decides how the
 * response data is parsed. A few methods share a path but declare different fields or result
 * types, and each parses its response with its own declared type.
 */
package com.wellanix.agora.live.api;

import com.wellanix.agora.bean.AnchorFightingListInfo;
import com.wellanix.agora.bean.AnchorPKListBean;
import com.wellanix.agora.bean.AnchorTaskInfo;
import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.wellanix.agora.bean.CheckCanAvChatResBean;
import com.wellanix.agora.bean.CloseRoomInfo;
import com.wellanix.agora.bean.DonorListBean;
import com.wellanix.agora.bean.EmptyBean;
import com.wellanix.agora.bean.FansMainPageRespBean;
import com.wellanix.agora.bean.FansResult;
import com.wellanix.agora.bean.GameGiftsResp;
import com.wellanix.agora.bean.GameTreasureLotteryBean;
import com.wellanix.agora.bean.GetFansMemberRespBean;
import com.wellanix.agora.bean.GetFansRankListRespBean;
import com.wellanix.agora.bean.GetToInviteInfoRespBean;
import com.wellanix.agora.bean.GiftInfoResult;
import com.wellanix.agora.bean.JoinClubBean;
import com.wellanix.agora.bean.LeaveRecommendAnchorBean;
import com.wellanix.agora.bean.LiveGameBean;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveManagerInfo;
import com.wellanix.agora.bean.LiveMatchUserInfo;
import com.wellanix.agora.bean.LiveProjectBean;
import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.wellanix.agora.bean.LiveRoomInviteBean;
import com.wellanix.agora.bean.LiveRoomOnLineUserListBean;
import com.wellanix.agora.bean.LiveRoomRankBean;
import com.wellanix.agora.bean.LiveRoomUserInfo;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.wellanix.agora.bean.LiveSlideBean;
import com.wellanix.agora.bean.LiveTaskBean;
import com.wellanix.agora.bean.MagicCardMainResp;
import com.wellanix.agora.bean.MedalWithTabBean;
import com.wellanix.agora.bean.PKSettingBean;
import com.wellanix.agora.bean.PropExchangeBean;
import com.wellanix.agora.bean.QiNiuMessageBean;
import com.wellanix.agora.bean.RechargeInfoRespBean;
import com.wellanix.agora.bean.RewardGiftResp;
import com.wellanix.agora.bean.RewardInfo;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.wellanix.agora.bean.TreasureGiftBean;
import com.wellanix.agora.bean.TrumpetBean;
import com.wellanix.agora.bean.UserBlackInfo;
import com.wellanix.agora.business.pet.bean.FeedPetsRespBean;
import com.wellanix.agora.business.pet.bean.PetsMainInfoResp;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.alrirel.usermanager.event.SweetBreakthroughInfoEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.MedalBean;
import com.alrirel.usermanager.model.UserInfoIndexData;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Part;
import retrofit2.http.Url;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Multipart;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;

public interface LiveRoomApi {
    // 房间内发送感谢
    @POST("/v1/live/thank")
    @FormUrlEncoded
    Observable<BaseNewRespBean> sendThanks(@Field("msg") String msg);

    // 上传到七牛
    @POST
    Call<QiNiuMessageBean> uploadToQiniu(@Url String url,
                                                  @HeaderMap Map<String, String> headers,
                                                  @retrofit2.http.Body RequestBody progressCallback);

    // 获取房间用户列表
    @POST("/v1/live/user-list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveRoomUserListInfo>>> getLiveUserList(@Field("record_id") String recordId,
                                                                         @Field("page") int page,
                                                                         @Field("behavior") int behavior);

    // 获取房间在线用户列表
    @POST("/v1/live/user-list-new")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomOnLineUserListBean>> getOnlineUserList(@Field("record_id") String recordId,
                                                                           @Field("page") int page,
                                                                           @Field("behavior") int behavior);

    // 发送任务奖励
    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoRespBean>> rewardTask(@Field("scene") int scene,
                                                          @Field("task_id") int mTaskId);

    // 获取任务信息
    @POST("/v1/task/info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(@Field("scene") int scene);

    // 领取任务
    @POST("/v1/task/received")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> receiveTask(@Field("task_id") int taskId, @Field("room_id") int roomId);

    // 设置房管
    @POST("/v1/live/manager")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setManager(@Field("room_id") long roomId, @Field("uid") String uid, @Field("behavior") String behavior);

    // 获取房管列表
    @GET("/v1/live/manager-list")
    Observable<BaseNewRespBean<List<LiveManagerInfo>>> getManagerList(@Query("room_id") String roomId);

    // 获取房间排行榜数据
    @GET(value = "/v1/live/rank-list")
    Observable<BaseNewRespBean<LiveRoomRankBean>> getLiveRankList(@Query("anchor_id") String anchorId, @Query("page") int page, @Query("type") int type);

    // 获取H5游戏列表
    @GET(value = "/v1/live/h5game-lists")
    Observable<BaseNewRespBean<List<LiveGameBean>>> getH5GameList();

    // 获取道具交换列表
    @POST("/v1/prop-exchange/list")
    Observable<BaseNewRespBean<PropExchangeBean>> getPropExchangeList();

    // 道具兑换
    @POST("/v1/prop-exchange/exchange")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PropExchangeBean>> exchangeProp(@Field("exchange_id") int exchangeId);

    // 转盘抽奖
    @POST("/v1/turntable/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RewardGiftResp>> drawTurntable(@Field("scene") int scene, @Field("num") int num,
                                                           @Field("to_yunxin_accid") String toAccountId);

    // 转盘游戏不同档次礼物
    @POST("/v1/turntable/list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GameGiftsResp>> getTurntableList(@Field("scene") int scene);

    // 夺宝列表
    @POST("/v1/lottery-activity/list")
    Observable<BaseNewRespBean<GameTreasureLotteryBean>> getTreasureLotteryList();

    // 夺宝抽奖
    @POST("/v1/lottery-activity/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TreasureGiftBean>> drawLottery(@Field("scene") int scene, @Field("num") int num,
                                                           @Field("to_yunxin_accid") String toAccountId, @Field("aid") int aid);

    // 点击关注
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(@Field(value = "to_user_id") int toUserId);

    // 点击取消关注
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelFollow(@Field(value = "to_user_id") int toUserId);

    // 获取邀请信息
    @GET("/v1/chat/invite-info")
    Observable<BaseNewRespBean<GetToInviteInfoRespBean>> getInviteInfo(@Query("call_type") int callType,
                                                                    @Query("from_yunxin_accid") String fromYunxinAccid);

    // 后台邀请取消
    @POST("/v1/chat/un-invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> cancelInvite(@Field("type") int type,
                                                @Field("from_yunxin_accid") String from_yunxin_accid,
                                                @Field("to_yunxin_accid") String to_yunxin_accid,
                                                @Field("hang_up") String hangUp);

    // 后台调用取消
    @POST("v1/chat/un-call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> cancelCall(@Field(value = "roomId") String roomId);

    // 检查是否可以音视频通话
    @GET(value = "/v1/chat/verification")
    Observable<BaseNewRespBean<CheckCanAvChatResBean>> checkCanAvChat(@Query("callType") String callType, @Query("toUid") int toUid,
                                                                   @Query("attach") String attach);

    // 通话日志
    @POST("/v1/chat/log")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> sendChatLog(@Field("call_id") String callId,
                                               @Field("steps") String steps,
                                               @Field("log") String log);

    // 群人加入前，展示加入界面时的数据
    @GET(value = "/v1/fans/member-info")
    Observable<BaseNewRespBean<FansResult>> getFansMemberInfo(@Query("anchor_id") String anchorId, @Query("page") int page);

    // 加入粉丝群
    @POST(value = "/v1/fans/join-club")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> joinClub(@Field("anchor_id") String anchorId, @Field("id") int payType,
                                            @Field("price_id") int priceId);

    // 查询充值信息
    @GET("/v1/task/recharge-info")
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

    /**
     * Takes no arguments, so the request has no query string. The response data is parsed as
     * UserInfoIndexData from the shared user-manager model package, not as a live-room bean.
     */
    @GET(value = "/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    // 粉丝群粉丝信息
    @GET(value = "/v1/fans/member-info")
    Observable<BaseNewRespBean<GetFansMemberRespBean>> getFansMemberPage(@Query("anchor_id") String anchorId,
                                                                      @Query("page") long page);

    // 使用喇叭
    @POST(value = "/v1/gift/horn-use")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Object>> useHorn(@Field("id") int hornId, @Field("msg") String msg,
                                             @Field("room_id") String roomId);

    /**
     * Form keys here are camelCase (roomId, agoraDuration), like cancelCall and answerChat, while
     * most other endpoints use snake_case. The key strings must match the server exactly.
     * agoraDuration is a primitive int, so it is always sent, even when it is 0. The response data
     * is parsed as a plain String.
     */
    @POST("/v1/chat/account")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> getChatAccount(@Field(value = "roomId") String roomId, @Field(value = "agoraDuration") int agoraDuration);

    // 获取PK 设置
    @GET("/v1/pk/check-pk-status")
    Observable<BaseNewRespBean<PKSettingBean>> getPkSetting();

    // 修改PK状态
    @POST("/v1/pk/modify")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> modifyPkStatus(@Field("status") int status);

    // pk邀请
    @POST("/v1/pk/invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomInviteBean>> invitePK(@Field("to_uid") String uid, @Field("type") int type, @Field("anchor_type") int anchorType);

    // 回应pk
    @POST("/v1/pk/response-invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> responseInvitePK(@Field("pkId") int pkId, @Field("response") int response);

    /**
     * 匹配对手
     *
     * @param rank 是否是排位
     */
    @GET("/v1/pk/rand-pk-user")
    Observable<BaseNewRespBean<LiveMatchUserInfo>> getPkPlayer(@Query("is_rank") int rank);

    // PK助力
    @POST("/v1/pk/help")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> sendAssistPK(@Field("times") int times, @Field("uid") String uid);

    // 更改pk连接状态
    @POST("/v1/pk/connect-status")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> sendPKConnectStatus(@Field("pkId") int pkId, @Field("status") int status);

    // 关闭PK
    @POST("/v1/pk/close-ok")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> closePK(@Field("pkId") int pkId, @Field("roomid") int roomId);

    // 结束PK
    @POST("/v1/pk/finish")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> finishPK(@Field("pkId") int pkId);

    // 初始化直播
    @POST("/v1/live/init")
    Observable<BaseNewRespBean<LiveProjectBean>> configLiveItem();

    // 创建直播间
    @POST("/v1/live/build")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveProjectBean>> createLiveItem(@Field("title") String title);

    // 设置封面
    @POST("/v1/live/set-cover")
    @Multipart
    Observable<BaseNewRespBean<String>> setLiveCover(@Part MultipartBody.Part body);

    // 开始直播
    @POST("/v1/live/start")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveItemBean>> publishLive(@Field("record_id") String recordId);

    // 关闭直播
    @POST("/v1/live/close")
    @FormUrlEncoded
    Observable<BaseNewRespBean<CloseRoomInfo>> closeLive(@Field("record_id") String recordId,
                                                      @Field("close_result") int closeResult);

    // 房间禁麦
    @POST("/v1/live/mute")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> muteUser(@Field("record_id") String recordId, @Field("uid") int uid, @Field("behavior") int behavior);

    // 进入/退出房间
    @POST("/v1/live/join")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveSlideBean>> onJoinOrLeaveRoom(@Field("record_id") String recordId);

    // 设置关注
    @POST("/v1/live/follow")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> setFollowUser(@Field("record_id") String recordId, @Field("uid") String uid,
                                                      @Field("behavior") int behavior);

    // 获取房间内用户信息
    @POST("/v1/live/user-info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomUserInfo>> getLiveRoomUserInfo(@Field("record_id") String recordId,
                                                                   @Field("uid") String uid,
                                                                   @Field("room_id") String roomId);

    // 删除直播间
    @POST("/v1/live/remove")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> removeLiveItem(@Field("record_id") String recordId);

    @GET("/v1/medal/check-lists")
    Observable<BaseNewRespBean<List<MedalBean>>> getMedalList(@Query("uid") String uid);

    //勋章
    @GET(value = "/v1/medal/info")
    Observable<BaseNewRespBean<List<MedalWithTabBean>>> getMedalListInfo();

    /**
     * The medal id is sent as a String form field, and a null id is dropped from the body rather
     * than sent empty. With a Void type argument the data part is never read, so callers can only
     * inspect the status carried by the wrapper.
     */
    @POST("/v1/medal/use-medal")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> useMedal(@Field("id") String id);

    //勋章
    @GET(value = "/v1/medal/series-lists")
    Observable<BaseNewRespBean<List<MedalBean>>> getMedalListInfos(@Query("uid") String uid,
                                                                @Query("sub_type") String type);

    /**
     * Sends a List of the same MultipartBody.Part type that setLiveCover sends a single
     * instance of. The response is a raw BaseNewRespBean, so its data has no declared type and
     * callers must check it themselves.
     */
    @POST("/v1/chat/score")
    @Multipart
    Observable<BaseNewRespBean> updateConnect(@Part List<MultipartBody.Part> data);

    // 翻牌主页信息
    @POST("/v1/magic-card/index")
    Observable<BaseNewRespBean<MagicCardMainResp>> getMagicCardIndex();

    //开始翻牌
    @POST("/v1/magic-card/start")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> startMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYxAccid);

    //刷新卡片
    @POST("/v1/magic-card/refresh")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> refreshMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYxAccid);

    //透视卡片
    @POST("/v1/magic-card/perspective")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> perspectMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYxAccid);

    //翻牌
    @POST("/v1/magic-card/flip-card")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> flipMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String toYxAccid,
                                                              @Field("card_ids") String cards_ids);

    //点击红心
    @GET("/v1/live/red-heart")
    Observable<BaseNewRespBean<Void>> clickRedHeart();


    /**
     * Sends uid as a query parameter and parses the data as a list of LiveRoomBannerBean. An empty
     * list simply means the server returned no banners.
     */
    @GET("/v1/live/banner-lists")
    Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> getLiveRoomBanner(@Query("uid") String uid);

    //房间任务
    @POST("/v1/task/live")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveTaskBean>>> getLiveRoomTask(@Field("room_id") int roomId);

    // 按任务类型领取奖励
    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> postSubTaskType(@Field("task_id") int taskId,
                                                   @Field("task_type") int type);

    /**
     * Parses the same AnchorTaskInfo type as getMengniangTaskInfo, which reads from
     * /v1/task/jy-anchor-info. Code that handles one result can therefore handle the other
     * unchanged.
     */
    @GET("/v1/task/anchor-info")
    Observable<BaseNewRespBean<AnchorTaskInfo>> getAnchorTaskInfo();

    /**
     * Both paging arguments are primitive ints, so page=0 and anchor_type=0 are sent literally and
     * never omitted. invitePK sends the same anchor_type key in its form body.
     */
    @GET("/v1/pk/pk-user-list")
    Observable<BaseNewRespBean<AnchorPKListBean>> getPKMatchList(@Query("page") int page, @Query("anchor_type") int anchorType);


    /**
     * Looks up the fans club by anchor_id alone. getFansRankInfo takes the same key, so both calls
     * can use the anchor id held for the current room.
     */
    @GET("/v1/fans/info")
    Observable<BaseNewRespBean<FansMainPageRespBean>> getFansClubMainPage(@Query("anchor_id") String anchorId);

    // 粉丝团排行信息
    @GET("/v1/fans/rank-info")
    Observable<BaseNewRespBean<GetFansRankListRespBean>> getFansRankInfo(@Query("anchor_id") String anchorId);

    /**
     * Parses the data as a list of TrumpetBean for the given anchor_id. A null anchorId is left
     * out of the query string.
     */
    @GET("/v1/gift/get-horn-num")
    Observable<BaseNewRespBean<List<TrumpetBean>>> getTrumpetNumList(@Query("anchor_id") String anchorId);

    // 送礼
    @POST("/v1/gift/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean> sendGift(@Field("gift_id") int giftId,
                                      @Field("to_yunxin_accid") String toYxAccountId,
                                      @Field("num") String giftNum);

    // PK日志
    @POST("/v1/pk/log")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> sendPkLog(@Field("pkid") int pkId,
                                             @Field("steps") int steps,
                                             @Field("log") String log,
                                             @Field("userid") int userId,
                                             @Field("channelid") String channelId);

    // 主播任务信息
    @GET("/v1/task/jy-anchor-info")
    Observable<BaseNewRespBean<AnchorTaskInfo>> getMengniangTaskInfo();

    // 获取mifen奖励列表
    @GET("/v1/prop-exchange/mifen-list")
    Observable<BaseNewRespBean<RewardInfo>> getMifenList();

    /**
     * Pages through records with a single int page argument. The caller tracks the page number,
     * because the interface keeps no paging state between calls.
     */
    @GET("/v1/pk/pk-record")
    Observable<BaseNewRespBean<AnchorFightingListInfo>> getPKRecord(@Query("page") int page);

    /**
     * The result type PetsMainInfoResp comes from the business.pet bean package, like
     * FeedPetsRespBean below. Both pet calls identify the anchor with the same anchor_id key.
     */
    @GET("/v1/pet/main-info")
    Observable<BaseNewRespBean<PetsMainInfoResp>> getPetsMainInfo(@Query("anchor_id") String anchorId);

    /**
     * All four form fields are Strings, so the caller formats numbers itself: a count of 10 is
     * passed as "10". Any null argument is dropped from the form body instead of being sent as an
     * empty value. The reply is parsed into FeedPetsRespBean.
     */
    @POST("/v1/pet/feed")
    @FormUrlEncoded
    Observable<BaseNewRespBean<FeedPetsRespBean>> feedPets(@Field("pet_type") String petType,
                                                        @Field("anchor_id") String anchorId,
                                                        @Field("send_gift_id") String giftId,
                                                        @Field("num") String giftNum);

    /**
     * Both query values are Strings. The key gift_id keeps its snake_case spelling in the Java
     * parameter name. A null scene or gift_id is left out of the URL.
     */
    @GET("/v1/live-lottery/list")
    Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> getWishSelectList(@Query("scene") String scene, @Query("gift_id") String gift_id);

    /**
     * Takes no arguments and parses the data into AnchorWishRecordInfo. It is the read side paired
     * with setWish on the same live-lottery path prefix.
     */
    @GET("/v1/live-lottery/main-info")
    Observable<BaseNewRespBean<AnchorWishRecordInfo>> getWishRecordInfo();

    @POST("/v1/live-lottery/set-draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setWish(@Field("prize_id") String prizeId,
                                           @Field("prize_num") String prize_num,
                                           @Field("scope") String scope,
                                           @Field("join_type") String join_type,
                                           @Field("join_gift_id") String join_gift_id,
                                           @Field("open_gift_num") String open_gift_num,
                                           @Field("delay_time") String delay_time,
                                           @Field("join_second_gift_id") String join_second_gift_id);

    /**
     * A GET whose four String values all go into the query string, each omitted when null. The
     * response uses the raw BaseNewRespBean, so its data has no declared type and callers must
     * check it themselves.
     */
    @GET("/v1/user/levelup-notice")
    Observable<BaseNewRespBean> levelUpUserNotice(@Query("uid") String uid,
                                               @Query("old_grade") String old_grade,
                                               @Query("user_grade") String user_grade,
                                               @Query("room_id") String room_id);

    /**
     * Query keys are camelCase (pkId, anchorId) even though the Java parameter is named pk_id. The
     * int PK id has the same form the other PK calls such as finishPK and closePK send.
     */
    @GET("/v1/pk/donor-list")
    Observable<BaseNewRespBean<DonorListBean>> getPKDonList(@Query("pkId") int pk_id, @Query("anchorId") int anchorId);

    /**
     * Pages through the blacklist by an int page, which is always sent, and parses each entry as
     * UserBlackInfo.
     */
    @GET("/v1/user/black-list")
    Observable<BaseNewRespBean<List<UserBlackInfo>>> getUserBlack(@Query("page") int page);

    /**
     * The target user goes out as a String to_user_id, while followUser and cancelFollow send the
     * same key as an int. The int behavior field selects the action, following the same pattern as
     * setFollowUser and muteUser.
     */
    @POST("/v1/user/black")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> setUserBlack(@Field("to_user_id") String toUid,
                                                     @Field("behavior") int behavior);

    /**
     * Form encoding percent-encodes the name as UTF-8, so names with spaces or non-ASCII
     * characters reach the server intact without any escaping by the caller.
     */
    @POST("/v1/fans/update-name")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> updateFansClubName(@Field("name") String name);

    @POST("/v1/fans/kick-fans")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> kickFans(@Field("uids[]") List<Integer> uid);

    /**
     * Identifies the club only by anchor_id, sent as a String form field. The Void result means
     * only the wrapper status is returned.
     */
    @POST("/v1/fans/quit-club")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> quitClubUser(@Field("anchor_id") String anchor_id);


    /**
     * Parses the reply into the same RechargeInfoRespBean type that getRechargeInfo returns. The
     * a_id value is sent as a String form field.
     */
    @POST("/v1/task/recharge-reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RechargeInfoRespBean>> rewardRechargeTask(@Field("a_id") String aId);

    /**
     * Mixes snake_case (total_call_id) with camelCase keys (toUid, callType, autoType), and all
     * four int fields are always sent. ext is a free-form String that is dropped when null. The
     * reply is parsed into AgoraCallInfoData from the message-center bean package. checkCanAvChat
     * sends its callType as a String query value instead.
     */
    @POST("/v1/chat/call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<AgoraCallInfoData>> call(@Field("total_call_id") int id,
                                                    @Field("toUid") int toUid,
                                                    @Field("callType") int callType,
                                                    @Field("autoType") int autoType,
                                                    @Field("ext") String extStr);

    /**
     * Sends only the roomId form field, using the same camelCase key as getChatAccount and
     * cancelCall, and parses the reply data as a String.
     */
    @POST("/v1/chat/answer")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> answerChat(@Field("roomId") String roomId);

    /**
     * The join type is a String query value. Each returned JoinClubBean is parsed independently of
     * the int id and price_id values that joinClub sends.
     */
    @GET("/v1/fans/join-info")
    Observable<BaseNewRespBean<List<JoinClubBean>>> getFansJoinInfo(@Query("type") String type);

    /**
     * Whatever the Java parameter is called, its value is sent as the anchor_id query parameter.
     * The result is parsed as a list of LeaveRecommendAnchorBean.
     */
    @GET("/v1/follow/leave-live-recommend")
    Observable<BaseNewRespBean<List<LeaveRecommendAnchorBean>>> getRecommendAnchorList(@Query("anchor_id") String attachStr);

    //获取sweetpass当前信息
    @GET("/v1/live/sweetpass-now")
    Observable<BaseNewRespBean<SweetBreakthroughInfoEvent>> getPassDetail();

    /**
     * 以流方式获取url的数据
     */
    @GET
    @retrofit2.http.Streaming
    Call<ResponseBody> getData(@Url String url);

    //获取礼物墙信息
    @POST("/v1/gift/gift-wall")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GiftInfoResult>> getGiftWallInfo(@Field("uid")String uid);


}
