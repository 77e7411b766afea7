/*
 * Lets the user send a priced video in a chat session. A click fetches the private-video price
 * list; on success a dialog shows a wheel of prices. Confirming stores the chosen id and asks a
 * lazily created VideoMessageHelper to offer the video sources. Activity results are handed back
 * to the helper, whose listener reads duration and size with MediaPlayer and builds a video
 * message. When price data exists, it attaches the price and gold unit name as a remote extension
 * before sending. Members reach the source choice directly through onClick(boolean).
 */
package com.velvonix.messagecenter.session.action;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.PrivateVideoPriceData;
import com.velvonix.messagecenter.session.widget.PickerItem;
import com.velvonix.messagecenter.session.widget.WheelView;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoAction extends BaseAction {
    /**
     * Created on first use by videoHelper() and then reused; transient keeps it out of Java
     * serialization of this action.
     */
    protected transient VideoMessageHelper videoMessageHelper;
    /**
     * Null until a price fetch succeeds; the helper listener checks it before attaching pricing.
     */
    private PrivateVideoPriceData mPrivateVideoPriceData;
    /**
     * Last confirmed wheel value; it is 0 until a price is confirmed and is not reset after a
     * send.
     */
    private int selectPrice = 0;

    public VideoAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_video);
    }

    private void getInfo() {
        // Failures are ignored, so no dialog is shown and no video source is offered.
        MsgApi.getPrivateVideoPrice().map(ResponseTransformers.<PrivateVideoPriceData>dataTransformer()).subscribe(new SimpleObserver<PrivateVideoPriceData>(null) {
            @Override
            public void handleResult(PrivateVideoPriceData data) {
                mPrivateVideoPriceData = data;
                showPriceDialog();
            }

            @Override
            public void handleException(Throwable e, String code, String message) {

            }
        });
    }

    /**
     * Must only run after mPrivateVideoPriceData is set, because the texts and every wheel item
     * are read from it.
     */
    private void showPriceDialog() {
        final Dialog mBottomPrizeDialog = new Dialog(getActivity(), R.style.UikitAlertDialogStyle);

        LinearLayout prizeLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.msgcenter_prize_dialog_2, null);
        final WheelView wheelView = (WheelView) prizeLayout.findViewById(R.id.prize_picker);
        TextView goldName = (TextView) prizeLayout.findViewById(R.id.prize_unit);
        goldName.setText(mPrivateVideoPriceData.getGold_name());
        TextView desc = (TextView) prizeLayout.findViewById(R.id.sf_text);
        desc.setText(mPrivateVideoPriceData.getText_a());

        prizeLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        prizeLayout.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the chosen id is stored, and only then are the
                // video sources offered, so the later send sees the new price.
                mBottomPrizeDialog.cancel();
                selectPrice = wheelView.getSeletedItem().getId();
                videoHelper().showVideoSource(makeRequestCode(2), makeRequestCode(1));
            }
        });
        ArrayList<PickerItem> pickerItems = new ArrayList<>();
        // Each wheel item is built from one price entry's price and name, in list order.
        for (PrivateVideoPriceData.PriceData data : mPrivateVideoPriceData.getPrice_lists()) {
            pickerItems.add(new PickerItem(data.getPrice(), data.getName()));
        }
        wheelView.setOffset(1);
        wheelView.setItems(pickerItems);

        mBottomPrizeDialog.setContentView(prizeLayout);
        // 获取和mDialog关联的当前窗口的属性，从而设置它在屏幕中显示的位置
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);
        // Tapping outside cancels without a choice, so no video source is offered.
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }

    @Override
    public void onClick() {
        getInfo();
    }

    @Override
    public void onClick(boolean isMember) {
        // Non-members get no action from this overload.
        if (isMember) {
            videoHelper().showVideoSource(makeRequestCode(2), makeRequestCode(1));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: video captured, 2: video picked from local storage
        if (requestCode == 1) {
            // Any request code other than 1 or 2 is ignored.
            videoHelper().onCaptureVideoResult(data);
        } else if (requestCode == 2) {
            videoHelper().onGetLocalVideoResult(data);
        }
    }


    /**
     * Builds the helper on first call with the activity available at that moment; later calls
     * return the same instance.
     */
    private VideoMessageHelper videoHelper() {
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }
        return videoMessageHelper;
    }

    private void initVideoMessageHelper() {
        // This listener is shared by both result paths, so captured and picked videos are built
        // and sent the same way.
        videoMessageHelper = new VideoMessageHelper(getActivity(), new VideoMessageHelper.VideoMessageHelperListener() {

            @Override
            public void onVideoPicked(File file, String displayName) {
                // If the file cannot be opened, duration, width and height all fall back to 0 and
                // the message is still sent.
                MediaPlayer mp = getVideoMediaPlayer(file);
                long duration = mp == null ? 0 : mp.getDuration();
                int height = mp == null ? 0 : mp.getVideoHeight();
                int width = mp == null ? 0 : mp.getVideoWidth();
                IMMessage message = MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file, duration, width, height, displayName);
                Map<String, Object> map = new HashMap<>();
                // Without price data the video is sent with no remote extension.
                if (mPrivateVideoPriceData != null) {
                    map.put(StringDecoder.decode(""), selectPrice);
                    map.put(StringDecoder.decode(""), mPrivateVideoPriceData.getGold_name());
                    message.setRemoteExtension(map);
                }
                sendMessage(message);

            }
        });
    }

    /**
     * MediaPlayer.create returns null when it cannot create a player, and exceptions are mapped to
     * null too, so the caller needs just one null check.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
        try {
            return MediaPlayer.create(getActivity(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
