/*
 * Shows a gift card dialog and sends the gift through the messaging API. onCreate fills the layout
 * from the MedalInfo and decides whether the OK button sends. Its click handlers call sendGift,
 * which posts the request and reacts to the response code in one of three ways: closing the
 * dialog, offering a follow-up dialog that routes elsewhere, or navigating directly. The click
 * path and the response callbacks share the sending flag, so only one request is in flight at a
 * time.
 */
package com.wellanix.agora.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.R;
import com.wellanix.agora.bean.MedalInfo;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.dialog.CommonDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class GiftSendDialog extends Dialog {
    private Context context;
    private MedalInfo medalInfo;
    private boolean showSendButton;
    private String roomId;

    public GiftSendDialog(Context context, MedalInfo medalInfo,
                          boolean showSendButton, String roomId) {
        super(context);
        this.context = context;
        this.medalInfo = medalInfo;
        this.showSendButton = showSendButton;
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.agora_dialog_liveroom_media_show, null);
        TextView tvBtnOK = layout.findViewById(R.id.tv_btn_ok);
        TextView tvPrice = layout.findViewById(R.id.tv_price);
        TextView tvName = layout.findViewById(R.id.tv_name);
        TextView tvTips = layout.findViewById(R.id.tv_tips);
        ImageView avatarImageView = layout.findViewById(R.id.iv_avatar);
        ImageView iconImageView = layout.findViewById(R.id.iv_media_icon);
        setContentView(layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window is centered and sized to its content after setContentView, so the inflated
        // layout decides the dialog size.
        window.setAttributes(params);
        // With no gift data the dialog still shows, but the texts, images and button keep their
        // layout defaults and the button gets no click listener.
        if (medalInfo == null) {
            return;
        }
        tvPrice.setText(medalInfo.getGift_price());
        tvName.setText(medalInfo.getGift_name());
        ImageLoader.displayImage(context, medalInfo.getUser_avatar(), avatarImageView);
        ImageLoader.displayImage(context, medalInfo.getGift_icon(), iconImageView);
        // Tips become INVISIBLE rather than GONE, so the layout keeps the space they take.
        if (TextUtils.isEmpty(medalInfo.getSend_require_content())) {
            tvTips.setVisibility(View.INVISIBLE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(medalInfo.getSend_require_content());
        }
        // The send branch and the status-match branch install the same handler. In any other case
        // the button only shows text and loses its background, with no listener.
        if (showSendButton) {
            tvBtnOK.setText(StringDecoder.decode(""));
            tvBtnOK.setOnClickListener(v -> {
                sendGift(0, medalInfo.getGift_id(), roomId,
                        StringDecoder.decode(""), true);
            });
        } else if (!TextUtils.isEmpty(medalInfo.getStatus())
                && medalInfo.getStatus().equals(StringDecoder.decode(""))) {
            tvBtnOK.setText(StringDecoder.decode(""));
            tvBtnOK.setOnClickListener(v -> {
                sendGift(0, medalInfo.getGift_id(), roomId,
                        StringDecoder.decode(""), true);
            });
        } else {
            tvBtnOK.setText(StringDecoder.decode(""));
            tvBtnOK.setBackground(null);
        }
    }

    /**
     * This flag is set when a request starts and cleared only in onNext or onError. A second tap
     * before a response therefore shows a toast instead of sending again.
     */
    private boolean sending;

    /**
     * tick_id, lat and giftSource are forwarded unchanged to postSendGift. The callback also keeps
     * giftSource for the follow-up routing below.
     */
    public void sendGift(int tick_id, int giftId, String roomId, String lat, boolean giftSource) {
        if (sending){
            ToastUtils.showToast(context,
                    StringDecoder.decode(""
                    ));
            return;

        }
        sending = true;
        MsgApi.postSendGift(tick_id, giftId, roomId, lat, giftSource).subscribe(new Observer<BaseNewRespBean<SendGiftResp>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<SendGiftResp> resp) {
                sending = false;
                // Any code other than 200, 120011 and 120010 clears the flag but leaves the dialog
                // open with no feedback.
                if (resp.getCode() == 200) {
                    ToastUtils.showToast(context, resp.getMessage());
                    GiftSendDialog.this.dismiss();
                } else if (resp.getCode() == 120011) {
                    // Builds a two-button dialog whose text wraps the brand's user unit label.
                    // Only the positive button acts.
                    CommonDialog.CommonDialogBuilder builder =
                            new CommonDialog.CommonDialogBuilder(context);
                    builder.setTitle(StringDecoder.decode(
                            ""));
                    builder.setContent(
                            StringDecoder.decode("") +
                                    BrandText.
                                            getInstance().
                                            getUserUnit() +
                                    StringDecoder.decode(""));
                    builder.setContentGravity(Gravity.CENTER);
                    builder.setPositiveText(StringDecoder.decode(""));
                    builder.setNegativeText(StringDecoder.decode(""));
                    builder.setClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onPosClick() {
                            RouteBuilder rb = Router.getInstance().build(StringDecoder.decode(""));
                            rb.withParam(StringDecoder.decode(""),
                                    (giftSource ? OriginType.ORIGIN_BY_LiveList : OriginType.ORIGIN_BY_MESSAGE).getType());
                            rb.withParam(StringDecoder.decode(""), 0);
                            rb.navigate(context);
                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    builder.create().show();
                } else if (resp.getCode() == 120010) {
                    // This case navigates at once without a prompt and leaves the gift dialog
                    // open.
                    RouteBuilder rb = Router.getInstance().build(StringDecoder.decode(""));
                    rb.navigate(context);
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                // An error only clears the flag and prints the trace, so the dialog stays open and
                // the user can tap again.
                sending = false;
                t.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
