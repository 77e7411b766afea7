/*
 * Wraps each request of the live module's LiveRoomApi in a static method that returns an RxJava
 * Observable for the caller to subscribe to. Every method gets the interface from api(), passes
 * its arguments to one endpoint unchanged, and hands the result to on(), which sets the threads.
 * The subscription runs on the io scheduler and the results arrive on the Android main thread. The
 * class keeps no state, so the methods may be called in any order. Callers own the returned
 * subscription and should dispose it when their screen goes away. Several methods are other names
 * for the same endpoint.
 */
package com.wellanix.agora.live.api;

import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.MedalBean;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.calvelix.network.NetworkClient;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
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
import com.wellanix.agora.bean.MagicCardMainResp;
import com.wellanix.agora.bean.MedalWithTabBean;
import com.wellanix.agora.bean.PKSettingBean;
import com.wellanix.agora.bean.PropExchangeBean;
import com.wellanix.agora.bean.RewardGiftResp;
import com.wellanix.agora.bean.RewardInfo;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.wellanix.agora.bean.TreasureGiftBean;
import com.wellanix.agora.bean.TrumpetBean;
import com.wellanix.agora.bean.UserBlackInfo;
import com.wellanix.agora.business.pet.bean.FeedPetsRespBean;
import com.wellanix.agora.business.pet.bean.PetsMainInfoResp;

import java.util.ArrayList;
import java.util.List;

import common.LiveRequests;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * The live module's requests, by what the screens do: each one is a call of {@link LiveRoomApi},
 * made on the io thread and answered on the main thread.
 */
public class AnchorFightingService {

    /**
     * Asks NetworkClient's shared instance for a LiveRoomApi implementation on every call and
     * keeps no reference, so each request uses whatever configuration NetworkClient has at that
     * moment.
     */
    private static LiveRoomApi api() {
        return NetworkClient.getInstance().create(LiveRoomApi.class);
    }

    /**
     * subscribeOn moves the subscription, and so the request's work, off the caller's thread onto
     * the io pool. observeOn then delivers onNext, onError and onComplete on the main thread, so
     * subscribers may update views directly. Without observeOn, results would arrive on an io
     * thread.
     */
    private static <T> Observable<T> on(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // room user lists, managers, black list, rank
    public static Observable<BaseNewRespBean<LiveRoomOnLineUserListBean>> getGuardList(String recordId, int page, int behavior) {
        // Loads one page of the online-user list of the live record recordId; page and behavior go
        // to the server exactly as given.
        return on(api().getOnlineUserList(recordId, page, behavior));
    }

    /**
     * Takes the same three arguments as getGuardList but calls a different endpoint, whose data is
     * a plain list of LiveRoomUserListInfo rows rather than a wrapper bean.
     */
    public static Observable<BaseNewRespBean<List<LiveRoomUserListInfo>>> getRoomUserList(String recordId, int page, int behavior) {
        return on(api().getLiveUserList(recordId, page, behavior));
    }

    /**
     * uid is an int here, while the manager calls below take it as a String, so callers convert at
     * the call site.
     */
    public static Observable<BaseNewRespBean<EmptyBean>> setRoomUserMute(String recordId, int uid, int behavior) {
        return on(api().muteUser(recordId, uid, behavior));
    }

    public static Observable<BaseNewRespBean<EmptyBean>> setRoomUserStatus(String recordId, int uid, int behavior) {
        return on(api().muteUser(recordId, uid, behavior));
    }

    public static Observable<BaseNewRespBean<List<LiveManagerInfo>>> getManagerList(String roomId) {
        return on(api().getManagerList(roomId));
    }

    /**
     * Sends roomId as a long, while getManagerList takes the room id as a String.
     */
    public static Observable<BaseNewRespBean<Void>> setRoomManager(long roomId, String uid, String behavior) {
        return on(api().setManager(roomId, uid, behavior));
    }

    /**
     * Same endpoint and arguments as setRoomManager(long, String, String).
     */
    public static Observable<BaseNewRespBean<Void>> operateUser(long roomId, String uid, String behavior) {
        return on(api().setManager(roomId, uid, behavior));
    }

    public static Observable<BaseNewRespBean<EmptyBean>> setRoomManager(String uid, int behavior) {
        return on(api().setUserBlack(uid, behavior));
    }

    /**
     * Only the page number is sent, so the server decides whose black list comes back.
     */
    public static Observable<BaseNewRespBean<List<UserBlackInfo>>> getBlackList(int page) {
        return on(api().getUserBlack(page));
    }

    public static Observable<BaseNewRespBean<EmptyBean>> muteUser(String toUid, int behavior) {
        return on(api().setUserBlack(toUid, behavior));
    }

    public static Observable<BaseNewRespBean<LiveRoomRankBean>> getRankList(String anchorId, int page, int type) {
        return on(api().getLiveRankList(anchorId, page, type));
    }

    /**
     * All three user-info methods here send recordId, uid and roomId to the same endpoint in the
     * same order.
     */
    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getLiveRoomUserInfo(String recordId, String uid, String roomId) {
        return on(api().getLiveRoomUserInfo(recordId, uid, roomId));
    }

    /**
     * Same request as getLiveRoomUserInfo.
     */
    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getRoomUserInfo(String recordId, String uid, String roomId) {
        return on(api().getLiveRoomUserInfo(recordId, uid, roomId));
    }

    /**
     * Same request as getLiveRoomUserInfo, so a manager's card is loaded like any user's card.
     */
    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getManagerInfo(String recordId, String uid, String roomId) {
        return on(api().getLiveRoomUserInfo(recordId, uid, roomId));
    }

    // follow
    public static Observable<BaseRespBean> followUser(int toUserId) {
        return on(api().followUser(toUserId));
    }

    public static Observable<BaseRespBean> follow(int toUserId) {
        // Same request as followUser; both answer the older BaseRespBean rather than
        // BaseNewRespBean.
        return on(api().followUser(toUserId));
    }

    /**
     * The counterpart of followUser, keyed by the same int user id.
     */
    public static Observable<BaseRespBean> unfollow(int toUserId) {
        return on(api().cancelFollow(toUserId));
    }

    /**
     * Uses a different endpoint from followUser, keyed by record and String uid, and its answer is
     * a BaseNewRespBean with an EmptyBean body. Callers therefore read the result differently from
     * followUser's.
     */
    public static Observable<BaseNewRespBean<EmptyBean>> followAnchor(String recordId, String uid, int behavior) {
        return on(api().setFollowUser(recordId, uid, behavior));
    }

    // gifts, banners, medals, trumpets
    public static Observable<BaseNewRespBean<GiftInfoResult>> getGiftInfo(String uid) {
        return on(api().getGiftWallInfo(uid));
    }

    /**
     * Same endpoint as getLiveRoomBanner further down.
     */
    public static Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> fetchBanners(String uid) {
        return on(api().getLiveRoomBanner(uid));
    }

    /**
     * Loads the medal kinds with their tabs, taking no user argument. This is the list that
     * MedalTabAdapter shows.
     */
    public static Observable<BaseNewRespBean<List<MedalWithTabBean>>> getApi() {
        return on(api().getMedalListInfo());
    }

    public static Observable<BaseNewRespBean<List<MedalBean>>> getMedalList(String uid) {
        return on(api().getMedalList(uid));
    }

    /**
     * The uid and sub-type pair that MedalDetailDialog sends; the answer is the flat MedalBean
     * list that its grid shows.
     */
    public static Observable<BaseNewRespBean<List<MedalBean>>> getMedalDetail(String uid, String type) {
        return on(api().getMedalListInfos(uid, type));
    }

    /**
     * Void body: success is read from the response wrapper alone.
     */
    public static Observable<BaseNewRespBean<Void>> useMedal(String id) {
        return on(api().useMedal(id));
    }

    public static Observable<BaseNewRespBean<List<TrumpetBean>>> getRoomApi(String anchorId) {
        return on(api().getTrumpetNumList(anchorId));
    }

    /**
     * Returns the raw BaseNewRespBean with no type argument, so the caller gets no typed data.
     * giftNum travels as a String, not a number.
     */
    public static Observable<BaseNewRespBean> sendGift(int giftId, String toYxAccountId, String giftNum) {
        return on(api().sendGift(giftId, toYxAccountId, giftNum));
    }

    /**
     * Sends the text through the sendThanks endpoint.
     */
    public static Observable<BaseNewRespBean> sendMessage(String msg) {
        return on(api().sendThanks(msg));
    }

    public static Observable<BaseNewRespBean> upgradeUserLevel(String uid, String oldGrade, String userGrade, String roomId) {
        return on(api().levelUpUserNotice(uid, oldGrade, userGrade, roomId));
    }

    // games
    public static Observable<BaseNewRespBean<List<LiveGameBean>>> getGameList() {
        return on(api().getH5GameList());
    }

    public static Observable<BaseNewRespBean<GameTreasureLotteryBean>> getTreasureLottery() {
        return on(api().getTreasureLotteryList());
    }

    /**
     * Unlike drawPrize, also sends aid; scene and num pass through unchanged.
     */
    public static Observable<BaseNewRespBean<TreasureGiftBean>> drawTreasure(int scene, int num, String toAccountId, int aid) {
        return on(api().drawLottery(scene, num, toAccountId, aid));
    }

    public static Observable<BaseNewRespBean<GameGiftsResp>> getGameGifts(int scene) {
        return on(api().getTurntableList(scene));
    }

    /**
     * Draws on the turntable whose gifts getGameGifts(scene) lists, so both should use the same
     * scene.
     */
    public static Observable<BaseNewRespBean<RewardGiftResp>> drawPrize(int scene, int num, String toAccountId) {
        return on(api().drawTurntable(scene, num, toAccountId));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> loadCardList() {
        return on(api().getMagicCardIndex());
    }

    /**
     * Each of the five magic-card calls answers a full MagicCardMainResp, so the screen can redraw
     * the whole card state from any of them.
     */
    public static Observable<BaseNewRespBean<MagicCardMainResp>> buyCard(int scene, String toYxAccid) {
        return on(api().startMagicCard(scene, toYxAccid));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> collectCard(int scene, String toYxAccid) {
        return on(api().refreshMagicCard(scene, toYxAccid));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> useCard(int scene, String toYxAccid) {
        return on(api().perspectMagicCard(scene, toYxAccid));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> drawCard(int scene, String toYxAccid, String cardIds) {
        // cardIds is one String, so a caller sending several cards joins them itself in the format
        // the server expects.
        return on(api().flipMagicCard(scene, toYxAccid, cardIds));
    }

    // pets
    public static Observable<BaseNewRespBean<PetsMainInfoResp>> getPetsMainInfo(String anchorId) {
        return on(api().getPetsMainInfo(anchorId));
    }

    public static Observable<BaseNewRespBean<FeedPetsRespBean>> feedPets(String petType, String anchorId, String giftId, String giftNum) {
        // All four values are Strings, so a swapped anchorId and giftId would still compile.
        return on(api().feedPets(petType, anchorId, giftId, giftNum));
    }

    // fans club / guard
    public static Observable<BaseNewRespBean<List<JoinClubBean>>> getClubs(String type) {
        return on(api().getFansJoinInfo(type));
    }

    public static Observable<BaseNewRespBean<List<JoinClubBean>>> getJoinClubs(String type) {
        // Same request as getClubs.
        return on(api().getFansJoinInfo(type));
    }

    public static Observable<BaseNewRespBean<Void>> joinClub(String anchorId, int payType, int priceId) {
        return on(api().joinClub(anchorId, payType, priceId));
    }

    /**
     * Same request as joinClub.
     */
    public static Observable<BaseNewRespBean<Void>> joinFansTeam(String anchorId, int payType, int priceId) {
        return on(api().joinClub(anchorId, payType, priceId));
    }

    public static Observable<BaseNewRespBean<FansMainPageRespBean>> getFansMainPage(String anchorId) {
        return on(api().getFansClubMainPage(anchorId));
    }

    public static Observable<BaseNewRespBean<Void>> quitFansClub(String anchorId) {
        return on(api().quitClubUser(anchorId));
    }

    public static Observable<BaseNewRespBean<FansResult>> getFansList(String anchorId, int page) {
        return on(api().getFansMemberInfo(anchorId, page));
    }

    public static Observable<BaseNewRespBean<Void>> kickFans(List<Integer> uids) {
        // The whole id list goes in one request; an empty list still sends a request.
        return on(api().kickFans(uids));
    }

    public static Observable<BaseNewRespBean<Void>> modifyFansName(String name) {
        return on(api().updateFansClubName(name));
    }

    public static Observable<BaseNewRespBean<GetFansMemberRespBean>> getGuardTeam(String anchorId, long page) {
        // page is a long here, while getFansList takes an int.
        return on(api().getFansMemberPage(anchorId, page));
    }

    public static Observable<BaseNewRespBean<GetFansRankListRespBean>> fetchFansRankList(String anchorId) {
        return on(api().getFansRankInfo(anchorId));
    }

    // wish
    public static Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> getWishSelectInfos(String scene, String giftId) {
        return on(api().getWishSelectList(scene, giftId));
    }

    public static Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> getWishSelectList(String scene, String giftId) {
        // Same request as getWishSelectInfos.
        return on(api().getWishSelectList(scene, giftId));
    }

    public static Observable<BaseNewRespBean<AnchorWishRecordInfo>> getWishRecord() {
        return on(api().getWishRecordInfo());
    }

    public static Observable<BaseNewRespBean<Void>> createWish(String prizeId, String prizeNum, String scope, String joinType,
                                                               String joinGiftId, String openGiftNum, String delayTime, String joinSecondGiftId) {
        // All eight values are Strings and are passed in setWish's parameter order, so the
        // compiler cannot catch two arguments swapped at a call site.
        return on(api().setWish(prizeId, prizeNum, scope, joinType, joinGiftId, openGiftNum, delayTime, joinSecondGiftId));
    }

    // PK
    public static Observable<BaseNewRespBean<DonorListBean>> getFightingList(int pkId, int anchorId) {
        // Both ids are ints here, while most other calls take anchorId as a String.
        return on(api().getPKDonList(pkId, anchorId));
    }

    public static Observable<BaseNewRespBean<AnchorPKListBean>> fetchAnchorList(int page, int anchorType) {
        return on(api().getPKMatchList(page, anchorType));
    }

    public static Observable<BaseNewRespBean<AnchorFightingListInfo>> getAnchorFightingList(int page) {
        return on(api().getPKRecord(page));
    }

    public static Observable<BaseNewRespBean<LiveRoomInviteBean>> inviteToPk(String uid, int type, int anchorType) {
        return on(api().invitePK(uid, type, anchorType));
    }

    /**
     * Same request as inviteToPk.
     */
    public static Observable<BaseNewRespBean<LiveRoomInviteBean>> sendInvite(String uid, int type, int anchorType) {
        return on(api().invitePK(uid, type, anchorType));
    }

    /**
     * Same request as inviteToPk.
     */
    public static Observable<BaseNewRespBean<LiveRoomInviteBean>> createInvite(String uid, int type, int anchorType) {
        return on(api().invitePK(uid, type, anchorType));
    }

    public static Observable<BaseNewRespBean<Void>> respondPk(int pkId, int response) {
        return on(api().responseInvitePK(pkId, response));
    }

    public static Observable<BaseNewRespBean<Void>> requestFight(int pkId, int response) {
        // Same request as respondPk.
        return on(api().responseInvitePK(pkId, response));
    }

    public static Observable<BaseNewRespBean<LiveMatchUserInfo>> fetchMatch(int rank) {
        return on(api().getPkPlayer(rank));
    }

    public static Observable<BaseNewRespBean<Void>> createPkRequest(int times, String uid) {
        return on(api().sendAssistPK(times, uid));
    }

    public static Observable<BaseNewRespBean<PKSettingBean>> getPkSetting() {
        return on(api().getPkSetting());
    }

    public static Observable<BaseNewRespBean<Void>> setPkFlag(int status) {
        return on(api().modifyPkStatus(status));
    }

    public static Observable<BaseNewRespBean<Void>> setPkConnectStatus(int pkId, int status) {
        return on(api().sendPKConnectStatus(pkId, status));
    }

    public static Observable<BaseNewRespBean<Void>> sendPkLog(int pkId, int steps, String log, int userId, String channelId) {
        // Passes one step of a PK session's log, with its step number, user and channel, to the
        // server.
        return on(api().sendPkLog(pkId, steps, log, userId, channelId));
    }

    public static Observable<BaseNewRespBean<Void>> closePk(int pkId, int roomId) {
        return on(api().closePK(pkId, roomId));
    }

    public static Observable<BaseNewRespBean<Void>> closeRoom(int pkId) {
        // Overloads closeRoom(String, int) by parameter types: closeRoom(5) ends the PK through
        // finishPK, while closeRoom("5", 1) closes the live record through closeLive.
        return on(api().finishPK(pkId));
    }

    // anchor's room
    public static Observable<BaseNewRespBean<LiveProjectBean>> createRoom() {
        return on(api().configLiveItem());
    }

    public static Observable<BaseNewRespBean<LiveProjectBean>> joinRoom(String title) {
        return on(api().createLiveItem(title));
    }

    /**
     * Sends one multipart part; the answer's data is a String.
     */
    public static Observable<BaseNewRespBean<String>> uploadImage(MultipartBody.Part body) {
        return on(api().setLiveCover(body));
    }

    public static Observable<BaseNewRespBean<LiveItemBean>> getLiveDetail(String recordId) {
        return on(api().publishLive(recordId));
    }

    public static Observable<BaseNewRespBean<CloseRoomInfo>> closeRoom(String recordId, int closeResult) {
        return on(api().closeLive(recordId, closeResult));
    }

    public static Observable<BaseNewRespBean<LiveSlideBean>> enterRoom(String recordId) {
        return on(api().onJoinOrLeaveRoom(recordId));
    }

    public static Observable<BaseNewRespBean<List<LeaveRecommendAnchorBean>>> fetchRecommendList(String anchorId) {
        return on(api().getRecommendAnchorList(anchorId));
    }

    // user
    public static Observable<BaseNewRespBean<UserInfoIndexData>> getInstance() {
        // Despite its name, this static getInstance returns a user-info request, the same one
        // getUserInfo sends, and not an instance of this class.
        return on(api().getUserInfo());
    }

    public static Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo() {
        return on(api().getUserInfo());
    }

    // tasks and rewards
    public static Observable<BaseNewRespBean<TaskInfoRespBean>> fetchTasks(int scene) {
        return on(api().getTaskInfo(scene));
    }

    /**
     * The overload picks the endpoint: fetchTasks(3) reads task info, while fetchTasks(3, 7) goes
     * to rewardTask with task 7.
     */
    public static Observable<BaseNewRespBean<TaskInfoRespBean>> fetchTasks(int scene, int taskId) {
        return on(api().rewardTask(scene, taskId));
    }

    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getInitTaskInfo(int scene) {
        // Same request as fetchTasks(int).
        return on(api().getTaskInfo(scene));
    }

    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(int scene, int taskId) {
        // Same request as fetchTasks(int, int).
        return on(api().rewardTask(scene, taskId));
    }

    public static Observable<BaseNewRespBean<Void>> clickRedHeart() {
        return on(api().clickRedHeart());
    }

    public static Observable<BaseNewRespBean<Void>> receiveTask(int taskId, int roomId) {
        return on(api().receiveTask(taskId, roomId));
    }

    public static Observable<BaseNewRespBean<com.alrirel.usermanager.event.SweetBreakthroughInfoEvent>> getPassDetail() {
        // The event type is written out in full because it is not imported.
        return on(api().getPassDetail());
    }

    public static Observable<BaseNewRespBean<Object>> useHorn(int hornId, String msg, String roomId) {
        // The answer's data is typed Object, so the caller casts or ignores it.
        return on(api().useHorn(hornId, msg, roomId));
    }

    public static Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> getLiveRoomBanner(String uid) {
        // Same endpoint as fetchBanners.
        return on(api().getLiveRoomBanner(uid));
    }

    public static Observable<BaseNewRespBean<Void>> receiveTaskReward(int taskId, int type) {
        return on(api().postSubTaskType(taskId, type));
    }

    public static Observable<BaseNewRespBean<AnchorTaskInfo>> getAnchorTaskInfo() {
        return on(api().getAnchorTaskInfo());
    }

    public static Observable<BaseNewRespBean<RewardInfo>> getRewardInfo() {
        // Loads the reward info through the getMifenList endpoint.
        return on(api().getMifenList());
    }

    public static Observable<BaseNewRespBean<PropExchangeBean>> exchangeProp(int exchangeId) {
        // Only the exchange id is sent; the answer describes the exchange as a PropExchangeBean.
        return on(api().exchangeProp(exchangeId));
    }

    // calls
    public static Observable<BaseNewRespBean<GetToInviteInfoRespBean>> getInviteInfo(int callType, String fromYunxinAccid) {
        return on(api().getInviteInfo(callType, fromYunxinAccid));
    }

    public static Observable<BaseNewRespBean<Void>> confirmInvite(int type, String from, String to, String hangUp) {
        return on(api().cancelInvite(type, from, to, hangUp));
    }

    public static Observable<BaseNewRespBean<CheckCanAvChatResBean>> checkCanAvChat(String callType, int toUid, String attach) {
        // callType is a String here, while fetchCallInfo and getInviteInfo take it as an int.
        return on(api().checkCanAvChat(callType, toUid, attach));
    }

    public static Observable<BaseNewRespBean<AgoraCallInfoData>> fetchCallInfo(int toUid, int callType, String extStr) {
        // Fixes the first and fourth arguments of call at 0, so callers of this method cannot
        // choose them.
        return on(api().call(0, toUid, callType, 0, extStr));
    }

    public static Observable<BaseNewRespBean<String>> acknowledge(String roomId) {
        return on(api().answerChat(roomId));
    }

    public static Observable<BaseNewRespBean<String>> rejectCall(String roomId) {
        return on(api().cancelCall(roomId));
    }

    public static Observable<BaseNewRespBean<String>> reportDuration(String roomId, int agoraDuration) {
        return on(api().getChatAccount(roomId, agoraDuration));
    }

    public static Observable<BaseRespBean> hangUp(int toUserId) {
        return on(api().cancelFollow(toUserId));
    }

    public static Observable<BaseRespBean> refuseCall(int toUserId) {
        return on(api().followUser(toUserId));
    }

    /**
     * Each body turns itself into a multipart part, and the parts keep the list's order. An empty
     * list sends a request with no parts. A null list fails in the loop before any request is
     * built.
     */
    public static Observable<BaseNewRespBean> submitComment(List<LiveRequests.LiveRequestBody> bodies) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (LiveRequests.LiveRequestBody body : bodies) {
            parts.add(body.part());
        }
        return on(api().updateConnect(parts));
    }
}
