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

import reactive.core.ApiCall;
import reactive.core.android.schedulers.RxSchedulers;
import reactive.core.schedulers.BackgroundSchedulers;

public class PayApi2 {

    private static PayApi service() {
        return NetworkClient.getInstance().create(PayApi.class);
    }

    /**
     * 获取首冲列表
     */
    public static ApiCall<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList() {
        return service().firstChargeList(2)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取充值信息
     */
    public static ApiCall<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo() {
        return service().rechargeInfo(1)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取首冲列表
     */
    public static ApiCall<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeListFour() {
        return service().firstChargeListByKind(4)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取vip页面数据
     */
    public static ApiCall<BaseNewRespBean<GetVipDataRespBean>> getVipData() {
        return service().vipData(2)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 创建支付订单
     */
    public static ApiCall<BaseNewRespBean<PayInfoResp>> createPayOrder(String vipName,
                                                                       int channelType,
                                                                       String orderName,
                                                                       String moneyTotalFee,
                                                                       String sdkOrderType,
                                                                       String superOrderId,
                                                                       String extraData) {
        return service().createPayOrder(vipName,
                channelType,
                orderName,
                moneyTotalFee,
                sdkOrderType,
                StringDecoder.decode(""),
                superOrderId,
                extraData,
                StringDecoder.decode(""))
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取签到页面数据
     */
    public static ApiCall<BaseNewRespBean<SignInfoBean>> getSignInfo() {
        return service().signInfo()
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取米数据
     */
    public static ApiCall<BaseNewRespBean<RiceInfoBean>> getRiceInfo() {
        return service().riceInfo(3)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取签到结果
     */
    public static ApiCall<BaseNewRespBean<SignRespBean>> getSignResult(int price,int year) {
        return service().sign(2,price,year)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }


    /**
     * 创建支付订单(带额外支付参数)
     */
    public static ApiCall<BaseNewRespBean<PayInfoResp>> createPayOrderWithExtra(String vipName,
                                                                        int channelType,
                                                                        String orderName,
                                                                        String moneyTotalFee,
                                                                        String sdkOrderType,
                                                                        String superOrderId,
                                                                        String extraData,
                                                                        String payext) {
        return service().createPayOrder(vipName,
                channelType,
                orderName,
                moneyTotalFee,
                sdkOrderType,
                StringDecoder.decode(""),
                superOrderId,
                extraData,
                payext)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取二维码信息
     */
    public static ApiCall<BaseNewRespBean<ErCodeInfo>> getErCode() {
        return service().erCode().subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取签到记录
     */
    public static ApiCall<BaseNewRespBean<SignRespBean>> getSignRecord(int price,int year) {
        return service().sign(1,price,year)
                .subscribeOn(BackgroundSchedulers.background())
                .observeOn(RxSchedulers.mainThread());
    }
}
