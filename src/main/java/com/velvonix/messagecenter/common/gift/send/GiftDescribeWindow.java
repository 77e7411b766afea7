/*
 * Builds a popup that shows one gift's image, name and remark. It is sized 208 by 95 dp and has a
 * transparent window background. The constructor does all the work: it inflates the layout, fills
 * the views from the gift, and picks a background image from the gift's column in a four-column
 * grid. Because the popup is focusable and outside-touchable, a touch outside it closes it, and
 * the caller decides where to show it.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;

public class GiftDescribeWindow extends PopupWindow {

    private View mRootView;

    public GiftDescribeWindow(Context context, AvchatGiftData baseAvChatGiftStructure, int position) {
        super(context);

        // 设置View
        mRootView = LayoutInflater.from(context).inflate(R.layout.msgcenter_window_gift_description, null);
        this.setContentView(mRootView);

        this.setOutsideTouchable(true);
        ImageView iv_gift_pic = (ImageView) mRootView.findViewById(R.id.iv_gift_pic);
        ImageLoader.displayImage(context, baseAvChatGiftStructure.getImages(), iv_gift_pic);
        TextView tv_gift_name = (TextView) mRootView.findViewById(R.id.tv_gift_name);
        TextView tv_gift_describe = (TextView) mRootView.findViewById(R.id.tv_gift_describe);
        RelativeLayout rl_gift_window = (RelativeLayout) mRootView.findViewById(R.id.rl_gift_window);

        tv_gift_name.setText(baseAvChatGiftStructure.getName());
        tv_gift_describe.setText(baseAvChatGiftStructure.getRemark());
        // Turns the grid index into a column code for a row four cells wide: index 0 gives 1
        // (first column), 5 gives 2, 6 gives 3, and 7 gives 0 (last column).
        final int positionLineEnd = ((position + 1) % 4);
        if (positionLineEnd == 0 || positionLineEnd == 3) {
            rl_gift_window.setBackgroundResource(R.mipmap.msgcenter_giftdetail_bg_right);
        } else if (positionLineEnd == 1 || positionLineEnd == 2) {
            rl_gift_window.setBackgroundResource(R.mipmap.msgcenter_giftdetail_bg_left);
        }
        // This block runs last, so it decides the background that stays: the last column uses the
        // right image, the first column the left image, and the two middle columns the mid image.
        if (positionLineEnd == 0) {
            rl_gift_window.setBackgroundResource(R.mipmap.msgcenter_giftdetail_bg_right);
        } else if (positionLineEnd == 1) {
            rl_gift_window.setBackgroundResource(R.mipmap.msgcenter_giftdetail_bg_left);
        } else if (positionLineEnd == 2 || positionLineEnd == 3) {
            rl_gift_window.setBackgroundResource(R.mipmap.msgcenter_giftdetail_bg_mid);
        }

        // 设置宽高
        this.setWidth(DensityUtil.dp2px(context, 208));
        this.setHeight(DensityUtil.dp2px(context, 95));
        // 设置可获取焦点
        this.setFocusable(true);

        // With clipping disabled the popup may extend past the screen edges instead of being
        // pushed back inside them.
        this.setClippingEnabled(false);

        // 设置整个popuWindow的背景色 透明
        ColorDrawable color = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(color);

    }

}
