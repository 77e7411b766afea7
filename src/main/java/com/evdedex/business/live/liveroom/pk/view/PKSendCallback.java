package com.evdedex.business.live.liveroom.pk.view;

import com.welletec.base.mvp.BasePresenter;

/**
 * 描述 发起pk回调
 */
public interface PKSendCallback extends BasePresenter {

    /**
     * 选择pk模式
     */
    void selectPkMode(int pkType);
}
