/*
 * Binds each UserBlackInfo to one row of a quick-adapter list. It loads the avatar, fills the
 * name, grade and id texts, and picks the grade badge background from the numeric grade. It also
 * registers the mute label as a clickable child, so taps reach whatever item-child listener the
 * owner sets. Type 1 hides that label.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.UserBlackInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

public class LiveRoomUserListAdapter extends BaseQuickAdapter<UserBlackInfo, BaseViewHolder> {

    /**
     * Set only in the constructor; convert checks it only against 1.
     */
    private int type;

    public LiveRoomUserListAdapter(RecyclerView recyclerView, int type) {
        super(R.layout.agora_item_liveroom_userlist);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBlackInfo item) {
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        // Appending to an empty string turns the int grade into text, so setText gets a string and
        // not a resource id.
        helper.setText(R.id.tv_user_grade, item.getUser_grade() + "");
        helper.setText(R.id.tv_user_id, StringDecoder.decode("") + item.getUser_id());
        helper.setText(R.id.tv_live_list_set_mute, StringDecoder.decode(""));
        TextView tv = helper.getView(R.id.tv_user_grade);
        int user_grade = item.getUser_grade();
        // Only type 1 hides the mute label. Any other value leaves its visibility as the layout or
        // an earlier binding left it.
        if (this.type == 1) {
            helper.getView(R.id.tv_live_list_set_mute).setVisibility(View.GONE);
        }
        tv.setBackgroundResource(GradeResources.getGradeBackground(user_grade, false));
        // Without this registration the owner's OnItemChildClickListener would never see taps on
        // the mute label.
        helper.addOnClickListener(R.id.tv_live_list_set_mute);
        // The number field is hidden on every row.
        helper.setGone(R.id.tv_user_number, true);
    }

}
