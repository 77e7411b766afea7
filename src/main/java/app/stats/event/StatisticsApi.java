/*
 * Retrofit interface that POSTs a request bean of batched events to the event endpoint and emits a
 * single response.
 */
package app.stats.event;

import com.basebiz.statistics.bean.StatisticsReqBean;
import com.alrirel.usermanager.model.BaseRespBean;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

interface StatisticsApi {
    /**
     * 行为数据统计
     */
    @POST("/vlog/event")
    Single<BaseRespBean> reportEvents(@Body StatisticsReqBean reqBean);
}
