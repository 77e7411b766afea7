/*
 * Presenter contract for the wish screen: load the record, then submit it.
 */
package com.evdedex.business.wish;

import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.welletec.base.mvp.BasePresenter;

interface WishPresenter extends BasePresenter {
    void init();

    void submitWish(AnchorWishRecordInfo wishInfo);
}
