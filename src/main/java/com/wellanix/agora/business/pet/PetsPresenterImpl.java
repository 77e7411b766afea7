/*
 * Runs the two pet requests for a live room and hands their data to PetsView. loadMainInfo passes
 * the whole reply to onMainInfoLoaded. sendFood sends one feeding and passes only the parts of the
 * reply that are present. Failures show nothing, because both exception handlers are empty.
 */
package com.wellanix.agora.business.pet;

import android.content.Context;
import android.text.TextUtils;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.wellanix.agora.business.pet.bean.FeedPetsRespBean;
import com.wellanix.agora.business.pet.bean.PetsMainInfoResp;
import com.wellanix.agora.live.api.AnchorFightingService;

/**
 * The pets of a live room: loads the anchor's and the user's pet, and feeds one.
 */
public class PetsPresenterImpl extends BaseMvpPresenter<PetsView> implements PetsPresenter {

    public PetsPresenterImpl(Context context, PetsView view) {
        super(context, view);
    }

    @Override
    public void loadMainInfo(String anchorId) {
        AnchorFightingService.getPetsMainInfo(anchorId)
                .map(ResponseTransformers.<PetsMainInfoResp>dataTransformer())
                .subscribeWith(new SimpleObserver<PetsMainInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(PetsMainInfoResp data) {
                        mView.onMainInfoLoaded(data);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                    }
                });
    }

    @Override
    public void sendFood(String petType, String anchorId, int foodId, String num) {
        // The food id is sent as a string; the number arrives as a string and is passed on
        // unchanged.
        AnchorFightingService.feedPets(petType, anchorId, String.valueOf(foodId), num)
                .map(ResponseTransformers.<FeedPetsRespBean>dataTransformer())
                .subscribeWith(new SimpleObserver<FeedPetsRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(FeedPetsRespBean data) {
                        // Each of the three parts is forwarded only when present, so a reply
                        // without a prize calls only the first two.
                        if (data.getPet_info() != null) {
                            // false marks this as a partial update from a feeding, not a full
                            // reload.
                            mView.updatePetInfo(data.getPet_info(), data.getBalance(), false);
                        }
                        if (data.getFeed_list() != null) {
                            mView.onFeedListLoaded(data.getFeed_list());
                        }
                        if (!TextUtils.isEmpty(data.getPrize_svg_url())) {
                            mView.onPrizeTip(data.getPrize_svg_url());
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                    }
                });
    }
}
