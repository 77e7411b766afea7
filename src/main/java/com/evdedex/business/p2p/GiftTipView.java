/*
 * A FrameLayout that inflates the gift animation tip layout into itself. Every constructor calls
 * initView, so views built in code and from XML get the same children.
 */
package com.evdedex.business.p2p;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.R;

public class GiftTipView extends FrameLayout {


    public GiftTipView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        RelativeLayout ll_gift_tip;
        TextView tv_name, tv_gift_tip, tv_gift_number, tv_luck_gift_income;
        ImageView iv_gift;
        // With attachToRoot true, the layout is added as a child of this view and the returned
        // view is this view, so the lookups below search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.agora_dialog_receive_gift_animation_tip_item, this, true);
        ll_gift_tip = (RelativeLayout) view.findViewById(R.id.ll_gift_tip);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_gift_tip = (TextView) view.findViewById(R.id.tv_gift_tip);
        iv_gift = (ImageView) view.findViewById(R.id.iv_gift);
        tv_gift_number = (TextView) view.findViewById(R.id.tv_gift_number);
        tv_luck_gift_income = (TextView) view.findViewById(R.id.tv_luck_gift_income);
    }

    public GiftTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GiftTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
