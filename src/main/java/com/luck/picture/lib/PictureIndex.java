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

    public static final String EXTRA_SELECT_TYPE = StringDecoder.decode("");

    public static final String EXTRA_MAX_SELECT_NUM = StringDecoder.decode("");

    public static final String EXTRA_SPAN_COUNT = StringDecoder.decode("");

    public static final String EXTRA_RESULT_LIST = StringDecoder.decode("");

    public static final String EXTRA_RESULT_FIRST_PATH = StringDecoder.decode("");

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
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

        switch (selectType) {
            case 0:
                mimeType = PictureMimeType.kbkbkbbbbmb();
                break;
            case 1:
                mimeType = PictureMimeType.kbbbbmkmkkbbm();
                break;
            case 2:
                mimeType = PictureMimeType.mbkkkmmk();
                break;
            default:
                mimeType = PictureMimeType.kbkbkbbbbmb();
                break;
        }

        PictureSelectionModel selectionModel = PictureSelector.create(this).syberen(mimeType);
        selectionModel.mbkkkmmk(true);
        selectionModel.syberen(true);
        selectionModel.mbkkkmmk(1, 1);
        selectionModel.kkbmmbmbbmb(1);
        selectionModel.kbkbkbbbbmb(maxSelectNum);
        //图库每行展示数
        selectionModel.kbbbbmkmkkbbm(spanCount);
        selectionModel.syberen(4);
        selectionModel.kbkbkbbbbmb(true);
        selectionModel.mkbbkbbmkbkb(20);
        selectionModel.kkkkbmkbbmkmb(5);
        selectionModel.mmbkmmm(20);
        selectionModel.mbmbbmbbbkkb(2);
        selectionModel.mbkkkmmk(188);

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
                        if (localMedia.mbkkkbb() && !localMedia.mmkbbbkbmkm()) {
                            paths.add(localMedia.syberen());
                        } else if (!localMedia.mmkbbbkbmkm() && !(localMedia.mbkkkbb() && localMedia.mmkbbbkbmkm())) {
                            paths.add(localMedia.mbmbbmbbbkkb());
                        } else {
                            paths.add(localMedia.mbkkkmmk());
                        }
                    }

                    intent.putExtra(EXTRA_RESULT_LIST, (Serializable) paths);
                    if (paths.get(0) != null) {
                        intent.putExtra(EXTRA_RESULT_FIRST_PATH, paths.get(0));
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                    break;
            }
        } else {
            finish();
        }
    }
}
