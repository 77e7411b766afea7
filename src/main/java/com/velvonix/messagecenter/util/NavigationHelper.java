/*
 * Collects static helpers that open screens. Most resolve a route through the Router singleton,
 * attach extras to the returned RouteBuilder and start it from the given context. Each helper is
 * independent and holds no state. Route names and extra keys come from StringDecoder at call time,
 * so callers supply only the context and values. The two picture-viewer helpers instead call the
 * target activity's static start method with the message.
 */
package com.velvonix.messagecenter.util;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.velvonix.messagecenter.business.session.WatchSnapChatPictureActivity2;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.CustomMedalListBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.ArrayList;

/** 
* 页面跳转工具类
*  
*/

public class NavigationHelper {
    /**
     * 跳转到动态大图显示界面
     * @param context 上下文信息
     * @param currentPosition 当前图片在动态的图片集合中的位置
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    public static void toDynamicImageShow(Context context, int currentPosition, int screenWidth, int screenHeight) {
        // Extras are added before start because the builder is launched only by that final call.
        // The three integers are the image position and the screen width and height.
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        mRouteBuilder.putExtra(StringDecoder.decode(""), currentPosition);
        mRouteBuilder.putExtra(StringDecoder.decode(""), screenWidth);
        mRouteBuilder.putExtra(StringDecoder.decode(""), screenHeight);
        mRouteBuilder.start(context);
    }

    /**
     * 	跳转到专属身份详情页面
     * @param context
     */
    public static void toGlobalMedalDialogActivity(Context context, CustomMedalListBean customMedalListBean) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // The whole medal bean travels as one extra rather than as separate fields.
        mRouteBuilder.putExtra(StringDecoder.decode(""), customMedalListBean);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到女神邀请聊天界面(标记位)
     * @param context
     */
    public static void toGoddessInvitationActivityIndex(Context context, int indexvalue, String accountId,
            String snsScore) {
        // indexvalue, the account id and snsScore go in as three separate extras, in this order.
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        mRouteBuilder.putExtra(StringDecoder.decode(""), indexvalue);
        mRouteBuilder.putExtra(StringDecoder.decode(""), accountId);
        mRouteBuilder.putExtra(StringDecoder.decode(""), snsScore);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到被叫的挂机页面
     * @param context
     */
    public static void toHangUpCallInInfoActivity(Context context, String accountId) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        mRouteBuilder.putExtra(StringDecoder.decode(""), accountId);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing instance
        // of the target in the task and bring that instance forward, instead of stacking a second
        // one.
        mRouteBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到主叫的挂机页面
     * @param context
     */
    public static void toHangUpCallOutInfoActivity(Context context, String accountId) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        mRouteBuilder.putExtra(StringDecoder.decode(""), accountId);
        // Matches the call-in variant and differs only in the route it resolves.
        mRouteBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到P2P聊天界面
     * @param context
     */
    public static void toP2PSessionActivity(Context context, String accountId) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        mRouteBuilder.putExtra(StringDecoder.decode(""), accountId);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到被叫的视频聊天
     * @param context
     */
    public static void toReceiveP2PVideoChatActivity(Context context, AgoraCallInfoData agoraCallInfoData) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // The receive-video helper passes 1 as its first extra where the receive-voice helper
        // passes 0; the rest of the launch is identical.
        mRouteBuilder.putExtra(StringDecoder.decode(""), 1);
        mRouteBuilder.putExtra(StringDecoder.decode(""), agoraCallInfoData);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到被叫的语音聊天
     * @param context
     */
    public static void toReceiveP2PVoiceChatActivity(Context context, AgoraCallInfoData agoraCallInfoData) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // Passes 0 here against the 1 of the video variant, with the same call info as the second
        // extra.
        mRouteBuilder.putExtra(StringDecoder.decode(""), 0);
        mRouteBuilder.putExtra(StringDecoder.decode(""), agoraCallInfoData);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到用户主页
     * @param context
     */
    public static void toUserHomepageActivity(Context context, String accountId) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // Only the account id is passed; the homepage is expected to load everything else from it.
        mRouteBuilder.putExtra(StringDecoder.decode(""), accountId);
        mRouteBuilder.start(context);
    }

    /**
     * 跳转到视频列表大图显示界面
     * @param context 上下文信息
     * @param recommendVideoList 视频列表
     * @param currentPosition 当前图片在动态的图片集合中的位置
     * @param screenWidth 屏幕宽度
     */
    public static void toVideoListShow(Context context,ArrayList<RecommendVideo> recommendVideoList,int currentPosition,int screenWidth) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // The position and width are added alongside the whole video list; unlike
        // toDynamicImageShow, no screen height is passed.
        mRouteBuilder.putExtra(StringDecoder.decode(""), currentPosition);
        mRouteBuilder.putExtra(StringDecoder.decode(""), screenWidth);
        mRouteBuilder.putExtra(StringDecoder.decode(""), recommendVideoList);
        mRouteBuilder.start(context);
    }

    
    /**
     * 跳转到视频播放界面
     * @param context 上下文信息
     * @param mData 默认播放视频的动态
     * @param videoIndex 当前播放视频在动态中的位置
     */
    public static void toVideoShow(Context context,GetUserDynamicDataRespBean.UserDynamicData mData,int videoIndex) {
        RouteBuilder mRouteBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // The video index points into the dynamic passed in mData, which is sent whole as the
        // second extra.
        mRouteBuilder.putExtra(StringDecoder.decode(""), videoIndex);
        mRouteBuilder.putExtra(StringDecoder.decode(""), mData);
        mRouteBuilder.start(context);
    }
    
    /**
     *根据消息打开图片查看
     * @param context
     * @param dataMessage
     */
    public static void toWatchMessagePictureActivity(Context context, IMMessage dataMessage) {
        // Bypasses the Router and starts the uikit picture viewer directly for the given image
        // message.
        WatchMessagePictureActivity.start(context, dataMessage);
    }

    /**
     * 打开阅后即焚图片控件
     * 
     * @param context
     * @param dataMessage
     */
    public static void toWatchSnapChatPictureActivity2(Context context, IMMessage dataMessage) {
        // Opens the app's own snap-chat picture viewer directly, also without the Router.
        WatchSnapChatPictureActivity2.start(context, dataMessage);
    }


}
