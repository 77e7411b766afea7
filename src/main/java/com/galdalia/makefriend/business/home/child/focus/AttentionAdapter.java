/*
 * Shows followed users as a short strip of round avatars ending in a "more" tile. getItemCount
 * shapes the list itself: it either flags the fifth entry as the "more" tile or appends one
 * synthetic "more" bean. hasAddedMore, cleared by setNewData, limits that append to once per data
 * set. convert renders each bean as either the "more" tile or a user with status badges, and sends
 * taps to the router or to PageNavigator.
 */
package com.galdalia.makefriend.business.home.child.focus;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdalia.makefriend.PageNavigator;
import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    /**
     * True once getItemCount has appended the synthetic "more" bean to the current list, so later
     * layout passes don't append another.
     */
    private boolean hasAddedMore;

    public AttentionAdapter() {
        super(R.layout.makefriend_layout_attentions);
    }

    @Override
    public void setNewData(List<LiveInfoBean> data) {
        // Cleared before the new list arrives so the next getItemCount may append a "more" bean to
        // it.
        hasAddedMore = false;
        super.setNewData(data);
    }

    @Override
    public int getItemCount() {
        List<LiveInfoBean> data = getData();
        // With more than four entries, the fifth (index 4) becomes the "more" tile and the count
        // is capped at 5. For example, 7 beans show four users, the fifth bean rendered as "more",
        // and two entries never shown.
        if (data.size() > 4) {
            LiveInfoBean liveInfoBean = data.get(4);
            liveInfoBean.setMore(true);
            return 5;
        } else {
            // With four or fewer entries, one "more" bean is appended to the backing list, so 3
            // users become 4 rows. With exactly 4 the list grows to 5, and later calls take the
            // branch above, which flags that same appended bean.
            if (!hasAddedMore) {
                hasAddedMore = true;
                LiveInfoBean liveInfoBean = new LiveInfoBean();
                liveInfoBean.setMore(true);
                data.add(liveInfoBean);
            }
            return data.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        if (item.isMore()) {
            helper.setImageResource(R.id.avatar, R.drawable.makefriend_follow_latestvisit_more);
            helper.setText(R.id.tv_name, StringDecoder.decode(""));
            helper.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().resolve(StringDecoder.decode("")).navigate(mContext);
                }
            });
        } else {
            helper.setText(R.id.tv_name, item.getNickname());
            YRCircleImageView ivImage = (YRCircleImageView) helper.getView(R.id.avatar);
            ImageLoader.displayImage(mContext, item.getAvatar(), ivImage);
            final int onlineStatus = item.getOnline_status();
            ImageView stateView = (ImageView) helper.getView(R.id.iv_state);
            // Statuses 1 and 3 show a state badge, and 4 shows both live views (setGone with true
            // makes a view visible); any other status changes none of these views.
            switch (onlineStatus) {
                case 1:
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setImageResource(R.drawable.makefriend_state_p_free);
                    break;
                case 3:
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setImageResource(R.drawable.makefriend_state_icon_busy);
                    break;
                case 4:
                    helper.setGone(R.id.iv_live_state, true);
                    helper.setGone(R.id.iv_live, true);
                    break;
            }
            helper.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A live user (status 4) opens a routed page with the record id as a string
                    // extra and FLAG_ACTIVITY_CLEAR_TOP; any other user goes through PageNavigator
                    // with the user id.
                    if (onlineStatus == 4) {
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        routeBuilder.withString(StringDecoder.decode(""), String.valueOf(item.getRecord_id()));
                        routeBuilder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeBuilder.navigate(mContext);
                    } else {
                        PageNavigator.sendPageEvent(mContext, "" + item.getUser_id());
                    }
                }
            });
        }
    }
}
