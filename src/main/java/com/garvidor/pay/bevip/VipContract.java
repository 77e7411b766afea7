/*
 * Marker presenter contract that adds nothing beyond BasePresenter.
 */
package com.garvidor.pay.bevip;

import com.welletec.base.mvp.BasePresenter;

public interface VipContract extends BasePresenter {

}
