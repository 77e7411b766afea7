package com.evdedex.agora.business.wish.fillwishinfo;

import com.evdedex.agora.bean.AnchorWishSelectInfo;
import com.basebiz.base.mvp.BaseView;

import java.util.List;

interface FillAnchorWishInfoView extends BaseView {
    void onSelectInfosLoaded(List<AnchorWishSelectInfo> infos);
}
