/*
 * Declares the Retrofit HTTP endpoints used by the friend-making screens: home recommendation and
 * new-user lists, banners, position pick and data lists, search, follow pages, following users,
 * footprint deletion, praise, matching and anchor status. Each method returns an RxJava Observable
 * of a response bean. GET methods send their arguments as URL query parameters, while POST methods
 * carry FormUrlEncoded and send theirs as form fields. Paged methods take the page number as a
 * long. followUsers sends its int array under the repeated key to_user_id[], one form field per
 * id.
 */
package com.galdalia.makefriend.api;

import com.galdalia.makefriend.bean.FollowPageInfo;
import com.galdalia.makefriend.bean.FollowRecommendResult;
import com.galdalia.makefriend.bean.GetNewUserListRespBean;
import com.galdalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.galdalia.makefriend.bean.GetSearchDataRespBean;
import com.galdalia.makefriend.bean.MatchDataRespBean;
import com.galdalia.makefriend.bean.SearchResult;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Return types differ by endpoint: most wrap their payload in BaseNewRespBean, while followUsers
 * and praise return a plain BaseRespBean.
 */
public interface ApiService {

    // 推荐列表
    @GET("/v1/home/recommend-lists")
    Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUserList(
        @Query("page") long cursor
    );

    // 最新用户列表
    @GET("/v1/home/new-lists")
    Observable<BaseNewRespBean<GetNewUserListRespBean>> getNewUserList(
        @Query("page") long cursor
    );

    // 推荐跑马灯
    @GET("/v1/home/focus-lists")
    Observable<BaseNewRespBean<GetRecommendBannerListRespBean>> getFocusBanners();

    // 选项列表
    @GET("/v1/simple-position/pick-list")
    Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getPickList(
        @Query("pid") int pid
    );


    /**
     * Searches users by name one page at a time; it returns the same bean type as getFollowList,
     * so rows from either can be bound by an adapter of SearchData items such as
     * SearchResultAdapter.
     */
    @GET("/v1/home/search")
    Observable<BaseNewRespBean<GetSearchDataRespBean>> searchUsers(@Query("page") long page, @Query("name") String name);

    // 数据列表
    @GET("/v1/simple-position/data-list")
    Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getPositionDataList(@Query("page") long page, @Query("pid") String pid);

    /**
     * Uses the same path as getFollowPage below but sends no page query, so it loads the follow
     * page without choosing one; getFollowPage(n) adds page=n.
     */
    @GET("/v1/follow/main")
    Observable<BaseNewRespBean<FollowPageInfo>> getFollowPageInfo();

    // 关注页面翻页
    @GET("/v1/follow/main")
    Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage(@Query("page") long page);
    
    // 猜你想搜的
    @POST("/v1/home/search-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SearchResult>> searchRecommend(@Field("recommend_type") int type);

    // 关注列表
    @GET("/v1/user/follow-list")
    Observable<BaseNewRespBean<GetSearchDataRespBean>> getFollowList(@Query("page") long page, @Query("nickname") String name);
    // 关注用户
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUsers(@Field("to_user_id[]")int[] to_user_ids);

    // 删除足迹
    @POST("/v1/user/delete-foot")
    @FormUrlEncoded
    Observable<BaseNewRespBean> deleteFootprint(@Field("fid") int fid);
    
    // 关注推荐位数据
    @GET("/v1/follow/recommend-lists")
    Observable<BaseNewRespBean<FollowRecommendResult>> getFollowRecommendList(@Query("page") long page);

    // 点赞
    @POST("/v1/dynamic/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praise(@Field("id") int id);

    // 取消点赞
    @POST("/v1/dynamic/cancel-praise")
    @FormUrlEncoded
    Observable<BaseNewRespBean> cancelPraise(@Field("id") int id);
    // 开始匹配用户
    @GET("/v1/home/do-match")
    Observable<BaseNewRespBean<MatchDataRespBean>> doMatch();

    //刷新开播接口
    @POST("/v1/live/anchor-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(@Field("uid") String uid);
}
