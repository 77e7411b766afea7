/*
 * Wraps the PayApi network interface in static methods that fetch first-charge, recharge, VIP,
 * sign-in, rice and QR-code data and create pay orders. Each public method gets a PayApi from
 * NetworkClient through service(), calls one endpoint with fixed or caller-supplied arguments, and
 * returns the resulting Observable. Every one of those Observables is set to subscribe on the
 * RxJava io scheduler and deliver on the Android main thread. No state is kept between calls, and
 * a request starts only when a caller subscribes.
 */
package com.garvidor.pay.api;

import com.dralefen.StringDecoder;
import com.calvelix.network.NetworkClient;
import com.garvidor.pay.bean.ErCodeInfo;
import com.garvidor.pay.bean.GetFirstChargeListRespBean;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.bean.GetVipDataRespBean;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.RiceInfoBean;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.SignRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayApi2 {

    /**
     * Every public method calls this afresh instead of keeping the created PayApi in a field, so
     * the class itself holds no instance state.
     */
    private static PayApi service() {
        return NetworkClient.getInstance().create(PayApi.class);
    }

    /**
     * 获取首冲列表
     */
    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList() {
        // The fixed argument 2 goes to the endpoint unchanged. subscribeOn moves the request off
        // the calling thread, and observeOn hands results back to the main thread so subscribers
        // may update views.
        return service().getFirstChargeList(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取充值信息
     */
    public static Observable<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo() {
        return service().getRechargeInfo(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取首冲列表
     */
    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeListFour() {
        // Unlike getFirstChargeList, this calls getRechargePackage with 4, yet it yields the same
        // GetFirstChargeListRespBean type, so both results can feed the same consumer.
        return service().getRechargePackage(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取vip页面数据
     */
    public static Observable<BaseNewRespBean<GetVipDataRespBean>> getVipData() {
        return service().getVipData(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建支付订单
     */
    public static Observable<BaseNewRespBean<PayInfoResp>> createPayOrder(String vipName,
                                                                       int channelType,
                                                                       String orderName,
                                                                       String moneyTotalFee,
                                                                       String sdkOrderType,
                                                                       String superOrderId,
                                                                       String extraData) {
        // The sixth and ninth PayApi arguments come from StringDecoder rather than from the
        // caller. The ninth position is the slot that createPayOrderWithExtra fills with payext
        // instead.
        return service().getPayInfo(vipName,
                channelType,
                orderName,
                moneyTotalFee,
                sdkOrderType,
                StringDecoder.decode(""),
                superOrderId,
                extraData,
                StringDecoder.decode(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取签到页面数据
     */
    public static Observable<BaseNewRespBean<SignInfoBean>> getSignInfo() {
        return service().getSignInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取米数据
     */
    public static Observable<BaseNewRespBean<RiceInfoBean>> getRiceInfo() {
        return service().getRiceInfo(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取签到结果
     */
    public static Observable<BaseNewRespBean<SignRespBean>> getSignResult(int price,int year) {
        // Shares the sign endpoint with getSignRecord. Only the leading argument differs, 2 here
        // and 1 there, and price and year are forwarded unchanged.
        return service().sign(2,price,year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 创建支付订单(带额外支付参数)
     */
    public static Observable<BaseNewRespBean<PayInfoResp>> createPayOrderWithExtra(String vipName,
                                                                        int channelType,
                                                                        String orderName,
                                                                        String moneyTotalFee,
                                                                        String sdkOrderType,
                                                                        String superOrderId,
                                                                        String extraData,
                                                                        String payext) {
        // Sends the same request as createPayOrder, except that the last argument is the caller's
        // payext rather than a decoded constant, so the two methods differ only in that slot.
        return service().getPayInfo(vipName,
                channelType,
                orderName,
                moneyTotalFee,
                sdkOrderType,
                StringDecoder.decode(""),
                superOrderId,
                extraData,
                payext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取二维码信息
     */
    public static Observable<BaseNewRespBean<ErCodeInfo>> getErCode() {
        // Takes no arguments and gets the same io and main-thread scheduling as the other methods.
        return service().getErCodeInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取签到记录
     */
    public static Observable<BaseNewRespBean<SignRespBean>> getSignRecord(int price,int year) {
        // Goes through sign with leading argument 1 and returns SignRespBean, the same type as
        // getSignResult, so callers tell record from result only by which method they called.
        return service().sign(1,price,year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
