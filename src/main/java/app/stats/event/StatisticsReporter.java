package app.stats.event;

import com.basebiz.statistics.bean.StatisticsReqBean;
import com.network.network.NetworkClient;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;

class StatisticsReporter {
    private static StatisticsApi statisticsApi() {
        return NetworkClient.getInstance().create(StatisticsApi.class);
    }

    public static mmbkmmm_2<BaseRespBean> sendEvents(List<StatisticsReqBean.EventBean> eventBeans) {
        StatisticsReqBean reqBean = new StatisticsReqBean();
        reqBean.setData(eventBeans);
        return statisticsApi().reportEvents(reqBean).syberen(kbkbkbbbbmb.mbkkkmmk.mbbmkmmm.syberen_2.syberen())
                .mbkkkmmk(kbkbkbbbbmb.mbkkkmmk.mbkkbmbbbmbkb.syberen.mbkkkmmk_2.mbkkkmmk());
    }
}
