/*
 * Declares the Retrofit endpoints for recharge, VIP, sign-in and payment requests. Each endpoint
 * returns an RxJava Observable of a body wrapped in BaseNewRespBean. Four methods call the same
 * GET path and differ only in the type the body is parsed into, so the caller's choice of method
 * and scene value decides which payload is expected. Retrofit builds the calls from these
 * annotations, and the interface holds no state and needs no call order.
 */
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

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Query;
import retrofit2.http.GET;

public interface PayApi {
    /**
     * This path and its scene query are shared with getRechargeInfo, getVipData and getRiceInfo.
     * Only the declared response type decides how the JSON body is mapped.
     */
    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList(@Query("scene") int scene);

    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo(@Query("scene") int scene);

    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<GetVipDataRespBean>> getVipData(@Query("scene") int scene);

    @GET("/v1/pay/official-account")
    Observable<BaseNewRespBean<ErCodeInfo>> getErCodeInfo();

    @GET("/v1/pay/index")
    Observable<BaseNewRespBean<RiceInfoBean>> getRiceInfo(@Query("scene") int scene);
    //签到
    @GET("/v1/task/sign-info")
    Observable<BaseNewRespBean<SignInfoBean>> getSignInfo();

    //首充充值包
    @GET("/v1/pay/recharge-package")
    Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getRechargePackage(@Query("pack") int pack);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than its root. type, scene and sign_id go as form fields in the body.
     */
    @FormUrlEncoded
    @POST("v1/task/sign")
    Observable<BaseNewRespBean<SignRespBean>> sign(@Field("type") int type, @Field("scene") int scene,
                                                @Field("sign_id") int sign_id);


    @POST
    @FormUrlEncoded
    Observable<BaseNewRespBean<PayInfoResp>> getPayInfo(@Url String url, @Field("scene") int scene,
                                                         @Field("origin") String origin,
                                                         @Field("origin_id") String origin_id,
                                                         @Field("product_id") String product_id,
                                                         @Field("os") String os,
                                                         @Field("uid") String uid,
                                                         @Field("payment_type") String payment_type,
                                                         @Field("anchor_id") String anchor_id);
}
