/*
 * Shows a gift message in the chat list using its attachment: the gift image is loaded from the
 * attachment, and two text lines are built from the gift name and count, worded differently for
 * received and sent messages. When the receiver taps the message, the gift details are fetched by
 * id and count and shown in a dialog fragment. The holder keeps the last dialog it opened, so a
 * newer result closes the older one first.
 */
package com.velvonix.messagecenter.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.velvonix.messagecenter.common.gift.receive.ReceiveQuestGiftInfoDialog;
import com.velvonix.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartatia.tool.ImageLoader;

public class MsgViewHolderReceiveGift extends MsgViewHolderBase
{
    private TextView tip_text;
    private TextView tip_text2;
    private ImageView gift_images;
    /**
     * This holds the most recently shown dialog, so the next result can dismiss it before a new
     * one is created.
     */
    private ReceiveQuestGiftInfoDialog mReceiveQuestGiftInfoDialog;

    public MsgViewHolderReceiveGift(BaseMultiItemFetchLoadAdapter adapter)
    {
        super(adapter);
    }

    @Override
    protected int getContentResId()
    {
        return R.layout.nim_message_item_receive_gift;
    }

    @Override
    protected void inflateContentView()
    {
        gift_images = view.findViewById(R.id.gift_images);
        tip_text = view.findViewById(R.id.tip_text);
        tip_text2 = view.findViewById(R.id.tip_text2);

    }

    @Override
    protected void bindContentView()
    {

        // With no attachment, binding stops and the views keep whatever they showed before.
        if (message.getAttachment() == null)
        {
            return;
        }
        ReceiveGiftAttachment attachment = (ReceiveGiftAttachment) message.getAttachment();
        String gift_images = attachment.getGift_images();
        int gift_num = attachment.getGift_num();
        String gift_name = attachment.getGift_name();
        // Each line is a fixed prefix followed by the name, an infix and the count; for example a
        // name and a count of 3 produce the prefix, the name, the infix and then "3".
        if (isReceivedMessage())
        {
            tip_text.setText(StringDecoder.decode("") + gift_name + StringDecoder.decode("") + gift_num);
            tip_text2.setText(StringDecoder.decode(""));
        }
        else
        {
            tip_text.setText(StringDecoder.decode("") + gift_name + StringDecoder.decode("") + gift_num);
            tip_text2.setText(StringDecoder.decode(""));
        }
        // The local string gift_images shadows the field, so this.gift_images is needed to reach
        // the ImageView.
        ImageLoader.displayImage(context, gift_images, this.gift_images);
    }

    @Override
    protected void onItemClick()
    {
        ReceiveGiftAttachment attachment = (ReceiveGiftAttachment) message.getAttachment();
        int gift_id = attachment.getGift_id();
        int gift_num = attachment.getGift_num();
        // Taps on gifts this user sent do nothing.
        if (isReceivedMessage())
            getInfo(gift_id, gift_num);

    }

    @Override
    protected boolean shouldDisplayReceipt()
    {
        return false;
    }

    private void getInfo(int giftId, int giftNum)
    {
        // A failed request is ignored because handleException is empty.
        MsgApi.getGiftInfo(giftId, giftNum).map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<OneGiftData>(null)
                {
                    @Override
                    public void handleResult(OneGiftData data)
                    {
                        if (mReceiveQuestGiftInfoDialog != null)
                        {
                            mReceiveQuestGiftInfoDialog.dismiss();
                        }
                        mReceiveQuestGiftInfoDialog = ReceiveQuestGiftInfoDialog.getInstance(message.getFromAccount(), data);
                        // The dialog is created and stored in every case, but it is shown only
                        // when the context is a FragmentActivity, since a fragment manager is
                        // needed.
                        if (MsgViewHolderReceiveGift.this.context instanceof FragmentActivity)
                        {
                            FragmentActivity activity = (FragmentActivity) MsgViewHolderReceiveGift.this.context;
                            mReceiveQuestGiftInfoDialog.show(activity.getSupportFragmentManager(), ReceiveQuestGiftInfoDialog.class.getSimpleName());
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String msg)
                    {

                    }
                });
    }

}
