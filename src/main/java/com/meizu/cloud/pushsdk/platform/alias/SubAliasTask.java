/*
 * Subscribes, unsubscribes or reads an alias, chosen by actionType 0, 1 or 2. When the push
 * service is available, it sends an intent with the credentials, push id, type 8, action type and
 * alias; action 2 instead gets its status at once from buildAliasFallbackStatus. Otherwise
 * doSetAlias calls the register or unregister API, or answers from the alias stored per package.
 * Results go out as SubAliasStatus through PlatformMessageSender. aliasStates remembers, per
 * target package and action, whether a request still awaits a matching server code, so that it is
 * resent.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasTask
  extends BasePushTask
{
  /**
   * Must be non-null for action 0, because doSetAlias calls alias.equals.
   */
  private String alias;
  private int actionType;
  /**
   * Key is targetPackage plus a separator plus actionType. An absent key counts as pending, so the
   * first request for each key goes to the server.
   */
  private Map<String, Boolean> aliasStates = new HashMap<String, Boolean>();
  private String pushId;
  
  /**
   * Leaves appId, appKey and pushId null, so isParamsValid fails until the setters fill them.
   */
  public SubAliasTask(Context paramContext, PushApiClient paramPushApiClient, ScheduledExecutorService paramScheduledExecutorService)
  {
    this(paramContext, null, null, null, paramPushApiClient, paramScheduledExecutorService);
  }
  
  /**
   * Passing false turns off both the service path and the package-change check in the base class.
   */
  public SubAliasTask(Context paramContext, PushApiClient paramPushApiClient, ScheduledExecutorService paramScheduledExecutorService, boolean paramBoolean)
  {
    this(paramContext, paramPushApiClient, paramScheduledExecutorService);
    this.switchAllowed = paramBoolean;
  }
  
  public SubAliasTask(Context paramContext, String paramString1, String paramString2, PushApiClient paramPushApiClient, ScheduledExecutorService paramScheduledExecutorService)
  {
    super(paramContext, paramString1, paramString2, paramPushApiClient, paramScheduledExecutorService);
  }
  
  public SubAliasTask(Context paramContext, String paramString1, String paramString2, String paramString3, PushApiClient paramPushApiClient, ScheduledExecutorService paramScheduledExecutorService)
  {
    this(paramContext, paramString1, paramString2, paramPushApiClient, paramScheduledExecutorService);
    this.pushId = paramString3;
  }
  
  /**
   * Looks up the stored alias by targetPackage, or by this app's package when no target is set.
   */
  private String getStoredAlias()
  {
    String str = this.targetPackage;
    if (TextUtils.isEmpty(str)) {
      str = this.context.getPackageName();
    }
    return PushSwitchUtils.getAlias(this.context, str);
  }
  
  private boolean isRegisterPending()
  {
    Boolean localBoolean = this.aliasStates.get(this.targetPackage + StringDecoder.decode("") + this.actionType);
    if (localBoolean != null) {
      return localBoolean.booleanValue();
    }
    return true;
  }
  
  private void setRegisterPending(boolean paramBoolean)
  {
    this.aliasStates.put(this.targetPackage + StringDecoder.decode("") + this.actionType, paramBoolean);
  }
  
  /**
   * True only while enabled is false and targetPackage equals this fixed value. Only then is the
   * alias written locally before the request.
   */
  private boolean isDefaultTarget()
  {
    return (!this.enabled) && (StringDecoder.decode("").equals(this.targetPackage));
  }
  
  private void saveAlias(String paramString)
  {
    String str = this.targetPackage;
    if (TextUtils.isEmpty(str)) {
      str = this.context.getPackageName();
    }
    PushSwitchUtils.putAlias(this.context, str, paramString);
  }
  
  // Action type 0 subscribes the alias, 1 unsubscribes it, 2 only reports the stored alias.
  protected SubAliasStatus doSetAlias()
  {
    // The status starts with pushId and an empty message; each branch either fills in code and
    // alias locally or makes an API call.
    SubAliasStatus localSubAliasStatus = new SubAliasStatus();
    localSubAliasStatus.setPushId(this.pushId);
    String str = "";
    localSubAliasStatus.setMessage("");
    Optional localApiResult;
    if (this.actionType != 0)
    {
      if (this.actionType != 1)
      {
        if (this.actionType == 2)
        {
          localSubAliasStatus.setAlias(getStoredAlias());
          localSubAliasStatus.setCode(StringDecoder.decode(""));
        }
        localApiResult = null;
      }
      else if ((!TextUtils.isEmpty(getStoredAlias())) || (isRegisterPending()))
      {
        // The pending flag is set before the call, so a failed or unmatched response leaves it
        // true and the next call retries.
        setRegisterPending(true);
        if (isDefaultTarget()) {
          saveAlias("");
        }
        localApiResult = this.apiClient.postToUnregisterExtra(this.appId, this.appKey, this.pushId, this.alias);
      }
      else
      {
        // Nothing is stored and nothing is pending, so the answer is given locally with an empty
        // alias.
        localSubAliasStatus.setCode(StringDecoder.decode(""));
        localSubAliasStatus.setAlias(str);
        localApiResult = null;
      }
    }
    else if ((!this.alias.equals(getStoredAlias())) || (isRegisterPending()))
    {
      // Example: the stored alias is "a", alias is "a", and an earlier response cleared pending.
      // The else branch then answers without a network call.
      setRegisterPending(true);
      if (isDefaultTarget()) {
        saveAlias(this.alias);
      }
      localApiResult = this.apiClient.postToRegisterExtra(this.appId, this.appKey, this.pushId, this.alias);
    }
    else
    {
      localSubAliasStatus.setCode(StringDecoder.decode(""));
      str = this.alias;
      localSubAliasStatus.setAlias(str);
      localApiResult = null;
    }
    if (localApiResult != null)
    {
      if (localApiResult.isValue())
      {
        // The whole status is rebuilt from the response body, so the pushId and message set
        // earlier are dropped.
        localSubAliasStatus = new SubAliasStatus((String)localApiResult.getValue());
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + localSubAliasStatus);
        // Only a response carrying this code clears pending; any other code leaves the request to
        // be retried.
        if (StringDecoder.decode("").equals(localSubAliasStatus.getCode())) {
          setRegisterPending(false);
        }
      }
      else
      {
        ErrorInfo localErrorInfo = localApiResult.getSource();
        if (localErrorInfo.getErrorBody() != null) {
          DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + localErrorInfo.getErrorCode() + StringDecoder.decode("") + localErrorInfo.getErrorBody());
        }
        // On an error, the numeric code from ErrorInfo becomes the status code and pending stays
        // true.
        localSubAliasStatus.setCode(String.valueOf(localErrorInfo.getErrorCode()));
        localSubAliasStatus.setMessage(localErrorInfo.getMessage());
        DebugLogger.e(StringDecoder.decode(""), StringDecoder.decode("") + localSubAliasStatus);
      }
    }
    return localSubAliasStatus;
  }
  
  public void setAlias(String paramString)
  {
    this.alias = paramString;
  }
  
  protected SubAliasStatus buildAliasFallbackStatus()
  {
    SubAliasStatus localSubAliasStatus = null;
    // Non-null only for action 2. Type 8 is not an alias type, so the base class calls this on the
    // service path.
    if (this.actionType == 2)
    {
      localSubAliasStatus = new SubAliasStatus();
      localSubAliasStatus.setCode(StringDecoder.decode(""));
      localSubAliasStatus.setPushId(this.pushId);
      localSubAliasStatus.setAlias(getStoredAlias());
      localSubAliasStatus.setMessage(StringDecoder.decode(""));
    }
    return localSubAliasStatus;
  }
  
  @Override
  protected Intent buildIntent()
  {
    // No intent for action 2, whose status comes from the stored alias instead.
    if (this.actionType != 2)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra(StringDecoder.decode(""), this.appId);
      localIntent.putExtra(StringDecoder.decode(""), this.appKey);
      localIntent.putExtra(StringDecoder.decode(""), this.context.getPackageName());
      localIntent.putExtra(StringDecoder.decode(""), this.pushId);
      localIntent.putExtra(StringDecoder.decode(""), getPushType());
      localIntent.putExtra(StringDecoder.decode(""), this.actionType);
      localIntent.putExtra(StringDecoder.decode(""), this.alias);
      return localIntent;
    }
    return null;
  }
  
  @Override
  protected BasicPushStatus buildStatus()
  {
    return doSetAlias();
  }
  
  public void setPushId(String paramString)
  {
    this.pushId = paramString;
  }
  
  @Override
  protected BasicPushStatus buildErrorStatus()
  {
    return buildParamStatus();
  }
  
  public void setActionType(int paramInt)
  {
    this.actionType = paramInt;
  }
  
  @Override
  protected void handleStatus(BasicPushStatus paramBasicPushStatus)
  {
    sendStatus((SubAliasStatus)paramBasicPushStatus);
  }
  
  protected void sendStatus(SubAliasStatus paramSubAliasStatus)
  {
    // Status is addressed to the target package, or to this app when none is set.
    String str = this.targetPackage;
    if (TextUtils.isEmpty(str)) {
      str = this.context.getPackageName();
    }
    PlatformMessageSender.sendSubAlias(this.context, str, paramSubAliasStatus);
  }
  
  @Override
  protected boolean isParamsValid()
  {
    // The alias is not checked here.
    return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.appKey)) && (!TextUtils.isEmpty(this.pushId));
  }
  
  @Override
  protected int getPushType()
  {
    return 8;
  }
  
  protected SubAliasStatus buildParamStatus()
  {
    // The message names the first empty field, in the order appId, appKey, pushId. If all three
    // are set, the status is returned with its code and no message.
    SubAliasStatus localSubAliasStatus = new SubAliasStatus();
    localSubAliasStatus.setCode(StringDecoder.decode(""));
    String str;
    if (TextUtils.isEmpty(this.appId))
    {
      str = "";
    }
    else if (TextUtils.isEmpty(this.appKey))
    {
      str = "";
    }
    else
    {
      if (!TextUtils.isEmpty(this.pushId)) {
        return localSubAliasStatus;
      }
      str = "";
    }
    localSubAliasStatus.setMessage(StringDecoder.decode(str));
    return localSubAliasStatus;
  }
  
  @Override
  protected BasicPushStatus buildFallbackStatus()
  {
    return buildAliasFallbackStatus();
  }
}
