/*
 * Binds each LiveInfoBean to a history row with its name, avatar and a status icon picked from the
 * online status. Tapping the header opens a live route carrying the record id when the status is
 * 4, and otherwise sends a page event with the user id.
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

public class FocusHistoryAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    /**
     * Every row inflates the same history item layout.
     */
    public FocusHistoryAdapter() {
        super(R.layout.makefriend_layout_history_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final LiveInfoBean item) {
        baseViewHolder.setText(R.id.tv_name, item.getNickname());
        YRCircleImageView imageView = baseViewHolder.getView(R.id.avatar);
        ImageLoader.displayImage(mContext, item.getAvatar(), imageView);
        //1=空闲,3=忙碌,4=直播

        final int onlineStatus = item.getOnline_status();
        ImageView iconView = baseViewHolder.getView(R.id.iv_state);
        // Statuses 1 and 3 make the state icon visible with a matching drawable, 4 passes true to
        // setGone for both live views, and any other value changes no view.
        switch (onlineStatus) {
            case 1:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.makefriend_state_p_free);
                break;
            case 3:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.makefriend_state_icon_busy);
                break;
            case 4:
                baseViewHolder.setGone(R.id.iv_live_state, true);
                baseViewHolder.setGone(R.id.iv_live, true);
                break;
        }

        baseViewHolder.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: status 4 with record id 12 resolves the decoded route, adds "12" as a
                // string extra and FLAG_ACTIVITY_CLEAR_TOP; status 1 hands the user id, as a
                // string, to PageNavigator.
                if (onlineStatus == 4) {
                    RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                    builder.withString(StringDecoder.decode(""), String.valueOf(item.getRecord_id()));
                    builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    builder.navigate(mContext);
                } else {
                    PageNavigator.sendPageEvent(mContext, item.getUser_id() + "");
                }
            }
        });
    }
}
