/*
 * Callbacks through which a presenter hands album info, movie info and recommendation lists to the
 * screen, plus showDataEmpty, which HomePresenter calls when an album or movie load fails.
 */
package com.syrevia.privatemodule.business.activity;

import com.welletec.base.mvp.BaseView;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.bean.MovieInfoData;

import java.util.List;

/**
 * @packagename: com.syrevia.privatemodule.business.activity
 */
public interface ContentView extends BaseView {


    void showImageInfo(ImageInfoData data);

    void showMovieInfo(MovieInfoData data);

    void showAnchorRecommendation(List<AnchorRecommendationData.ListBean> list);

    /**
     * 数据为空
     */
    void showDataEmpty();

}
