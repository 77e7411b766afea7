/*
 * Binds one task's reward entries as small items. Each label joins the title, a decoded separator
 * and the count. The gift image is loaded and shown, or removed from the layout, depending on a
 * flag fixed at construction. TaskListAdapter builds one of these for each task row it binds.
 */
package com.wellanix.agora.business.task.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evdedex.R;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;

import java.util.List;

/**
 * 任务奖励Item
 */
public class TaskGiftAdapter extends BaseQuickAdapter<TaskInfoRespBean.TaskGiftEntity, BaseViewHolder> {

    /**
     * TaskListAdapter passes true for type 2 task rows and false for type 3 rows.
     */
    private boolean showIcon = true;

    public TaskGiftAdapter(List<TaskInfoRespBean.TaskGiftEntity> data, boolean show) {
        super(R.layout.agora_item_task_gift, data);
        showIcon = show;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfoRespBean.TaskGiftEntity entity) {
        if (showIcon) {
            helper.getView(R.id.iv_gift_image).setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext, entity.getIcon(), (ImageView) helper.getView(R.id.iv_gift_image));
        } else {
            // GONE rather than INVISIBLE, so the label takes up the space the image would have
            // used.
            helper.getView(R.id.iv_gift_image).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_gift_name, entity.getTitle() + StringDecoder.decode("") + entity.getNum());
    }
}
