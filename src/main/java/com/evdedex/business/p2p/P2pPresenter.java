/*
 * Connects three NIM SDK event streams to the two views: online status, received messages and
 * custom notifications. registerObservers and unregisterObservers pass the same three observer
 * instances, so unregistering removes what registering added. Messages are routed by an integer
 * type in their attachment JSON: 13 builds a gift animation and 12 a single gift, and both go to
 * the gift view. Notifications are mapped to a CustomerNotificationMsgType and sent to call tips,
 * camera control, balance prompts, rewards or the game. Parse failures are printed and the item is
 * dropped, without stopping later items.
 */
package com.evdedex.business.p2p;

import android.app.Activity;
import android.text.TextUtils;

import com.wellanix.agora.bean.GiftAnimationBean;
import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.wellanix.agora.business.p2p.game.GameLotteryActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.utils.BrandText;
import com.google.gson.Gson;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.gartatia.tool.LogUtil;

import java.util.List;

public class P2pPresenter {

    private P2pGiftView giftView;
    private P2pCallView callView;


    /**
     * The constructor does not subscribe to anything; events reach the views only after
     * registerObservers is called.
     */
    public P2pPresenter(P2pGiftView giftView, P2pCallView callView) {
        this.giftView = giftView;
        this.callView = callView;
    }

    public void unregisterObservers() {
        setObserversEnabled(false);
    }

    public void registerObservers() {
        setObserversEnabled(true);
    }

    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            // Only statuses where wontAutoLogin is true close the page; every other status change
            // is ignored.
            if (statusCode.wontAutoLogin()) {
                giftView.closeCurrPage();
            }
        }
    };


    // 礼物等 消息解析
    private Observer<List<IMMessage>> messageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {

                    // A null or empty batch ends the callback before any parsing.
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }

                    for (IMMessage imMessage : messages) {

                        // Messages with no attachment carry no type, so they are skipped before
                        // any JSON work.
                        if (null == imMessage || null == imMessage.getAttachment()) {
                            continue;
                        }

                        // This serialized form is used only to read the type; each handler parses
                        // getAttachStr again after brand replacement.
                        String attachment = imMessage.getAttachment().toJson(true);

                        if (TextUtils.isEmpty(attachment)) {
                            continue;
                        }

                        try {

                            // fastjson's getIntValue yields 0 when the key is absent, so such a
                            // message matches neither branch and is dropped. The try sits inside
                            // the loop, so a bad attachment skips only that message.
                            int customInt = JSON.parseObject(attachment).getIntValue(StringDecoder.decode(""));
                            // 13: 礼物动画消息, 12: 单个礼物消息
                            if (customInt == 13) {
                                handleGiftAnimation(imMessage);
                            } else if (customInt == 12) {
                                handleOneGift(imMessage);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

    /**
     * Parses the brand-replaced attachment and reads the nested gift object under a decoded key.
     * Gson converts it into OneGiftData, which is passed with the sender's account to the gift
     * view. There is no try here, so failures reach the message observer's catch.
     */
    private void handleOneGift(IMMessage message) {
        String fromAccount = message.getFromAccount();
        JSONObject attachment = JSON.parseObject(BrandText.getInstance().replaceBrand(message.getAttachStr()));
        if (attachment.containsKey(StringDecoder.decode(""))) {
            JSONObject gift = attachment.getJSONObject(StringDecoder.decode(""));
            // The key can be present with a null value; that case is dropped silently.
            if(gift == null){
                return;
            }
            Gson gson = new Gson();
            OneGiftData oneGiftData = gson.fromJson(gift.toString(), OneGiftData.class);
            giftView.showGift(fromAccount,oneGiftData);
        }
    }

    /**
     * Reads the nested animation data as text, converts it with Gson into a GiftAnimationBean and
     * copies it field by field into a GiftAnimationParamBean. It copies the animation and image
     * URLs, the count, the lucky amount, the sender images and the recipient's nickname, and it
     * formats the tip from a decoded template with the price text. This method has its own catch,
     * so its failures never reach the observer's catch.
     */
    private void handleGiftAnimation(IMMessage message) {
        String fromAccount = message.getFromAccount();
        String brandAttach = BrandText.getInstance().replaceBrand(message.getAttachStr());
        try {

            // The top line uses the nickname from the message itself, not from the attachment.
            final String from_name = message.getFromNick();
            final JSONObject attachment = JSON.parseObject(brandAttach);
            Gson gson = new Gson();
            final GiftAnimationBean giftAnimationBean = gson.fromJson(attachment.getString(StringDecoder.decode("")), GiftAnimationBean.class);
            GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
            giftAnimationParamBean.setsVagUrl(giftAnimationBean.getGift_animation());
            giftAnimationParamBean.setImgUrl(giftAnimationBean.getGift_images());
            giftAnimationParamBean.setTip(String.format(StringDecoder.decode(""), giftAnimationBean.getGift_price_text()));
            giftAnimationParamBean.setTopContent(from_name);
            giftAnimationParamBean.setToname(giftAnimationBean.getTo_nickname());
            giftAnimationParamBean.setNumber(giftAnimationBean.getGift_num());
            giftAnimationParamBean.setLucky_get(giftAnimationBean.getLucky_get());
            giftAnimationParamBean.setFromImages(giftAnimationBean.getFrom_gift_images());

            giftView.showGiftAnimation(fromAccount, giftAnimationParamBean);

        } catch (Exception e) {
            // A missing animation key makes Gson return null, and the first getter then throws;
            // that ends here with nothing shown.
            e.printStackTrace();
        }
    }

       /**
        * Parses the notification content as JSON, reads an integer type under a decoded key, maps
        * it to CustomerNotificationMsgType and switches on it. A case whose nested object is
        * missing throws when it is used, and the single catch drops that notification.
        */
       private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
           @Override
           public void onEvent(CustomNotification notification) {

        if (notification == null) {
            return;
        }
        String customContent = notification.getContent();

        try {

            int msgType;
            //解析json
            JSONObject jsonObject = JSON.parseObject(customContent);
            msgType = jsonObject.getIntValue(StringDecoder.decode(""));
            //得到自定义消息类型
            CustomerNotificationMsgType customerType = CustomerNotificationMsgType.getInstance(msgType);
            LogUtil.logVerbose(StringDecoder.decode("") + msgType);

            switch (customerType) {
                // A refusal shows a tip with a decoded title and a cancel option. An empty or
                // missing reason shows nothing.
                case AVCHAT_REFUSE:
                    JSONObject receiveObject = jsonObject.getJSONObject(StringDecoder.decode(""));
                    String refuseReason = receiveObject.getString(StringDecoder.decode(""));
                    if (TextUtils.isEmpty(refuseReason)) {
                       return;
                    } else {
                        callView.showRefuseTip(StringDecoder.decode(""), refuseReason, true);
                    }
                    break;

                case AVCHAT_CLOSE_CAMERA_BY_WARN:
                    JSONObject dataObject = jsonObject.getJSONObject(StringDecoder.decode(""));
                    String desc = dataObject.getString(StringDecoder.decode(""));

                    // equals is called on the decoded value, so a null desc matches neither
                    // branch. The first value turns the camera off and shows a tip; the second
                    // only shows a warning; any other value does nothing.
                    if (StringDecoder.decode("").equals(desc)) {
                        callView.showCameraTip(true,StringDecoder.decode(""));
                        callView.setCameraEnabled(false);
                    } else if (StringDecoder.decode("").equals(desc)){
                        callView.showCameraWarning(true,StringDecoder.decode(""));
                    }
                    break;

                case AVCHAT_NO_MONEY_BY_API:
                    JSONObject jsonObject2 = jsonObject.getJSONObject(StringDecoder.decode(""));
                    String title = jsonObject2.getString(StringDecoder.decode(""));
                    String title2 = jsonObject2.getString(StringDecoder.decode(""));
                    String tips = jsonObject2.getString(StringDecoder.decode(""));
                    // An empty or missing title is replaced by a decoded default, and tips are
                    // passed in either case.
                    if (TextUtils.isEmpty(title)) {
                        giftView.showGiftMessage(StringDecoder.decode(""),tips);
                    } else {
                        giftView.showGiftMessage(title, tips);
                    }
                    break;

                // 异常挂断
                case  AVCHAT_SETTLEMENT_MONEY_BY_API:
                case AVCHAT_HAND_UP_BY_API:
                    // The lottery game screen is finished before the reason is read, so it closes
                    // even when no reason follows.
                    Activity activity = ActivityStack.getTopActivity();
                    if (activity instanceof GameLotteryActivity) {
                        activity.finish();
                    }

                    JSONObject receiveObject2 = jsonObject.getJSONObject(StringDecoder.decode(""));
                    String refuseReason2 = receiveObject2.getString(StringDecoder.decode(""));
                    if (TextUtils.isEmpty(refuseReason2)) {
                        return;
                    } else {
                        // Unlike a refusal, this tip has an empty title and no cancel option.
                        callView.showRefuseTip("", refuseReason2, false);
                    }
                    break;

                case AVCHAT_REWARD_RESULT:
                    // The gold value is read from the top level as a string and passed on
                    // unparsed; it is null when absent.
                    String gold = jsonObject.getString(StringDecoder.decode(""));
                    giftView.showReward(gold);
                    break;

                case AVCHAT_ACCEPT_BY_API:
                case  AVCHAT_ACCEPT:
                    JSONObject obj = jsonObject.getJSONObject(StringDecoder.decode(""));
                    // The nested object is optional here. Without it the reward text is still
                    // shown, with an empty string; if the object lacks the key, getString gives
                    // null.
                    String gameTip = "";
                    if (obj != null) {
                        gameTip = obj.getString(StringDecoder.decode(""));
                    }
                    callView.showCallRewardText(gameTip);
                    break;

                case AVCHAT_GAME:
                    giftView.showGame();
                    break;

                case AVCHAT_GAME_BOX:
                    giftView.hideGiftView();
                    break;

                // Types not listed are ignored.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    };

    /**
     * 注册/注销同云信SDK相关的观察者
     */
    private void setObserversEnabled(boolean enable) {
        // The flag decides whether the SDK adds or removes each observer, so the same three fields
        // must be used both ways.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, enable);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, enable);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, enable);
    }



}
