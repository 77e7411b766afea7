package com.wellanix.agora.popup.medal;

import com.basebiz.base.mvp.BasePresenter;

public interface MedalPresenter extends BasePresenter {
    void loadMedals(String target_id);
}
