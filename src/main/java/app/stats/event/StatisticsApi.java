package app.stats.event;

import com.basebiz.statistics.bean.StatisticsReqBean;
import com.alrirel.usermanager.model.BaseRespBean;

import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;

interface StatisticsApi {
    /**
     * 行为数据统计
     */
    @kbbbbbkbb("/vlog/event")
    mmbkmmm_2<BaseRespBean> reportEvents(@kmmbkmmbmmmm.mkmmmkbbmbbb.mbkkkmmk_2 StatisticsReqBean reqBean);
}
