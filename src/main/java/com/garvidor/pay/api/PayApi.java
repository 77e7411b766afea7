package com.garvidor.pay.api;

import com.garvidor.pay.bean.ErCodeInfo;
import com.garvidor.pay.bean.GetFirstChargeListRespBean;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.bean.GetVipDataRespBean;
import com.garvidor.pay.bean.PayInfoResp;
import com.garvidor.pay.bean.RiceInfoBean;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.SignRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbbbbmmbkb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbkmkbbmbbbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2;

public interface PayApi {
    @mmbkmmm_2("/v1/pay/index")
    mbkkkbb<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList(@kmbkmkbbmbbbb("scene") int scene);

    @mmbkmmm_2("/v1/pay/index")
    mbkkkbb<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo(@kmbkmkbbmbbbb("scene") int scene);

    @mmbkmmm_2("/v1/pay/index")
    mbkkkbb<BaseNewRespBean<GetVipDataRespBean>> getVipData(@kmbkmkbbmbbbb("scene") int scene);

    @mmbkmmm_2("/v1/pay/official-account")
    mbkkkbb<BaseNewRespBean<ErCodeInfo>> getErCodeInfo();

    @mmbkmmm_2("/v1/pay/index")
    mbkkkbb<BaseNewRespBean<RiceInfoBean>> getRiceInfo(@kmbkmkbbmbbbb("scene") int scene);
    //签到
    @mmbkmmm_2("/v1/task/sign-info")
    mbkkkbb<BaseNewRespBean<SignInfoBean>> getSignInfo();

    //首充充值包
    @mmbkmmm_2("/v1/pay/recharge-package")
    mbkkkbb<BaseNewRespBean<GetFirstChargeListRespBean>> getRechargePackage(@kmbkmkbbmbbbb("pack") int pack);

    @kkbmmbmbbmb_2
    @kbbbbbkbb("v1/task/sign")
    mbkkkbb<BaseNewRespBean<SignRespBean>> sign(@kbkbkbbbbmb_2("type") int type, @kbkbkbbbbmb_2("scene") int scene,
                                                @kbkbkbbbbmb_2("sign_id") int sign_id);


    @kbbbbbkbb
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<PayInfoResp>> getPayInfo(@kmbbbbmmbkb String url, @kbkbkbbbbmb_2("scene") int scene,
                                                         @kbkbkbbbbmb_2("origin") String origin,
                                                         @kbkbkbbbbmb_2("origin_id") String origin_id,
                                                         @kbkbkbbbbmb_2("product_id") String product_id,
                                                         @kbkbkbbbbmb_2("os") String os,
                                                         @kbkbkbbbbmb_2("uid") String uid,
                                                         @kbkbkbbbbmb_2("payment_type") String payment_type,
                                                         @kbkbkbbbbmb_2("anchor_id") String anchor_id);
}
