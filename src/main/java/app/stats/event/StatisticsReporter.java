/*
 * Wraps a list of events in one request bean and returns a Single that runs the POST on the io
 * scheduler and delivers its result on the Android main thread; the request starts only when
 * subscribed.
 */
package app.stats.event;

import com.basebiz.statistics.bean.StatisticsReqBean;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Single;

class StatisticsReporter {
    private static StatisticsApi statisticsApi() {
        return NetworkClient.getInstance().create(StatisticsApi.class);
    }

    public static Single<BaseRespBean> sendEvents(List<StatisticsReqBean.EventBean> eventBeans) {
        StatisticsReqBean reqBean = new StatisticsReqBean();
        reqBean.setData(eventBeans);
        return statisticsApi().reportEvents(reqBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
