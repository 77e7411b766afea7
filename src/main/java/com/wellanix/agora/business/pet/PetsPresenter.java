/*
 * The pet actions a live room's page calls: load both pets and feed one.
 */
package com.wellanix.agora.business.pet;

import com.welletec.base.mvp.BasePresenter;

public interface PetsPresenter extends BasePresenter {

    void loadMainInfo(String anchorId);

    void sendFood(String petType, String anchorId, int foodId, String num);
}
