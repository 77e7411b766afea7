/*
 * Renders picture messages in the chat list either as ordinary thumbnails or as paid, blurred
 * previews that must be unlocked. On each bind, a price and unit are read from the message's
 * remote extension when present. A zero price hands rendering to the base thumbnail class.
 * Otherwise a blurred image with a price label is shown, or a destroyed icon once the local
 * extension carries the unlocked flag. Tapping a locked received picture asks for confirmation and
 * calls the payment API. On success it notifies the peer, marks the message locally, saves a tip
 * message and opens a viewer; a shortfall opens a recharge dialog instead.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.network.NetworkErrorCode;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.bumptech.glide.request.RequestOptions;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.PayPrivatePhoto;
import com.velvonix.messagecenter.business.session.WatchSnapChatPictureActivity3;
import com.velvonix.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ToastUtils;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.dialog.CommonDialog.CommonDialogBuilder;
import com.ixbelio.uikit.dialog.CommonDialog.DialogClickListener;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.alibaba.fastjson.JSONObject;

/**
 * 图片消息ViewHolder
 */

public class MsgViewHolderPicture extends MsgViewHolderThumbBase
{

    /**
     * Zero means an ordinary picture. It is overwritten only when the remote extension holds the
     * price key, and onItemClick reads the value left by the most recent bind.
     */
    private int pic_price = 0;
    private String price_unit = "";
    private ImageView message_item_snap_chat_image;
    private ImageView message_item_snap_chat_image_destroy;
    private LinearLayout price_tip_layout;
    private TextView pic_price_text;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter)
    {
        super(adapter);
    }

    @Override
    protected int getContentResId()
    {

        // The price fields are filled here as well as in bindContentView, although the layout
        // returned is the same either way.
        Map<String, Object> serverExtension = message.getRemoteExtension();
        if (serverExtension != null && serverExtension.containsKey(StringDecoder.decode("")))
        {
            // The extension values are cast directly, so the price must be stored as an Integer
            // and the unit as a String, or the casts throw ClassCastException.
            pic_price = (int) serverExtension.get(StringDecoder.decode(""));
            price_unit = (String) serverExtension.get(StringDecoder.decode(""));
        }

        return R.layout.nim_message_item_snapchat;
    }

    @Override
    protected void inflateContentView()
    {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
        progressBar = findViewById(R.id.message_item_thumb_progress_bar);
        progressCover = findViewById(R.id.message_item_thumb_progress_cover);
        progressLabel = view.findViewById(R.id.message_item_thumb_progress_text);


        message_item_snap_chat_image = view.findViewById(R.id.message_item_snap_chat_image);
        price_tip_layout = view.findViewById(R.id.price_tip_layout);
        message_item_snap_chat_image_destroy = view.findViewById(R.id.message_item_snap_chat_image_destroy);
        pic_price_text = view.findViewById(R.id.pic_price_text);

        // All four content views start hidden, and bindContentView makes visible only the ones
        // that fit the message's state.
        message_item_snap_chat_image_destroy.setVisibility(View.GONE);
        message_item_snap_chat_image.setVisibility(View.GONE);
        price_tip_layout.setVisibility(View.GONE);
        thumbnail.setVisibility(View.GONE);
    }

    @Override
    protected void bindContentView()
    {
        //如果没有价格  就是正常图片
        Map<String, Object> serverExtension = message.getRemoteExtension();
        if (serverExtension != null && serverExtension.containsKey(StringDecoder.decode("")))
        {
            pic_price = (int) serverExtension.get(StringDecoder.decode(""));
            price_unit = (String) serverExtension.get(StringDecoder.decode(""));
        }
        // With no price, the thumbnail is made visible and the base class does all loading and
        // progress handling.
        if (pic_price == 0)
        {
            thumbnail.setVisibility(View.VISIBLE);
            super.bindContentView();
            return;
        }

        //本地已标记  就显示销毁图标  否则  就正常显示
        Map<String, Object> localExtension = message.getLocalExtension();
        // This flag is written by onShowPicDo after a successful payment, so a paid picture shows
        // the destroyed icon instead of the blurred preview on every later bind.
        if (localExtension != null && localExtension.containsKey(StringDecoder.decode("")))
        {
            destory_do();
        }
        else
        {
            refreshStatus();
        }
    }


    private void refreshStatus()
    {
        message_item_snap_chat_image.setVisibility(View.VISIBLE);
        price_tip_layout.setVisibility(View.VISIBLE);

        isReceivedMessage();
        FileAttachment msgAttachment = (FileAttachment) message.getAttachment();
        String path = msgAttachment.getPath();
        String thumbPath = msgAttachment.getThumbPath();
        // The label combines the price and unit through a format string; for example a price of 10
        // and its unit fill the string's two placeholders in that order.
        pic_price_text.setText(String.format(StringDecoder.decode(""), pic_price, price_unit));
        // The local thumbnail path is preferred over the original file path. Either one is loaded
        // through a blur of radius 25, so the picture stays unreadable until it is unlocked.
        if (!TextUtils.isEmpty(thumbPath))
        {
            RequestOptions mOption = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.displayImage(context, thumbPath, message_item_snap_chat_image, mOption);
        }
        else if (!TextUtils.isEmpty(path))
        {
            RequestOptions mOption = new RequestOptions()
                    .transform(new BlurTransformation(25))
                    .placeholder(R.drawable.nim_image_default)
                    .error(R.drawable.nim_image_default);
            ImageLoader.displayImage(context, path, message_item_snap_chat_image, mOption);
        }
        else
        {
            // 没有缩略图path和原文件path时，设置占位图
            message_item_snap_chat_image.setImageResource(R.drawable.nim_image_default);
            // 下载附件
            downloadAttachment();
        }

        // The progress cover and bar appear while the message is still sending or its attachment
        // is still transferring.
        if (message.getStatus() == MsgStatusEnum.sending || message.getAttachStatus() == AttachStatusEnum.transferring)
        {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            progressCover.setVisibility(View.GONE);
        }
        // The percentage comes from the progress the adapter tracks for this message.
        progressLabel.setText(StringUtil.getPercentString(getMsgAdapter().getProgress(message)));
    }


    /**
     * Four outcomes are possible: no price opens the plain viewer, an unlocked picture opens the
     * snap-chat viewer, a receiver is asked to pay, and the sender views the picture directly.
     */
    @Override
    protected void onItemClick()
    {

        //如果没有图片价格  就是正常图片
        if (pic_price == 0)
        {
            WatchMessagePictureActivity.start(context, message);
            return;
        }

        Map<String, Object> localExtension = message.getLocalExtension();
        if (localExtension != null && localExtension.containsKey(StringDecoder.decode("")))
        {
            // The picture has already been paid for, so no new charge is made and the viewer is
            // started with the argument 1.
            WatchSnapChatPictureActivity3.actionStart(context, 1);
            return;
        }

        // Only the receiver is charged; the sender opens their own picture without paying.
        if (isReceivedMessage())
        {
            showTipDialog();
        }
        else
        {
            NavigationHelper.toWatchMessagePictureActivity(context, message);
        }

    }

    @Override
    protected boolean shouldDisplayReceipt()
    {
        return false;
    }

    /**
     * The source path itself is returned, so the base class uses the original file as its
     * thumbnail.
     */
    @Override
    protected String thumbFromSourceFile(String path)
    {
        return path;
    }

    /**
     * Zero is returned instead of a drawable resource for both sides, so no bubble background is
     * applied.
     */
    @Override
    protected int leftBackground()
    {
        return 0;
    }

    @Override
    protected int rightBackground()
    {
        return 0;
    }


    /**
     * Only the destroyed icon is shown; the blurred image and price tip keep the GONE state set in
     * inflateContentView.
     */
    private void destory_do()
    {
        message_item_snap_chat_image_destroy.setVisibility(View.VISIBLE);
    }


    @SuppressLint("DefaultLocale")
    private void showTipDialog()
    {
        CommonDialogBuilder builder = new CommonDialogBuilder(context);
        // The message is formatted with the same price and unit as the list label. Only the
        // positive button does anything, since onNegClick is empty.
        builder.setMessage(String.format(StringDecoder.decode(""), pic_price, price_unit));
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText(StringDecoder.decode(""));
        builder.setNegativeText(StringDecoder.decode(""));
        builder.setClickListener(new DialogClickListener()
        {
            @Override
            public void onPosClick()
            {
                payPrivatePhotoPrice();
            }

            @Override
            public void onNegClick()
            {
            }
        });
        builder.build().show();
    }




    private void payPrivatePhotoPrice()
    {
        // The price is sent as a decimal string along with the sender's account. Any unwrapped
        // response then goes to handleResult, and any failure goes to handleException.
        MsgApi.payPrivatePhotoPrice(String.valueOf(pic_price), message.getFromAccount())
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<PayPrivatePhoto>(null)
                {
                    @Override
                    public void handleException(Throwable e, String errorCode, String msg)
                    {
                        // Only two error codes get a reaction: an insufficient balance opens the
                        // recharge dialog with the server's message, and a payment error shows a
                        // toast. Any other failure passes silently.
                        if (NetworkErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH.getType().equals(errorCode))
                        {
                            showRechargeDialog(msg, OriginType.ORIGIN_BY_PERSONAL, 0);
                        }
                        else if (NetworkErrorCode.NETWORK_ERROR_PAY_WRONG.getType().equals(errorCode))
                        {
                            ToastUtils.showToast(MsgViewHolderPicture.this.context, msg);
                        }
                    }

                    @Override
                    public void handleResult(PayPrivatePhoto data)
                    {
                        // A successful response with a non-empty balance status is still treated
                        // as a shortfall and does not unlock the picture.
                        if (!TextUtils.isEmpty(data.getBalance_status()))
                        {
                            showRechargeDialog(StringDecoder.decode(""), OriginType.ORIGIN_BY_PERSONAL, 0);
                        }
                        else
                        {
                            //支付成功  回调
                            onShowPicDo();
                        }
                    }
                });
    }

    //执行点击图片获取操作
    private void onShowPicDo()
    {
        //向会话对方发送自定义通知
        JSONObject objectObjectHashMap = new JSONObject();
        // The payload carries the message uuid together with the price and unit, so the peer can
        // tell which picture was paid for.
        objectObjectHashMap.put(StringDecoder.decode(""), message.getUuid());
        objectObjectHashMap.put(StringDecoder.decode(""), pic_price);
        objectObjectHashMap.put(StringDecoder.decode(""), price_unit);

        // Passing false means delivery is not limited to users who are online.
        sendCustomNotify(message.getSessionId(), objectObjectHashMap, false);

        // This replaces the whole local extension with a map holding only the unlocked flag.
        // updateIMMessage then persists it, so later binds and clicks see the picture as paid.
        Map<String, Object> objectObjectHashMap1 = new HashMap<>();
        objectObjectHashMap1.put(StringDecoder.decode(""), 1);
        message.setLocalExtension(objectObjectHashMap1);
        NIMClient.getService(MsgService.class).updateIMMessage(message);

        //添加自身提示
        IMMessage importantTip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        importantTip.setContent(StringDecoder.decode(""));
        importantTip.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(importantTip, true);
        // The viewer opens only after the notification, flag and tip have been handled.
        NavigationHelper.toWatchSnapChatPictureActivity2(context, message);

    }

    /**
     * Sends a peer-to-peer custom notification whose content is the JSON text. All three callbacks
     * are empty, so a failed send is neither reported nor retried.
     */
    public void sendCustomNotify(String accid, JSONObject content, boolean onlineOnly)
    {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accid);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent((content).toString());
        notification.setSendToOnlineUserOnly(onlineOnly);
        //发送自定义通知
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>()
        {
            @Override
            public void onSuccess(Void aVoid)
            {

            }

            @Override
            public void onFailed(int i)
            {

            }

            @Override
            public void onException(Throwable throwable)
            {

            }
        });
    }

    /**
     * Builds a modal dialog in which the cancel and close buttons only dismiss it. Confirm also
     * dismisses it and then navigates through the Router, passing the origin type's value and the
     * origin id as route parameters.
     */
    private void showRechargeDialog(String msg, OriginType originType, int originId)
    {

        final Dialog tipDialog = new Dialog(context);
        RelativeLayout content = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msgcenter_dialog_knight_balance_out_tip, null);
        TextView tipText = content.findViewById(R.id.tip_text);
        tipText.setText(msg);
        ImageView cancelButton = content.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tipDialog.dismiss();
            }
        });
        ImageView confirmButton = content.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                tipDialog.dismiss();
                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                routeBuilder.withParam(StringDecoder.decode(""), originType.getType());
                routeBuilder.withParam(StringDecoder.decode(""), originId);
                routeBuilder.navigate(context);
            }
        });
        ImageView closeImg = content.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tipDialog.dismiss();
            }
        });
        tipDialog.setContentView(content);
        Window dialogWindow = tipDialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show. The window is
        // then centred and set to 285dp wide with a height that wraps its content.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtil.dip2px(context, 285.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Neither back nor an outside touch closes the dialog, so one of its three buttons must be
        // used.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.show();
    }

}
