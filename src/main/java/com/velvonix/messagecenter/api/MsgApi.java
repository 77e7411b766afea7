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
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbbmkmmm.syberen_2;
import kbkbkbbbbmb.mbkkkmmk.mbkkbmbbbmbkb.syberen.mbkkkmmk_2;
import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

public class MsgApi {
    public static mbkkkbb<BaseRespBean> clenInteractionList(){
        return getNewService().clenInteractionList().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<SayHellow>> fastSayHello(){
        return getNewService().fastSayHello().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    public static mbkkkbb<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGameList(long page){
        return getNewService().getGameList(page).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGentryList(long page){
        return getNewService().getGentryList(page).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<OneGiftData>> getGiftInfo(int giftId, int num) {
        return getNewService().getGiftInfo(giftId, num).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<GiftListResp>> getGiftInfoList(int type) {
        return getNewService().getGiftInfoList(type).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<List<GetInteractionMessageItemResp.InteractionMessageItem>>> getInteractionList(int page){
        return getNewService().getInteractionList(page).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<GetUserDynamicDataRespBean> getMyDynamicList(long id){
        return getNewService().getMyDynamicList(id).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(long page){
        return getNewService().getNearbyList(page).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    private static MsgService getNewService() {
        return NetworkClient.getInstance().create(MsgService.class);
    }

    public static mbkkkbb<BaseNewRespBean<String>> getOrRefreshIMToken(){
        return getNewService().getOrRefreshIMToken().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice() {
        return getNewService().getPrivatePhotoPrice().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<PrivateVideoPriceData>> getPrivateVideoPrice() {
        return getNewService().getPrivateVideoPrice().syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(long videoId){
        return getNewService().getRecommendVideoList(videoId).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    //获取秘聊列表
    public static mbkkkbb<BaseNewRespBean<SecretResult>> getSecretList(long mSelectedOrder){
        return getNewService().getSecretList(mSelectedOrder).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<IsLiveStatusBean>> isLiveStatus(String uid) {
        return getNewService().isLiveStatus(uid).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(String price, String yuxinAccount){
        return getNewService().payPrivatePhotoPrice(price,yuxinAccount).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(String price, String yuxinAccount){
        return getNewService().payPrivateVideoPrice(price,yuxinAccount).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean> postRequestGift(int giftId, String toYunxinAccid, String num) {
        return getNewService().postRequestGift(giftId, toYunxinAccid, num).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<SendGiftResp>> postSendGift(int scene, int giftId, String toYunxinAccid, String num, boolean liveOrVideo) {
        int type = (scene == 0 ? 1 : 2);
       if(liveOrVideo){
           return getNewService().postSendLiveRoomGift(giftId, toYunxinAccid, num, type).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
       }else{
           return getNewService().postSendGift(giftId, toYunxinAccid, num, type).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
       }
    }

    public static mbkkkbb<BaseNewRespBean<Void>> readInteractionById(int id) {
        return getNewService().readInteractionById(id).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<Void>> sendInviteAVChatMsg(int avType, String yxAccount){
        return getNewService().sendInviteAVChatMsg(avType,yxAccount).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<Void>> setRemark(String uid, String remark) {
        return getNewService().setRemark(uid,remark).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean<MsgEmptyBean>> switchAutoCall(int switch_auto_call) {
        return getNewService().switchAutoCall(switch_auto_call).syberen(syberen_2.syberen()).mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
}
