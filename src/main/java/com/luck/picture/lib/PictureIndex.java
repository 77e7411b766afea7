/*
 * A bridge activity that reads the media type, maximum count and grid columns from its launch
 * intent. It opens the picture selector gallery with fixed crop, compression and video limits. On
 * return it converts the picked items to file paths and sends them back as a list, with the first
 * path also under its own extra. It then finishes with no transition animation. A cancelled pick
 * finishes without setting a result.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureIndex extends YRBaseActivity {

    /**
     * Intent extra keys shared with calling code; they are decoded when the class loads.
     */
    public static final String EXTRA_SELECT_TYPE = StringDecoder.decode("");

    public static final String EXTRA_MAX_SELECT_NUM = StringDecoder.decode("");

    public static final String EXTRA_SPAN_COUNT = StringDecoder.decode("");

    public static final String EXTRA_RESULT_LIST = StringDecoder.decode("");

    public static final String EXTRA_RESULT_FIRST_PATH = StringDecoder.decode("");

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the activity with no visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 for the layout id; this activity's work is launching the gallery and relaying
        // its result.
        return 0;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        //选择的媒体类型
        int selectType = getIntent().getIntExtra(EXTRA_SELECT_TYPE, 0);
        //最多可选数量
        int maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 1);
        //每行展示数量
        int spanCount = getIntent().getIntExtra(EXTRA_SPAN_COUNT, 1);

        int mimeType;

        // A select type of 0 means images, 1 means videos and 2 means both. Any other value falls
        // back to images, and so does a missing extra, which defaults to 0.
        switch (selectType) {
            case 0:
                mimeType = PictureMimeType.ofImage();
                break;
            case 1:
                mimeType = PictureMimeType.ofVideo();
                break;
            case 2:
                mimeType = PictureMimeType.ofAll();
                break;
            default:
                mimeType = PictureMimeType.ofImage();
                break;
        }

        // The gallery is set up for square cropping, compression, one to maxSelectNum items, a
        // camera entry, and videos of 5 to 20 seconds with recording capped at 20 seconds.
        PictureSelectionModel selectionModel = PictureSelector.create(this).openGallery(mimeType);
        selectionModel.imageEngine(new PictureImageEngine());
        selectionModel.enableCrop(true);
        selectionModel.compress(true);
        selectionModel.withAspectRatio(1, 1);
        selectionModel.minSelectNum(1);
        selectionModel.maxSelectNum(maxSelectNum);
        //图库每行展示数
        selectionModel.imageSpanCount(spanCount);
        selectionModel.minimumCompressSize(4);
        selectionModel.isCamera(true);
        selectionModel.videoMaxSecond(20);
        selectionModel.videoMinSecond(5);
        selectionModel.recordVideoSecond(20);
        selectionModel.selectionMode(2);
        // Request code 188 must match the case in onActivityResult. A RESULT_OK reply under any
        // other code is ignored, and the activity stays open.
        selectionModel.forResult(188);

    }



    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Intent intent = new Intent();
                    List<String> paths = new ArrayList<>();
                    //根据媒体的处理状态选取对应的路径
                    for (LocalMedia localMedia : selectList) {
                        // A cropped but uncompressed item gives its crop path, and an item that is
                        // neither cropped nor compressed gives its original path. Any compressed
                        // item gives its compressed path. The else-if condition reduces to
                        // !isCompressed(), because its second part is always true when the item is
                        // not compressed.
                        if (localMedia.isCut() && !localMedia.isCompressed()) {
                            paths.add(localMedia.getCutPath());
                        } else if (!localMedia.isCompressed() && !(localMedia.isCut() && localMedia.isCompressed())) {
                            paths.add(localMedia.getPath());
                        } else {
                            paths.add(localMedia.getCompressPath());
                        }
                    }

                    // The ArrayList is stored as Serializable, so receivers read it with
                    // getSerializableExtra.
                    intent.putExtra(EXTRA_RESULT_LIST, (Serializable) paths);
                    // The first path is also sent alone under its own key when it is not null.
                    if (paths.get(0) != null) {
                        intent.putExtra(EXTRA_RESULT_FIRST_PATH, paths.get(0));
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                    break;
            }
        } else {
            // Any result other than OK closes this activity without setting a result, so the
            // caller receives RESULT_CANCELED.
            finish();
        }
    }
}
