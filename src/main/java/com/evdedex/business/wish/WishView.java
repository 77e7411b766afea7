/*
 * View side of the wish screen: receives the loaded record for display.
 */
package com.evdedex.business.wish;

import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.welletec.base.mvp.BaseView;

interface WishView extends BaseView {
    void showWishInfo(AnchorWishRecordInfo wishInfo);
}
