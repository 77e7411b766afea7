/*
 * Configures the NIM chat UI for this app: it registers message parsing, item view holders,
 * filters, revoke handling and click handling, then opens one-to-one and team chat screens. init
 * must run first, because it installs the shared P2P and team customizations that later sessions
 * pick up. The P2P customization is built once and reused; its SayHellow callback fills the static
 * msayhellow that getQuickSayHellow later reads. Sending runs through checkLocalAntiSpam, which
 * may rewrite or block a message before it leaves. Incoming messages pass an ignore filter that
 * hides successful call records and the user's own treaty messages.
 */
package com.velvonix.messagecenter.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.SayHellow;
import com.velvonix.messagecenter.event.RefreshMsgCenterMsgListEvent;
import com.velvonix.messagecenter.session.action.AVChatAction;
import com.velvonix.messagecenter.session.action.ImageAction;
import com.velvonix.messagecenter.session.action.InfoSendFailAction;
import com.velvonix.messagecenter.session.action.NewCallAVChatAction;
import com.velvonix.messagecenter.session.action.ReceiveGiftAction;
import com.velvonix.messagecenter.session.action.VideoAction;
import com.velvonix.messagecenter.session.attachment.AuthenAttachment;
import com.velvonix.messagecenter.session.attachment.BoySendGiftAttachment;
import com.velvonix.messagecenter.session.attachment.CustomAttachParser;
import com.velvonix.messagecenter.session.attachment.DefaultCustomAttachment;
import com.velvonix.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.velvonix.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.velvonix.messagecenter.session.attachment.MizuTipsAttachment;
import com.velvonix.messagecenter.session.attachment.OverTalkAttachment;
import com.velvonix.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.velvonix.messagecenter.session.attachment.StickerAttachment;
import com.velvonix.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.velvonix.messagecenter.session.attachment.SystemTreatyAttachment;
import com.velvonix.messagecenter.session.attachment.tipmsg.MsgViewHolderTip;
import com.velvonix.messagecenter.session.viewholder.MsgSystemMiZuVipInfoChat;
import com.velvonix.messagecenter.session.viewholder.MsgSystemTreatyInfoChat;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderAuthen;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderBoySendGift;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderDefCustom;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderFile;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderGoddessInvitedAVChat;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderMiAVChatRefuse;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderMiZuTips;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderOverTalk;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderPicture;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderReceiveGift;
import com.velvonix.messagecenter.session.viewholder.MsgViewHolderVideo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 会话窗口界面帮助类
 */
public class SessionHelper {

    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;
    private static final int ACTION_ANCHOR_INFO = 3;
    /**
     * Built lazily on the first getP2pCustomization call and returned unchanged afterwards, so its
     * actions, sticker flag and buttons are set only once per process.
     */
    private static SessionCustomization p2pCustomization;
    /**
     * Returned as-is by getTeamCustomization for every team, whatever the session id.
     */
    private static SessionCustomization normalTeamCustomization;
    private static List<PopupMenuItem> menuItemList;
    private static IMMessage mImMessage;
    /**
     * Written asynchronously when the quick-greeting request succeeds; until then
     * getQuickSayHellow returns null, and a later response replaces the earlier one.
     */
    public static SayHellow msayhellow;

    public static final boolean USE_LOCAL_ANTISPAM = true; // 是否使用本地反垃圾

    /**
     * Returns whether the message may be sent. It may change the message in place first, either by
     * replacing its text or by flagging it as client anti-spam.
     */
    private static boolean checkLocalAntiSpam(IMMessage message) {
        // Runs the SDK's local check on the message text, with a decoded second argument passed
        // straight through.
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), StringDecoder.decode(""));
        // A null result is treated as operator 0, which falls to the default branch, so the
        // message goes out unchanged.
        switch (result == null ? 0 : result.getOperator()) {
            // Operator 1 swaps in the filtered text from the result; for example, a result whose
            // content has masked words replaces the original body before sending.
            case 1:
                // 使用反垃圾处理后的内容替换原消息内容
                message.setContent(result.getContent());
                return true;
            case 2:
                // 不允许发送
                return false;
            case 3:
                // 标记为客户端反垃圾消息后发送
                message.setClientAntiSpam(true);
                return true;
            // Any other operator value, including the 0 produced for a null result, allows sending
            // without changes.
            default:
                return true;
        }
    }

    /**
     * Lazy, create-once factory: the anonymous subclass below and its configuration exist only
     * after the first call.
     */
    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {

                /**
                 * 获取快捷打招呼语
                 */
                @Override
                public void SayHellow() {
                     // Fetches the greeting lists, unwraps the response body with dataTransformer,
                     // and stores it in msayhellow. On failure nothing is stored, so any earlier
                     // value stays in place.
                     MsgApi.fastSayHello()
                             .map(ResponseTransformers.dataTransformer())
                             .subscribe(new SimpleObserver<SayHellow>(null) {
                                 @Override
                                 public void handleResult(SayHellow data) {
                                     msayhellow = data;
                                 }

                                 @Override
                                 public void handleException(Throwable e, String code, String msg) {

                                 }
                             });
                }

                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    // Every P2P send goes through the local anti-spam check; a false result stops
                    // the send.
                    return checkLocalAntiSpam(message);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                // Picks the list that matches the current user's role: the goddess list when
                // isGoddess() is true, otherwise the user list. It returns null before SayHellow
                // has stored a response.
                @Override
                public ArrayList<String> getQuickSayHellow(Context mContext) {
                    if (msayhellow != null) {
                        if (UserSessionManager.getInstance(mContext).getUser().isGoddess()) {
                            return msayhellow.getGoddess();
                        } else {
                            return msayhellow.getUser();
                        }
                    }
                    return null;
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                @Override
                public void getMessagePirce(final String avataraccid, final boolean needShowAuth) {
                }
            };
            // Input-panel actions are added in this order and replace whatever the customization
            // held before: image, video, gift, audio call, video call, send-fail info, then the
            // new video call.
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new ImageAction());
            actions.add(new VideoAction());
            actions.add(new ReceiveGiftAction());
            actions.add(new AVChatAction(AVChatType.AUDIO));
            actions.add(new AVChatAction(AVChatType.VIDEO));
            actions.add(new InfoSendFailAction());
            actions.add(new NewCallAVChatAction(AVChatType.VIDEO));
            p2pCustomization.actions = actions;
            // Turns on the sticker panel; chosen stickers are wrapped by createStickerAttachment
            // above as a StickerAttachment holding category and item.
            p2pCustomization.withSticker = true;
            // An empty button list, so no extra option buttons are added.
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            p2pCustomization.buttons = buttons;
        }
        return p2pCustomization;
    }

    /**
     * sessionId is not read; every team gets the same shared customization object.
     */
    private static SessionCustomization getTeamCustomization(String sessionId) {
        return normalTeamCustomization;
    }

    /**
     * 基础初始化
     */
    public static void init(Context context) {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 设置会话窗口界面点击事件的响应处理
        setSessionListener();
        // 注册消息转发过滤器
        registerMsgForwardFilter();
        // 注册消息撤回过滤器
        registerMsgRevokeFilter();
        // 注册消息撤回监听
        registerMsgRevokeObserver();
        // 注册消息过滤器
        registerIMMessageFilter(context);
        // 设置P2P会话窗口的定制项
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
        // 设置群聊会话窗口的定制项
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization(null));
    }

    /**
     * Returning true from shouldIgnore tells the SDK to drop the incoming message instead of
     * storing and showing it.
     */
    private static void registerIMMessageFilter(final Context mContext) {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                //过滤掉状态为成功的音视频通话记录消息
                if (message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment) {
                    // A call-record message is dropped only when its state is Success; missed,
                    // rejected or other states still appear in the chat.
                    AVChatAttachment mAVChatAttachment = (AVChatAttachment) message.getAttachment();
                    if (mAVChatAttachment.getState() == AVChatRecordState.Success) {
                        return true;
                    }
                }
                //过滤掉自己发出的协议消息，不显示
                if (message.getAttachment() instanceof SystemTreatyAttachment) {
                    // Compares the sender with the logged-in user's IM account. A treaty message
                    // from account "a1" is hidden when the current user is "a1" and kept when the
                    // current user is anyone else.
                    String owerMiguid = UserSessionManager.getInstance(mContext).getUser().getYunxinAccid();
                    if (message.getFromAccount().equals(owerMiguid)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 注册消息转发过滤器
     */
    private static void registerMsgForwardFilter() {
        // Never ignores, so every message type stays forwardable.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    /**
     * 注册消息撤回过滤器
     */
    private static void registerMsgRevokeFilter() {
        // Call-record messages are kept out of revoke handling; all other messages follow the
        // default revoke path.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 注册消息撤回监听
     */
    private static void registerMsgRevokeObserver() {
        // The second argument true registers the observer; the same call with false would
        // unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    /**
     * 注册自定义消息的ViewHolder
     */
    private static void registerViewHolders() {
        // Maps each attachment class to the view holder that draws it. AVChatAttachment and
        // MiAvChatRefuseAttachment share MsgViewHolderMiAVChatRefuse.
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderMiAVChatRefuse.class);
        NimUIKit.registerMsgItemViewHolder(DefaultCustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        NimUIKit.registerMsgItemViewHolder(GoddessInvitationAttachment.class, MsgViewHolderGoddessInvitedAVChat.class);
        NimUIKit.registerMsgItemViewHolder(VideoAttachment.class, MsgViewHolderVideo.class);
        NimUIKit.registerMsgItemViewHolder(ReceiveGiftAttachment.class, MsgViewHolderReceiveGift.class);
        NimUIKit.registerMsgItemViewHolder(BoySendGiftAttachment.class, MsgViewHolderBoySendGift.class);
        NimUIKit.registerMsgItemViewHolder(AuthenAttachment.class, MsgViewHolderAuthen.class);
        NimUIKit.registerMsgItemViewHolder(MiAvChatRefuseAttachment.class, MsgViewHolderMiAVChatRefuse.class);
        NimUIKit.registerMsgItemViewHolder(OverTalkAttachment.class, MsgViewHolderOverTalk.class);
        NimUIKit.registerMsgItemViewHolder(MizuTipsAttachment.class, MsgViewHolderMiZuTips.class);
        NimUIKit.registerMsgItemViewHolder(SystemMizuTipsAttachment.class, MsgSystemMiZuVipInfoChat.class);
        NimUIKit.registerMsgItemViewHolder(SystemTreatyAttachment.class, MsgSystemTreatyInfoChat.class);
        // Tip messages use their own holder, separate from the attachment-class mapping above.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    /**
     * 设置会话窗口界面点击事件的响应处理
     */
    private static void setSessionListener() {
        // Only avatar taps do anything; long presses and read-receipt taps are left empty.
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // 头像点击
                String account = message.getFromAccount();
                // Taps on the one account equal to a decoded constant are ignored.
                if (account.equals(StringDecoder.decode(""))) {
                    return;
                }
                // Reads the sender's extension map from the SDK's user info. Without an extension
                // map, or without the decoded key in it, the tap does nothing.
                Map<String, Object> ext = NIMClient.getService(UserService.class).getUserInfo(account).getExtensionMap();
                if (ext == null || ext.get(StringDecoder.decode("")) == null) {
                    return;
                }
                // The extension value is cast to int, so it must hold an Integer. It is then
                // passed to the route as a string; a stored 2 becomes "2".
                int userType = (int) ext.get(StringDecoder.decode(""));
                // Resolves a route by a decoded path, attaches the user type under a decoded
                // parameter name, and navigates from the given context.
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withString(StringDecoder.decode(""), "" + userType);
                builder.navigate(context);
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
                // 头像长按,默认无动作
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
                // 消息已读回执,默认无动作
            }
        };
        NimUIKit.setSessionListener(listener);
    }

    // 启动聊天
    public static void startP2PSession(Context context, String account) {
        // A null message opens the chat without jumping to any particular message.
        startP2PSession(context, account, null);
    }

    public static void startTeamSession(Context context, String sessionId) {
        // Same overload chain with a null message, so the team chat opens at its normal position.
        startTeamSession(context, sessionId, (IMMessage) null);
    }

    /**
     * The parameter shadows the static field of the same name; only the parameter is passed on
     * here.
     */
    public static void startP2PSession(Context context, String account, IMMessage mImMessage) {

        // The refresh event is posted before the self check, so the message list refreshes even
        // when no chat opens.
        EventBus.getDefault().post(new RefreshMsgCenterMsgListEvent());

        //如果选中自己的头像，不开启会话页面
        String account_self = UserSessionManager.getInstance(context).getUser().getYunxinAccid();
        // No chat opens when the own account is missing or equals the target, for example when the
        // user taps their own avatar.
        if (TextUtils.isEmpty(account_self) || account_self.equals(account)) {
            return;
        }
        // Robot accounts open through startChatting with a null customization; all other accounts
        // go through startP2PSession.
        if (NimUIKit.getRobotInfoProvider().getRobotByAccount(account) != null) {
            NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, null, mImMessage);
        } else {
            NimUIKit.startP2PSession(context, account, mImMessage);
        }
    }

    /**
     * @param mImMessage 跳转到会话并定位到该条消息
     */
    public static void startTeamSession(Context mContext, final String ownerId, IMMessage mImMessage) {
        // Opens the team chat with the shared team customization and scrolls to mImMessage when it
        // is not null.
        NimUIKit.startTeamSession(mContext, ownerId, getTeamCustomization(ownerId), mImMessage);
    }

    /**
     * 启动群聊
     */
    public static void startTeamSession(Context mContext, final String ownerId, Class<? extends android.app.Activity> backToClass, IMMessage mImMessage) {
        // Opens through startChatting and also passes backToClass as the activity class to return
        // to.
        NimUIKit.startChatting(mContext, ownerId, SessionTypeEnum.Team, getTeamCustomization(ownerId), backToClass, mImMessage);
    }
}
