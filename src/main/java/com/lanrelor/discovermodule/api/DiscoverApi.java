package com.lanrelor.discovermodule.api;

import com.lanrelor.discovermodule.bean.GetSmallPayRespBean;
import com.lanrelor.discovermodule.bean.GetSmallPriceRespBean;
import com.lanrelor.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.RecommendVideo;

import java.util.List;

import kbkbkbbbbmb.mbkkkmmk.mbkkkbb;
import kbkbkbbbbmb.mbkkkmmk.mbbmkmmm.syberen_2;
import kbkbkbbbbmb.mbkkkmmk.mbkkbmbbbmbkb.syberen.mbkkkmmk_2;

import mmbkmmm.kkbkmbbbbk;

/*
* HTTP API 封装层
*/
public class DiscoverApi {

    private static DiscoverService createService() {
        return NetworkClient.getInstance().create(DiscoverService.class);
    }

    // 获取推荐视频列表（分页）
    public static mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> fetchRecommendVideos(long page) {
        return createService().getRecommendVideoList(page)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    // 获取推荐视频列表（int 页码）
    public static mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> fetchRecommendVideoPage(int page) {
        return createService().getRecommendVideoPage(page)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    // 获取我的视频作品列表
    public static mbkkkbb<BaseNewRespBean<List<RecommendVideo>>> fetchMyVideos(int pageNo, String loginUserId) {
        return createService().getMyVideoList(pageNo, loginUserId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    // 点赞视频
    public static mbkkkbb<BaseRespBean> praiseVideo(int videoId) {
        return createService().praiseVideo(videoId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseRespBean> unpraiseVideo(int id) {
        return createService().unpraiseVideo(id).syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    // 购买视频
    public static mbkkkbb<BaseNewRespBean<GetSmallPayRespBean>> payVideo(int videoId) {
        return createService().payForVideo(videoId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    // 关注用户
    public static mbkkkbb<BaseRespBean> followUser(String toUserId) {
        return createService().followUser(toUserId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    // 取消关注用户
    public static mbkkkbb<BaseRespBean> cancelFollowUser(String toUserId) {
        return createService().cancelFollowUser(toUserId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 上传视频
     */
    public static mbkkkbb<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(kkbkmbbbbk.syberen_2 body) {
        return createService().uploadSmallVideo(body)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    /**
     * 上传动态视频
     */
    public static mbkkkbb<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadDynamicVideo(kkbkmbbbbk.syberen_2 body) {
        return createService().uploadDynamicVideo(body)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    /**
     * 发布视频作品
     */
    public static mbkkkbb<BaseRespBean> publishSmallVideo(String title, String videoUrl, String price) {
        return createService().publishSmallVideo(title, videoUrl, price)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 发布视频动态
     */
    public static mbkkkbb<BaseRespBean> publishDynamicVideo(String videoUrl, String description, int isFriendOnly) {
        return createService().publishDynamicVideo(videoUrl, description, isFriendOnly)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
    /**
     * 动态图片
     */
    public static mbkkkbb<BaseRespBean> publishDynamicImages(List<kkbkmbbbbk.syberen_2> images) {
        return createService().publishDynamicImages(images)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 动态详情
     */
    public static mbkkkbb<GetUserDynamicDataRespBean> fetchDynamicInfo(long id) {
        return createService().getDynamicInfo(id)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 视频标价
     */
    public static mbkkkbb<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> fetchPriceList() {
        return createService().getPriceList()
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 删除视频作品
     */
    public static mbkkkbb<BaseRespBean> deleteVideo(String videoId) {
        return createService().deleteVideo(videoId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 删除动态
     */
    public static mbkkkbb<BaseRespBean> deleteDynamic(String dynamicId) {
        return createService().deleteDynamic(dynamicId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    /**
     * 点赞动态
     */
    public static mbkkkbb<BaseRespBean> praiseDynamicById(int id) {
        return createService().praiseDynamic(id)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<BaseNewRespBean> cancelPraiseDynamic(int id) {
        return createService().cancelPraiseDynamic(id)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    public static mbkkkbb<GetUserDynamicDataRespBean> fetchMyDynamics(long pageId) {
        return createService().getMyDynamicList(pageId)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }

    // 获取全部动态列表（分页）
    public static mbkkkbb<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> fetchAllDynamics(long page) {
        return createService().getAllDynamicLists(page)
                .syberen(syberen_2.syberen())
                .mbkkkmmk(mbkkkmmk_2.mbkkkmmk());
    }
}
