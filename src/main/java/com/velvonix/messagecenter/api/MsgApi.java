/*
 * Static facade over the MsgService Retrofit endpoints for the message center. Each method gets a
 * service from the shared NetworkClient, calls the matching endpoint and returns its Observable.
 * That Observable runs the request on the RxJava io scheduler and delivers results on the Android
 * main thread, so callers only subscribe. Apart from postSendGift, which maps a scene to a type
 * code and picks one of two gift endpoints, the methods pass their arguments through unchanged.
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
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class MsgApi {
    public static Observable<BaseRespBean> clenInteractionList(){
        // subscribeOn applies to the upstream network call wherever it sits in the chain, so the
        // request runs on io while observeOn moves emissions to the main thread. As with any
        // Retrofit Observable, nothing is sent until someone subscribes.
        return getNewService().clenInteractionList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<SayHellow>> fastSayHello(){
        return getNewService().fastSayHello().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    public static Observable<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGameList(long page){
        // page is forwarded as the page query parameter; getGentryList returns the same element
        // type but calls a different endpoint.
        return getNewService().getGameList(page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<List<GetGentryListRespBean.GentryData>>> getGentryList(long page){
        return getNewService().getGentryList(page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<OneGiftData>> getGiftInfo(int giftId, int num) {
        // Fetches details for a single gift id with the given count, sent as gift_id and num.
        return getNewService().getGiftInfo(giftId, num).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<GiftListResp>> getGiftInfoList(int type) {
        // The argument named type is sent to the server as the scene query parameter.
        return getNewService().getGiftInfoList(type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<List<GetInteractionMessageItemResp.InteractionMessageItem>>> getInteractionList(int page){
        return getNewService().getInteractionList(page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike most calls here, the response type is not wrapped in BaseNewRespBean, so callers read
     * GetUserDynamicDataRespBean directly.
     */
    public static Observable<GetUserDynamicDataRespBean> getMyDynamicList(long id){
        return getNewService().getMyDynamicList(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(long page){
        return getNewService().getNearbyList(page).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Asks NetworkClient for a MsgService on every call; this class keeps no service instance of
     * its own.
     */
    private static MsgService getNewService() {
        return NetworkClient.getInstance().create(MsgService.class);
    }

    public static Observable<BaseNewRespBean<String>> getOrRefreshIMToken(){
        // The token comes back as the String payload of BaseNewRespBean.
        return getNewService().getOrRefreshIMToken().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice() {
        return getNewService().getPrivatePhotoPrice().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<PrivateVideoPriceData>> getPrivateVideoPrice() {
        return getNewService().getPrivateVideoPrice().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(long videoId){
        return getNewService().getRecommendVideoList(videoId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
    //获取秘聊列表
    public static Observable<BaseNewRespBean<SecretResult>> getSecretList(long mSelectedOrder){
        // The value named mSelectedOrder is sent as the page query parameter.
        return getNewService().getSecretList(mSelectedOrder).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<IsLiveStatusBean>> isLiveStatus(String uid) {
        // The uid is posted as a form field, and the reply carries an IsLiveStatusBean.
        return getNewService().isLiveStatus(uid).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(String price, String yuxinAccount){
        // price stays a String and is posted as-is, while yuxinAccount is sent as to_yunxin_accid.
        return getNewService().payPrivatePhotoPrice(price,yuxinAccount).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(String price, String yuxinAccount){
        return getNewService().payPrivateVideoPrice(price,yuxinAccount).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean> postRequestGift(int giftId, String toYunxinAccid, String num) {
        // num is a String here and is sent unparsed as the num form field; the reply is the raw
        // BaseNewRespBean with no typed payload.
        return getNewService().postRequestGift(giftId, toYunxinAccid, num).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<SendGiftResp>> postSendGift(int scene, int giftId, String toYunxinAccid, String num, boolean liveOrVideo) {
        // Scene 0 becomes type 1 and every other value becomes type 2; for example, scene 3 sends
        // type 2.
        int type = (scene == 0 ? 1 : 2);
       // When liveOrVideo is true, the live-room gift endpoint is used and toYunxinAccid is sent
       // as its record_id field.
       if(liveOrVideo){
           return getNewService().postSendLiveRoomGift(giftId, toYunxinAccid, num, type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
       }else{
           // Otherwise the regular reward endpoint receives toYunxinAccid as to_yunxin_accid, with
           // the same gift id, count and type.
           return getNewService().postSendGift(giftId, toYunxinAccid, num, type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
       }
    }

    /**
     * The Void payload type means the reply carries no data beyond the BaseNewRespBean wrapper
     * fields.
     */
    public static Observable<BaseNewRespBean<Void>> readInteractionById(int id) {
        return getNewService().readInteractionById(id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * avType is sent as call_type and yxAccount as to_uid.
     */
    public static Observable<BaseNewRespBean<Void>> sendInviteAVChatMsg(int avType, String yxAccount){
        return getNewService().sendInviteAVChatMsg(avType,yxAccount).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<Void>> setRemark(String uid, String remark) {
        // uid and remark are sent as form fields with those same names.
        return getNewService().setRemark(uid,remark).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    public static Observable<BaseNewRespBean<MsgEmptyBean>> switchAutoCall(int switch_auto_call) {
        // The int is sent unchanged as the status form field.
        return getNewService().switchAutoCall(switch_auto_call).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
