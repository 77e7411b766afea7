/*
 * Binds each fan's entry in a fans list row layout: three Glide images, name, days, level badge,
 * fan-club name, a formatted familiarity value and a follow button styled by follow state. Two
 * pieces of shared state, selectMode and selectedIds, are read on every bind, so changes to them
 * show only once rows are bound again. Clicks on the selector, message and follow views are
 * registered here, and the adapter's child-click listener handles them. The showActions flag is
 * fixed at construction and hides both action buttons on every row.
 */
package com.wellanix.agora.business.mylive;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.FansInfo;
import com.dralefen.StringDecoder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbelio.uikit.grade.GradeResources;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FansListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    private Context context;


    /**
     * User ids of the selected rows, checked with contains for each bound row; the adapter itself
     * never adds or removes entries.
     */
    public List<Integer> selectedIds=new ArrayList<>();

    private boolean selectMode;
    public boolean getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private boolean showActions;

    /**
     * The context is kept for the Glide requests that load each row's images.
     */
    public FansListAdapter(Context context,boolean showActions) {
        super(R.layout.agora_item_fans);
        this.context = context;
        this.showActions=showActions;
    }

    // Values of 10000 and above are shown in units of ten thousand with one decimal place
    public String formatCount(int value)
    {
        // Zero and negative values share one decoded constant instead of a number.
        if (value<=0)
        {
            return StringDecoder.decode("");
        }else if (value>0&&value<10000)
        {
            return value+"";
        }else
        {
            // Example: 12345 becomes 1.2345, rounds half-up to 1.2 and prints as "1.2" plus the
            // suffix; 20000 prints as "2.0", because a double's text always keeps a decimal digit.
            double valueDouble=value/10000.0;
            BigDecimal bigDecimal = new BigDecimal(valueDouble);
            BigDecimal bigDecimal1 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double valueOfDouble=bigDecimal1.doubleValue();
            return valueOfDouble+StringDecoder.decode("");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        // The three child ids must be registered on every bind so the adapter's child-click
        // callback fires for them.
        helper.addOnClickListener(R.id.iv_select);
        helper.addOnClickListener(R.id.tv_btn_message);
        helper.addOnClickListener(R.id.tv_btn_follow);
        if (selectMode)
        {
            // BaseViewHolder.setGone takes a visibility flag, so true here shows the selector and
            // the false in the else branch hides it.
            helper.setGone(R.id.iv_select,true);
            if (selectedIds.contains(item.getUser_id()))
            {
                helper.setImageResource(R.id.iv_select,R.drawable.agora_icon_choose);
            }else {
                helper.setImageResource(R.id.iv_select,R.drawable.agora_icon_choose_un);
            }
        }else
        {
            helper.setGone(R.id.iv_select,false);
        }

        ImageView portraitView = helper.getView(R.id.civ_portrait);
        ImageView qishiView= helper.getView(R.id.iv_qishi);
        ImageView fansView= helper.getView(R.id.iv_fans);
        Glide.with(context).load(item.getAvatar()).into(portraitView);
        Glide.with(context).load(item.getIcon()).into(qishiView);
        Glide.with(context).load(item.getClub_icon()).into(fansView);

        // Only a follow value of 1 gets the followed styling; every other value falls through to
        // the unfollowed look.
        if (item.getFollow()==1)
        {
            helper.setBackgroundRes(R.id.tv_btn_follow,R.drawable.agora_follow_btn_bg);
            helper.setTextColor(R.id.tv_btn_follow,Color.parseColor(StringDecoder.decode("")));
            helper.setText(R.id.tv_btn_follow,StringDecoder.decode(""));
        }else
        {
            helper.setBackgroundRes(R.id.tv_btn_follow,R.drawable.agora_unfollow_btn_bg);
            helper.setTextColor(R.id.tv_btn_follow,Color.parseColor(StringDecoder.decode("")));
            helper.setText(R.id.tv_btn_follow,StringDecoder.decode(""));
        }

        helper.setText(R.id.tv_name,item.getNickname());
        helper.setText(R.id.tv_day,item.getDays()+ StringDecoder.decode(""));
        helper.setText(R.id.tv_value,formatCount(item.getFamiliarity()));
        helper.setBackgroundRes(R.id.rl_level, GradeResources.getLevelBackground(item.getUser_grade(),false));
        // The grade is concatenated to an empty string so the int goes to the String overload of
        // setText, not the resource-id overload.
        helper.setText(R.id.tv_level,""+item.getUser_grade());
        helper.setText(R.id.tv_fans_name,item.getShort_name());

        // There is no else branch that shows the buttons again, which holds up only because
        // showActions is the same for every row of one adapter.
        if (!showActions)
        {
            helper.getView(R.id.tv_btn_message).setVisibility(View.GONE);
            helper.getView(R.id.tv_btn_follow).setVisibility(View.GONE);
        }
    }
}
