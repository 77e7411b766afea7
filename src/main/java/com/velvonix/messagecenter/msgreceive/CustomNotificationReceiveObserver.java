/*
 * Parses the JSON content of each custom IM notification and dispatches on its integer type field.
 * Depending on the type, it opens an incoming video or voice call screen, shows a hang-up screen
 * one second later, routes to a system-initiated call, updates the logged-in user's chat frame,
 * medal or grades, opens a medal dialog, posts live info on EventBus, or shows a one-button
 * dialog. A type that matches no branch does nothing. Exceptions thrown inside onEvent's body are
 * caught and logged, so a bad notification ends only its own handling.
 */
package com.velvonix.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.dralefen.StringDecoder;
import com.google.gson.Gson;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.velvonix.messagecenter.bean.NormalTipDialogBean;
import com.velvonix.messagecenter.event.MyLivingInfo;
import com.velvonix.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.velvonix.messagecenter.util.ActivityStatusHelper;
import com.velvonix.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.ChatFrameBean;
import com.alrirel.usermanager.model.CustomMedalListBean;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.dialog.CommonDialog;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * des:自定义通知 监听
 */
public class CustomNotificationReceiveObserver implements Observer<CustomNotification> {

    /**
     * Context given at construction, used to reach UserSessionManager and to launch the medal
     * dialog.
     */
    private Context mContext;

    public CustomNotificationReceiveObserver(Context context){
        mContext = context;
    }


    /**
     * Invoked by the IM SDK for each custom notification; a null notification is ignored.
     */
    @Override
    public void onEvent(CustomNotification customNotification) {
        if (customNotification == null) {
            return;
        }

        String content = customNotification.getContent();
        String sessionId = customNotification.getSessionId();
        try {
            // Malformed content makes fastjson throw, which lands in the catch below.
            JSONObject resultJSON = JSON.parseObject(content);

            // Without the type key there is nothing to dispatch on, so the notification is
            // dropped.
            if(!resultJSON.containsKey(StringDecoder.decode(""))){
                return;
            }

            //自定义通知点击类型
            int type = resultJSON.getIntValue(StringDecoder.decode(""));
            // Branches differ in where they read their payload: some use this nested object,
            // others the top-level resultJSON.
            JSONObject dataJSON = resultJSON.getJSONObject(StringDecoder.decode(""));
            LogUtil.logVerbose(StringDecoder.decode("")+resultJSON);
            // Incoming user call: two key checks, then the call info is read from an embedded JSON
            // string.
            if(type==CustomerNotificationMsgType.AVCHAT_INVITED_BY_API.getType()){
                //被用户呼叫，弹起响应的视频/语音聊天
                if(dataJSON.containsKey(StringDecoder.decode(""))){

                    if(dataJSON.containsKey(StringDecoder.decode(""))){
                        AgoraCallInfoData agoraCallInfoData = null;
                        String jsonStr = dataJSON.getString(StringDecoder.decode(""));
                        // Gson turns the embedded string into AgoraCallInfoData; a null result
                        // skips the call screen.
                        agoraCallInfoData = new Gson().fromJson(jsonStr,AgoraCallInfoData.class);
                        if(agoraCallInfoData!=null){

                            // The permission check uses the account carried in the call info,
                            // while the auto-call branch below checks the notification's session
                            // id instead.
                            if(!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(agoraCallInfoData.getYunxin_accid())){
                                return;
                            }
                            //被呼叫人弹起接听界面
                            Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                            if(activity==null){
                                return;
                            }
                            //判断是视频或语音通话
                            if(dataJSON.getIntValue(StringDecoder.decode(""))==MiAvChatRefuseAttachment.AV_CHAT_TYPE_VIDEO){
                                //跳转视频界面
                                NavigationHelper.toReceiveP2PVideoChatActivity(activity,agoraCallInfoData);
                            }else{
                                //跳转语音界面
                                NavigationHelper.toReceiveP2PVoiceChatActivity(activity,agoraCallInfoData);
                            }
                        }
                    }

                }
            }else if(type==CustomerNotificationMsgType.AVCHAT_SETTLEMENT_MONEY_BY_API.getType()){
                //主动挂断信息
                if(dataJSON.containsKey(StringDecoder.decode(""))){
                    // The info string is read now and captured by the delayed runnable.
                    String info = dataJSON.getString(StringDecoder.decode(""));
                    // The no-argument Handler posts to the current thread's Looper; the visible
                    // activity is looked up when the runnable runs, one second later, not when the
                    // notification arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                            if(activity==null){
                                return;
                            }
                            // A value of 1 opens the caller-side hang-up screen; any other value
                            // opens the callee side.
                            if(dataJSON.getIntValue(StringDecoder.decode(""))==1){
                                //主叫界面
                                NavigationHelper.toHangUpCallOutInfoActivity(activity,info);
                            }else{
                                //被叫界面
                                NavigationHelper.toHangUpCallInInfoActivity(activity,info);
                            }

                        }
                    },1000);

                }
            }else if(type==CustomerNotificationMsgType.AVCHAT_AUTO_CALL.getType()){
                //被系统呼叫，弹起响应的视频/语音聊天
                if(dataJSON.containsKey(StringDecoder.decode(""))){
                    // Auto call: a visible activity is required before the per-session permission
                    // check.
                    Activity activity = ActivityStatusHelper.getCurrentShowActivity();
                    if(activity==null){
                        return;
                    }

                    if(!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId)){
                        return;
                    }

                    // The anchor id goes through Integer.parseInt below, so a non-numeric value
                    // throws NumberFormatException, which the catch logs.
                    String anchor_id = dataJSON.getString(StringDecoder.decode(""));
                    // The route carries three ints: fixed values 1 and 2 plus the parsed anchor
                    // id.
                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                    routeBuilder.withInt(StringDecoder.decode(""), 1);
                    routeBuilder.withInt(StringDecoder.decode(""), Integer.parseInt(anchor_id));
                    routeBuilder.withInt(StringDecoder.decode(""), 2);
                    routeBuilder.navigate(activity);

                    LogUtil.logVerbose(dataJSON.toString()+StringDecoder.decode(""));

                }
            }else if(type==CustomerNotificationMsgType.CHAT_FRAME.getType()){
                //获得聊天框
                if(resultJSON.containsKey(StringDecoder.decode(""))){
                    // The chat frame is read from the top-level object, not from dataJSON.
                    String chat_frame = resultJSON.getString(StringDecoder.decode(""));
                    ChatFrameBean chatFrameBean = new Gson().fromJson(chat_frame,ChatFrameBean.class);
                    //设置本地聊天框
                    UserSessionManager.getInstance(mContext).getUser().setChat_frame(chatFrameBean);
                }
            }else if(type==CustomerNotificationMsgType.CHAT_MEDAL_STATUS.getType()){
                //勋章展示状态
                if(dataJSON.containsKey(StringDecoder.decode(""))){
                    // The medal is set only when the flag equals 1 and the medal key exists;
                    // otherwise it is cleared to an empty string, so flag 1 without a medal key
                    // also clears it.
                    if(dataJSON.getIntValue(StringDecoder.decode(""))==1&&dataJSON.containsKey(StringDecoder.decode(""))){
                        //显示勋章
                        String userMedal = dataJSON.getString(StringDecoder.decode(""));
                        UserSessionManager.getInstance(mContext).getUser().setUser_medal(userMedal);
                    }else{
                        //隐藏勋章
                        UserSessionManager.getInstance(mContext).getUser().setUser_medal("");
                    }
                }
            }else if(type==CustomerNotificationMsgType.USER_LEVEL_UPDATE.getType()){
                //等级提升
                if(resultJSON.containsKey(StringDecoder.decode(""))){
                    String userLevelJSON = resultJSON.getString(StringDecoder.decode(""));
                    // A grade of 0 counts as not supplied and keeps the current value; for
                    // example, anchor grade 5 with user grade 0 changes only the anchor grade.
                    UserInfo userInfo = new Gson().fromJson(userLevelJSON,UserInfo.class);
                    if(userInfo.getAnchor_grade() != 0){
                        UserSessionManager.getInstance(mContext).getUser().setAnchor_grade(userInfo.getAnchor_grade());
                    }
                    if(userInfo.getUser_grade() != 0){
                        UserSessionManager.getInstance(mContext).getUser().setUser_grade(userInfo.getUser_grade());
                    }

                }
            }else if(type == CustomerNotificationMsgType.CHAT_GET_MEDAL.getType()){
                //获得徽章
                String user_medal = resultJSON.getString(StringDecoder.decode(""));
                CustomMedalListBean resultBean = new Gson().fromJson(user_medal, CustomMedalListBean.class);
                // The dialog is launched from mContext rather than from the visible activity.
                NavigationHelper.toGlobalMedalDialogActivity(mContext, resultBean);

            }else if(type == CustomerNotificationMsgType.MAIN_LIVING_TOP.getType()){
                //主动顶上直播
                if(resultJSON.containsKey(StringDecoder.decode(""))){
                    String anchor = resultJSON.getString(StringDecoder.decode(""));
                    // The info is posted only when its anchor list is non-empty, so subscribers
                    // never receive an empty list.
                    MyLivingInfo liveInfo = new Gson().fromJson(anchor, MyLivingInfo.class);
                    if(liveInfo != null && liveInfo.getAnchor() != null && liveInfo.getAnchor().size() > 0){
                        EventBus.getDefault().post(liveInfo);
                    }
                }
            }else if(type == CustomerNotificationMsgType.APP_NORMAL_POP_DIALOG.getType()){
                //app普通弹框
                if(resultJSON.containsKey(StringDecoder.decode(""))){
                    String content1 = resultJSON.getString(StringDecoder.decode(""));
                    NormalTipDialogBean resultBean = new Gson().fromJson(content1, NormalTipDialogBean.class);

                    //弹框
                    CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(ActivityStatusHelper.getCurrentShowActivity());
                    commonDialogBuilder.setTitle(StringDecoder.decode(""));
                    commonDialogBuilder.setContent(resultBean.getContent());
                    commonDialogBuilder.setPosButton(StringDecoder.decode(""));
                    commonDialogBuilder.setGravity(Gravity.CENTER);
                    // Both click callbacks are empty, so a button press triggers no extra action
                    // here.
                    commonDialogBuilder.setClickListener(new CommonDialog.DialogClickListener() {

                        @Override
                        public void onPosClick() {

                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    commonDialogBuilder.setCancelable(false);
                    commonDialogBuilder.create().show();

                }
            }
        } catch (Exception e) {
            // Logged at info level with the class name as tag; the notification is then dropped.
            LogUtil.logInfo(CustomNotificationReceiveObserver.class.getSimpleName(),e.toString());
        }
    }
}
