/*
 * Popup that lists a gift's quantity options; tapping a row passes its number as a string to the
 * OnItemSelectListener and then closes the popup. GiftItemAdapter is a non-static inner class, so
 * it reads the popup's listener at tap time and also uses a listener set after construction. A tap
 * on the fl_content area dismisses the popup as well. The window wraps its content in width, is
 * 175 dp tall, and is focusable, unclipped and transparent.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.gartatia.tool.DensityUtil;

import java.util.List;

/**
 * 控制礼物选择数量
 *
 */

public class SelectGiftNumberPopWindow extends PopupWindow {
    /**
     * Popup height in dp, converted to pixels in the constructor.
     */
    public static final int Height = 175;
    public static final int Default_X = 20;

    private View mRootView;
    private OnItemSelectListener mOnItemSelectListener;    //数量选择完成时，Adapter成员类中需要用到

    public SelectGiftNumberPopWindow(final Context context, List<AvchatGiftData.Quantities> quantities){
        super(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.msgcenter_select_giftnumber_popwindow, null);
        setContentView(mRootView);

        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_number);
        mRootView.findViewById(R.id.fl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives this popup so that a row tap can dismiss it.
        GiftItemAdapter mItemAdapter = new GiftItemAdapter(quantities, this);
        recyclerView.setAdapter(mItemAdapter);

        //设置宽高
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(DensityUtil.dp2px(context, Height));
        this.setFocusable(true);//设置可获取焦点
        this.setClippingEnabled(false);

        // 设置整个popuWindow的背景色 透明
        ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(color);



    }

    /**
     * 数量选择完成后接口，用于回调
     */
    public interface OnItemSelectListener{
        public void onItemSelect(String data);
    }

    /**
     * May be called after construction, because the adapter reads the field on each tap.
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener){
        this.mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * giftNumber Adapter
     */
    public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ViewHolder>{
        private List<AvchatGiftData.Quantities> itemList;
        SelectGiftNumberPopWindow mPopWindow;

        public GiftItemAdapter(List<AvchatGiftData.Quantities> list, SelectGiftNumberPopWindow mPopWindow){
            this.itemList = list;
            this.mPopWindow = mPopWindow;
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final AvchatGiftData.Quantities item = itemList.get(position);
            // Shows the count after a decoded prefix; getDesc fills the description line.
            holder.gift_number.setText(StringDecoder.decode("") + item.getNum());
            holder.number_desc.setText(item.getDesc());
            // An animation flag of 1 shows the effect icon, and any other value hides it with
            // INVISIBLE, so every row keeps the same layout.
            if (item.getAnimation() == 1) {
                holder.tv_animation.setVisibility(View.VISIBLE);
            }else {
                holder.tv_animation.setVisibility(View.INVISIBLE);
            }

            // Each bind sets a fresh listener that captures this row's item, so a recycled holder
            // reports the right count. The callback runs before the popup is dismissed.
            holder.ll_gift_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemSelectListener != null){
                        // Appending "" turns the int count into a decimal string such as "10".
                        mOnItemSelectListener.onItemSelect(item.getNum() + "");     //选择礼物数量后回调接口方法
                    }
                    if(mPopWindow != null){
                        mPopWindow.dismiss();
                    }
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgcenter_select_gift_number_item,parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView gift_number;
            TextView number_desc;
            LinearLayout ll_gift_select;
            //礼物数量动效控件
            ImageView tv_animation;

            public ViewHolder(View view){
                super(view);
                gift_number = view.findViewById(R.id.gift_number);
                number_desc = view.findViewById(R.id.number_desc);
                ll_gift_select = view.findViewById(R.id.ll_gift_select);
                tv_animation = view.findViewById(R.id.tv_animation);
            }
        }

    }


}
