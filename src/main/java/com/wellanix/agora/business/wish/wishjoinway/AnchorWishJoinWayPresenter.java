/*
 * Presenter contract with a single call that loads the join-condition options.
 */
package com.wellanix.agora.business.wish.wishjoinway;

import com.welletec.base.mvp.BasePresenter;

interface AnchorWishJoinWayPresenter extends BasePresenter {
    void loadSelectList();
}
