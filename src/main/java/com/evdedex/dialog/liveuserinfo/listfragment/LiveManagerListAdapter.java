/*
 * Binds each manager entry to one row of the manager list layout: the avatar is loaded through
 * ImageLoader, the nickname and a prefixed user id are set as text, and a grade badge shows the
 * numeric grade on a background chosen by GradeResources. Taps on the mute control are passed to
 * the adapter's child-click listener and are not handled here.
 */
package com.evdedex.dialog.liveuserinfo.listfragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveManagerInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;

public class LiveManagerListAdapter extends BaseQuickAdapter<LiveManagerInfo, BaseViewHolder> {
    public LiveManagerListAdapter(RecyclerView recyclerView) {
        super(R.layout.agora_item_liveroom_managerlist);
    }



    @Override
    protected void convert(BaseViewHolder helper, LiveManagerInfo item) {
        ImageLoader.displayImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getNickname() + "");
        helper.setText(R.id.tv_user_id, StringDecoder.decode("")+item.getUid() );
        TextView tv_user_grad= (TextView) helper.getView(R.id.tv_user_grade);
        int user_grade=item.getUser_grade();
        // This sets the badge text to the grade number and replaces any text set earlier in this
        // method on the same view.
        tv_user_grad.setText(user_grade+"");
        tv_user_grad.setBackgroundResource(GradeResources.getGradeBackground(user_grade, false));

        // Registering the mute view as a child view routes its taps to the adapter's
        // OnItemChildClickListener along with this row's position.
        helper.addOnClickListener(R.id.tv_live_list_set_mute);

    }
}
