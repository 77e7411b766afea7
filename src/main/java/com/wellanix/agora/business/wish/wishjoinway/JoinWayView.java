/*
 * View contract for the join-way screen, which receives the loaded condition list to preselect and
 * display.
 */
package com.wellanix.agora.business.wish.wishjoinway;

import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.welletec.base.mvp.BaseView;

import java.util.List;

interface JoinWayView extends BaseView {
    void showSelectList(List<AnchorWishSelectInfo> selectInfoList);
}
