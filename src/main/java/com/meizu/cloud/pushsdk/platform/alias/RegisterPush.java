/*
 * Registers the app for a push id and reports the outcome. requestRegister first checks the push
 * id and expiry cached per target package by PushSwitchUtils against the current device id, and
 * reuses them while they are still valid. Otherwise it clears the cache, posts appId, appKey and
 * device id through PushApiClient, and on success stores the new push id with an absolute expiry
 * in epoch seconds. While no device id is available it schedules delayed retries, which return to
 * the main thread through a Handler that calls execute again.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.task.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;
import com.meizu.cloud.pushsdk.internal.util.Optional;
import com.meizu.cloud.pushsdk.platform.ConfigService;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterPush extends BasePushTask{
    /**
     * Bound to the main looper; only message 0 is handled, and it reruns execute, which is how a
     * scheduled retry restarts the whole task.
     */
    protected Handler handler;
    /**
     * Counts retries taken while the device id is empty; requestRegister resets it to 0 as soon as
     * it sends a register request.
     */
    protected int retryCount = 0;
    /**
     * Shared executor from ExecutorFactory; in this class it is used only by scheduleRetry,
     * separate from the task executor handed to the base class.
     */
    protected ScheduledExecutorService scheduler;

    public RegisterPush(Context context, String appId, String appKey, PushApiClient client, ScheduledExecutorService taskExecutor) {
        super(context, appId, appKey, client, taskExecutor);
        scheduler = ExecutorFactory.getScheduledExecutor();
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    execute();
                }
            }
        };
    }

    public RegisterPush(Context context, PushApiClient client, ScheduledExecutorService taskExecutor) {
        this(context, null, null, client, taskExecutor);
    }

    public RegisterPush(Context context, PushApiClient client, ScheduledExecutorService taskExecutor, boolean needCheckPackageAndSign) {
        this(context, client, taskExecutor);
        // The inherited switchAllowed field is set after the chained constructors have left appId
        // and appKey null.
        this.switchAllowed = needCheckPackageAndSign;
    }

    /**
     * The message follows the first empty credential, checking appId before appKey; if both are
     * present only the code is set.
     */
    protected RegisterStatus buildErrorStatus3() {
        RegisterStatus registerStatus = new RegisterStatus();
        registerStatus.setCode(StringDecoder.decode(""));
        if(TextUtils.isEmpty(appId)) {
            registerStatus.setMessage(StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(appKey)) {
            registerStatus.setMessage(StringDecoder.decode(""));
        }
        return registerStatus;
    }

    protected RegisterStatus getNullStatus() {
        return null;
    }

    public RegisterStatus requestRegister() {
        RegisterStatus registerStatus = new RegisterStatus();
        String cachePushId = PushSwitchUtils.getPushId(context, targetPackage);
        int expireTime = PushSwitchUtils.getExpireTime(context, targetPackage);
        // reuse the cached push id unless it has to be registered again
        if(shouldReregister(cachePushId, expireTime)) {
            // The cached id is cleared before the request, so a failed or empty response leaves no
            // stale id behind.
            PushSwitchUtils.setPushId(context, "", targetPackage);
            deviceId = getDeviceId();
            // Proceeds once a device id exists or three retries have run; otherwise it retries at
            // 0, 10 and 20 seconds (retryCount 0, 1, 2), and the fourth call sends the request
            // even with an empty device id.
            if (!TextUtils.isEmpty(deviceId) || retryCount >= 3) {
                retryCount = 0;
                Optional resultOptional = apiClient.postToRegister(appId, appKey, deviceId);
                if (resultOptional.isValue()) {
                    registerStatus = new RegisterStatus((String) resultOptional.getValue());
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + registerStatus);
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        PushSwitchUtils.setPushId(context, registerStatus.getPushId(), targetPackage);
                        // The server's relative lifetime becomes an absolute deadline in seconds,
                        // e.g. now 1000 plus expire time 3600 stores 4600.
                        int registerExpireTime = (int) (System.currentTimeMillis() / 1000) + registerStatus.getExpireTime();
                        PushSwitchUtils.setExpireTime(context, registerExpireTime, targetPackage);
                    }
                } else {
                    ErrorInfo result = resultOptional.getSource();
                    if (result.getCause() != null) {
                        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + result.getErrorCode() + StringDecoder.decode("") + result.getCause());
                    }
                    // Failures carry the ErrorInfo code, turned into a string, and its message, so
                    // callers see an error status instead of null.
                    registerStatus.setCode(String.valueOf(result.getErrorCode()));
                    registerStatus.setMessage(result.getMessage());
                    DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + registerStatus);
                }
            } else {
                DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + (retryCount * 10) + StringDecoder.decode(""));
                // The retry status is returned at once; the real result comes later, when the
                // handler reruns execute.
                scheduleRetry(retryCount * 10);
                retryCount = retryCount + 1;
                registerStatus.setCode(StringDecoder.decode(""));
                registerStatus.setMessage(StringDecoder.decode(""));
            }
        }else {
            registerStatus.setCode(StringDecoder.decode(""));
            registerStatus.setMessage(StringDecoder.decode(""));
            registerStatus.setPushId(cachePushId);
            // Reports the remaining lifetime rather than the deadline, e.g. stored 4600 at now
            // 1600 gives 3000 seconds.
            registerStatus.setExpireTime((int) (expireTime - (System.currentTimeMillis() / 1000)));
        }
        return registerStatus;
    }

    /**
     * After delay seconds it fetches the device id again and posts message 0, so the handler runs
     * execute on the main thread.
     */
    protected void scheduleRetry(long delay) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                getDeviceId();
                handler.sendEmptyMessage(0);
            }
        }, delay, TimeUnit.SECONDS);
    }

    @Override
    protected int getPushType() {
        return 2;
    }

    @Override
    protected BasicPushStatus buildErrorStatus() {
        return buildErrorStatus3();
    }

    @Override
    public BasicPushStatus buildStatus() {
        return requestRegister();
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return getNullStatus();
    }

    @Override
    public boolean isParamsValid() {
        // Logs the brand check result only; validity depends solely on appId and appKey both being
        // non-empty.
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + MzSystemUtils.isBrandMeizu(context));
        if(TextUtils.isEmpty(appId))
            return false;
        return !TextUtils.isEmpty(appKey);
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        sendRegisterStatus((RegisterStatus) status);
    }

    public void sendRegisterStatus(RegisterStatus registerStatus) {
        // Delivers to targetPackage when one is set, otherwise to this app's own package.
        PlatformMessageSender.sendMessage(context,
                !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName(),
                registerStatus);
    }

    @Override
    public Intent buildIntent() {
        // Carries appId, appKey, the caller's package name and this task's push type as extras.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), appId);
        intent.putExtra(StringDecoder.decode(""), appKey);
        intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        intent.putExtra(StringDecoder.decode(""), getPushType());
        return intent;
    }

    // a push id needs registering again when missing, not matching the device id, or expired
    protected boolean shouldReregister(String cachePushId, int expireTime) {
        // This value is fetched separately from the deviceId field that requestRegister assigns
        // afterwards.
        String deviceId = getDeviceId();
        if(TextUtils.isEmpty(cachePushId) || TextUtils.isEmpty(deviceId)) {
            return true;
        }
        // A cached id that does not start with the device id is still accepted when the prefix
        // ConfigService extracts from it starts with the device id.
        if(!cachePushId.startsWith(deviceId)) {
            if(TextUtils.isEmpty(ConfigService.getPushIdPrefix(cachePushId))
                    || !ConfigService.getPushIdPrefix(cachePushId).startsWith(deviceId))
                return true;
        }
        // With a matching id, it is kept only while the current epoch second is below the stored
        // deadline.
        return (System.currentTimeMillis() / 1000) >= expireTime;
    }
}
