/*
 * Declares the presenter calls that load album info or movie info by dynamic id, and anchor
 * recommendations.
 */
package com.syrevia.privatemodule.business.activity;

import com.welletec.base.mvp.BasePresenter;

/**
 * @packagename: com.syrevia.privatemodule.business.activity
 */
public interface ContentPresenter extends BasePresenter {
    void loadImageInfo(int dynamic_id);

    void loadMovieInfo(int dynamic_id);

    void loadAnchorRecommendation();

}
