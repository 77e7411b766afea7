/*
 * Runs one of four token-based push requests, chosen by mode, and delivers the result as a
 * SubTagsStatus. Callers set it up through the constructors and the setMode, setAlias and setToken
 * setters. requestSubTags then posts appId, appKey and token, plus alias for modes 1 and 0,
 * through PushApiClient, and turns either the response body or the ErrorInfo into a status.
 * isParamsValid requires all three credentials, buildErrorStatus2 names the first one missing, and
 * sendSubTagsStatus delivers the result to the target package or to this app.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;
import com.meizu.cloud.pushsdk.internal.util.Optional;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.util.concurrent.ScheduledExecutorService;

public class SubTagsPush extends BasePushTask{
    private String alias;
    /**
     * Defaults to 3, so unless setMode is called the task posts through postToMessage.
     */
    private int mode = 3;
    private String token;

    public SubTagsPush(Context context, String appId, String appKey, PushApiClient client, ScheduledExecutorService taskExecutor) {
        super(context, appId, appKey, client, taskExecutor);
    }

    public SubTagsPush(Context context, PushApiClient client, ScheduledExecutorService taskExecutor) {
        // Delegates to the six-argument constructor, leaving appId, appKey and token null; token
        // can be supplied later through setToken.
        this(context, null, null, null, client, taskExecutor);
    }

    public SubTagsPush(Context context, PushApiClient client, ScheduledExecutorService taskExecutor,boolean needCheckPackageAndSign) {
        this(context, client, taskExecutor);
        this.switchAllowed = needCheckPackageAndSign;
    }

    public SubTagsPush(Context context, String appId, String appKey, String token, PushApiClient client, ScheduledExecutorService taskExecutor) {
        // Token is assigned after the base constructor has run, so it is in place before any
        // request is built.
        this(context, appId, appKey, client, taskExecutor);
        this.token = token;
    }

    /**
     * The message follows the first empty field in the order appId, appKey, token; if none is
     * empty only the code is set.
     */
    protected SubTagsStatus buildErrorStatus2() {
        SubTagsStatus subTagsStatus = new SubTagsStatus();
        subTagsStatus.setCode(StringDecoder.decode(""));
        if(TextUtils.isEmpty(appId)) {
            subTagsStatus.setMessage(StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(appKey)) {
            subTagsStatus.setMessage(StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(token)) {
            subTagsStatus.setMessage(StringDecoder.decode(""));
        }
        return subTagsStatus;
    }

    protected SubTagsStatus requestSubTags() {
        SubTagsStatus subTagsStatus = new SubTagsStatus();
        Optional resultOptional = null;
        // Mode 3 posts to message, 2 to subscribe, 1 to status extra and 0 to report; only modes 1
        // and 0 send the alias.
        switch (mode) {
            case 3:
                resultOptional = apiClient.postToMessage(appId, appKey, token);
                break;
            case 2:
                resultOptional = apiClient.postToSubscribe(appId, appKey, token);
                break;
            case 1:
                resultOptional = apiClient.postToStatusExtra(appId, appKey, token, alias);
                break;
            case 0:
                resultOptional = apiClient.postToReport(appId, appKey, token, alias);
                break;
        }
        // On success the whole status is parsed from the response string and replaces the empty
        // status created above.
        if (resultOptional.isValue()) {
            subTagsStatus = new SubTagsStatus((String) resultOptional.getValue());
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + subTagsStatus);
        }else {
            ErrorInfo result = resultOptional.getSource();
            if(result.getCause() != null) {
                DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + result.getErrorCode() + StringDecoder.decode("") + result.getCause());
            }
            // On failure the ErrorInfo code becomes the status code string and its message is
            // copied, so an error status is returned instead of null.
            subTagsStatus.setCode(String.valueOf(result.getErrorCode()));
            subTagsStatus.setMessage(result.getMessage());
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + subTagsStatus);
        }
        return subTagsStatus;
    }

    protected SubTagsStatus createNullStatus() {
        return null;
    }

    @Override
    protected int getPushType() {
        return 4;
    }

    @Override
    protected BasicPushStatus buildErrorStatus() {
        return buildErrorStatus2();
    }

    @Override
    protected BasicPushStatus buildStatus() {
        return requestSubTags();
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return createNullStatus();
    }

    @Override
    protected boolean isParamsValid() {
        if(TextUtils.isEmpty(appId))
            return false;
        if(TextUtils.isEmpty(appKey))
            return false;
        // Unlike registration, a token is also required, since every request mode posts it.
        return !TextUtils.isEmpty(token);
    }

    @Override
    protected void handleStatus(BasicPushStatus status) {
        sendSubTagsStatus((SubTagsStatus) status);
    }

    protected void sendSubTagsStatus(SubTagsStatus subTagsStatus) {
        // Delivers to targetPackage when one is set, otherwise to this app's own package.
        PlatformMessageSender.sendMessage(context,
                !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName(),
                subTagsStatus);
    }

    @Override
    protected Intent buildIntent() {
        // Carries everything requestSubTags uses (credentials, token, mode and alias) together
        // with the caller's package name and this task's push type.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), appId);
        intent.putExtra(StringDecoder.decode(""), appKey);
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), token);
        intent.putExtra(StringDecoder.decode(""), getPushType());
        intent.putExtra(StringDecoder.decode(""), mode);
        intent.putExtra(StringDecoder.decode(""), alias);
        return intent;
    }

    public void setMode(int mode) {
        // Takes effect on the next requestSubTags or buildIntent call, because both read the field
        // at call time.
        this.mode = mode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
