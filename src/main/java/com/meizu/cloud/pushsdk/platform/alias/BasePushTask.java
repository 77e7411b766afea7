/*
 * Carries out one push operation in one of two ways: by handing intents to a push service found on
 * the device, or by having the subclass build a status itself and reporting it through
 * handleStatus. executeSync picks the path. First it checks the parameters, then it asks
 * isServiceAvailable, which also resolves and caches resolvedServicePackage; sendIntent and
 * isPackageChanged both read that cached value afterwards. execute either queues executeSync on
 * the executor or runs it inline. Subclasses supply the intents, the statuses, the parameter check
 * and the push type.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePushTask<T extends BasicPushStatus>
{
  protected String targetPackage;
  /**
   * Filled lazily by getDeviceId; volatile so a value written on the executor thread is seen by
   * other threads.
   */
  protected volatile String deviceId;
  /**
   * When false, isServiceAvailable returns false, so executeSync falls through to buildStatus.
   */
  protected boolean enabled = true;
  /**
   * Gates both the service path and isPackageChanged; SubAliasTask can set it through a
   * constructor.
   */
  protected boolean switchAllowed = true;
  /**
   * Stays null until resolveServiceName finds a service. If enabled is false, resolution is
   * skipped, so isPackageChanged compares against null and reports true.
   */
  private String resolvedServicePackage = null;
  protected ScheduledExecutorService executor;
  protected Context context;
  protected String appId;
  protected String appKey;
  protected PushApiClient apiClient;
  
  public BasePushTask(Context paramContext, String paramString1, String paramString2, PushApiClient paramPushApiClient, ScheduledExecutorService paramScheduledExecutorService)
  {
    this.executor = paramScheduledExecutorService;
    this.context = paramContext;
    this.appId = paramString1;
    this.appKey = paramString2;
    this.apiClient = paramPushApiClient;
  }
  
  /**
   * Empty codes are replaced before parsing; Integer.valueOf throws on a non-numeric code. For
   * example, "300" and "0" count as errors, while "200" and "110000" do not.
   */
  private boolean isErrorCode(T paramT)
  {
    String str = paramT.getCode();
    if (TextUtils.isEmpty(str)) {
      str = StringDecoder.decode("");
    }
    int i = Integer.valueOf(str);
    return ((i > 200) && (i < 600)) || ((i > 1000) && (i < 2000)) || (i == 0);
  }
  
  private boolean isPackageChanged()
  {
    return (this.switchAllowed) && (!this.context.getPackageName().equals(this.resolvedServicePackage));
  }
  
  /**
   * Inclusive bounds, so both 110000 and 200000 match.
   */
  private boolean isServerCode(int paramInt)
  {
    return (paramInt >= 110000) && (paramInt <= 200000);
  }
  
  protected Intent[] buildExtraIntents()
  {
    return null;
  }
  
  protected abstract Intent buildIntent();
  
  public void setTargetPackage(String paramString)
  {
    this.targetPackage = paramString;
  }
  
  protected abstract T buildStatus();
  
  /**
   * Returns true unless a status was produced and isErrorCode rejects its code; an early return on
   * the alias path also yields true.
   */
  public boolean executeSync()
  {
    boolean result = true;
    BasicPushStatus localBasicPushStatus;
    // With invalid parameters, the error status is reported without touching the service or the
    // network.
    if (!isParamsValid())
    {
      DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
      localBasicPushStatus = buildErrorStatus();
      handleStatus((T)localBasicPushStatus);
    }
    else if (isServiceAvailable())
    {
      DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode(""));
      // For non-alias types, a fallback status is reported before any intent is sent. Alias types
      // keep a null status, so they reach the end with result true.
      if (!isAliasType())
      {
        localBasicPushStatus = buildFallbackStatus();
        if (localBasicPushStatus != null)
        {
          DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + localBasicPushStatus);
          handleStatus((T)localBasicPushStatus);
        }
      }
      else
      {
        localBasicPushStatus = null;
      }
      Intent localIntent = buildIntent();
      if (localIntent != null) {
        sendIntent(localIntent);
      }
      // The extra intents go out after the main intent, one by one, through the same sendIntent.
      Intent[] arrayOfIntent = buildExtraIntents();
      if (arrayOfIntent != null)
      {
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + arrayOfIntent.length);
        for (Intent localExtraIntent : arrayOfIntent) {
          sendIntent(localExtraIntent);
        }
      }
      // Broadcast to this app's own package after the service intents.
      MzSystemUtils.sendMessageFromBroadcast(this.context, new Intent(StringDecoder.decode("")), null, this.context.getPackageName());
    }
    else
    {
      // The service is unavailable, so the subclass builds the status itself, possibly through a
      // network call.
      localBasicPushStatus = buildStatus();
      DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + localBasicPushStatus);
      if (localBasicPushStatus != null)
      {
        // Alias types whose code matches this value return at once and skip both handleStatus and
        // isErrorCode.
        if ((isAliasType()) && (StringDecoder.decode("").equals(localBasicPushStatus.getCode()))) {
          return true;
        }
        // A status is reported whatever its code if the resolved service lives in a different
        // package.
        if (isPackageChanged())
        {
          DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode(""));
          handleStatus((T)localBasicPushStatus);
        }
        else
        {
          String str = localBasicPushStatus.getCode();
          // Only the parsed copy gets the default; the check below still compares the raw code.
          // Parsing throws on a non-numeric code.
          if (TextUtils.isEmpty(str)) {
            str = StringDecoder.decode("");
          }
          if (StringDecoder.decode("").equals(localBasicPushStatus.getCode())) {
            handleStatus((T)localBasicPushStatus);
          }
          int i = Integer.valueOf(str);
          // The checks above and this one run independently, so one status can be handed to
          // handleStatus by each.
          if (isServerCode(i))
          {
            DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + localBasicPushStatus.getMessage());
            handleStatus((T)localBasicPushStatus);
          }
        }
      }
    }
    if (localBasicPushStatus != null)
    {
      DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + localBasicPushStatus.getCode());
      result = !isErrorCode((T)localBasicPushStatus);
    }
    return result;
  }
  
  /**
   * With an executor, the call returns true at once and the result of executeSync is dropped;
   * without one, that result is returned directly.
   */
  public boolean execute()
  {
    ScheduledExecutorService localExecutor = this.executor;
    boolean result;
    if (localExecutor != null)
    {
      localExecutor.execute(new Runnable()
      {
        @Override
        public void run()
        {
          BasePushTask.this.executeSync();
        }
      });
      result = true;
    }
    else
    {
      result = executeSync();
    }
    return result;
  }
  
  protected abstract T buildErrorStatus();
  
  public void setAppKey(String paramString)
  {
    this.appKey = paramString;
  }
  
  /**
   * Has a side effect: it sets resolvedServicePackage through resolveServiceName.
   */
  protected boolean isServiceAvailable()
  {
    return (this.switchAllowed) && (this.enabled) && (!TextUtils.isEmpty(resolveServiceName(this.context, StringDecoder.decode(""))));
  }
  
  /**
   * Returns the service class name, or null if the action is empty or nothing resolves. A match on
   * a specific package is preferred, else the first result is used.
   */
  protected String resolveServiceName(Context paramContext, String paramString)
  {
    String str = null;
    if (!TextUtils.isEmpty(paramString))
    {
      Intent localIntent = new Intent(paramString);
      List<ResolveInfo> localList = paramContext.getPackageManager().queryIntentServices(localIntent, 0);
      if (localList != null)
      {
        for (ResolveInfo localResolveInfo : localList) {
          if (StringDecoder.decode("").equals(localResolveInfo.serviceInfo.packageName))
          {
            this.resolvedServicePackage = localResolveInfo.serviceInfo.packageName;
            str = localResolveInfo.serviceInfo.name;
            break;
          }
        }
        // Falls back to the first resolved service when no preferred package matched.
        if ((TextUtils.isEmpty(str)) && (localList.size() > 0))
        {
          this.resolvedServicePackage = localList.get(0).serviceInfo.packageName;
          str = localList.get(0).serviceInfo.name;
        }
      }
    }
    DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + this.resolvedServicePackage);
    return str;
  }
  
  /**
   * Overwrites the action and target package of every intent, subclass intents included. A failed
   * startService is only logged, never reported as a status.
   */
  protected void sendIntent(Intent paramIntent)
  {
    try
    {
      paramIntent.setPackage(this.resolvedServicePackage);
      paramIntent.setAction(StringDecoder.decode(""));
      this.context.startService(paramIntent);
    }
    catch (Exception localException)
    {
      DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + localException.getMessage());
    }
  }
  
  protected abstract void handleStatus(T paramT);
  
  public void setAppid(String paramString)
  {
    this.appId = paramString;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.enabled = paramBoolean;
  }
  
  protected abstract boolean isParamsValid();
  
  protected abstract int getPushType();
  
  protected boolean isAliasType()
  {
    // SubAliasTask returns 8, so it is not treated as an alias type here.
    return (2 == getPushType()) || (32 == getPushType());
  }
  
  protected abstract T buildFallbackStatus();
  
  protected String getDeviceId()
  {
    // If the device id lookup comes back empty, it is repeated on the next call.
    if (TextUtils.isEmpty(this.deviceId))
    {
      this.deviceId = MzSystemUtils.getDeviceId(this.context);
      DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + this.deviceId);
    }
    return this.deviceId;
  }
}
