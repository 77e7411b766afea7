package com.lanrelor.discovermodule.api;

import com.lanrelor.discovermodule.bean.GetSmallPayRespBean;
import com.lanrelor.discovermodule.bean.GetSmallPriceRespBean;
import com.lanrelor.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;

import kmmbkmmbmmmm.mkmmmkbbmbbb.kbbbbbkbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kbkbkbbbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkbmmbmbbmb_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kkmbbbmkmbmb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.kmbkmkbbmbbbb;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmbkmmm_2;
import kmmbkmmbmmmm.mkmmmkbbmbbb.mmkbbbkbmkm;

import mmbkmmm.kkbkmbbbbk;

public interface DiscoverService {

    /**
     * 获取推荐视频列表（分页）
     */
    @mmbkmmm_2("/v1/small-video/data-list")
    mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(
            @kmbkmkbbmbbbb("page") long page
    );

    /**
     * 点赞视频
     */
    @kbbbbbkbb("/v1/small-video/praise")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> praiseVideo(
            @kbkbkbbbbmb_2("id") int id
    );

    /**
     * 取消点赞视频
     */
    @kbbbbbkbb("/v1/small-video/un-praise")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> unpraiseVideo(
            @kbkbkbbbbmb_2("id") int id
    );

    /**
     * 关注用户
     */
    @kbbbbbkbb("/v1/home-page/follow")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> followUser(
            @kbkbkbbbbmb_2("to_user_id") String toUserId
    );

    /**
     * 取消关注用户
     */
    @kbbbbbkbb("/v1/home-page/cancel-follow")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> cancelFollowUser(
            @kbkbkbbbbmb_2("to_user_id") String toUserId
    );

    @mmbkmmm_2("/v1/small-video/data-list")
    mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoPage(
            @kmbkmkbbmbbbb("page") int page
    );

    @mmbkmmm_2("/v1/small-video/my-list")
    mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> getMyVideoList(
            @kmbkmkbbmbbbb("page") int page,
            @kmbkmkbbmbbbb("user_id") String userId
    );

    /**
     * 购买视频
     *
     */
    @kbbbbbkbb("/v1/small-video/pay")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean<GetSmallPayRespBean>> payForVideo(
            @kbkbkbbbbmb_2("video_id") int videoId
    );
    /**
     * 获取短视频标价列表
     */
    @mmbkmmm_2("/v1/small-video/price-list")
    mbkkkbb<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> getPriceList();
    /**
     * 上传视频
     *
     */
    @kbbbbbkbb("/v1/upload/small-video")
    @mmkbbbkbmkm
    mbkkkbb<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(
            @kkmbbbmkmbmb kkbkmbbbbk.syberen_2 body
    );
    /**
     * 发布视频作品（标题 + 视频 + 标价）
     *
     * @param title    视频标题
     * @param videoUrl 视频URL
     * @param price    标价
     */
    @kbbbbbkbb("/v1/small-video/publish")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> publishSmallVideo(
            @kbkbkbbbbmb_2("title") String title,
            @kbkbkbbbbmb_2("video") String videoUrl,
            @kbkbkbbbbmb_2("price") String price
    );

    /**
     * 上传动态视频
     */
    @kbbbbbkbb("/v1/upload/dynamic-video")
    @mmkbbbkbmkm
    mbkkkbb<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadDynamicVideo(
            @kkmbbbmkmbmb kkbkmbbbbk.syberen_2 body
    );
    /**
     * 发布视频动态（视频 + 描述）
     *
     * @param videoUrl    视频URL
     * @param description 视频描述
     */
    @kbbbbbkbb("/v1/dynamic/publish-video")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> publishDynamicVideo(
            @kbkbkbbbbmb_2("media") String videoUrl,
            @kbkbkbbbbmb_2("describe") String description,
            @kbkbkbbbbmb_2("synchro") int isFriendOnly
    );

    /**
     * 发布图片动态
     *
     * @param images      图片 Part 列表
     */
    @kbbbbbkbb("/v1/dynamic/publish-images")
    @mmkbbbkbmkm
    mbkkkbb<BaseRespBean> publishDynamicImages(
            @kkmbbbmkmbmb List<kkbkmbbbbk.syberen_2> images
    );


    @mmbkmmm_2("/v1/dynamic/all-lists")
    mbkkkbb<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getAllDynamicLists(@kmbkmkbbmbbbb("page") long page);

    /**
     * 获取动态详情
     */
    @mmbkmmm_2("/v1/dynamic/info")
    mbkkkbb<GetUserDynamicDataRespBean> getDynamicInfo(@kmbkmkbbmbbbb("id") long id);

    /**
     * 删除动态
     */
    @kbbbbbkbb("/v1/dynamic/del")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> deleteDynamic(@kbkbkbbbbmb_2("dynamic_id") String dynamicId);

    /**
     * 点赞动态
     */
    @kbbbbbkbb("/v1/dynamic/praise")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> praiseDynamic(@kbkbkbbbbmb_2("id") int id);

    /**
     * 取消点赞动态
     */
    @kbbbbbkbb("/v1/dynamic/cancel-praise")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> cancelPraiseDynamic(@kbkbkbbbbmb_2("id") int id);

    @mmbkmmm_2("/v1/dynamic/my-lists")
    mbkkkbb<GetUserDynamicDataRespBean> getMyDynamicList(@kmbkmkbbmbbbb("page") long page);

    /**
     * 删除视频作品
     */
    @kbbbbbkbb("/v1/small-video/del")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> deleteVideo(@kbkbkbbbbmb_2("video_id") String videoId);
}
