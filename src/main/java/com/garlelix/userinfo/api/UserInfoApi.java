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
import com.garlelix.userinfo.types.MiLiIncomeType;
import com.dralefen.StringDecoder;
import com.calvelix.network.NetworkClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import reactive.core.ApiCall;
import reactive.core.PrefsStore;
import reactive.core.android.schedulers.RxSchedulers;
import reactive.core.schedulers.IoScheduler;

import httpclient.ContentType;
import httpclient.LiveRequests;
import httpclient.ProgressCallback;

public class UserInfoApi {
  public static ApiCall<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo() {
    return createApi().getReportInfo().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<EmptyBean>> bindPhone(String url) {
    return createApi().bindPhone(url).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<Tags>>> getTags(
      int verifyId) {
    return createApi().getTagsList(verifyId).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallListsPage(
      int page) {
    return createApi().getChatList(page).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<VerifyBean>> verifyAccount(String phone, String code) {
    return createApi().openFaceCheck(phone, code).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<UserInfo>> getHomePageUserInfo(String toUserId) {
    return createApi().homePageUserInfo(toUserId).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<ImageInfo>>> getImageInfoList(int toUserId,
      String sex) {
    return createApi().getUserAlbum(toUserId, sex).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static PrefsStore<BaseNewRespBean<ContributionListRespBean>> getContributionList(
      int page, String data, String sex) {
    return createApi().getRankList(page, data, sex).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallLists(
      int uid) {
    return createApi().getUncalledCallList(uid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GoodMobileRespBean>> getGoodMobile(String count) {
    return createApi().searchFid(count).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCommentTags(
      String bizType) {
    return createApi().getCallComments(bizType).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<JsonAlbum>>> getAlbumList() {
    return createApi().getAlbumInit().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoList() {
    return createApi().getYoungVideoLists().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> getVideoFileName(
      LiveRequests.LiveRequestBody body) {
    return createApi().uploadDynamicVideo(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<MiLiIncomeDetailBean>> getMiliIncomeDetail(
      MiLiIncomeType militype, String time, int uid) {
    // MakeFriend income uses its own type key
    String type = StringDecoder.decode("");
    switch (militype) {
      case MakeFriend:
        type = StringDecoder.decode("");
        break;
    }
    return createApi().getIncomeLog(uid, type, time).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<MiLiJSDetailBean>> getMiliJsDetail(MiLiIncomeType militype,
      String time) {
    String type = StringDecoder.decode("");
    switch (militype) {
      case MakeFriend:
        type = StringDecoder.decode("");
        break;
    }
    return createApi().getCheckoutLog(type, time).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(
      String path) {
    File file = new File(path);
    String name = file.getName();
    // the file name is URL-encoded before it goes into the multipart part
    try {
      name = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    ContentType mediaType = ContentType.parse(StringDecoder.decode(""));

    ProgressCallback progressCallback = ProgressCallback.create(mediaType, file);
    LiveRequests.LiveRequestBody photo =
        LiveRequests.LiveRequestBody.create(StringDecoder.decode(""), name, progressCallback);

    return createApi().uploadReportPhoto(photo).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetGuardListRespBean>> getGuardList(String to_uid) {
    return createApi().getGuardLists(to_uid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetAuthLiveInfoRespBean>> getAuthLiveInfo() {
    return createApi().getGoddessLiveAuthRes().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<UserInfoIndexData>> getUserInfoIndex() {
    return createApi().getUserInfo().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetAvchatGiftListResp>> getAvchatGiftList() {
    return createApi().getBagList().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetAuthenInfoRespBean>> getAuthenInfo() {
    return createApi().getGoddessAuthInfo().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(
      int offset) {
    return createApi().getBlackList(offset).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<BackpackBean>>> getBackpackItems() {
    return createApi().getMedalLists().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<EditUserData>> getEditUserData() {
    return createApi().getEditUserInfo().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<UserGradeInfo>> getUserExtraData() {
    return createApi().getLevelExp().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> bindPhoneRaw(String url) {
    return createApi().updateSetting(url, StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetBalanceDetailsResp>> getBalanceDetails(int page) {
    return createApi().getObtainLog(page).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<WalletData>> getWalletData() {
    return createApi().getWalletMain().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateUserNickname(String url) {
    return createApi().updateSetting(url, StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> setUserTags(String url) {
    return createApi().guard(url).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getUserItemOfType(int uid) {
    return createApi().getFollowList(uid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateSetting(String url) {
    return createApi().updateSetting(url, StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getUserItemDetail(int uid) {
    return createApi().getVisitList(uid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> updateUserLabel(String uid, String url) {
    return createApi().publishVideo(uid, url).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<BackpackBean>>> getBackpackList(int userId) {
    return createApi().getOtherGiftList(userId).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getAuthRealName() {
    return createApi().getRealNameAuthRes().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> sendFriendRequest(int uid) {
    return createApi().updateSetting(String.valueOf(uid),
        StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetBalanceDetailsResp>> getBalanceSummary(int page) {
    return createApi().getConsumeLog(page).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<AboutDataResult>> getAboutData() {
    return createApi().getInitStart().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> blockUserByType(String url) {
    return createApi().setUserBlack(url, 1).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<UserDataBean>> getUserData() {
    return createApi().getSystemUserData().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getUserItemData(int lookMe) {
    return createApi().getFootList(lookMe).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<BackPackPropItemBean>>> getBackpackPropList() {
    return createApi().getPropList().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> batchUpdate(List<LiveRequests.LiveRequestBody> body) {
    return createApi().updateSettings(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetUserItemDataResp>> getUserItemInfo(int uid) {
    return createApi().getFansList(uid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> changePassword(String s) {
    return createApi().followUser(s).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> submitGuardData(String url) {
    return createApi().cancelFollow(url).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> submitAuth(String name, String idNumber, String imageFile,
      String videoFile) {
    return createApi().submitReport(name, idNumber, imageFile, videoFile).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> submitFullAuth(String id, String idCardUrl,
      String videoUrl, String realname, String idcard) {
    return createApi().submitRealNameAuth(id, idCardUrl, videoUrl, realname, idcard).subscribeOn(
        IoScheduler.io()).observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> submitReportInfo(String reportInfo) {
    return createApi().bindWechat(reportInfo).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> blockUser(String id) {
    return createApi().setUserBlack(id, 2).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> unblockUser(String id) {
    return createApi().setUserBlack(id, 2).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> updateAlbum(String urls) {
    return createApi().setYoungStatus(urls).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  private static UserApiService createApi() {
    return NetworkClient.getInstance().create(UserApiService.class);
  }

  public static ApiCall<BaseRespBean> cancelFollow(String url) {
    return createApi().bindQq(url).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> reportUser(String id) {
    return createApi().deleteUserAlbum(id).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> fetchUserStatus(int uid) {
    return createApi().updateSetting(String.valueOf(uid),
        StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> submitFeedback(String constructParams) {
    return createApi().submitContent(constructParams).subscribeOn(
        IoScheduler.io()).observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateUserRemark(String constructParams) {
    return createApi().updateSetting(constructParams, StringDecoder.decode("")).subscribeOn(
        IoScheduler.io()).observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> getAccountSettings() {
    return createApi().applyGoddessLiveAuth().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateSettingRaw(String title) {
    return createApi().updateSetting(title, StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> deleteItems(int[] toUid) {
    return createApi().followUsers(toUid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<RiceInfo>> getRiceInfo() {
    return createApi().getInitIndex().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateUserSignature(String passport) {
    return createApi().updateSetting(passport, StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateSettingValue(String value) {
    return createApi().updateSetting(value, StringDecoder.decode("")).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> deleteUserItem(String rId) {
    return createApi().useMedal(rId).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> deleteRecord(int recordId) {
    return createApi().cancelPraise(recordId).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> deleteTag(String tag_id) {
    return createApi().deleteDynamic(tag_id).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword() {
    return createApi().getYoungPassword().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> modifyUserInfo(String oldpwd, String newpwd) {
    return createApi().changePassword(oldpwd, newpwd).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> sendGift(int giftId, String toUid) {
    return createApi().joinUnion(giftId, toUid).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> saveUserInfo(String key, String value) {
    return createApi().checkFid(key, value).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideos(int toUserId,
      String sex) {
    return createApi().getSmallVideos(toUserId, sex).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> updateSettings(List<LiveRequests.LiveRequestBody> body) {
    return createApi().saveSettings(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getDynamicData(
      int page, String sex) {
    return createApi().getDynamicList(page, sex).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> uploadAlbum(List<LiveRequests.LiveRequestBody> body) {
    return createApi().uploadAlbum(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> uploadAuthInfo(LiveRequests.LiveRequestBody body) {
    return createApi().uploadCallVideo(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetUpdateImageRespBean>> getUpdateImage(
      LiveRequests.LiveRequestBody body) {
    return createApi().uploadHandIdentPhoto(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> getDefaultInfo() {
    return createApi().deleteFootById(0).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> setUserRange(int type, int stype) {
    return createApi().setRiceNotice(type, stype).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> deleteItemById(int uid, String sex) {
    return createApi().inviteCall(uid, sex).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> getAuthStatus(LiveRequests.LiveRequestBody body) {
    return createApi().uploadCallImages(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> verifyAuth(String constructParams, String s, String realname) {
    return createApi().submitFeedback(constructParams, s, realname).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> requestById(int value) {
    return createApi().requestById(value).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<GetAccountDataResp>> getAccountData(int value) {
    return createApi().getAccountData(value).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> requestAction() {
    return createApi().requestAction().subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseRespBean> submitById(int value) {
    return createApi().submitById(value).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<EmptyBean>> submitValues(String first, String second) {
    return createApi().submitValues(first, second).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> updateValues(String first, String second) {
    return createApi().updateValues(first, second).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean> uploadPart(LiveRequests.LiveRequestBody body) {
    return createApi().uploadPart(body).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }

  public static ApiCall<BaseNewRespBean<Void>> sendById(int value) {
    return createApi().sendById(value).subscribeOn(IoScheduler.io())
        .observeOn(RxSchedulers.mainThread());
  }
}
