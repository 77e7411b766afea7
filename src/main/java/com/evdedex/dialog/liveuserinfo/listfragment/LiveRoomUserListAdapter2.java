/*
 * Binds each live room user to a ranked row showing the avatar, nickname, grade badge and prefixed
 * user id. The rank label depends on the row's adapter position: the first three rows get decoded
 * HTML labels and later rows get their one-based number. The role given at construction decides
 * whether the mute control appears in each row.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

public class LiveRoomUserListAdapter2 extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {
    /**
     * The role is fixed when the adapter is built. A value of 1 hides the mute control in every
     * row this adapter binds.
     */
    private int role;

    public LiveRoomUserListAdapter2(RecyclerView recyclerView, int role) {
        super(R.layout.agora_item_liveroom_userlist);
        this.role = role;
    }



    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {

        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getUser_grade()+ "");
        helper.setText(R.id.tv_user_id, StringDecoder.decode("")+item.getUid() );
        TextView tv_user_grad= (TextView) helper.getView(R.id.tv_user_grade);
        int user_grade=item.getUser_grade();

        // Because role never changes, every row gets the same visibility. No else branch is needed
        // to make the control visible again on recycled views.
        if (role == 1) {
            helper.getView(R.id.tv_live_list_set_mute).setVisibility(View.GONE);
        }
        tv_user_grad.setBackgroundResource(GradeResources.getGradeBackground(user_grade, false));
        helper.addOnClickListener(R.id.tv_live_list_set_mute);
        // the first three ranks get a styled label, the rest show their plain number
        if (helper.getAdapterPosition() == 0) {
            // The decoded text goes through Html.fromHtml, so any tags in it are rendered as
            // styled spans rather than shown as literal text.
            helper.setText(R.id.tv_user_number, Html.fromHtml(StringDecoder.decode("")));

        }else if (helper.getAdapterPosition() == 1) {
            helper.setText(R.id.tv_user_number, Html.fromHtml(StringDecoder.decode("")));
        }else if (helper.getAdapterPosition() == 2) {
            helper.setText(R.id.tv_user_number, Html.fromHtml(StringDecoder.decode("")));

        }else {
            // Adapter positions start at zero, so the row at position 3 shows "4".
            helper.setText(R.id.tv_user_number, "" + (helper.getAdapterPosition() + 1));

        }
    }
}
