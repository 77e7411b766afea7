/*
 * Callback through which the presenter delivers a loaded, non-empty option list.
 */
package com.evdedex.agora.business.wish.fillwishinfo;

import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.welletec.base.mvp.BaseView;

import java.util.List;

interface FillAnchorWishInfoView extends BaseView {
    void onSelectInfosLoaded(List<AnchorWishSelectInfo> infos);
}
