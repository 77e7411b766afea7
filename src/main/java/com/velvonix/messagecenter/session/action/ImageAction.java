/*
 * Lets the user attach a priced photo in a chat session. A click fetches the private-photo price
 * list from the server. On success the result is kept and a centred dialog shows a wheel of
 * prices; confirming stores the chosen item's id and opens the image picker inherited from
 * PickImageAction. When a file comes back, onPicked builds an image message, and if price data was
 * loaded it attaches the selected price and the gold unit name as a remote extension before
 * sending. The onClick(boolean) overload opens the picker directly for members and skips the price
 * step.
 */
package com.velvonix.messagecenter.session.action;

import android.app.Dialog;
import android.view.Gravity;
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
import com.velvonix.messagecenter.bean.PrivatePhotoPriceData;
import com.velvonix.messagecenter.session.widget.PickerItem;
import com.velvonix.messagecenter.session.widget.WheelView;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片
 */
public class ImageAction extends PickImageAction {
    /**
     * Null until the first successful price fetch. It stays set afterwards, so later picks,
     * including ones opened through the member path, still carry pricing.
     */
    private PrivatePhotoPriceData mPrivatePhotoPriceData;
    /**
     * Holds the last confirmed wheel value; it is 0 until a price has been confirmed and is not
     * reset between sends.
     */
    private int selectPrice = 0;

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, false);
    }

    private void getInfo() {
        // Failures are swallowed, so no dialog appears and the picker never opens.
        MsgApi.getPrivatePhotoPrice().map(ResponseTransformers.<PrivatePhotoPriceData>dataTransformer()).subscribe(new SimpleObserver<PrivatePhotoPriceData>(null) {
            @Override
            public void handleResult(PrivatePhotoPriceData data) {
                mPrivatePhotoPriceData = data;
                showPriceDialog();
            }

            @Override
            public void handleException(Throwable e, String code, String message) {

            }
        });
    }

    /**
     * Must only run after mPrivatePhotoPriceData is set, because the unit text, the description
     * and every wheel item are read from it.
     */
    private void showPriceDialog() {
        final Dialog mBottomPrizeDialog = new Dialog(getActivity());

        LinearLayout prizeLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.msgcenter_prize_dialog_2, null);
        final WheelView wheelView = (WheelView) prizeLayout.findViewById(R.id.prize_picker);
        TextView goldName = (TextView) prizeLayout.findViewById(R.id.prize_unit);
        goldName.setText(mPrivatePhotoPriceData.getGold_name());
        TextView desc = (TextView) prizeLayout.findViewById(R.id.sf_text);
        desc.setText(mPrivatePhotoPriceData.getText_a());

        prizeLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomPrizeDialog.cancel();
            }
        });
        prizeLayout.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the selected item's id is stored, and only then
                // is the picker opened, so onPicked sees the new price.
                mBottomPrizeDialog.cancel();
                selectPrice = wheelView.getSeletedItem().getId();
                showSelectorAfterPrice();
            }
        });
        ArrayList<PickerItem> pickerItems = new ArrayList<>();
        // Each wheel item is built from one price entry's price and name, in list order.
        for (PrivatePhotoPriceData.PriceData data : mPrivatePhotoPriceData.getPrice_lists()) {
            pickerItems.add(new PickerItem(data.getPrice(), data.getName()));
        }
        wheelView.setOffset(1);
        wheelView.setItems(pickerItems);

        mBottomPrizeDialog.setContentView(prizeLayout);
        // 获取和mDialog关联的当前窗口的属性，从而设置它在屏幕中显示的位置
        Window dialogWindow = mBottomPrizeDialog.getWindow();
        // A transparent window background leaves only the inflated layout visible.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);
        // Tapping outside cancels the dialog without a choice, so the picker is not opened.
        mBottomPrizeDialog.setCanceledOnTouchOutside(true);
        mBottomPrizeDialog.show();
    }


    @Override
    public void onClick() {
        getInfo();
    }

    @Override
    protected void onPicked(File file) {
        // The file's own name is used as the display name.
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        Map<String, Object> map = new HashMap<>();
        // Without price data the image is sent with no remote extension at all.
        if (mPrivatePhotoPriceData!= null){
            map.put(StringDecoder.decode(""),selectPrice);
            map.put(StringDecoder.decode(""),mPrivatePhotoPriceData.getGold_name());
            message.setRemoteExtension(map);
        }
        sendMessage(message);
    }

    @Override
    public void onClick(boolean isMember) {
        // Non-members get no action from this overload.
        if (isMember) {
            showSelectorAfterPrice();
        }
    }
}
