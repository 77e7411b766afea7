package com.app.base;

import com.welletec.base.bean.CommentInfo;
import com.welletec.base.bean.DomainBean;
import com.welletec.base.bean.GetUpdateImageRespBean;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;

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

public interface CommunityApi {

    @mmbkmmm_2("/v1/init/app-update")
    mbkkkbb<BaseNewRespBean<UpdateAppInfoRespBean>> getAppUpdate();

    @mmbkmmm_2("/v1/init/domain-b")
    mbkkkbb<BaseNewRespBean<DomainBean>> getDomain();


    /**
     * 点赞
     */
    @kbbbbbkbb("/v1/dynamic/praise-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> praiseComment(@kbkbkbbbbmb_2("id") int id);

    /**
     * 取消点赞
     */
    @kbbbbbkbb("/v1/dynamic/cancel-praise-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> cancelPraiseComment(@kbkbkbbbbmb_2("id") int id);


    /**
     * 删除评论
     */
    @kbbbbbkbb("/v1/dynamic/delete-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseRespBean> deleteComment(@kbkbkbbbbmb_2("id") int id);


    /**
     * 获取评论列表
     */
    @mmbkmmm_2("/v1/dynamic/comment-list")
    mbkkkbb<BaseNewRespBean<List<CommentInfo>>> getCommentList(@kmbkmkbbmbbbb("page") int page, @kmbkmkbbmbbbb("post_id") int post_id);


    /**
     * 评论
     */
    @kbbbbbkbb("/v1/dynamic/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createDynamicComment(@kbkbkbbbbmb_2("post_id") int post_id, @kbkbkbbbbmb_2("content") String content, @kbkbkbbbbmb_2("comment_id") int comment_id, @kbkbkbbbbmb_2("to_uid") int to_uid);

    /**
     * 获取评论列表-视频详情
     */
    @mmbkmmm_2("/v1/small-video/comment-list")
    mbkkkbb<BaseNewRespBean<List<CommentInfo>>> getSmallVideoCommentList(@kmbkmkbbmbbbb("page") int page, @kmbkmkbbmbbbb("post_id") int post_id);


    /**
     * 评论 -视频详情
     */
    @kbbbbbkbb("/v1/small-video/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createSmallVideoComment(@kbkbkbbbbmb_2("post_id") int post_id, @kbkbkbbbbmb_2("content") String content, @kbkbkbbbbmb_2("comment_id") int comment_id, @kbkbkbbbbmb_2("to_uid") int to_uid);


    /**
     * 评论 -电影详情
     */
    @kbbbbbkbb("/v1/movie/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createMovieComment(@kbkbkbbbbmb_2("post_id") int post_id, @kbkbkbbbbmb_2("content") String content);


    /**
     * 评论 -图集详情
     */
    @kbbbbbkbb("/v1/album/create-comment")
    @kkbmmbmbbmb_2
    mbkkkbb<BaseNewRespBean> createAlbumComment(@kbkbkbbbbmb_2("post_id") int post_id, @kbkbkbbbbmb_2("content") String content);


    /**
     * 上报app日志
     */
    @kkbmmbmbbmb_2
    @kbbbbbkbb("/v1/report/app-log")
    mbkkkbb<BaseNewRespBean<Void>> reportAppLog(@kbkbkbbbbmb_2("mobile") String mobile, @kbkbkbbbbmb_2("other_reason") String other_reason, @kbkbkbbbbmb_2("images") String image_url);


    @mmkbbbkbmkm
    @kbbbbbkbb("/v1/upload/report")
    mbkkkbb<BaseNewRespBean<GetUpdateImageRespBean>> uploadReport(@kkmbbbmkmbmb kkbkmbbbbk.syberen_2 requestPart);

}
