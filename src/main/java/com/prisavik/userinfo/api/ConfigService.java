package com.prisavik.userinfo.api;

import com.welletec.base.bean.GetUpdateImageRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.prisavik.userinfo.bean.AboutDataResult;
import com.prisavik.userinfo.bean.BackPackPropItemBean;
import com.prisavik.userinfo.bean.BackpackBean;
import com.prisavik.userinfo.bean.BlackListResBean;
import com.prisavik.userinfo.bean.ContributionListRespBean;
import com.prisavik.userinfo.bean.EditUserData;
import com.prisavik.userinfo.bean.EmptyBean;
import com.prisavik.userinfo.bean.GetAccountDataResp;
import com.prisavik.userinfo.bean.GetAuthLiveInfoRespBean;
import com.prisavik.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.prisavik.userinfo.bean.GetAuthenInfoRespBean;
import com.prisavik.userinfo.bean.GetAvchatGiftListResp;
import com.prisavik.userinfo.bean.GetBalanceDetailsResp;
import com.prisavik.userinfo.bean.GetCallListsItemResp;
import com.prisavik.userinfo.bean.GetCommentTagListRespBean;
import com.prisavik.userinfo.bean.GetGuardListRespBean;
import com.prisavik.userinfo.bean.GetReportInfoRespBean;
import com.prisavik.userinfo.bean.GetUserItemDataResp;
import com.prisavik.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.prisavik.userinfo.bean.GetYoungPasswordRespBean;
import com.prisavik.userinfo.bean.GetYoungVideoListRespBean;
import com.prisavik.userinfo.bean.GoodMobileRespBean;
import com.prisavik.userinfo.bean.ImageInfo;
import com.prisavik.userinfo.bean.JsonAlbum;
import com.prisavik.userinfo.bean.MiLiIncomeDetailBean;
import com.prisavik.userinfo.bean.MiLiJSDetailBean;
import com.prisavik.userinfo.bean.RiceInfo;
import com.prisavik.userinfo.bean.Tags;
import com.prisavik.userinfo.bean.UploadReportPhotoResBean;
import com.prisavik.userinfo.bean.UserDataBean;
import com.prisavik.userinfo.bean.VerifyBean;
import com.prisavik.userinfo.bean.WalletData;
import com.garlelix.userinfo.business.index.UserGradeInfo;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mmbkmmm_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;

public interface ConfigService {

    /**
     * 首页数据
     *
     * @param to_user_id 对方ID
     */
    @GET("/v1/home-page/main")
    mbkkkbb<BaseNewRespBean<UserInfo>> homePageUserInfo(@Query("user_id") String to_user_id);

    /**
     * 网红直播认证结果
     */
    @GET("/v1/user/goddess-live-auth-res")
    mbkkkbb<BaseNewRespBean<GetAuthLiveInfoRespBean>> getGoddessLiveAuthRes();


    /**
     * 获取标签列表
     *
     * @param type 标签类型
     */
    @GET("/v1/user/tags-list")
    mbkkkbb<BaseNewRespBean<List<Tags>>> getTagsList(@Query("type") int type);

    /**
     * 获取通话评论标签
     *
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/call-comment")
    mbkkkbb<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCallComments(@Query("user_id") String user_id);

    /**
     * 删除足迹数据
     *
     * @param fid 数据ID
     */
    @POST("/v1/user/delete-foot")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean> deleteFootById(@Field("fid") int fid);

    /**
     * 发起通话请求
     *
     * @param callType    通话类型
     * @param to_user_uid 被邀请人用户ID
     */
    @POST("/v1/chat/invite")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<Void>> inviteCall(@Field("call_type") int callType, @Field("to_uid") String to_user_uid);

    /**
     * 选择靓号
     *
     * @param id
     * @param fid 靓号
     */
    @POST("/v1/fid/select")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean> selectFid(@Field("id") String id, @Field("fid") String fid);

    /**
     * 上传举报图片
     */
    @POST("/v1/upload/report")
    @Multipart
    mbkkkbb<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(@Part MultipartBody.Part liveRequestBody);


    /**
     * 礼物背包 - 道具列表
     */
    @GET("/v1/gift/prop-list")
    mbkkkbb<BaseNewRespBean<List<BackPackPropItemBean>>> getPropList();


    /**
     * 获取未接通话列表
     *
     * @param page 页码
     */
    @GET("/v1/chat/un-call-list")
    mbkkkbb<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUncalledCallList(@Query("page") int page);


    /**
     * 青少年模式设置密码
     *
     * @param password 密码
     */
    @POST("/v1/youngsters/set-password")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> setYoungPassword(@Field("password") String password);


    /**
     * 黑名单列表
     *
     * @param page 页码
     */
    @GET("/v1/user/black-list")
    mbkkkbb<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(@Query("page") int page);

    /**
     * 绑定手机号
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    @POST("/v1/login/bind-mobile")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<EmptyBean>> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 上传个人相册
     *
     * @param files 图片文件
     */
    @POST("/v1/upload/album")
    @Multipart
    mbkkkbb<BaseRespBean> uploadAlbum(@Part List<MultipartBody.Part> files);


    /**
     * 上传视频通话视频
     *
     * @param file 视频文件
     */

    @POST("/v1/upload/call-video")
    @Multipart
    mbkkkbb<BaseNewRespBean> uploadCallVideo(@Part MultipartBody.Part file);


    /**
     * 用户系统信息
     */

    @GET("/v1/user/system")
    mbkkkbb<BaseNewRespBean<UserDataBean>> getSystemUserData();

    /**
     * 用户等级经验
     */
    @GET("/v1/user/level-exp")
    mbkkkbb<BaseNewRespBean<UserGradeInfo>> getLevelExp();

    /**
     * 获取通话列表
     *
     * @param page 页码
     */
    @GET("/v1/chat/list")
    mbkkkbb<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getChatList(@Query("page") int page);

    /**
     * 加入工会
     *
     * @param anchor_type 申请类型
     * @param union_id    工会ID
     */
    @POST("/v1/user/join-union")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<Void>> joinUnion(@Field(value = "anchor_type") int anchor_type,
                                             @Field(value = "union_id") String union_id);


    /**
     * 守护
     *
     * @param user_id 用户ID
     */
    @POST("/v1/home-page/guard")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> guard(@Field("to_user_id") String user_id);

    /**
     * 开启人脸识别验证
     *
     * @param fullname     真实名字
     * @param identity_num 身份证号码
     */
    @POST("/v1/user/open-face-check")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<VerifyBean>> openFaceCheck(@Field("name") String fullname, @Field("ident_number") String identity_num);

    /**
     * 上传手持证件照
     */
    @POST("/v1/upload/hand-ident-photo")
    @Multipart
    mbkkkbb<BaseNewRespBean<GetUpdateImageRespBean>> uploadHandIdentPhoto(@Part MultipartBody.Part liveRequestBody);


    /**
     * 网红直播认证申请
     */
    @POST("/v1/user/goddess-live-auth")
    mbkkkbb<BaseNewRespBean<Void>> applyGoddessLiveAuth();


    /**
     * 消费记录
     *
     * @param page 页码
     */
    @GET("/v1/wallet/consume-log")
    mbkkkbb<BaseNewRespBean<GetBalanceDetailsResp>> getConsumeLog(@Query("page") int page);

    /**
     * 使用勋章
     *
     * @param id 勋章ID
     */
    @POST("/v1/medal/use-medal")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<Void>> useMedal(@Field("id") String id);

    /**
     * 编辑个人资料
     */
    @GET("/v1/user/modify-info")
    mbkkkbb<BaseNewRespBean<EditUserData>> getEditUserInfo();


    /**
     * 删除足迹数据
     *
     * @param fid 删除数据的参数
     */
    @POST("/v1/user/delete-foot")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean> deleteFoot(@Field("uid") int fid);

    /**
     * 关注用户
     *
     * @param to_user_id 被关注者用户ID
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> followUser(@Field("to_user_id") String to_user_id);


    /**
     * 青少年模式视频列表
     */
    @GET("/v1/youngsters/video-lists")
    mbkkkbb<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoLists();

    /**
     * 足迹列表
     *
     * @param page 页码
     */
    @GET("/v1/user/foot-list")
    mbkkkbb<BaseNewRespBean<GetUserItemDataResp>> getFootList(@Query("page") int page);


    /**
     * 绑定手机号短信
     *
     * @param mobile 手机号
     */
    @POST("/v1/login/bind-sms")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<EmptyBean>> bindSms(@Field("mobile") String mobile);

    /**
     * 青少年模式获取密码
     */
    @GET("/v1/youngsters/password")
    mbkkkbb<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword();


    /**
     * 删除用户相册
     *
     * @param id 相册ID
     */
    @POST("/v1/home-page/user-album-del")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> deleteUserAlbum(@Field("album_id") String id);

    /**
     * 打开程序初始化
     */
    @GET("/v1/init/index")
    mbkkkbb<BaseNewRespBean<RiceInfo>> getInitIndex();


    /**
     * 点赞动态
     *
     * @param id 动态ID
     */
    @POST("/v1/dynamic/praise")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> praiseDynamic(@Field("id") int id);


    /**
     * 校验靓号
     *
     * @param id
     * @param fid 靓号
     */
    @POST("/v1/fid/check")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean> checkFid(@Field("id") String id, @Field("fid") String fid);

    /**
     * 配置用户数据修改
     *
     * @param request_body 配置修改信息
     */
    @POST("/v1/user/setting")
    @Multipart
    mbkkkbb<BaseRespBean> updateSettings(@Part List<MultipartBody.Part> request_body);


    /**
     * 上传头像
     *
     * @param request_body 头像图片
     */
    @POST("/v1/upload/avatar")
    @Multipart
    mbkkkbb<BaseRespBean> uploadAvatar(@Part MultipartBody.Part request_body);


    /**
     * 获取贡献列表
     *
     * @param page      当前页
     * @param anchor_id 主播ID
     * @param type      类型
     */
    @GET("v1/live/rank-list")
    mmbkmmm_2<BaseNewRespBean<ContributionListRespBean>> getRankList(@Query("page") int page, @Query("anchor_id") String anchor_id, @Query("type") String type);


    /**
     * 钱包首页
     */
    @GET("/v1/wallet/main")
    mbkkkbb<BaseNewRespBean<WalletData>> getWalletMain();


    /**
     * 设置青少年模式状态
     *
     * @param status 状态
     */
    @POST("/v1/youngsters/set-status")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> setYoungStatus(@Field("status") String status);


    /**
     * 用户信息
     */
    @GET("/v1/user/info")
    mbkkkbb<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    /**
     * 礼物背包其他礼物列表
     *
     * @param type 类型
     */
    @GET("/v1/gift/other-list")
    mbkkkbb<BaseNewRespBean<List<BackpackBean>>> getOtherGiftList(@Query("type") int type);


    /**
     * 青少年模式更改密码
     *
     * @param old_pass 旧密码
     * @param new_pass 新密码
     */
    @POST("/v1/youngsters/change-password")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> changePassword(@Field("old_password") String old_pass, @Field("new_password") String new_pass);


    /**
     * 网红认证申请
     */
    @POST("/v1/user/goddess-auth")
    mbkkkbb<BaseNewRespBean<Void>> applyGoddessAuth();


    /**
     * 网红认证信息
     */
    @GET("/v1/user/goddess-auth-info")
    mbkkkbb<BaseNewRespBean<GetAuthenInfoRespBean>> getGoddessAuthInfo();


    /**
     * 我关注的列表
     *
     * @param page 页码
     */
    @GET("/v1/user/follow-list")
    mbkkkbb<BaseNewRespBean<GetUserItemDataResp>> getFollowList(@Query("page") int page);


    /**
     * 绑定QQ
     *
     * @param openid QQ授权成功后返回的唯一标识
     */
    @POST("/v1/login/bind-qq")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> bindQq(@Field("openid") String openid);


    /**
     * 取消点赞动态
     *
     * @param id 动态ID
     */
    @POST("/v1/dynamic/cancel-praise")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<Void>> cancelPraise(@Field("id") int id);


    /**
     * 设置提醒开关
     *
     * @param type   类型
     * @param status 状态
     */
    @POST("/v1/user/set-rice-notice")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> setRiceNotice(@Field("type") int type, @Field("status") int status);

    /**
     * 动态小视频列表
     *
     * @param page    查看在第几页
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/small-video")
    mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> getSmallVideos(@Query("page") int page, @Query("user_id") String user_id);


    /**
     * 收益明细
     *
     * @param page  页码
     * @param type  场景
     * @param month 日期
     */
    @GET("/v1/wallet/income-log")
    mbkkkbb<BaseNewRespBean<MiLiIncomeDetailBean>> getIncomeLog(@Query("page") int page, @Query("scene") String type, @Query("date") String month);


    /**
     * 删除动态
     *
     * @param dynamic_id 动态ID
     */
    @POST("/v1/dynamic/del")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> deleteDynamic(@Field("dynamic_id") String dynamic_id);


    /**
     * 用户修改某个字段
     *
     * @param field_value 更新字段value
     * @param field_key   更新字段key 例：nickname
     */
    @POST("/v1/user/setting")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean> updateSetting(@Field("value") String field_value, @Field("field") String field_key);


    /**
     * 提交意见反馈（投诉）
     *
     * @param mobile       电话
     * @param other_reason 内容
     * @param images       图片ID
     */
    @POST("/v1/report/feedback")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> submitFeedback(@Field("mobile") String mobile, @Field("other_reason") String other_reason, @Field("images") String images);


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
    mbkkkbb<BaseRespBean> submitReport(@Field("to_user_id") String to_user_id, @Field("system_reason_ids") String system_reason_ids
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
    mbkkkbb<BaseNewRespBean<Void>> submitRealNameAuth(@Field("name") String name, @Field("ident_number") String identity_number,
                                                       @Field(value = "back_ident_photo") String back_identity_url, @Field(value = "front_ident_photo") String front_identity_url,
                                                       @Field(value = "hand_ident_photo") String hand_identity_url);

    /**
     * 发布图片
     *
     * @param request_body 图片文件
     */
    @POST("/v1/user/publish-images")
    @Multipart
    mbkkkbb<BaseNewRespBean<Void>> publishImages(@Part List<MultipartBody.Part> request_body);

    /**
     * 上传动态视频
     *
     * @param request_body 动态视频文件
     */
    @POST("/v1/upload/dynamic-video")
    @Multipart
    mbkkkbb<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> uploadDynamicVideo(@Part MultipartBody.Part request_body);


    /**
     * 关注多个用户
     *
     * @param to_user_ids 被关注者用户ID
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> followUsers(@Field("to_user_id[]") int[] to_user_ids);
    /**
     * 勋章列表
     */
    @GET("/v1/gift/medal-lists")
    mbkkkbb<BaseNewRespBean<List<BackpackBean>>> getMedalLists();


    /**
     * 相册初始化数据
     */
    @GET("/v1/user/album-init")
    mbkkkbb<BaseNewRespBean<List<JsonAlbum>>> getAlbumInit();


    /**
     * 获取收入记录
     *
     * @param page 页码
     */
    @GET("/v1/wallet/obtain-log")
    mbkkkbb<BaseNewRespBean<GetBalanceDetailsResp>> getObtainLog(@Query("page") int page);

    /**
     * 主页用户相册列表
     *
     * @param page    页数
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/user-album")
    mbkkkbb<BaseNewRespBean<List<ImageInfo>>> getUserAlbum(@Query("page") int page, @Query("user_id") String user_id);

    /**
     * 取消关注
     *
     * @param to_user_id 被关注者用户ID
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> cancelFollow(@Field("to_user_id") String to_user_id);


    /**
     * 发布个人视频
     *
     * @param video_url 视频地址
     * @param img_url   截图地址
     */
    @POST("/v1/user/publish-video")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<Void>> publishVideo(@Field("media[0]") String video_url, @Field("media[1]") String img_url);

    /**
     * 打开程序初始化
     */
    @GET("/v1/init/start")
    mbkkkbb<BaseNewRespBean<AboutDataResult>> getInitStart();


    /**
     * 礼物背包其他礼物使用
     *
     * @param id 礼物ID
     */
    @POST("/v1/gift/other-use")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<Void>> useOtherGift(@Field("id") int id);


    /**
     * 绑定微信
     *
     * @param code 微信授权码
     */
    @POST("/v1/login/bind-wechat")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> bindWechat(@Field("code") String code);

    /**
     * 获取举报消息接口
     */
    @GET("/v1/home-page/report-info")
    mbkkkbb<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo();

    /**
     * 充值记录列表
     *
     * @param page 页码
     */
    @GET("/v1/wallet/recharge-log")
    mbkkkbb<BaseNewRespBean<GetAccountDataResp>> getRechargeLog(@Query("page") int page);

    /**
     * 礼物背包
     */
    @GET("/v1/gift/bag-list")
    mbkkkbb<BaseNewRespBean<GetAvchatGiftListResp>> getBagList();


    /**
     * 查靓号
     *
     * @param key 搜索key
     */
    @POST("/v1/fid/search")
    @FormUrlEncoded
    mbkkkbb<BaseNewRespBean<GoodMobileRespBean>> searchFid(@Field("key") String key);

    /**
     * 谁看过我数据接口
     *
     * @param page 页码
     */
    @GET("/v1/user/visit-list")
    mbkkkbb<BaseNewRespBean<GetUserItemDataResp>> getVisitList(@Query("page") int page);

    /**
     * 主页用户动态列表
     *
     * @param page    页数
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/dynamic")
    mbkkkbb<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getDynamicList(@Query("page") int page, @Query("user_id") String user_id);


    /**
     * 结算明细
     *
     * @param scene 场景
     * @param date  日期
     */
    @GET("/v1/wallet/checkout-log")
    mbkkkbb<BaseNewRespBean<MiLiJSDetailBean>>  getCheckoutLog(@Query("scene") String scene, @Query("date") String date);

    /**
     * 通话截图上传
     *
     * @param request_body 截图文件
     */
    @POST("/v1/upload/call-images")
    @Multipart
    mbkkkbb<BaseNewRespBean> uploadCallImages(@Part MultipartBody.Part request_body);

    /**
     * 获取实名认证审核数据
     */
    @GET("/v1/user/realname-auth-res")
    mbkkkbb<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getRealNameAuthRes();


    /**
     * 粉丝列表接口
     *
     * @param page 页码
     */
    @GET("/v1/user/fans-list")
    mbkkkbb<BaseNewRespBean<GetUserItemDataResp>> getFansList(@Query("page") int page);

    /**
     * 首页守护列表
     *
     * @param user_id 用户ID
     */
    @GET("/v1/home-page/guard-lists")
    mbkkkbb<BaseNewRespBean<GetGuardListRespBean>> getGuardLists(@Query("user_id") String user_id);

    /**
     * 拉黑用户
     *
     * @param to_user_id 被拉黑用户ID
     * @param behavior   操作类型
     */
    @POST("/v1/user/black")
    @FormUrlEncoded
    mbkkkbb<BaseRespBean> setUserBlack(@Field("to_user_id") String to_user_id, @Field("behavior") int behavior);
}
