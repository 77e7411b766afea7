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

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

import callbacks.syberen_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkkkbmkbbmkmb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkmbbbmkmbmb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbbbbmmbkb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbkmkbbmbbbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmkbbbkbmkm;

import mmbkmmm.kkbkmbbbbk;
import mmbkmmm.kmbbbbmbkkm;
import mmbkmmm.mbbmkmmm;

/**
 * Each method declares one server endpoint. The quoted string on each parameter is the key the
 * server reads, and the Java parameter name is independent of it: joinClub binds payType to "id",
 * and getRecommendAnchorList binds attachStr to "anchor_id". Key spelling and case are not
 * consistent across endpoints ("pkId" against "pkid", "roomid" against "room_id", "toUid" against
 * "to_uid"), so keep each one exactly as written. Some paths serve two methods with different
 * shapes. /v1/task/reward is used by rewardTask (scene, task_id) and by postSubTaskType (task_id,
 * task_type). /v1/fans/member-info is used by getFansMemberInfo (int page, FansResult) and by
 * getFansMemberPage (long page, GetFansMemberRespBean).
 */
public interface LiveRoomApi {
    // 房间内发送感谢
    @kbbbbbkbb("/v1/live/thank")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> sendThanks(@kbkbkbbbbmb_2("msg") String msg);

    // 上传到七牛
    @kbbbbbkbb
    syberen_2<QiNiuMessageBean> uploadToQiniu(@kmbbbbmmbkb String url,
                                                  @kkkkbmkbbmkmb Map<String, String> headers,
                                                  @kmmbkmmbmmmm.mkmmmkbbmbbb.mbkkkmmk_2 mbbmkmmm progressCallback);

    // 获取房间用户列表
    @kbbbbbkbb("/v1/live/user-list")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<List<LiveRoomUserListInfo>>> getLiveUserList(@kbkbkbbbbmb_2("record_id") String recordId,
                                                                         @kbkbkbbbbmb_2("page") int page,
                                                                         @kbkbkbbbbmb_2("behavior") int behavior);

    // 获取房间在线用户列表
    @kbbbbbkbb("/v1/live/user-list-new")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<LiveRoomOnLineUserListBean>> getOnlineUserList(@kbkbkbbbbmb_2("record_id") String recordId,
                                                                           @kbkbkbbbbmb_2("page") int page,
                                                                           @kbkbkbbbbmb_2("behavior") int behavior);

    // 发送任务奖励
    @kbbbbbkbb("/v1/task/reward")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<TaskInfoRespBean>> rewardTask(@kbkbkbbbbmb_2("scene") int scene,
                                                          @kbkbkbbbbmb_2("task_id") int mTaskId);

    // 获取任务信息
    @kbbbbbkbb("/v1/task/info")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(@kbkbkbbbbmb_2("scene") int scene);

    // 领取任务
    @kbbbbbkbb("/v1/task/received")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> receiveTask(@kbkbkbbbbmb_2("task_id") int taskId, @kbkbkbbbbmb_2("room_id") int roomId);

    // 设置房管
    @kbbbbbkbb("/v1/live/manager")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> setManager(@kbkbkbbbbmb_2("room_id") long roomId, @kbkbkbbbbmb_2("uid") String uid, @kbkbkbbbbmb_2("behavior") String behavior);

    // 获取房管列表
    @mmbkmmm_2("/v1/live/manager-list")
    mbkkkbb<BaseNewRespBean<List<LiveManagerInfo>>> getManagerList(@kmbkmkbbmbbbb("room_id") String roomId);

    // 获取房间排行榜数据
    @mmbkmmm_2(value = "/v1/live/rank-list")
    mbkkkbb<BaseNewRespBean<LiveRoomRankBean>> getLiveRankList(@kmbkmkbbmbbbb("anchor_id") String anchorId, @kmbkmkbbmbbbb("page") int page, @kmbkmkbbmbbbb("type") int type);

    // 获取H5游戏列表
    @mmbkmmm_2(value = "/v1/live/h5game-lists")
    mbkkkbb<BaseNewRespBean<List<LiveGameBean>>> getH5GameList();

    // 获取道具交换列表
    @kbbbbbkbb("/v1/prop-exchange/list")
    mbkkkbb<BaseNewRespBean<PropExchangeBean>> getPropExchangeList();

    // 道具兑换
    @kbbbbbkbb("/v1/prop-exchange/exchange")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<PropExchangeBean>> exchangeProp(@kbkbkbbbbmb_2("exchange_id") int exchangeId);

    // 转盘抽奖
    @kbbbbbkbb("/v1/turntable/draw")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<RewardGiftResp>> drawTurntable(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("num") int num,
                                                           @kbkbkbbbbmb_2("to_yunxin_accid") String toAccountId);

    // 转盘游戏不同档次礼物
    @kbbbbbkbb("/v1/turntable/list")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<GameGiftsResp>> getTurntableList(@kbkbkbbbbmb_2("scene") int scene);

    // 夺宝列表
    @kbbbbbkbb("/v1/lottery-activity/list")
    mbkkkbb<BaseNewRespBean<GameTreasureLotteryBean>> getTreasureLotteryList();

    // 夺宝抽奖
    @kbbbbbkbb("/v1/lottery-activity/draw")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<TreasureGiftBean>> drawLottery(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("num") int num,
                                                           @kbkbkbbbbmb_2("to_yunxin_accid") String toAccountId, @kbkbkbbbbmb_2("aid") int aid);

    // 点击关注
    @kbbbbbkbb("/v1/home-page/follow")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> followUser(@kbkbkbbbbmb_2(value = "to_user_id") int toUserId);

    // 点击取消关注
    @kbbbbbkbb("/v1/home-page/cancel-follow")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> cancelFollow(@kbkbkbbbbmb_2(value = "to_user_id") int toUserId);

    // 获取邀请信息
    @mmbkmmm_2("/v1/chat/invite-info")
    mbkkkbb<BaseNewRespBean<GetToInviteInfoRespBean>> getInviteInfo(@kmbkmkbbmbbbb("call_type") int callType,
                                                                    @kmbkmkbbmbbbb("from_yunxin_accid") String fromYunxinAccid);

    // 后台邀请取消
    @kbbbbbkbb("/v1/chat/un-invite")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> cancelInvite(@kbkbkbbbbmb_2("type") int type,
                                                @kbkbkbbbbmb_2("from_yunxin_accid") String from_yunxin_accid,
                                                @kbkbkbbbbmb_2("to_yunxin_accid") String to_yunxin_accid,
                                                @kbkbkbbbbmb_2("hang_up") String hangUp);

    // 后台调用取消
    @kbbbbbkbb("v1/chat/un-call")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<String>> cancelCall(@kbkbkbbbbmb_2(value = "roomId") String roomId);

    // 检查是否可以音视频通话
    @mmbkmmm_2(value = "/v1/chat/verification")
    mbkkkbb<BaseNewRespBean<CheckCanAvChatResBean>> checkCanAvChat(@kmbkmkbbmbbbb("callType") String callType, @kmbkmkbbmbbbb("toUid") int toUid,
                                                                   @kmbkmkbbmbbbb("attach") String attach);

    // 通话日志
    @kbbbbbkbb("/v1/chat/log")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> sendChatLog(@kbkbkbbbbmb_2("call_id") String callId,
                                               @kbkbkbbbbmb_2("steps") String steps,
                                               @kbkbkbbbbmb_2("log") String log);

    // 群人加入前，展示加入界面时的数据
    @mmbkmmm_2(value = "/v1/fans/member-info")
    mbkkkbb<BaseNewRespBean<FansResult>> getFansMemberInfo(@kmbkmkbbmbbbb("anchor_id") String anchorId, @kmbkmkbbmbbbb("page") int page);

    // 加入粉丝群
    @kbbbbbkbb(value = "/v1/fans/join-club")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> joinClub(@kbkbkbbbbmb_2("anchor_id") String anchorId, @kbkbkbbbbmb_2("id") int payType,
                                            @kbkbkbbbbmb_2("price_id") int priceId);

    // 查询充值信息
    @mmbkmmm_2("/v1/task/recharge-info")
    mbkkkbb<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

    /**
     * Returns the profile wrapped in BaseNewRespBean and takes no user id. getLiveRoomUserInfo is
     * the call that names a uid and a room.
     */
    @mmbkmmm_2(value = "/v1/user/info")
    mbkkkbb<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    // 粉丝群粉丝信息
    @mmbkmmm_2(value = "/v1/fans/member-info")
    mbkkkbb<BaseNewRespBean<GetFansMemberRespBean>> getFansMemberPage(@kmbkmkbbmbbbb("anchor_id") String anchorId,
                                                                      @kmbkmkbbmbbbb("page") long page);

    // 使用喇叭
    @kbbbbbkbb(value = "/v1/gift/horn-use")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Object>> useHorn(@kbkbkbbbbmb_2("id") int hornId, @kbkbkbbbbmb_2("msg") String msg,
                                             @kbkbkbbbbmb_2("room_id") String roomId);

    /**
     * Uses camelCase keys "roomId" and "agoraDuration", matching cancelCall and answerChat rather
     * than the snake_case room keys elsewhere. The reply data is a plain String.
     */
    @kbbbbbkbb("/v1/chat/account")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<String>> getChatAccount(@kbkbkbbbbmb_2(value = "roomId") String roomId, @kbkbkbbbbmb_2(value = "agoraDuration") int agoraDuration);

    // 获取PK 设置
    @mmbkmmm_2("/v1/pk/check-pk-status")
    mbkkkbb<BaseNewRespBean<PKSettingBean>> getPkSetting();

    // 修改PK状态
    @kbbbbbkbb("/v1/pk/modify")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> modifyPkStatus(@kbkbkbbbbmb_2("status") int status);

    // pk邀请
    @kbbbbbkbb("/v1/pk/invite")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<LiveRoomInviteBean>> invitePK(@kbkbkbbbbmb_2("to_uid") String uid, @kbkbkbbbbmb_2("type") int type, @kbkbkbbbbmb_2("anchor_type") int anchorType);

    // 回应pk
    @kbbbbbkbb("/v1/pk/response-invite")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> responseInvitePK(@kbkbkbbbbmb_2("pkId") int pkId, @kbkbkbbbbmb_2("response") int response);

    /**
     * 匹配对手
     *
     * @param rank 是否是排位
     */
    @mmbkmmm_2("/v1/pk/rand-pk-user")
    mbkkkbb<BaseNewRespBean<LiveMatchUserInfo>> getPkPlayer(@kmbkmkbbmbbbb("is_rank") int rank);

    // PK助力
    @kbbbbbkbb("/v1/pk/help")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> sendAssistPK(@kbkbkbbbbmb_2("times") int times, @kbkbkbbbbmb_2("uid") String uid);

    // 更改pk连接状态
    @kbbbbbkbb("/v1/pk/connect-status")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> sendPKConnectStatus(@kbkbkbbbbmb_2("pkId") int pkId, @kbkbkbbbbmb_2("status") int status);

    // 关闭PK
    @kbbbbbkbb("/v1/pk/close-ok")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> closePK(@kbkbkbbbbmb_2("pkId") int pkId, @kbkbkbbbbmb_2("roomid") int roomId);

    // 结束PK
    @kbbbbbkbb("/v1/pk/finish")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> finishPK(@kbkbkbbbbmb_2("pkId") int pkId);

    // 初始化直播
    @kbbbbbkbb("/v1/live/init")
    mbkkkbb<BaseNewRespBean<LiveProjectBean>> configLiveItem();

    // 创建直播间
    @kbbbbbkbb("/v1/live/build")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<LiveProjectBean>> createLiveItem(@kbkbkbbbbmb_2("title") String title);

    // 设置封面
    @kbbbbbkbb("/v1/live/set-cover")
    @mmkbbbkbmkm
    mbkkkbb<BaseNewRespBean<String>> setLiveCover(@kkmbbbmkmbmb kkbkmbbbbk.syberen_2 body);

    // 开始直播
    @kbbbbbkbb("/v1/live/start")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<LiveItemBean>> publishLive(@kbkbkbbbbmb_2("record_id") String recordId);

    // 关闭直播
    @kbbbbbkbb("/v1/live/close")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<CloseRoomInfo>> closeLive(@kbkbkbbbbmb_2("record_id") String recordId,
                                                      @kbkbkbbbbmb_2("close_result") int closeResult);

    // 房间禁麦
    @kbbbbbkbb("/v1/live/mute")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<EmptyBean>> muteUser(@kbkbkbbbbmb_2("record_id") String recordId, @kbkbkbbbbmb_2("uid") int uid, @kbkbkbbbbmb_2("behavior") int behavior);

    // 进入/退出房间
    @kbbbbbkbb("/v1/live/join")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<LiveSlideBean>> onJoinOrLeaveRoom(@kbkbkbbbbmb_2("record_id") String recordId);

    // 设置关注
    @kbbbbbkbb("/v1/live/follow")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<EmptyBean>> setFollowUser(@kbkbkbbbbmb_2("record_id") String recordId, @kbkbkbbbbmb_2("uid") String uid,
                                                      @kbkbkbbbbmb_2("behavior") int behavior);

    // 获取房间内用户信息
    @kbbbbbkbb("/v1/live/user-info")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<LiveRoomUserInfo>> getLiveRoomUserInfo(@kbkbkbbbbmb_2("record_id") String recordId,
                                                                   @kbkbkbbbbmb_2("uid") String uid,
                                                                   @kbkbkbbbbmb_2("room_id") String roomId);

    // 删除直播间
    @kbbbbbkbb("/v1/live/remove")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<EmptyBean>> removeLiveItem(@kbkbkbbbbmb_2("record_id") String recordId);

    /**
     * Lists medals for the given uid, passed as a String. getMedalListInfos returns the same
     * MedalBean element type but also filters by "sub_type", so choose by path, not by result
     * type.
     */
    @mmbkmmm_2("/v1/medal/check-lists")
    mbkkkbb<BaseNewRespBean<List<MedalBean>>> getMedalList(@kmbkmkbbmbbbb("uid") String uid);

    //勋章
    @mmbkmmm_2(value = "/v1/medal/info")
    mbkkkbb<BaseNewRespBean<List<MedalWithTabBean>>> getMedalListInfo();

    /**
     * The medal id is sent as a String. The reply carries Void, so only the outer response status
     * tells whether the medal was applied.
     */
    @kbbbbbkbb("/v1/medal/use-medal")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> useMedal(@kbkbkbbbbmb_2("id") String id);

    //勋章
    @mmbkmmm_2(value = "/v1/medal/series-lists")
    mbkkkbb<BaseNewRespBean<List<MedalBean>>> getMedalListInfos(@kmbkmkbbmbbbb("uid") String uid,
                                                                @kmbkmkbbmbbbb("sub_type") String type);

    /**
     * Sends a List of the same kkbkmbbbbk.syberen_2 type that setLiveCover sends a single
     * instance of. The response is a raw BaseNewRespBean, so its data has no declared type and
     * callers must check it themselves.
     */
    @kbbbbbkbb("/v1/chat/score")
    @mmkbbbkbmkm
    mbkkkbb<BaseNewRespBean> updateConnect(@kkmbbbmkmbmb List<kkbkmbbbbk.syberen_2> data);

    // 翻牌主页信息
    @kbbbbbkbb("/v1/magic-card/index")
    mbkkkbb<BaseNewRespBean<MagicCardMainResp>> getMagicCardIndex();

    //开始翻牌
    @kbbbbbkbb("/v1/magic-card/start")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<MagicCardMainResp>> startMagicCard(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("to_yunxin_accid") String toYxAccid);

    //刷新卡片
    @kbbbbbkbb("/v1/magic-card/refresh")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<MagicCardMainResp>> refreshMagicCard(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("to_yunxin_accid") String toYxAccid);

    //透视卡片
    @kbbbbbkbb("/v1/magic-card/perspective")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<MagicCardMainResp>> perspectMagicCard(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("to_yunxin_accid") String toYxAccid);

    //翻牌
    @kbbbbbkbb("/v1/magic-card/flip-card")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<MagicCardMainResp>> flipMagicCard(@kbkbkbbbbmb_2("scene") int scene, @kbkbkbbbbmb_2("to_yunxin_accid") String toYxAccid,
                                                              @kbkbkbbbbmb_2("card_ids") String cards_ids);

    //点击红心
    @mmbkmmm_2("/v1/live/red-heart")
    mbkkkbb<BaseNewRespBean<Void>> clickRedHeart();


    /**
     * Returns a List that may be empty when the user has no banners. Callers should handle zero
     * items rather than assume a first entry.
     */
    @mmbkmmm_2("/v1/live/banner-lists")
    mbkkkbb<BaseNewRespBean<List<LiveRoomBannerBean>>> getLiveRoomBanner(@kmbkmkbbmbbbb("uid") String uid);

    //房间任务
    @kbbbbbkbb("/v1/task/live")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<List<LiveTaskBean>>> getLiveRoomTask(@kbkbkbbbbmb_2("room_id") int roomId);

    // 按任务类型领取奖励
    @kbbbbbkbb("/v1/task/reward")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> postSubTaskType(@kbkbkbbbbmb_2("task_id") int taskId,
                                                   @kbkbkbbbbmb_2("task_type") int type);

    /**
     * Returns the same AnchorTaskInfo type as getMengniangTaskInfo at /v1/task/jy-anchor-info. The
     * two calls differ only by path.
     */
    @mmbkmmm_2("/v1/task/anchor-info")
    mbkkkbb<BaseNewRespBean<AnchorTaskInfo>> getAnchorTaskInfo();

    /**
     * Paged by "page". The "anchor_type" value should follow the same scheme that invitePK sends
     * under "anchor_type", so the chosen opponent and the invite agree.
     */
    @mmbkmmm_2("/v1/pk/pk-user-list")
    mbkkkbb<BaseNewRespBean<AnchorPKListBean>> getPKMatchList(@kmbkmkbbmbbbb("page") int page, @kmbkmkbbmbbbb("anchor_type") int anchorType);


    /**
     * Looks up the fans club by "anchor_id" as a String. getFansRankInfo below uses the same key
     * for the ranking of that club.
     */
    @mmbkmmm_2("/v1/fans/info")
    mbkkkbb<BaseNewRespBean<FansMainPageRespBean>> getFansClubMainPage(@kmbkmkbbmbbbb("anchor_id") String anchorId);

    // 粉丝团排行信息
    @mmbkmmm_2("/v1/fans/rank-info")
    mbkkkbb<BaseNewRespBean<GetFansRankListRespBean>> getFansRankInfo(@kmbkmkbbmbbbb("anchor_id") String anchorId);

    /**
     * Only reads the horn counts for an anchor. Spending a horn goes through useHorn at
     * /v1/gift/horn-use, which takes an int "id" and a String "room_id".
     */
    @mmbkmmm_2("/v1/gift/get-horn-num")
    mbkkkbb<BaseNewRespBean<List<TrumpetBean>>> getTrumpetNumList(@kmbkmkbbmbbbb("anchor_id") String anchorId);

    // 送礼
    @kbbbbbkbb("/v1/gift/reward")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> sendGift(@kbkbkbbbbmb_2("gift_id") int giftId,
                                      @kbkbkbbbbmb_2("to_yunxin_accid") String toYxAccountId,
                                      @kbkbkbbbbmb_2("num") String giftNum);

    // PK日志
    @kbbbbbkbb("/v1/pk/log")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> sendPkLog(@kbkbkbbbbmb_2("pkid") int pkId,
                                             @kbkbkbbbbmb_2("steps") int steps,
                                             @kbkbkbbbbmb_2("log") String log,
                                             @kbkbkbbbbmb_2("userid") int userId,
                                             @kbkbkbbbbmb_2("channelid") String channelId);

    // 主播任务信息
    @mmbkmmm_2("/v1/task/jy-anchor-info")
    mbkkkbb<BaseNewRespBean<AnchorTaskInfo>> getMengniangTaskInfo();

    // 获取mifen奖励列表
    @mmbkmmm_2("/v1/prop-exchange/mifen-list")
    mbkkkbb<BaseNewRespBean<RewardInfo>> getMifenList();

    /**
     * Paged by an int "page" only; no anchor or PK id is sent.
     */
    @mmbkmmm_2("/v1/pk/pk-record")
    mbkkkbb<BaseNewRespBean<AnchorFightingListInfo>> getPKRecord(@kmbkmkbbmbbbb("page") int page);

    /**
     * Keyed by "anchor_id". feedPets sends the same key, so pass the same anchor to both calls.
     */
    @mmbkmmm_2("/v1/pet/main-info")
    mbkkkbb<BaseNewRespBean<PetsMainInfoResp>> getPetsMainInfo(@kmbkmkbbmbbbb("anchor_id") String anchorId);

    /**
     * All four values are Strings, including the gift count under "num", as in sendGift. Numbers
     * must be formatted by the caller before the call.
     */
    @kbbbbbkbb("/v1/pet/feed")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<FeedPetsRespBean>> feedPets(@kbkbkbbbbmb_2("pet_type") String petType,
                                                        @kbkbkbbbbmb_2("anchor_id") String anchorId,
                                                        @kbkbkbbbbmb_2("send_gift_id") String giftId,
                                                        @kbkbkbbbbmb_2("num") String giftNum);

    /**
     * Both "scene" and "gift_id" are Strings here, while most other calls send "scene" as an int.
     */
    @mmbkmmm_2("/v1/live-lottery/list")
    mbkkkbb<BaseNewRespBean<List<AnchorWishSelectInfo>>> getWishSelectList(@kmbkmkbbmbbbb("scene") String scene, @kmbkmkbbmbbbb("gift_id") String gift_id);

    /**
     * Takes no arguments, so the record returned is not tied to a room or anchor given by the
     * caller.
     */
    @mmbkmmm_2("/v1/live-lottery/main-info")
    mbkkkbb<BaseNewRespBean<AnchorWishRecordInfo>> getWishRecordInfo();

    /**
     * All eight parameters are Strings, so passing them in the wrong order still compiles and
     * silently sends values under the wrong keys. Match each argument to its key name, not to its
     * position.
     */
    @kbbbbbkbb("/v1/live-lottery/set-draw")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> setWish(@kbkbkbbbbmb_2("prize_id") String prizeId,
                                           @kbkbkbbbbmb_2("prize_num") String prize_num,
                                           @kbkbkbbbbmb_2("scope") String scope,
                                           @kbkbkbbbbmb_2("join_type") String join_type,
                                           @kbkbkbbbbmb_2("join_gift_id") String join_gift_id,
                                           @kbkbkbbbbmb_2("open_gift_num") String open_gift_num,
                                           @kbkbkbbbbmb_2("delay_time") String delay_time,
                                           @kbkbkbbbbmb_2("join_second_gift_id") String join_second_gift_id);

    /**
     * Both grades and the room are sent as Strings. The reply is a raw BaseNewRespBean with
     * untyped data.
     */
    @mmbkmmm_2("/v1/user/levelup-notice")
    mbkkkbb<BaseNewRespBean> levelUpUserNotice(@kmbkmkbbmbbbb("uid") String uid,
                                               @kmbkmkbbmbbbb("old_grade") String old_grade,
                                               @kmbkmkbbmbbbb("user_grade") String user_grade,
                                               @kmbkmkbbmbbbb("room_id") String room_id);

    /**
     * Uses camelCase keys "pkId" and "anchorId" with int values. /v1/pk/log spells the same id
     * "pkid", so don't copy keys between the two.
     */
    @mmbkmmm_2("/v1/pk/donor-list")
    mbkkkbb<BaseNewRespBean<DonorListBean>> getPKDonList(@kmbkmkbbmbbbb("pkId") int pk_id, @kmbkmkbbmbbbb("anchorId") int anchorId);

    /**
     * Paged by an int "page". An empty list marks the end of the black list.
     */
    @mmbkmmm_2("/v1/user/black-list")
    mbkkkbb<BaseNewRespBean<List<UserBlackInfo>>> getUserBlack(@kmbkmkbbmbbbb("page") int page);

    /**
     * A single endpoint whose int "behavior" selects the action on "to_user_id". setManager,
     * muteUser and setFollowUser use the same "behavior" key, but setManager sends it as a String.
     */
    @kbbbbbkbb("/v1/user/black")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<EmptyBean>> setUserBlack(@kbkbkbbbbmb_2("to_user_id") String toUid,
                                                     @kbkbkbbbbmb_2("behavior") int behavior);

    /**
     * Sends the new fans club name under "name" only. No anchor id is sent.
     */
    @kbbbbbkbb("/v1/fans/update-name")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> updateFansClubName(@kbkbkbbbbmb_2("name") String name);

    /**
     * The brackets in "uids[]" are part of the key and must stay. Each entry is an Integer uid,
     * unlike the String uids most other calls send.
     */
    @kbbbbbkbb("/v1/fans/kick-fans")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> kickFans(@kbkbkbbbbmb_2("uids[]") List<Integer> uid);

    /**
     * The quitting anchor's club is named by the String "anchor_id". The reply carries Void.
     */
    @kbbbbbkbb("/v1/fans/quit-club")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> quitClubUser(@kbkbkbbbbmb_2("anchor_id") String anchor_id);


    /**
     * Returns the same RechargeInfoRespBean type as getRechargeInfo, so the reply can refresh the
     * recharge view without a second request.
     */
    @kbbbbbkbb("/v1/task/recharge-reward")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<RechargeInfoRespBean>> rewardRechargeTask(@kbkbkbbbbmb_2("a_id") String aId);

    /**
     * Mixes one snake_case key ("total_call_id") with camelCase keys ("toUid", "callType",
     * "autoType"). "callType" is an int here but a String in checkCanAvChat, so convert when
     * passing a value between the two.
     */
    @kbbbbbkbb("/v1/chat/call")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<AgoraCallInfoData>> call(@kbkbkbbbbmb_2("total_call_id") int id,
                                                    @kbkbkbbbbmb_2("toUid") int toUid,
                                                    @kbkbkbbbbmb_2("callType") int callType,
                                                    @kbkbkbbbbmb_2("autoType") int autoType,
                                                    @kbkbkbbbbmb_2("ext") String extStr);

    /**
     * Sends "roomId", the same key and String type that cancelCall and getChatAccount use. The
     * reply data is a String.
     */
    @kbbbbbkbb("/v1/chat/answer")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<String>> answerChat(@kbkbkbbbbmb_2("roomId") String roomId);

    /**
     * The "type" filter is a String. The reply is a List of JoinClubBean and may be empty.
     */
    @mmbkmmm_2("/v1/fans/join-info")
    mbkkkbb<BaseNewRespBean<List<JoinClubBean>>> getFansJoinInfo(@kmbkmkbbmbbbb("type") String type);

    /**
     * The parameter named attachStr is sent as "anchor_id", so it must hold the anchor id and not
     * attach data.
     */
    @mmbkmmm_2("/v1/follow/leave-live-recommend")
    mbkkkbb<BaseNewRespBean<List<LeaveRecommendAnchorBean>>> getRecommendAnchorList(@kmbkmkbbmbbbb("anchor_id") String attachStr);

    //获取sweetpass当前信息
    @mmbkmmm_2("/v1/live/sweetpass-now")
    mbkkkbb<BaseNewRespBean<SweetBreakthroughInfoEvent>> getPassDetail();

    /**
     * 以流方式获取url的数据
     */
    @mmbkmmm_2
    @kmmbkmmbmmmm.mkmmmkbbmbbb.kkbkmbbbbk
    syberen_2<kmbbbbmbkkm> getData(@kmbbbbmmbkb String url);

    //获取礼物墙信息
    @kbbbbbkbb("/v1/gift/gift-wall")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<GiftInfoResult>> getGiftWallInfo(@kbkbkbbbbmb_2("uid")String uid);


}
