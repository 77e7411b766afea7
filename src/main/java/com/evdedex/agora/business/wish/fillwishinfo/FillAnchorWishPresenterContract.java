/*
 * Contract tying the presenter to the base presenter type; it adds no methods.
 */
package com.evdedex.agora.business.wish.fillwishinfo;

import com.welletec.base.mvp.BasePresenter;

interface FillAnchorWishPresenterContract extends BasePresenter {
}
