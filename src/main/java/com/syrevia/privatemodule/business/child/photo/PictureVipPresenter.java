/*
 * Presenter contract: request one numbered page of picture albums.
 */
package com.syrevia.privatemodule.business.child.photo;

import com.welletec.base.mvp.BasePresenter;

public interface PictureVipPresenter extends BasePresenter {
    void loadPictures(long page);
}
