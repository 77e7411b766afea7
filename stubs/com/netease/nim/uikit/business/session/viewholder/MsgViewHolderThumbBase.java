// Stand-in for the NetEase IM UIKit (not served): a picture/video message item with a thumbnail and a download progress
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected MsgThumbImageView thumbnail;
    protected View progressBar;
    protected View progressCover;
    protected TextView progressLabel;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract String thumbFromSourceFile(String path);

    /** shows the thumbnail made from the attachment's local file */
    @Override
    protected void bindContentView() {
        if (thumbnail == null || !(message.getAttachment() instanceof FileAttachment)) {
            return;
        }
        String path = ((FileAttachment) message.getAttachment()).getPath();
        String thumb = path == null ? null : thumbFromSourceFile(path);
        if (thumb != null) {
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(thumb));
        }
    }

    protected void downloadAttachment() {
        // This stub only updates the stored message status and fetches nothing, whereas the UIKit
        // holder asks MsgService to download the attachment.
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
    }
}
