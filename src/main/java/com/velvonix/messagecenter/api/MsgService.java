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

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbkmkbbmbbbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2;

public interface MsgService {
    @kbbbbbkbb("/v1/inter/clear")
    mbkkkbb<BaseRespBean> clenInteractionList();

    @mmbkmmm_2("/v1/home/fast-say-hello")
    mbkkkbb<BaseNewRespBean<SayHellow>> fastSayHello();
    /**
     * 获取缘分游戏人列表
     */
    @mmbkmmm_2("/v1/user/player")
    mbkkkbb<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGameList(@kmbkmkbbmbbbb("page") long page);

    @mmbkmmm_2("/v1/user/gentry")
    mbkkkbb<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGentryList(@kmbkmkbbmbbbb("page") long page);

    @mmbkmmm_2("/v1/gift/get-info")
    mbkkkbb<BaseNewRespBean<OneGiftData>> getGiftInfo(@kmbkmkbbmbbbb("gift_id") int giftId, @kmbkmkbbmbbbb("num") int num);

    @mmbkmmm_2("/v1/gift/list2")
    mbkkkbb<BaseNewRespBean<GiftListResp>> getGiftInfoList(@kmbkmkbbmbbbb("scene") int scene);

    @mmbkmmm_2("/v1/inter/index")
    mbkkkbb<BaseNewRespBean<List<GetInteractionMessageItemResp.InteractionMessageItem>>> getInteractionList(@kmbkmkbbmbbbb("page") int page);

    @mmbkmmm_2("/v1/dynamic/info")
    mbkkkbb<GetUserDynamicDataRespBean> getMyDynamicList(@kmbkmkbbmbbbb("id") long id);

    @mmbkmmm_2("/v1/home/nearby-lists")
    mbkkkbb<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@kmbkmkbbmbbbb("page")long page);

    @mmbkmmm_2("/user/refresh-token")
    mbkkkbb<BaseNewRespBean<String>> getOrRefreshIMToken();

    @mmbkmmm_2("/v1/private/photo-price-list")
    mbkkkbb<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice();

    @mmbkmmm_2("/v1/private/video-price-list")
    mbkkkbb<BaseNewRespBean<PrivateVideoPriceData>> getPrivateVideoPrice();

    @mmbkmmm_2("/v1/small-video/info")
    mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(@kmbkmkbbmbbbb("id")long videoId);

    //获取秘聊列表
    @mmbkmmm_2("/v1/home/secret-chat")
    mbkkkbb<BaseNewRespBean<SecretResult>> getSecretList(@kmbkmkbbmbbbb("page")long mSelectedOrder);

    @kbbbbbkbb("v1/live/anchor-recommend")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<IsLiveStatusBean>> isLiveStatus(@kbkbkbbbbmb_2("uid") String uid);

    @kbbbbbkbb("v1/private/pay-photo")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(@kbkbkbbbbmb_2("price") String price, @kbkbkbbbbmb_2("to_yunxin_accid") String to_yunxin_accid);

    @kbbbbbkbb("/v1/private/pay-video")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(@kbkbkbbbbmb_2("price")
                                                                   String price, @kbkbkbbbbmb_2("to_yunxin_accid") String to_yunxin_accid);

    @kbbbbbkbb("v1/gift/seek-reward")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> postRequestGift(@kbkbkbbbbmb_2("gift_id") int giftId,
                                             @kbkbkbbbbmb_2("to_yunxin_accid") String toYunxinAccid,
                                             @kbkbkbbbbmb_2("num") String num);

    @kbbbbbkbb("/v1/gift/reward")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<SendGiftResp>> postSendGift(@kbkbkbbbbmb_2("gift_id") int giftId,
                                                        @kbkbkbbbbmb_2("to_yunxin_accid") String toYunxinAccid,
                                                        @kbkbkbbbbmb_2("num") String num,
                                                        @kbkbkbbbbmb_2("type") int type);

    @kbbbbbkbb("/v1/live/gift")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<SendGiftResp>> postSendLiveRoomGift(@kbkbkbbbbmb_2("gift_id") int giftId,
                                                        @kbkbkbbbbmb_2("record_id") String toYunxinAccid,
                                                        @kbkbkbbbbmb_2("num") String num,
                                                        @kbkbkbbbbmb_2("type") int type);

    @kbbbbbkbb("/v1/inter/read")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> readInteractionById(@kbkbkbbbbmb_2("id")int id);

    @kbbbbbkbb("/v1/chat/invite")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> sendInviteAVChatMsg(@kbkbkbbbbmb_2("call_type") int avType, @kbkbkbbbbmb_2("to_uid") String yxAccount);

    @kbbbbbkbb("/v1/home/set-user-remark")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<Void>> setRemark(@kbkbkbbbbmb_2("uid")String curUid, @kbkbkbbbbmb_2("remark")String curNickName);

    @kbbbbbkbb("/v1/gentleman/switch-auto-call")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<MsgEmptyBean>> switchAutoCall(@kbkbkbbbbmb_2("status") int autoCallStatus);
}
