/*
 * Fetches the option list for a wish field type and passes it to the view. It shows the loading
 * view, requests the list for the type and a condition gift id, and unwraps the response with the
 * data transformer. It hides the loading view on both the success path and the error path.
 */
package com.evdedex.agora.business.wish.fillwishinfo;

import android.content.Context;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FillAnchorWishInfoPresenter extends BaseMvpPresenter<FillAnchorWishInfoView>
            implements FillAnchorWishPresenterContract {

    public FillAnchorWishInfoPresenter(@NotNull Context context, @NotNull FillAnchorWishInfoView view) {
        super(context, view);
    }

    public void loadSelectInfos(int type, String conditionGiftId) {
        // Type 0 is the activity's value for a missing type code; no request is made and no
        // loading view is shown.
        if (type == 0) {
            return;
        }
        mView.showLoadingView();
        Observable<List<AnchorWishSelectInfo>> call = AnchorFightingService.getWishSelectInfos(String.valueOf(type),
                conditionGiftId).map(ResponseTransformers.<List<AnchorWishSelectInfo>>dataTransformer());
        call.subscribeWith(new SimpleObserver<List<AnchorWishSelectInfo>>(mView) {
            @Override
            public void handleException(Throwable e, String errorCode, String msg) {
                FillAnchorWishInfoPresenter.this.mView.hideLoadingView();
            }

            @Override
            public void handleResult(List<AnchorWishSelectInfo> entry) {
                FillAnchorWishInfoPresenter.this.mView.hideLoadingView();
                // Null or empty results are dropped, so onSelectInfosLoaded always receives at
                // least one item.
                if (entry != null && entry.size() > 0) {
                    FillAnchorWishInfoPresenter.this.mView.onSelectInfosLoaded(entry);
                }
            }

            @Override
            public boolean isToastBusinessError() {
                return true;
            }
        });
    }
}
