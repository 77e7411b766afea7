/*
 * Wraps endpoints of the UserApiService interface in static methods, each returning an RxJava
 * Observable that is already set to run its request on the IO scheduler and deliver results on the
 * Android main thread. Every public method gets the service through createApi, calls one service
 * method and applies the same two scheduler operators, so callers only subscribe and read the
 * BaseNewRespBean or BaseRespBean envelope. A few methods prepare arguments first: the income and
 * checkout log methods pick a type key from a MiLiIncomeType, uploadReportPhoto turns a file path
 * into a multipart part, and several setting updates pair the caller's string with a key produced
 * by StringDecoder.decode. No state is kept between calls.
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
import com.garlelix.userinfo.constant.MiLiIncomeType;
import com.dralefen.StringDecoder;
import com.calvelix.network.NetworkClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no fields and only static methods, so calls are independent of each other and can be made
 * from any thread; the returned Observable, not the call site, decides where work runs.
 */
public class UserInfoApi {
  /**
   * subscribeOn(Schedulers.io()) makes the request start on RxJava's IO thread pool when someone
   * subscribes, and observeOn(AndroidSchedulers.mainThread()) moves results and errors to the
   * Android main thread so subscribers can touch views; every method below repeats this pair, and
   * dropping observeOn would deliver results on a background thread.
   */
  public static Observable<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo() {
    return createApi().getReportInfo().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The url string goes to bindSms unchanged; no encoding or validation happens here.
   */
  public static Observable<BaseNewRespBean<EmptyBean>> bindPhone(String url) {
    return createApi().bindSms(url).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<Tags>>> getTags(
      int verifyId) {
    return createApi().getTagsList(verifyId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Pages by number, while getCallLists below takes a user id and calls a different endpoint, yet
   * both yield the same CallListsItem type, so one adapter can show either result.
   */
  public static Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallListsPage(
      int page) {
    return createApi().getChatList(page).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<VerifyBean>> verifyAccount(String phone, String code) {
    return createApi().openFaceCheck(phone, code).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<UserInfo>> getHomePageUserInfo(String toUserId) {
    return createApi().homePageUserInfo(toUserId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<ImageInfo>>> getImageInfoList(int toUserId,
      String sex) {
    return createApi().getUserAlbum(toUserId, sex).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * page, data and sex reach getRankList in the same order they arrive; all are forwarded as
   * given.
   */
  public static Observable<BaseNewRespBean<ContributionListRespBean>> getContributionList(
      int page, String data, String sex) {
    return createApi().getRankList(page, data, sex).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallLists(
      int uid) {
    return createApi().getUncalledCallList(uid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * count is a String, not a number, and is passed to searchFid without parsing.
   */
  public static Observable<BaseNewRespBean<GoodMobileRespBean>> getGoodMobile(String count) {
    return createApi().searchFid(count).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCommentTags(
      String bizType) {
    return createApi().getCallComments(bizType).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<JsonAlbum>>> getAlbumList() {
    return createApi().getAlbumInit().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoList() {
    return createApi().getYoungVideoLists().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Unlike uploadReportPhoto, no multipart part is built here; the caller must supply a complete
   * MultipartBody.Part.
   */
  public static Observable<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> getVideoFileName(
      MultipartBody.Part body) {
    return createApi().uploadDynamicVideo(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Chooses the log type key from militype, then asks getIncomeLog for entries at the given time
   * for uid.
   */
  public static Observable<BaseNewRespBean<MiLiIncomeDetailBean>> getMiliIncomeDetail(
      MiLiIncomeType militype, String time, int uid) {
    // MakeFriend income uses its own type key
    String type = StringDecoder.decode("");
    // Only MakeFriend replaces the default key; any other constant falls through and keeps the key
    // set above. A null militype throws NullPointerException here, because a Java switch on an
    // enum reads its ordinal.
    switch (militype) {
      case MakeFriend:
        type = StringDecoder.decode("");
        break;
    }
    // Arguments are reordered for the service: uid first, then the chosen type, then time, unlike
    // this method's own parameter order.
    return createApi().getIncomeLog(uid, type, time).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Same key selection as getMiliIncomeDetail, but the request goes to getCheckoutLog and carries
   * no user id.
   */
  public static Observable<BaseNewRespBean<MiLiJSDetailBean>> getMiliJsDetail(MiLiIncomeType militype,
      String time) {
    String type = StringDecoder.decode("");
    // A null militype fails here with NullPointerException before any request is made; constants
    // other than MakeFriend keep the default key.
    switch (militype) {
      case MakeFriend:
        type = StringDecoder.decode("");
        break;
    }
    return createApi().getCheckoutLog(type, time).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Turns a local path into a multipart form part and uploads it; the file itself is read later,
   * when the request body is written, so a missing file surfaces as an error from the Observable
   * rather than from this method.
   */
  public static Observable<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(
      String path) {
    File file = new File(path);
    // The raw name is kept as the fallback in case encoding below fails.
    String name = file.getName();
    // the file name is URL-encoded before it goes into the multipart part
    try {
      // URLEncoder replaces spaces with '+' and escapes other unsafe characters, so a file named
      // "a b.jpg" is sent as "a+b.jpg"; the charset name comes from StringDecoder.decode.
      name = URLEncoder.encode(file.getName(), StringDecoder.decode(""));
    } catch (UnsupportedEncodingException e) {
      // If that charset is not supported, the stack trace is printed and the unencoded name from
      // above is used, so the upload still proceeds.
      e.printStackTrace();
    }

    MediaType mediaType = MediaType.parse(StringDecoder.decode(""));

    // RequestBody.create with a File streams the file's bytes when the request is written rather
    // than loading them now.
    RequestBody progressCallback = RequestBody.create(mediaType, file);
    // The form field name is decoded at runtime and the possibly encoded file name becomes the
    // part's filename.
    MultipartBody.Part photo =
        MultipartBody.Part.createFormData(StringDecoder.decode(""), name, progressCallback);

    return createApi().uploadReportPhoto(photo).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * to_uid is passed as a String, while most other user-id parameters in this class are ints.
   */
  public static Observable<BaseNewRespBean<GetGuardListRespBean>> getGuardList(String to_uid) {
    return createApi().getGuardLists(to_uid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> getAuthLiveInfo() {
    return createApi().getGoddessLiveAuthRes().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfoIndex() {
    return createApi().getUserInfo().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetAvchatGiftListResp>> getAvchatGiftList() {
    return createApi().getBagList().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetAuthenInfoRespBean>> getAuthenInfo() {
    return createApi().getGoddessAuthInfo().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(
      int offset) {
    return createApi().getBlackList(offset).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Both this method and getBackpackList yield List<BackpackBean>, but this one calls
   * getMedalLists with no user id.
   */
  public static Observable<BaseNewRespBean<List<BackpackBean>>> getBackpackItems() {
    return createApi().getMedalLists().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<EditUserData>> getEditUserData() {
    return createApi().getEditUserInfo().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The payload type UserGradeInfo comes from the index business package, not from the bean
   * package used by most other calls.
   */
  public static Observable<BaseNewRespBean<UserGradeInfo>> getUserExtraData() {
    return createApi().getLevelExp().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Shares the service's updateSetting call with several methods below; each passes the caller's
   * string first and a fixed key from StringDecoder.decode second, and only that key tells the
   * requests apart. The raw BaseNewRespBean gives callers no typed payload.
   */
  public static Observable<BaseNewRespBean> bindPhoneRaw(String url) {
    return createApi().updateSetting(url, StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Returns the same GetBalanceDetailsResp type as getBalanceSummary, but reads getObtainLog
   * instead of getConsumeLog, so one list screen can show either log.
   */
  public static Observable<BaseNewRespBean<GetBalanceDetailsResp>> getBalanceDetails(int page) {
    return createApi().getObtainLog(page).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<WalletData>> getWalletData() {
    return createApi().getWalletMain().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> updateUserNickname(String url) {
    return createApi().updateSetting(url, StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Returns the older BaseRespBean envelope rather than BaseNewRespBean, so callers handle a
   * different response shape here.
   */
  public static Observable<BaseRespBean> setUserTags(String url) {
    return createApi().guard(url).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetUserItemDataResp>> getAttentionList(int uid) {
    return createApi().getFollowList(uid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> updateSetting(String url) {
    return createApi().updateSetting(url, StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFriendList(int uid) {
    return createApi().getVisitList(uid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * A BaseNewRespBean<Void> payload can only ever be null, since Void has no instances; callers
   * should read only the envelope's status fields.
   */
  public static Observable<BaseNewRespBean<Void>> updateUserLabel(String uid, String url) {
    return createApi().publishVideo(uid, url).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * userId picks whose items are fetched through getOtherGiftList.
   */
  public static Observable<BaseNewRespBean<List<BackpackBean>>> getBackpackList(int userId) {
    return createApi().getOtherGiftList(userId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getAuthRealName() {
    return createApi().getRealNameAuthRes().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The int id is turned into its decimal text before use as the setting value, so uid 42 is sent
   * as "42" together with a decoded key.
   */
  public static Observable<BaseNewRespBean> sendFriendRequest(int uid) {
    return createApi().updateSetting(String.valueOf(uid),
        StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetBalanceDetailsResp>> getBalanceSummary(int page) {
    return createApi().getConsumeLog(page).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<AboutDataResult>> getAboutData() {
    return createApi().getInitStart().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Calls setUserBlack with 1 as the second argument; blockUser and unblockUser below pass 2.
   */
  public static Observable<BaseRespBean> blockUserByType(String url) {
    return createApi().setUserBlack(url, 1).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<UserDataBean>> getUserData() {
    return createApi().getSystemUserData().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetUserItemDataResp>> getUserItemData(int lookMe) {
    return createApi().getFootList(lookMe).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<BackPackPropItemBean>>> getBackpackPropList() {
    return createApi().getPropList().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Forwards to the same service updateSettings call as the updateSettings method further down;
   * the caller builds every multipart part.
   */
  public static Observable<BaseRespBean> batchUpdate(List<MultipartBody.Part> body) {
    return createApi().updateSettings(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Sends the list of parts through publishImages; the list is passed as given, so an empty list
   * still produces a request.
   */
  public static Observable<BaseNewRespBean<Void>> batchUpdateList(List<MultipartBody.Part> body) {
    return createApi().publishImages(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFollowingList(int uid) {
    return createApi().getFansList(uid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The service's changePassword is reached through modifyUserInfo below; this method forwards s
   * to followUser.
   */
  public static Observable<BaseRespBean> changePassword(String s) {
    return createApi().followUser(s).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> submitGuardData(String url) {
    return createApi().cancelFollow(url).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * All four arguments are Strings and go to submitReport in this order, so swapping two of them
   * still compiles and sends the wrong value silently.
   */
  public static Observable<BaseRespBean> submitAuth(String name, String idNumber, String imageFile,
      String videoFile) {
    return createApi().submitReport(name, idNumber, imageFile, videoFile).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The five String arguments reach submitRealNameAuth in the same order; as with submitAuth, the
   * compiler cannot catch an argument swap.
   */
  public static Observable<BaseNewRespBean<Void>> submitFullAuth(String id, String idCardUrl,
      String videoUrl, String realname, String idcard) {
    return createApi().submitRealNameAuth(id, idCardUrl, videoUrl, realname, idcard).subscribeOn(
        Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> submitReportInfo(String reportInfo) {
    return createApi().bindWechat(reportInfo).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> blockUser(String id) {
    return createApi().setUserBlack(id, 2).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> unblockUser(String id) {
    return createApi().setUserBlack(id, 2).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> updateAlbum(String urls) {
    return createApi().setYoungStatus(urls).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Called once per public method, so each request gets its service proxy from whatever
   * NetworkClient.getInstance() returns at that moment.
   */
  private static UserApiService createApi() {
    return NetworkClient.getInstance().create(UserApiService.class);
  }

  public static Observable<BaseRespBean> cancelFollow(String url) {
    return createApi().bindQq(url).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> reportUser(String id) {
    return createApi().deleteUserAlbum(id).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Built the same way as sendFriendRequest: the int id becomes its decimal string and is paired
   * with a decoded key for updateSetting.
   */
  public static Observable<BaseNewRespBean> fetchUserStatus(int uid) {
    return createApi().updateSetting(String.valueOf(uid),
        StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Forwards to setYoungPassword; the service's submitFeedback is reached through verifyAuth
   * instead.
   */
  public static Observable<BaseRespBean> submitFeedback(String constructParams) {
    return createApi().setYoungPassword(constructParams).subscribeOn(
        Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The prepared parameter string becomes the setting value, and the key comes from
   * StringDecoder.decode.
   */
  public static Observable<BaseNewRespBean> updateUserRemark(String constructParams) {
    return createApi().updateSetting(constructParams, StringDecoder.decode("")).subscribeOn(
        Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<Void>> getAccountSettings() {
    return createApi().applyGoddessLiveAuth().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> updateSettingRaw(String title) {
    return createApi().updateSetting(title, StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The id array goes to followUsers as given; an empty array is not rejected here and still
   * produces a request.
   */
  public static Observable<BaseRespBean> followUsers(int[] toUid) {
    return createApi().followUsers(toUid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<RiceInfo>> getRiceInfo() {
    return createApi().getInitIndex().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> updateUserSignature(String passport) {
    return createApi().updateSetting(passport, StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> updateSettingValue(String value) {
    return createApi().updateSetting(value, StringDecoder.decode("")).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The record id is a String here, while deleteRecord below takes an int.
   */
  public static Observable<BaseNewRespBean<Void>> deleteUserItem(String rId) {
    return createApi().useMedal(rId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<Void>> deleteRecord(int recordId) {
    return createApi().cancelPraise(recordId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> deleteTag(String tag_id) {
    return createApi().deleteDynamic(tag_id).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Reads through getYoungPassword with no arguments; updates to it go through other service
   * calls.
   */
  public static Observable<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword() {
    return createApi().getYoungPassword().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * oldpwd and newpwd reach changePassword in that order, both as plain strings.
   */
  public static Observable<BaseRespBean> modifyUserInfo(String oldpwd, String newpwd) {
    return createApi().changePassword(oldpwd, newpwd).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * giftId is an int and toUid a String, forwarded to joinUnion in the same order.
   */
  public static Observable<BaseNewRespBean<Void>> sendGift(int giftId, String toUid) {
    return createApi().joinUnion(giftId, toUid).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Key and value reach checkFid in the given order, unlike the two-argument updateSetting below,
   * which swaps its pair.
   */
  public static Observable<BaseNewRespBean> saveUserInfo(String key, String value) {
    return createApi().checkFid(key, value).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideos(int toUserId,
      String sex) {
    return createApi().getSmallVideos(toUserId, sex).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Uses the same service call as batchUpdate above and returns the same BaseRespBean envelope.
   */
  public static Observable<BaseRespBean> updateSettings(List<MultipartBody.Part> body) {
    return createApi().updateSettings(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getDynamicData(
      int page, String sex) {
    return createApi().getDynamicList(page, sex).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The caller builds every part; nothing here checks the list's size or contents.
   */
  public static Observable<BaseRespBean> uploadAlbum(List<MultipartBody.Part> body) {
    return createApi().uploadAlbum(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> uploadAuthInfo(MultipartBody.Part body) {
    return createApi().uploadCallVideo(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetUpdateImageRespBean>> getUpdateImage(
      MultipartBody.Part body) {
    return createApi().uploadHandIdentPhoto(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Always sends 0 as the id to deleteFootById; no caller input reaches the request.
   */
  public static Observable<BaseNewRespBean> getDefaultInfo() {
    return createApi().deleteFootById(0).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * type and stype are forwarded unchanged to setRiceNotice; no range check happens here.
   */
  public static Observable<BaseRespBean> setUserRange(int type, int stype) {
    return createApi().setRiceNotice(type, stype).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<Void>> deleteItemById(int uid, String sex) {
    return createApi().inviteCall(uid, sex).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Calls the same uploadCallImages endpoint as uploadPart below, with the same raw
   * BaseNewRespBean result.
   */
  public static Observable<BaseNewRespBean> getAuthStatus(MultipartBody.Part body) {
    return createApi().uploadCallImages(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The three strings reach the service submitFeedback in the order received.
   */
  public static Observable<BaseRespBean> verifyAuth(String constructParams, String s, String realname) {
    return createApi().submitFeedback(constructParams, s, realname).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Passes the id to deleteFoot, a different endpoint from the deleteFootById call in
   * getDefaultInfo.
   */
  public static Observable<BaseNewRespBean> requestById(int value) {
    return createApi().deleteFoot(value).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<GetAccountDataResp>> getAccountData(int value) {
    return createApi().getRechargeLog(value).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean<Void>> requestAction() {
    return createApi().applyGoddessAuth().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseRespBean> submitById(int value) {
    return createApi().praiseDynamic(value).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * first and second reach bindMobile in the same order; the EmptyBean payload type mirrors
   * bindPhone above.
   */
  public static Observable<BaseNewRespBean<EmptyBean>> submitValues(String first, String second) {
    return createApi().bindMobile(first, second).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * first and second are forwarded to selectFid in the order received.
   */
  public static Observable<BaseNewRespBean> updateValues(String first, String second) {
    return createApi().selectFid(first, second).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<BaseNewRespBean> uploadPart(MultipartBody.Part body) {
    return createApi().uploadCallImages(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The int id goes to useOtherGift unchanged.
   */
  public static Observable<BaseNewRespBean<Void>> sendById(int value) {
    return createApi().useOtherGift(value).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /** 修改资料的某个字段(field 即字段名, 如 nickname) */
  public static Observable<BaseNewRespBean> updateSetting(String field, String value) {
    // The pair is swapped for the service: value goes first and field second, matching how the
    // one-argument wrappers above pass the caller's string first and a decoded key second.
    return createApi().updateSetting(value, field).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The caller must build the avatar part, including its form name, file name and media type,
   * before calling.
   */
  public static Observable<BaseRespBean> uploadAvatar(MultipartBody.Part body) {
    return createApi().uploadAvatar(body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
