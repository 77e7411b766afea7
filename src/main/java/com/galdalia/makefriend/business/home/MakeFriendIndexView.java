package com.galdalia.makefriend.business.home;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface MakeFriendIndexView extends BaseView {

    /**
     * 显示Tabs
     *
     * @param tabs 标签页列表
     * @param from 默认停留的位置
     */
    void showTabs(List<BaseMvpFragment> tabs, int from);
}
