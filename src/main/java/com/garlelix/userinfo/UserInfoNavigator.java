/*
 * Static entry points that open screens in the user-info module. Each call builds one launch and
 * fires it at once, and no state is kept between calls. Two paths are used. Most methods build an
 * explicit Intent for a known Activity class, attach arguments as extras and call startActivity,
 * or startActivityForResult with request code 1 for the screens that take an Activity. The rest
 * resolve a route through the Router singleton, put values on the returned RouteBuilder and call
 * navigate. Every extra and route key comes from StringDecoder.decode at call time, so a receiving
 * screen must read each value with the same key and with the type it was written as, such as int
 * versus String.
 */
package com.garlelix.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.stats.event.page.PageName;

import com.dralefen.StringDecoder;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.garlelix.userinfo.business.about.SettingAboutActivity;
import com.garlelix.userinfo.business.authentication.AuthImage6UpdateActivity;
import com.garlelix.userinfo.business.authentication.AuthLiveActivity;
import com.garlelix.userinfo.business.authentication.AuthSelectTypeActivity;
import com.garlelix.userinfo.business.authentication.AuthTypeActivity;
import com.garlelix.userinfo.business.authentication.AuthUpdateActivity;
import com.garlelix.userinfo.business.authentication.AuthUpdateVideoActivity;
import com.garlelix.userinfo.business.authentication.AuthenticationActivity;
import com.garlelix.userinfo.business.black.view.IdBlacklistActivity;
import com.garlelix.userinfo.business.chat.ChatWithCustomerActivity;
import com.garlelix.userinfo.business.child.backpack.BackpackActivity;
import com.garlelix.userinfo.business.child.callhistory.MyCallActivity;
import com.garlelix.userinfo.business.child.callhistory.usercalllist.CallListsRecordActivity;
import com.garlelix.userinfo.business.child.checkfriend.CheckFriendActivity;
import com.garlelix.userinfo.business.child.checkfriend.TrackActivity;
import com.garlelix.userinfo.business.child.coupon.CouponActivity;
import com.garlelix.userinfo.business.child.editmydata.EditMyDataActivity;
import com.garlelix.userinfo.business.contribution.view.ContributionListActivity;
import com.garlelix.userinfo.business.feedback.FeedbackActivity;
import com.garlelix.userinfo.business.index.UserGradeInfo;
import com.garlelix.userinfo.business.input.InputWXOrQQActivity;
import com.garlelix.userinfo.business.level.MyLevelActivity;
import com.garlelix.userinfo.business.manage.HideSettingActivity;
import com.garlelix.userinfo.business.mypacket.MyPacketActivity;
import com.garlelix.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity;
import com.garlelix.userinfo.business.personal.commit.CommitListActivity;
import com.garlelix.userinfo.business.personal.complaint.ReportActivity;
import com.garlelix.userinfo.business.phonebind.PhoneBindingActivity;
import com.garlelix.userinfo.business.setting.SettingActivity;
import com.garlelix.userinfo.business.unreg.AccountSafeActivity;
import com.garlelix.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.garlelix.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.garlelix.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.garlelix.userinfo.constant.MiLiIncomeType;

public class UserInfoNavigator {

    /**
     * Copies six fields out of the update bean and passes them to a routed page. Every value is
     * sent as a String: the type goes through String.valueOf, and the primitive forceUpdate
     * becomes "true" or "false", so the receiving page must parse them back. A null bean throws
     * NullPointerException at the first getter, before any route is resolved.
     */
    public static void openAppUpdate(Context context, UpdateAppInfoRespBean updateAppInfoRespBean) {

        String newVersion = updateAppInfoRespBean.getNewVersion();
        String apkFileUrl = updateAppInfoRespBean.getApkFileUrl();
        String type = String.valueOf(updateAppInfoRespBean.getType());
        String updateLog = updateAppInfoRespBean.getUpdateLog();
        String md5Code = updateAppInfoRespBean.getMd5_code();
        boolean forceUpdate = updateAppInfoRespBean.isForceUpdate();
        // The route is resolved first, the six puts below attach their values to this one builder,
        // and navigate then starts the page with all of them.
        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), newVersion);
        routeBuilder.put(StringDecoder.decode(""), apkFileUrl);
        routeBuilder.put(StringDecoder.decode(""), type);
        routeBuilder.put(StringDecoder.decode(""), updateLog);
        routeBuilder.put(StringDecoder.decode(""), md5Code);
        routeBuilder.put(StringDecoder.decode(""), String.valueOf(forceUpdate));
        routeBuilder.navigate(context);

    }

    /**
     * Starts the image update screen for a result. The caller's onActivityResult receives request
     * code 1, which openAuthType, openAuthUpdate and openAuthUpdateVideo also use, so the code
     * alone does not tell these screens apart.
     */
    public static void openAuthImage6Update(Activity activity, String personalImage) {

        Intent intent = new Intent(activity, AuthImage6UpdateActivity.class);
        intent.putExtra(StringDecoder.decode(""), personalImage);
        activity.startActivityForResult(intent, 1);

    }

    /**
     * Passes the user id as a String extra, and no result is requested, so nothing comes back to
     * the caller.
     */
    public static void openAuthLive(Context mContext, String UserId) {

        Intent intent = new Intent(mContext, AuthLiveActivity.class);
        intent.putExtra(StringDecoder.decode(""), UserId);
        mContext.startActivity(intent);

    }

    public static void openAuthSelectType(Context context, String userId) {

        Intent intent = new Intent(context, AuthSelectTypeActivity.class);
        intent.putExtra(StringDecoder.decode(""), userId);
        context.startActivity(intent);

    }

    /**
     * Takes an Activity rather than a Context because startActivityForResult is an Activity
     * method. No extras are attached, and the result arrives with request code 1.
     */
    public static void openAuthType(Activity activity) {

        Intent intent = new Intent(activity, AuthTypeActivity.class);
        activity.startActivityForResult(intent, 1);

    }

    /**
     * Sends count as an int extra and personalImage as a String extra under two separately decoded
     * keys. The screen reports back to the caller with request code 1.
     */
    public static void openAuthUpdate(Activity activity, int count, String personalImage) {

        Intent intent = new Intent(activity, AuthUpdateActivity.class);
        intent.putExtra(StringDecoder.decode(""), count);
        intent.putExtra(StringDecoder.decode(""), personalImage);
        activity.startActivityForResult(intent, 1);

    }

    /**
     * Follows the same result contract as the other update screens, request code 1, with the name
     * as a String extra.
     */
    public static void openAuthUpdateVideo(Activity activity, String uName) {

        Intent intent = new Intent(activity, AuthUpdateVideoActivity.class);
        intent.putExtra(StringDecoder.decode(""), uName);
        activity.startActivityForResult(intent, 1);

    }

    /**
     * Unlike openAuthUpdateVideo, this starts the screen without asking for a result, so it
     * accepts any Context.
     */
    public static void openAuthentication(Context context, String uName) {

        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(StringDecoder.decode(""), uName);
        context.startActivity(intent);

    }

    /**
     * All three values, including age, are String extras, so the account screen must read age as a
     * String and not as an int. The order of the puts has no effect, because extras are looked up
     * by key.
     */
    public static void openAccountSafe(Context context, String age, String xb, String city) {

        Intent intent = new Intent(context, AccountSafeActivity.class);
        intent.putExtra(StringDecoder.decode(""), age);
        intent.putExtra(StringDecoder.decode(""), xb);
        intent.putExtra(StringDecoder.decode(""), city);
        context.startActivity(intent);

    }

    /**
     * Starts the screen with no extras, relying only on the target Activity class. A null context
     * fails with NullPointerException, as it does in every method here.
     */
    public static void openAccountUnRegDetail(Context context) {

        Intent intent = new Intent(context, AccountUnRegDetailActivity.class);
        context.startActivity(intent);

    }

    public static void openBackpack(Context context) {

        Intent intent = new Intent(context, BackpackActivity.class);
        context.startActivity(intent);

    }

    public static void openCallListsRecord(Context context) {

        Intent intent = new Intent(context, CallListsRecordActivity.class);
        context.startActivity(intent);

    }

    public static void openChatWithCustomer(Context context) {

        Intent intent = new Intent(context, ChatWithCustomerActivity.class);
        context.startActivity(intent);

    }

    /**
     * Picks the target screen from Cycle. A value of 4 goes to TrackActivity, and every other
     * value, including 0 and negatives, goes to CheckFriendActivity with Cycle as an int extra.
     * For example, Cycle 2 opens CheckFriendActivity carrying 2, while Cycle 4 opens TrackActivity
     * carrying nothing.
     */
    public static void openCheckFriend(Context context, int Cycle) {

        Intent intent;
        switch (Cycle) {

            // type 4 opens the track page, which takes no extra
            case 4:
                intent = new Intent(context, TrackActivity.class);
                break;
            default:
                intent = new Intent(context, CheckFriendActivity.class);
                intent.putExtra(StringDecoder.decode(""), Cycle);
                break;

        }
        // Both branches assign intent, so this single startActivity call serves either screen.
        context.startActivity(intent);

    }

    /**
     * fromId is forwarded unchanged as a String extra. A null is stored as is, and the receiver
     * gets null back from getStringExtra.
     */
    public static void openCommitList(Context context, String fromId) {

        Intent intent = new Intent(context, CommitListActivity.class);
        intent.putExtra(StringDecoder.decode(""), fromId);
        context.startActivity(intent);

    }

    /**
     * The id goes through as a String extra, so the list screen must read it as a String even when
     * it holds digits.
     */
    public static void openContributionList(Context context, String id) {

        Intent intent = new Intent(context, ContributionListActivity.class);
        intent.putExtra(StringDecoder.decode(""), id);
        context.startActivity(intent);

    }

    /**
     * orgin goes in as an int extra, so the coupon screen must read it with getIntExtra, and
     * reading it with getStringExtra would yield null.
     */
    public static void openCoupon(Context context, int orgin) {

        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra(StringDecoder.decode(""), orgin);
        context.startActivity(intent);

    }

    public static void openEditMyData(Context context) {

        Intent intent = new Intent(context, EditMyDataActivity.class);
        context.startActivity(intent);

    }

    public static void openFeedback(Context context) {

        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);

    }

    public static void openHideSetting(Context context) {

        Intent intent = new Intent(context, HideSettingActivity.class);
        context.startActivity(intent);

    }

    public static void openIdBlacklist(Context context) {

        Intent intent = new Intent(context, IdBlacklistActivity.class);
        context.startActivity(intent);

    }

    /**
     * Mixes types on one intent: reserved is a String extra and trueId is an int extra, each under
     * its own decoded key.
     */
    public static void openInputWXOrQQ(Context context, String reserved, int trueId) {

        Intent intent = new Intent(context, InputWXOrQQActivity.class);
        intent.putExtra(StringDecoder.decode(""), reserved);
        intent.putExtra(StringDecoder.decode(""), trueId);
        context.startActivity(intent);

    }

    /**
     * MiLiIncomeType must be Serializable or Parcelable for this putExtra overload to compile, and
     * the screen reads it back with the matching getter.
     */
    public static void openMiLiIncomeDetail(Context context, MiLiIncomeType type) {

        Intent intent = new Intent(context, MiLiIncomeDetailActivity.class);
        intent.putExtra(StringDecoder.decode(""), type);
        context.startActivity(intent);

    }

    public static void openMyCall(Context context) {

        Intent intent = new Intent(context, MyCallActivity.class);
        context.startActivity(intent);

    }

    /**
     * The whole UserGradeInfo object travels as one extra, which likewise requires it to be
     * Serializable or Parcelable, and a null response is stored as null.
     */
    public static void openMyLevel(Context context, UserGradeInfo response) {

        Intent intent = new Intent(context, MyLevelActivity.class);
        intent.putExtra(StringDecoder.decode(""), response);
        context.startActivity(intent);

    }

    public static void openMyPacket(Context context) {

        Intent intent = new Intent(context, MyPacketActivity.class);
        context.startActivity(intent);

    }

    public static void openPhoneBinding(Context context, String uNumber) {

        Intent intent = new Intent(context, PhoneBindingActivity.class);
        intent.putExtra(StringDecoder.decode(""), uNumber);
        context.startActivity(intent);

    }

    /**
     * yId passes through untouched as a String extra.
     */
    public static void openReport(Context context, String yId) {

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(StringDecoder.decode(""), yId);
        context.startActivity(intent);

    }

    /**
     * Resolves a route and navigates with no values in one chained call, and the RouteBuilder is
     * not kept.
     */
    public static void openRouterDefault(Context context) {

        Router.getInstance().resolve(StringDecoder.decode("")).navigate(context);

    }

    /**
     * Puts the position as an int and the dynamic data entry as a second value, then navigates.
     * The position is passed exactly as given, with no range check here.
     */
    public static void openRouteByDynamicData(Context context, GetUserDynamicDataRespBean.UserDynamicData dynamicData, int position) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), position);
        routeBuilder.put(StringDecoder.decode(""), dynamicData);
        routeBuilder.navigate(context);

    }

    /**
     * originType.getType() is read before the put, so a null originType throws
     * NullPointerException and no page opens. openRecharge and openVipToPay build their routes
     * with the same two values in the same order, so which page opens depends only on the path
     * each one resolves.
     */
    public static void openVip(Context context, OriginType originType, int userId) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), originType.getType());
        routeBuilder.put(StringDecoder.decode(""), userId);
        routeBuilder.navigate(context);

    }

    /**
     * Puts the same two values as openVip, the origin type from getType() and the int userId.
     */
    public static void openRecharge(Context context, OriginType originType, int userId) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), originType.getType());
        routeBuilder.put(StringDecoder.decode(""), userId);
        routeBuilder.navigate(context);

    }

    /**
     * Follows the same shape again, with the origin type first and userId second, then navigate.
     */
    public static void openVipToPay(Context context, OriginType originType, int userId) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), originType.getType());
        routeBuilder.put(StringDecoder.decode(""), userId);
        routeBuilder.navigate(context);

    }

    /**
     * Sends four values: the caller's i, a fixed state, the page id taken from pageName, and from.
     * For example, i=3 and from=1 put 3, 2, the page id and 1. A null pageName throws
     * NullPointerException before navigate.
     */
    public static void openRouteByPageInfo(Context context, int i, int from, PageName pageName) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        // The state is always 2 for this route, and callers have no parameter to change it.
        int state = 2;
        routeBuilder.put(StringDecoder.decode(""), i);
        routeBuilder.put(StringDecoder.decode(""), state);
        routeBuilder.put(StringDecoder.decode(""), pageName.getPageId());
        routeBuilder.put(StringDecoder.decode(""), from);
        routeBuilder.navigate(context);

    }

    /**
     * path here is a value placed on the route, not the route itself, which is still the one
     * resolved from the decoded string.
     */
    public static void openUserPage(Context context, String path) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), path);
        routeBuilder.navigate(context);

    }

    /**
     * Has the same body shape as openRouteByValue: one String value on the resolved route, then
     * navigate.
     */
    public static void openRouteByPathWithValue(Context context, String value) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), value);
        routeBuilder.navigate(context);

    }

    /**
     * code and code2 are put as ints, in that order, under two decoded keys.
     */
    public static void openRouteByTwoInts(Context context, int code, int code2) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), code);
        routeBuilder.put(StringDecoder.decode(""), code2);
        routeBuilder.navigate(context);

    }

    /**
     * Works like openRouteByTwoInts with a third int, code3, put the same way.
     */
    public static void openRouteByThreeInts(Context context, int code, int code2, int code3) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), code);
        routeBuilder.put(StringDecoder.decode(""), code2);
        routeBuilder.put(StringDecoder.decode(""), code3);
        routeBuilder.navigate(context);

    }

    /**
     * Two String values are put before navigate, and either may be null, since nothing here checks
     * them.
     */
    public static void openWebPage(Context context, String value, String value2) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), value);
        routeBuilder.put(StringDecoder.decode(""), value2);
        routeBuilder.navigate(context);

    }

    /**
     * Puts one String value and navigates, and a null value is passed along unchecked.
     */
    public static void openRouteByValue(Context context, String value) {

        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.put(StringDecoder.decode(""), value);
        routeBuilder.navigate(context);

    }

    /**
     * Starts the settings screen with no extras, from any Context.
     */
    public static void openSetting(Context context) {

        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);

    }

    public static void openSettingAbout(Context context) {

        Intent intent = new Intent(context, SettingAboutActivity.class);
        context.startActivity(intent);

    }

    /**
     * Starts the screen with no extras, like openSetting and openSettingAbout.
     */
    public static void openYoungPeople(Context context) {

        Intent intent = new Intent(context, OpenYoungPeopleActivity.class);
        context.startActivity(intent);

    }

    /**
     * modifyFlag goes as an int and yPassword as a String, so the password screen must read each
     * one with the matching typed getter.
     */
    public static void openYoungPeoplePassword(Context context, int modifyFlag, String yPassword) {

        Intent intent = new Intent(context, YoungPeoplePasswordActivity.class);
        intent.putExtra(StringDecoder.decode(""), modifyFlag);
        intent.putExtra(StringDecoder.decode(""), yPassword);
        context.startActivity(intent);

    }
}
