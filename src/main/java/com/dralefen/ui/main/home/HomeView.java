/*
 * Lists the display operations a home screen offers its presenter: tab selection and badge, bottom
 * tab setup, the recommend list, empty and refresh states, the init loading and failure views,
 * update and greeting dialogs, and opening a titled page by URL. Everything here pushes state into
 * the UI except isStateSaved.
 */
package com.dralefen.ui.main.home;

import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface HomeView extends BaseView {

    void selectTab(int index);

    void showTabBadge(int badge);

    void showBottomTab(MainIndexBottomTabSettingBean.AppTabListInfo data);

    void showWonderfulRecommend(List<WonderfulRecommendBean> data);

    void showEmptyView();

    void hideEmptyView();

    void showRefresh();

    void hideRefresh();

    void finishRefresh();

    void showUpdateDialog(UpdateAppInfoRespBean respBean);

    void closeNoDisturb();

    void showHelloGoddess(List<HelloGoddessRespBean.DataBean> respBean);

    void openPage(String title, String url);

    void showInitLoadingView();

    void dismissDialog();

    void hideLoadingGuide();

    void hideInitLoadingView();

    void showInitFailedView(String message);

    /**
     * This is the only query here; every other method returns void.
     */
    boolean isStateSaved();

}
