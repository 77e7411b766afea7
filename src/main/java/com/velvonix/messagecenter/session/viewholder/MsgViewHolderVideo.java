/*
 * Renders a chat row for a video message that can be free or carry a price. Price and unit come
 * from the message's remote extension: a zero price shows the normal thumbnail through the base
 * class, and a nonzero price shows a blurred cover with price and duration. Once the local
 * extension holds the paid marker, the cover gives way to a destroyed overlay. Tapping a received
 * priced video asks for confirmation, then calls the pay API. On success it notifies the sender,
 * marks the message locally, inserts a tip and opens the player. A low balance opens a recharge
 * dialog instead.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.network.NetworkErrorCode;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.bumptech.glide.request.RequestOptions;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.PayPrivateVideo;
import com.velvonix.messagecenter.business.session.WatchSnapChatPictureActivity3;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.dialog.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.alibaba.fastjson.JSONObject;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    private ImageView message_item_snap_chat_image;
    private ImageView message_item_snap_chat_image_destroy;
    private TextView pic_price_text;
    private TextView time_text;
    private FrameLayout price_tip_layout;
    /**
     * Price of the video, read from the remote extension; zero means the video is free. It drives
     * both the layout branch in bindContentView and the branch in onItemClick.
     */
    private int video_price = 0;
    /**
     * Unit shown next to the price; it is also sent back in the paid notification.
     */
    private String price_unit = "";

    public MsgViewHolderVideo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Makes only the destroyed overlay visible. The cover, price layout and thumbnail keep the
     * GONE state set in inflateContentView.
     */
    private void destory_do() {
        //不显示视频资料了
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);

    }

    /**
     * Runs after a successful payment. The steps go in order: notify the sender, mark the message,
     * persist the mark, add a tip, then open the player.
     */
    private void onShowVideoDo() {
        //发送已付费通知
        JSONObject mCustomPayload = new JSONObject();
        mCustomPayload.put(StringDecoder.decode(""), message.getUuid());
        mCustomPayload.put(StringDecoder.decode(""), video_price);
        mCustomPayload.put(StringDecoder.decode(""), price_unit);
        // Passing false lets the notification reach the peer without being limited to online
        // users.
        sendCustomNotify(message.getSessionId(), mCustomPayload, false);

        //修改本地扩展
        Map<String, Object> localExtension = new HashMap<>();
        // Writes the paid marker that bindContentView and onItemClick test with containsKey. The
        // new map replaces any earlier local extension as a whole.
        localExtension.put(StringDecoder.decode(""), 1);
        message.setLocalExtension(localExtension);

        // Persists the new local extension, so the marker is still there when the message is
        // loaded again.
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        //插入提醒消息
        IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());

        tip.setContent(StringDecoder.decode(""));
        tip.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);

        WatchVideoActivity.start(context, message);
    }

    /**
     * The price goes to the server as a string, together with the sender's account as the payee.
     */
    private void payPrivateVideoPrice() {
        MsgApi.payPrivateVideoPrice(String.valueOf(video_price), message.getFromAccount())
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<PayPrivateVideo>(null) {
                    // Only these two error types get a reaction here: insufficient funds opens the
                    // recharge dialog, and a payment error shows the server message as a toast.
                    @Override
                    public void handleException(Throwable e, String type, String msg) {
                        if (NetworkErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH.getType().equals(type)) {
                            showRechargeDialog(msg, OriginType.ORIGIN_BY_PERSONAL, 0);
                            return;
                        }
                        if (NetworkErrorCode.NETWORK_ERROR_PAY_WRONG.getType().equals(type)) {
                            ToastUtils.showToast(MsgViewHolderVideo.this.context, msg);
                            return;
                        }
                    }

                    @Override
                    public void handleResult(PayPrivateVideo payPrivateVideo) {
                        // A successful response still counts as a low balance when the balance
                        // status is non-empty. Only an empty status unlocks the video.
                        if (!TextUtils.isEmpty(payPrivateVideo.getBalance_status())) {
                            showRechargeDialog(StringDecoder.decode(""),
                                    OriginType.ORIGIN_BY_PERSONAL, 0);
                        } else {
                            onShowVideoDo();
                        }
                    }
                });
    }

    /**
     * Shows the blurred cover for a priced, unpaid video, along with its price, duration and send
     * progress.
     */
    private void refreshStatus() {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();

        String path = attachment.getPath();
        String thumbPath = attachment.getThumbPath();
        // The attachment duration is in milliseconds. For example, 65000 ms becomes 65 seconds
        // before secToTime formats it.
        int duration = (int) TimeUtil.getSecondsByMilliseconds(attachment.getDuration());
        pic_price_text.setText(String.format(StringDecoder.decode(""), video_price, price_unit));
        time_text.setText(TimeUtil.secToTime(duration));

        // The cover source is tried in order: the thumbnail, then the original file, then a
        // placeholder plus a download. The first two are blurred with radius 25 so the content
        // stays hidden before payment.
        if (!TextUtils.isEmpty(thumbPath)) {
            RequestOptions options = new RequestOptions().transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.displayImage(context, thumbPath, message_item_snap_chat_image, options);
        } else if (!TextUtils.isEmpty(path)) {
            RequestOptions options = new RequestOptions().transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.displayImage(context, path, message_item_snap_chat_image, options);
        } else {
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
            // 没有缩略图和原文件，显示占位图，并尝试下载
            downloadAttachment();
        }

        MsgStatusEnum status = message.getStatus();
        AttachStatusEnum attachStatus = message.getAttachStatus();
        // The progress cover and bar are shown while the message is still sending or its
        // attachment is transferring.
        if (status == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
            // 正在发送，显示进度
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressCover.setVisibility(View.GONE);
        }
        // The percentage label is set on every refresh from the adapter's stored progress for this
        // message.
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }

    /**
     * Builds the balance dialog by hand from a custom layout. Its cancel and close buttons only
     * dismiss it.
     */
    private void showRechargeDialog(String tip, OriginType originType, int originId) {

        final Dialog tipDialog = new Dialog(context);
        RelativeLayout tipContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msgcenter_dialog_knight_balance_out_tip,
                null);

        TextView tipText = (TextView) tipContainer.findViewById(R.id.tip_text);
        tipText.setText(tip);

        ImageView cancelBtn = (ImageView) tipContainer.findViewById(R.id.button_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        ImageView confirmBtn = (ImageView) tipContainer.findViewById(R.id.button_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                // Confirm dismisses the dialog first, then routes to a resolved page. The route
                // carries the origin type and origin id, which is always 0 from the callers here.
                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                routeBuilder.put(StringDecoder.decode(""), originType.getType());
                routeBuilder.put(StringDecoder.decode(""), originId);
                routeBuilder.navigate(MsgViewHolderVideo.this.context);
            }
        });

        ImageView closeBtn = (ImageView) tipContainer.findViewById(R.id.close_img);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        tipDialog.setContentView(tipContainer);
        Window window = tipDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The dialog is fixed at 285 dp wide and sized to its content in height.
        layoutParams.width = DensityUtil.dp2px(context, 285.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The dialog cannot be dismissed by touching outside or pressing back, so one of its three
        // buttons must be used.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

    /**
     * Asks the user to confirm the formatted price before paying. Only the positive button starts
     * payment; the negative one just closes the dialog.
     */
    private void showTipDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
        builder.setMessage(String.format(StringDecoder.decode(""), video_price, price_unit));
        builder.setGravity(Gravity.CENTER);
        builder.setPosText(StringDecoder.decode(""));
        builder.setNegText(StringDecoder.decode(""));
        builder.setListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onPosClick() {
                payPrivateVideoPrice();
            }

            @Override
            public void onNegClick() {
            }
        });
        CommonDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    protected void bindContentView() {

        Map<String, Object> remoteExtension = message.getRemoteExtension();

        // The price must be stored as an Integer and the unit as a String, as the casts require.
        if (remoteExtension != null && remoteExtension.containsKey(StringDecoder.decode(""))) {
            video_price = (Integer) remoteExtension.get(StringDecoder.decode(""));
            price_unit = (String) remoteExtension.get(StringDecoder.decode(""));
        }

        // The price label is hidden for free videos.
        if (video_price == 0) {
            pic_price_text.setVisibility(View.GONE);
        } else {
            pic_price_text.setVisibility(View.VISIBLE);
        }

        //公开
        if (video_price == 0) {
            thumbnail.setVisibility(View.VISIBLE);
            price_tip_layout.setVisibility(View.VISIBLE);
            VideoAttachment attachment = (VideoAttachment) message.getAttachment();
            int duration = (int) TimeUtil.getSecondsByMilliseconds(attachment.getDuration());
            time_text.setText(TimeUtil.secToTime(duration));
            super.bindContentView();
        } else {
            //视频隐私
            Map<String, Object> localExtension = message.getLocalExtension();
            // Priced video: the paid marker selects the destroyed overlay; otherwise the blurred
            // cover with the price is shown.
            if (localExtension != null && localExtension.containsKey(StringDecoder.decode(""))) {
                destory_do();
            } else {
                refreshStatus();
            }
        }


    }

    @Override
    protected int getContentResId() {


        // Repeats the price read from bindContentView. Both free and priced videos use the same
        // layout returned below.
        Map<String, Object> remoteExtension = message.getRemoteExtension();

        if (remoteExtension != null && remoteExtension.containsKey(StringDecoder.decode(""))) {
            video_price = (Integer) remoteExtension.get(StringDecoder.decode(""));
            price_unit = (String) remoteExtension.get(StringDecoder.decode(""));
        }


        return R.layout.nim_message_item_video;
    }

    @Override
    protected void inflateContentView() {
        // The base thumbnail views are resolved with findViewById, and this class's own views come
        // from view.findViewById.
        thumbnail = (MsgThumbImageView) findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = (View) findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = (TextView) findViewById(R.id.message_item_thumb_progress_text);
        message_item_snap_chat_image = (ImageView) view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = (FrameLayout) view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = (ImageView) view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = (TextView) view.findViewById(R.id.pic_price_text);
        time_text = (TextView) view.findViewById(R.id.time_text);

        // All four optional views start hidden, so each bind path shows only what it needs.
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    @Override
    protected void onItemClick() {

        // Free videos open the player directly.
        if (video_price == 0) {
            WatchVideoActivity.start(context, message);
        } else {
            Map<String, Object> localExtension = message.getLocalExtension();
            // After payment, the row opens WatchSnapChatPictureActivity3 with mode 2 instead of
            // the player.
            if (localExtension != null && localExtension.containsKey(StringDecoder.decode(""))) {
                WatchSnapChatPictureActivity3.actionStart(context, 2);
            } else {
                // An unpaid priced video asks the receiver to pay, while the sender watches their
                // own video without paying.
                if (isReceivedMessage()) {
                    showTipDialog();
                } else {
                    WatchVideoActivity.start(context, message);
                }
            }
        }

    }

    /**
     * Sends a peer-to-peer custom notification whose content is the payload serialised as JSON.
     * The callbacks are empty, so the result of the send is not acted on.
     */
    public void sendCustomNotify(String sessionId, JSONObject customPayload,
                                 boolean needRemoteRecode) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(customPayload.toString());
        // needRemoteRecode is passed straight to setSendToOnlineUserOnly.
        notification.setSendToOnlineUserOnly(needRemoteRecode);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {
                    }
                });
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // Extracts a thumbnail from the source file into the attachment's save path. It returns
        // that path when extraction succeeds and null when it fails.
        String thumbPath = ((VideoAttachment) message.getAttachment()).getThumbPathForSave();
        if (BitmapDecoder.extractThumbnail(path, thumbPath)) {
            return thumbPath;
        }

        return null;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // Receipts are not displayed for video rows.
        return false;
    }
}
