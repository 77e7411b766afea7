/*
 * Turns page and action calls into event beans, buffers them in static lists and sends them in
 * batches through StatisticsReporter. Nothing is sent until a sixth event is cached, and a failed
 * batch is put back so the next flush resends it first.
 */
package app.stats.event;

import android.text.TextUtils;

import app.stats.event.page.PageName;
import app.stats.event.page.PageType;
import app.stats.base.StatsMarker;

import com.basebiz.statistics.bean.StatisticsReqBean;
import com.alrirel.usermanager.model.BaseRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class EventReporter {

    private static List<StatisticsReqBean.EventBean> cachedEvents = new ArrayList<>();//cached数据
    private static List<StatisticsReqBean.EventBean> batchEvents = new ArrayList<>();//上报失败、待下次上报的数据


    /**
     * Merges the cache into the pending list, takes a snapshot to send and clears both lists
     * before the request finishes, so events recorded meanwhile start a fresh cache. Example: two
     * events left from a failed send plus six new ones go out as one batch of eight.
     */
    private static void flushEvents() {
        batchEvents.addAll(cachedEvents);
        cachedEvents.clear();
        final List<StatisticsReqBean.EventBean> sendingEvents = new ArrayList<>(batchEvents);
        batchEvents.clear();

        // Success needs no handling because the snapshot was already removed from both lists.
        StatisticsReporter.sendEvents(sendingEvents).subscribe(new Consumer<BaseRespBean>() {
            @Override
            public void accept(BaseRespBean baseRespBean) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Inserting at index 0 puts the failed events ahead of any that reached
                // batchEvents later, keeping their order on the next send.
                batchEvents.addAll(0, sendingEvents);
            }
        });
    }

    /**
     * 创建统计点事件（无埋点）
     *
     * @param type   埋点类型
     * @param module 埋点page名称，埋点位置
     */
    public static void recordEvent(PageType type, PageName module) {
        // Delegates with no marker and no object id.
        recordEvent(type, module, null, null);
    }

    /**
     * Drops the call silently if type or module is null. Page types set the current page, Action
     * types set the action page, and any other type sets neither.
     */
    public static void recordEvent(PageType type, PageName module, StatsMarker marker, String beObjId) {
        if (type != null && module != null) {
            StatisticsReqBean.EventBean eventBean = new StatisticsReqBean.EventBean();
            //基础信息
            eventBean.setType(type.getType());
            eventBean.setModuleId(module.getModuleId());
            if (PageType.Page == type) {
                eventBean.setPageCurrent(module.getPageId());
            } else if (PageType.Action == type) {
                eventBean.setPageAction(module.getPageId());
            }
            if (marker != null) {
                eventBean.setBeObjType(marker.getType());//被操作对象
            }
            if (!TextUtils.isEmpty(beObjId)) {
                eventBean.setBeObjId(beObjId);//被操作业务id
            }
            //添加
            cachedEvents.add(eventBean);
            //超过5个做一次flush
            if (cachedEvents.size() > 5) {
                flushEvents();
            }
        }
    }

    /**
     * Same as the four-argument form, plus an optional secondary object id that is set only when
     * non-empty.
     */
    public static void recordEvent(PageType type, PageName module, StatsMarker marker, String beObjId, String beObjScdId) {
        if (type != null && module != null) {
            StatisticsReqBean.EventBean eventBean = new StatisticsReqBean.EventBean();
            //基础信息
            eventBean.setType(type.getType());
            eventBean.setModuleId(module.getModuleId());
            if (PageType.Page == type) {
                eventBean.setPageCurrent(module.getPageId());
            } else if (PageType.Action == type) {
                eventBean.setPageAction(module.getPageId());
            }
            if (marker != null) {
                eventBean.setBeObjType(marker.getType());//被操作对象
            }
            if (!TextUtils.isEmpty(beObjId)) {
                eventBean.setBeObjId(beObjId);//被操作业务id
            }
            if (!TextUtils.isEmpty(beObjScdId)) {
                eventBean.setBeObjScdId(beObjScdId);//被操作业务id
            }
            //添加
            cachedEvents.add(eventBean);
            //超过5个做一次flush
            if (cachedEvents.size() > 5) {
                flushEvents();
            }
        }
    }


    /**
     * 创建统计点事件（手动埋点）
     *
     * @param type        类型
     * @param position    位置
     * @param pageElement 页面元素
     * @param marker        被操作对象
     * @param beObjId     被操作对象业务ID
     */
    public static void recordEvent(PageType type, String position, PageName pageElement, StatsMarker marker, String beObjId) {
        // Unlike the module forms, both page fields are always set whatever the type: position
        // becomes the current page and the element's page id becomes the action.
        if (type != null && pageElement != null) {
            StatisticsReqBean.EventBean eventBean = new StatisticsReqBean.EventBean();
            //基础信息
            eventBean.setType(type.getType());
            eventBean.setModuleId(pageElement.getModuleId());
            eventBean.setPageCurrent(position);
            eventBean.setPageAction(pageElement.getPageId());
            if (marker != null) {
                eventBean.setBeObjType(marker.getType());//被操作对象
            }
            if (!TextUtils.isEmpty(beObjId)) {
                eventBean.setBeObjId(beObjId);//被操作业务id
            }
            //添加
            cachedEvents.add(eventBean);
            //超过5个做一次flush
            if (cachedEvents.size() > 5) {
                flushEvents();
            }
        }
    }


}
