package com.evdedex.agora.business.wish.fillwishinfo;

import com.basebiz.base.mvp.BasePresenter;

interface FillAnchorWishPresenterContract extends BasePresenter {
}
