/*
 * Declares the HTTP contract for user profile, social, wallet, gift backpack, verification and
 * youngster-mode endpoints, and Retrofit builds each request from the annotations. GET arguments
 * become query parameters, @FormUrlEncoded POST arguments become form fields, and @Multipart POSTs
 * take pre-built MultipartBody.Part objects whose names and media types the caller sets. Each call
 * returns a cold Observable that emits one parsed envelope or an error, so every subscription,
 * including a retry, sends the request again. Some paths serve two methods with different fields:
 * delete-foot sends fid or uid, setting takes parts or a value/field pair, and follow takes one ID
 * or an array.
 */
package com.garlelix.userinfo.api;

import com.welletec.base.bean.GetUpdateImageRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.garlelix.userinfo.bean.AboutDataResult;
import com.garlelix.userinfo.bean.BackPackPropItemBean;
import com.garlelix.userinfo.bean.BackpackBean;
import com.garlelix.userinfo.bean.BlackListResBean;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.garlelix.userinfo.bean.EditUserData;
import com.garlelix.userinfo.bean.EmptyBean;
import com.garlelix.userinfo.bean.GetAccountDataResp;
import com.garlelix.userinfo.bean.GetAuthLiveInfoRespBean;
import com.garlelix.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.garlelix.userinfo.bean.GetAuthenInfoRespBean;
import com.garlelix.userinfo.bean.GetAvchatGiftListResp;
import com.garlelix.userinfo.bean.GetBalanceDetailsResp;
import com.garlelix.userinfo.bean.GetCallListsItemResp;
import com.garlelix.userinfo.bean.GetCommentTagListRespBean;
import com.garlelix.userinfo.bean.GetGuardListRespBean;
import com.garlelix.userinfo.bean.GetReportInfoRespBean;
import com.garlelix.userinfo.bean.GetUserItemDataResp;
import com.garlelix.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.garlelix.userinfo.bean.GetYoungPasswordRespBean;
import com.garlelix.userinfo.bean.GetYoungVideoListRespBean;
import com.garlelix.userinfo.bean.GoodMobileRespBean;
import com.garlelix.userinfo.bean.ImageInfo;
import com.garlelix.userinfo.bean.JsonAlbum;
import com.garlelix.userinfo.bean.MiLiIncomeDetailBean;
import com.garlelix.userinfo.bean.MiLiJSDetailBean;
import com.garlelix.userinfo.bean.RiceInfo;
import com.garlelix.userinfo.bean.Tags;
import com.garlelix.userinfo.bean.UploadReportPhotoResBean;
import com.garlelix.userinfo.bean.UserDataBean;
import com.garlelix.userinfo.bean.VerifyBean;
import com.garlelix.userinfo.bean.WalletData;
import com.garlelix.userinfo.business.index.UserGradeInfo;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;

public interface UserApiService {

    /**
     * 首页数据
     *
     * @param to_user_id 对方ID
     */
    @GET("/v1/home-page/main")
    Observable<BaseNewRespBean<UserInfo>> homePageUserInfo(@Query("user_id") String to_user_id);

    /**
     * 网红直播认证结果
     */
    @GET("/v1/user/goddess-live-auth-res")
    Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> getGoddessLiveAuthRes();


    /**
     * 获取标签列表
     *
     * @param type 标签类型
     */
    @GET("/v1/user/tags-list")
    Observable<BaseNewRespBean<List<Tags>>> getTagsList(@Query("type") int type);

    /**
     * 获取通话评论标签
     *
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/call-comment")
    Observable<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCallComments(@Query("user_id") String user_id);

    /**
     * 删除足迹数据
     *
     * @param fid 数据ID
     */
    @POST("/v1/user/delete-foot")
    @FormUrlEncoded
    Observable<BaseNewRespBean> deleteFootById(@Field("fid") int fid);

    /**
     * 发起通话请求
     *
     * @param callType    通话类型
     * @param to_user_uid 被邀请人用户ID
     */
    @POST("/v1/chat/invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> inviteCall(@Field("call_type") int callType, @Field("to_uid") String to_user_uid);

    /**
     * 选择靓号
     *
     * @param id
     * @param fid 靓号
     */
    @POST("/v1/fid/select")
    @FormUrlEncoded
    Observable<BaseNewRespBean> selectFid(@Field("id") String id, @Field("fid") String fid);

    /**
     * 上传举报图片
     */
    @POST("/v1/upload/report")
    @Multipart
    Observable<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(@Part MultipartBody.Part liveRequestBody);


    /**
     * 礼物背包 - 道具列表
     */
    @GET("/v1/gift/prop-list")
    Observable<BaseNewRespBean<List<BackPackPropItemBean>>> getPropList();


    /**
     * 获取未接通话列表
     *
     * @param page 页码
     */
    @GET("/v1/chat/un-call-list")
    Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUncalledCallList(@Query("page") int page);


    /**
     * 青少年模式设置密码
     *
     * @param password 密码
     */
    @POST("/v1/youngsters/set-password")
    @FormUrlEncoded
    Observable<BaseRespBean> setYoungPassword(@Field("password") String password);


    /**
     * 黑名单列表
     *
     * @param page 页码
     */
    @GET("/v1/user/black-list")
    Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(@Query("page") int page);

    /**
     * 绑定手机号
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    @POST("/v1/login/bind-mobile")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 上传个人相册
     *
     * @param files 图片文件
     */
    @POST("/v1/upload/album")
    @Multipart
    Observable<BaseRespBean> uploadAlbum(@Part List<MultipartBody.Part> files);


    /**
     * 上传视频通话视频
     *
     * @param file 视频文件
     */

    @POST("/v1/upload/call-video")
    @Multipart
    Observable<BaseNewRespBean> uploadCallVideo(@Part MultipartBody.Part file);


    /**
     * 用户系统信息
     */

    @GET("/v1/user/system")
    Observable<BaseNewRespBean<UserDataBean>> getSystemUserData();

    /**
     * 用户等级经验
     */
    @GET("/v1/user/level-exp")
    Observable<BaseNewRespBean<UserGradeInfo>> getLevelExp();

    /**
     * 获取通话列表
     *
     * @param page 页码
     */
    @GET("/v1/chat/list")
    Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getChatList(@Query("page") int page);

    /**
     * 加入工会
     *
     * @param anchor_type 申请类型
     * @param union_id    工会ID
     */
    @POST("/v1/user/join-union")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> joinUnion(@Field(value = "anchor_type") int anchor_type,
                                             @Field(value = "union_id") String union_id);


    /**
     * 守护
     *
     * @param user_id 用户ID
     */
    @POST("/v1/home-page/guard")
    @FormUrlEncoded
    Observable<BaseRespBean> guard(@Field("to_user_id") String user_id);

    /**
     * 开启人脸识别验证
     *
     * @param fullname     真实名字
     * @param identity_num 身份证号码
     */
    @POST("/v1/user/open-face-check")
    @FormUrlEncoded
    Observable<BaseNewRespBean<VerifyBean>> openFaceCheck(@Field("name") String fullname, @Field("ident_number") String identity_num);

    /**
     * 上传手持证件照
     */
    @POST("/v1/upload/hand-ident-photo")
    @Multipart
    Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadHandIdentPhoto(@Part MultipartBody.Part liveRequestBody);


    /**
     * 网红直播认证申请
     */
    @POST("/v1/user/goddess-live-auth")
    Observable<BaseNewRespBean<Void>> applyGoddessLiveAuth();


    /**
     * 消费记录
     *
     * @param page 页码
     */
    @GET("/v1/wallet/consume-log")
    Observable<BaseNewRespBean<GetBalanceDetailsResp>> getConsumeLog(@Query("page") int page);

    /**
     * 使用勋章
     *
     * @param id 勋章ID
     */
    @POST("/v1/medal/use-medal")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> useMedal(@Field("id") String id);

    /**
     * 编辑个人资料
     */
    @GET("/v1/user/modify-info")
    Observable<BaseNewRespBean<EditUserData>> getEditUserInfo();


    /**
     * 删除足迹数据
     *
     * @param fid 删除数据的参数
     */
    @POST("/v1/user/delete-foot")
    @FormUrlEncoded
    Observable<BaseNewRespBean> deleteFoot(@Field("uid") int fid);

    /**
     * 关注用户
     *
     * @param to_user_id 被关注者用户ID
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(@Field("to_user_id") String to_user_id);


    /**
     * 青少年模式视频列表
     */
    @GET("/v1/youngsters/video-lists")
    Observable<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoLists();

    /**
     * 足迹列表
     *
     * @param page 页码
     */
    @GET("/v1/user/foot-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFootList(@Query("page") int page);


    /**
     * 绑定手机号短信
     *
     * @param mobile 手机号
     */
    @POST("/v1/login/bind-sms")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> bindSms(@Field("mobile") String mobile);

    /**
     * 青少年模式获取密码
     */
    @GET("/v1/youngsters/password")
    Observable<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword();


    /**
     * 删除用户相册
     *
     * @param id 相册ID
     */
    @POST("/v1/home-page/user-album-del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteUserAlbum(@Field("album_id") String id);

    /**
     * 打开程序初始化
     */
    @GET("/v1/init/index")
    Observable<BaseNewRespBean<RiceInfo>> getInitIndex();


    /**
     * 点赞动态
     *
     * @param id 动态ID
     */
    @POST("/v1/dynamic/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseDynamic(@Field("id") int id);


    /**
     * 校验靓号
     *
     * @param id
     * @param fid 靓号
     */
    @POST("/v1/fid/check")
    @FormUrlEncoded
    Observable<BaseNewRespBean> checkFid(@Field("id") String id, @Field("fid") String fid);

    /**
     * 配置用户数据修改
     *
     * @param request_body 配置修改信息
     */
    @POST("/v1/user/setting")
    @Multipart
    Observable<BaseRespBean> updateSettings(@Part List<MultipartBody.Part> request_body);


    /**
     * 上传头像
     *
     * @param request_body 头像图片
     */
    @POST("/v1/upload/avatar")
    @Multipart
    Observable<BaseRespBean> uploadAvatar(@Part MultipartBody.Part request_body);


    /**
     * 获取贡献列表
     *
     * @param page      当前页
     * @param anchor_id 主播ID
     * @param type      类型
     */
    @GET("v1/live/rank-list")
    Observable<BaseNewRespBean<ContributionListRespBean>> getRankList(@Query("page") int page, @Query("anchor_id") String anchor_id, @Query("type") String type);


    /**
     * 钱包首页
     */
    @GET("/v1/wallet/main")
    Observable<BaseNewRespBean<WalletData>> getWalletMain();


    /**
     * 设置青少年模式状态
     *
     * @param status 状态
     */
    @POST("/v1/youngsters/set-status")
    @FormUrlEncoded
    Observable<BaseRespBean> setYoungStatus(@Field("status") String status);


    /**
     * 用户信息
     */
    @GET("/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    /**
     * 礼物背包其他礼物列表
     *
     * @param type 类型
     */
    @GET("/v1/gift/other-list")
    Observable<BaseNewRespBean<List<BackpackBean>>> getOtherGiftList(@Query("type") int type);


    /**
     * 青少年模式更改密码
     *
     * @param old_pass 旧密码
     * @param new_pass 新密码
     */
    @POST("/v1/youngsters/change-password")
    @FormUrlEncoded
    Observable<BaseRespBean> changePassword(@Field("old_password") String old_pass, @Field("new_password") String new_pass);


    /**
     * 网红认证申请
     */
    @POST("/v1/user/goddess-auth")
    Observable<BaseNewRespBean<Void>> applyGoddessAuth();


    /**
     * 网红认证信息
     */
    @GET("/v1/user/goddess-auth-info")
    Observable<BaseNewRespBean<GetAuthenInfoRespBean>> getGoddessAuthInfo();


    /**
     * 我关注的列表
     *
     * @param page 页码
     */
    @GET("/v1/user/follow-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFollowList(@Query("page") int page);


    /**
     * 绑定QQ
     *
     * @param openid QQ授权成功后返回的唯一标识
     */
    @POST("/v1/login/bind-qq")
    @FormUrlEncoded
    Observable<BaseRespBean> bindQq(@Field("openid") String openid);


    /**
     * 取消点赞动态
     *
     * @param id 动态ID
     */
    @POST("/v1/dynamic/cancel-praise")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> cancelPraise(@Field("id") int id);


    /**
     * 设置提醒开关
     *
     * @param type   类型
     * @param status 状态
     */
    @POST("/v1/user/set-rice-notice")
    @FormUrlEncoded
    Observable<BaseRespBean> setRiceNotice(@Field("type") int type, @Field("status") int status);

    /**
     * 动态小视频列表
     *
     * @param page    查看在第几页
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/small-video")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getSmallVideos(@Query("page") int page, @Query("user_id") String user_id);


    /**
     * 收益明细
     *
     * @param page  页码
     * @param type  场景
     * @param month 日期
     */
    @GET("/v1/wallet/income-log")
    Observable<BaseNewRespBean<MiLiIncomeDetailBean>> getIncomeLog(@Query("page") int page, @Query("scene") String type, @Query("date") String month);


    /**
     * 删除动态
     *
     * @param dynamic_id 动态ID
     */
    @POST("/v1/dynamic/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteDynamic(@Field("dynamic_id") String dynamic_id);


    /**
     * 用户修改某个字段
     *
     * @param field_value 更新字段value
     * @param field_key   更新字段key 例：nickname
     */
    @POST("/v1/user/setting")
    @FormUrlEncoded
    Observable<BaseNewRespBean> updateSetting(@Field("value") String field_value, @Field("field") String field_key);


    /**
     * 提交意见反馈（投诉）
     *
     * @param mobile       电话
     * @param other_reason 内容
     * @param images       图片ID
     */
    @POST("/v1/report/feedback")
    @FormUrlEncoded
    Observable<BaseRespBean> submitFeedback(@Field("mobile") String mobile, @Field("other_reason") String other_reason, @Field("images") String images);


    /**
     * 提交（举报）
     *
     * @param to_user_id         被举报id
     * @param system_reason_ids  举报原因
     * @param other_reason       其他原因
     * @param images             图片ID
     */
    @POST("/v1/report/report")
    @FormUrlEncoded
    Observable<BaseRespBean> submitReport(@Field("to_user_id") String to_user_id, @Field("system_reason_ids") String system_reason_ids
            , @Field("other_reason") String other_reason, @Field("images") String images);


    /**
     * 实名认证提交申请
     *
     * @param name               姓名
     * @param identity_number    身份证号
     * @param back_identity_url  背面照
     * @param front_identity_url 正面照
     * @param hand_identity_url  手持证
     */
    @POST("/v1/user/realname-auth")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> submitRealNameAuth(@Field("name") String name, @Field("ident_number") String identity_number,
                                                       @Field(value = "back_ident_photo") String back_identity_url, @Field(value = "front_ident_photo") String front_identity_url,
                                                       @Field(value = "hand_ident_photo") String hand_identity_url);

    /**
     * 发布图片
     *
     * @param request_body 图片文件
     */
    @POST("/v1/user/publish-images")
    @Multipart
    Observable<BaseNewRespBean<Void>> publishImages(@Part List<MultipartBody.Part> request_body);

    /**
     * 上传动态视频
     *
     * @param request_body 动态视频文件
     */
    @POST("/v1/upload/dynamic-video")
    @Multipart
    Observable<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> uploadDynamicVideo(@Part MultipartBody.Part request_body);


    /**
     * 关注多个用户
     *
     * @param to_user_ids 被关注者用户ID
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUsers(@Field("to_user_id[]") int[] to_user_ids);
    /**
     * 勋章列表
     */
    @GET("/v1/gift/medal-lists")
    Observable<BaseNewRespBean<List<BackpackBean>>> getMedalLists();


    /**
     * 相册初始化数据
     */
    @GET("/v1/user/album-init")
    Observable<BaseNewRespBean<List<JsonAlbum>>> getAlbumInit();


    /**
     * 获取收入记录
     *
     * @param page 页码
     */
    @GET("/v1/wallet/obtain-log")
    Observable<BaseNewRespBean<GetBalanceDetailsResp>> getObtainLog(@Query("page") int page);

    /**
     * 主页用户相册列表
     *
     * @param page    页数
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/user-album")
    Observable<BaseNewRespBean<List<ImageInfo>>> getUserAlbum(@Query("page") int page, @Query("user_id") String user_id);

    /**
     * 取消关注
     *
     * @param to_user_id 被关注者用户ID
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelFollow(@Field("to_user_id") String to_user_id);


    /**
     * 发布个人视频
     *
     * @param video_url 视频地址
     * @param img_url   截图地址
     */
    @POST("/v1/user/publish-video")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> publishVideo(@Field("media[0]") String video_url, @Field("media[1]") String img_url);

    /**
     * 打开程序初始化
     */
    @GET("/v1/init/start")
    Observable<BaseNewRespBean<AboutDataResult>> getInitStart();


    /**
     * 礼物背包其他礼物使用
     *
     * @param id 礼物ID
     */
    @POST("/v1/gift/other-use")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> useOtherGift(@Field("id") int id);


    /**
     * 绑定微信
     *
     * @param code 微信授权码
     */
    @POST("/v1/login/bind-wechat")
    @FormUrlEncoded
    Observable<BaseRespBean> bindWechat(@Field("code") String code);

    /**
     * 获取举报消息接口
     */
    @GET("/v1/home-page/report-info")
    Observable<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo();

    /**
     * 充值记录列表
     *
     * @param page 页码
     */
    @GET("/v1/wallet/recharge-log")
    Observable<BaseNewRespBean<GetAccountDataResp>> getRechargeLog(@Query("page") int page);

    /**
     * 礼物背包
     */
    @GET("/v1/gift/bag-list")
    Observable<BaseNewRespBean<GetAvchatGiftListResp>> getBagList();


    /**
     * 查靓号
     *
     * @param key 搜索key
     */
    @POST("/v1/fid/search")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GoodMobileRespBean>> searchFid(@Field("key") String key);

    /**
     * 谁看过我数据接口
     *
     * @param page 页码
     */
    @GET("/v1/user/visit-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getVisitList(@Query("page") int page);

    /**
     * 主页用户动态列表
     *
     * @param page    页数
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/dynamic")
    Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getDynamicList(@Query("page") int page, @Query("user_id") String user_id);


    /**
     * 结算明细
     *
     * @param scene 场景
     * @param date  日期
     */
    @GET("/v1/wallet/checkout-log")
    Observable<BaseNewRespBean<MiLiJSDetailBean>>  getCheckoutLog(@Query("scene") String scene, @Query("date") String date);

    /**
     * 通话截图上传
     *
     * @param request_body 截图文件
     */
    @POST("/v1/upload/call-images")
    @Multipart
    Observable<BaseNewRespBean> uploadCallImages(@Part MultipartBody.Part request_body);

    /**
     * 获取实名认证审核数据
     */
    @GET("/v1/user/realname-auth-res")
    Observable<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getRealNameAuthRes();


    /**
     * 粉丝列表接口
     *
     * @param page 页码
     */
    @GET("/v1/user/fans-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFansList(@Query("page") int page);

    /**
     * 首页守护列表
     *
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/guard-lists")
    Observable<BaseNewRespBean<GetGuardListRespBean>> getGuardLists(@Query("user_id") String user_id);

    /**
     * 拉黑用户
     *
     * @param to_user_id 被拉黑用户ID
     * @param behavior   操作类型
     */
    @POST("/v1/user/black")
    @FormUrlEncoded
    Observable<BaseRespBean> setUserBlack(@Field("to_user_id") String to_user_id, @Field("behavior") int behavior);
}
