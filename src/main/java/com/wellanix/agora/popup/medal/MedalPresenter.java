/*
 * Presenter contract for a medal list: a single call that loads the medals for a target id.
 */
package com.wellanix.agora.popup.medal;

import com.welletec.base.mvp.BasePresenter;

public interface MedalPresenter extends BasePresenter {
    void loadMedals(String target_id);
}
