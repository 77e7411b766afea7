/*
 * Starts two kinds of request through SDK helpers: getAuthoriseCode hands off to
 * TimedRequest.loadById, and the getMobileForCode overloads send one or two caller values to an
 * HTTP endpoint. Both overloads validate their input first and report bad input through
 * SDKManager.toFailed, then wrap the caller's CallBack in a TimedRequest, write a log line and a
 * DiskCache entry, and send the request through an HttpRequestExecutor whose result handle is
 * stored back on the TimedRequest. The manager is a process-wide singleton that keeps the Context
 * it was first created with.
 */
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.sdk.auth.AuthCallback;
import com.sdk.auth.AuthListener;
import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.cache.TimedRequest;
import com.sdk.cache2.CacheHelper2;
import com.sdk.http.RequestEnums;
import com.sdk.http.RequestResult2;
import com.sdk.http.HttpRequestExecutor;
import com.sdk.request.RequestListener2;
import com.sdk.request.Requester;
import com.sdk.storage.DiskCache;
import com.sdk.util.LogUtil;

public class OauthManager extends SDKManager {
      private Context mContext;
      /**
       * volatile lets the double-checked locking in getInstance publish a fully constructed
       * instance to other threads.
       */
      private volatile static OauthManager manager = null;
      private OauthManager(Context paramContext) {
             this.mContext = paramContext;
      }

      /**
       * Only the first call's Context is kept; later calls return the same instance and ignore
       * their argument, so whichever Context arrives first stays referenced as long as the class
       * is loaded.
       */
      public static OauthManager getInstance(Context paramContext) {
             if (manager == null)
                     synchronized (OauthManager.class) {
                            if (manager == null)
                                  manager = new OauthManager(paramContext);
                     }

             return manager;
      }

      public <T> void getAuthoriseCode(int paramInt, CallBack<T> paramCallBack) {
             // Nothing is validated here; paramInt and the callback go to TimedRequest unchanged.
             new TimedRequest<T>(mContext, paramInt, paramCallBack).loadById(1);
      }

      public <T> void getMobileForCode(String paramString, int paramInt,
                                       CallBack<T> paramCallBack) {
             // An empty, blank or null code fails fast with 101001, and neither the cache write
             // nor the request happens.
             if (LogUtil.isEmpty(paramString)) {
                     SDKManager.toFailed(paramCallBack, 101001, StringDecoder.decode
                             (""));
                     return;
             }

             // The TimedRequest holds the caller's callback and timing value; an AuthCallback is
             // built around it and handed to the executor as its listener.
             TimedRequest<T> authRequest = new TimedRequest<>(mContext, paramInt, paramCallBack);
             Context context = authRequest.context;
             LogUtil.logInfo(CacheHelper2.separator, StringDecoder.decode(""), CacheHelper2.debug);
             // The log line and the DiskCache write run before the request is sent, on every call
             // that passes validation.
             DiskCache.save(context, StringDecoder.decode(""));
             Context requestContext = authRequest.context;
             AuthCallback callback = new AuthCallback(authRequest);
             Requester requester = new HttpRequestExecutor<>(requestContext, callback);
             RequestResult2 result;
             if (LogUtil.isEmpty(null)) {
                     // The code is sent as an entry of a DataInfo against the executor's extra
                     // field as base URL, with the DEFAULT request type.
                     DataInfo info = new DataInfo();
                     info.putData(StringDecoder.decode(""), paramString);
                     String baseUrl = requester.extra;
                     RequestListener2 listener = new RequestListener2(requester);
                     RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;
                     result = requester.request(baseUrl, StringDecoder.decode(""), info, listener, 0, type);
             } else {
                     DataInfo info = new DataInfo();
                     info.putData(StringDecoder.decode(""), paramString);
                     info.putData(StringDecoder.decode(""), null);
                     String baseUrl = requester.extra;
                     RequestListener2 listener = new RequestListener2(requester);
                     RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;
                     result = requester.request(baseUrl, StringDecoder.decode(""), info, listener, 0, type);
             }
             // The returned RequestResult2 is stored on the TimedRequest rather than returned,
             // since this method is void and callers see results only through the CallBack.
             authRequest.call = result;
      }

      public <T> void getMobileForCode(String paramString1, String paramString2,
                                       int paramInt, CallBack<T> paramCallBack) {
             // The two values are checked in order, so when both are empty only 101001 is
             // reported; 101002 means the first value was present and the second empty.
             if (LogUtil.isEmpty(paramString1)) {
                     SDKManager.toFailed(paramCallBack, 101001, StringDecoder.decode
                             (""));
                     return;
             }
             if (LogUtil.isEmpty(paramString2)) {
                     SDKManager.toFailed(paramCallBack, 101002, StringDecoder.decode
                             (""));
                     return;
             }

             TimedRequest<T> authRequest = new TimedRequest<>(mContext, paramInt, paramCallBack);
             Context context = authRequest.context;
             LogUtil.logInfo(CacheHelper2.separator, StringDecoder.decode(""), CacheHelper2.debug);
             DiskCache.save(context, StringDecoder.decode(""));
             Context requestContext = authRequest.context;
             // This overload uses AuthListener instead of AuthCallback around the same kind of
             // TimedRequest.
             AuthListener listener2 = new AuthListener(authRequest);
             Requester requester = new HttpRequestExecutor<>(requestContext, listener2);
             RequestResult2 result;
             if (LogUtil.isEmpty(paramString2)) {
                     DataInfo info = new DataInfo();
                     info.putData(StringDecoder.decode(""), paramString1);
                     String baseUrl = requester.extra;
                     RequestListener2 listener = new RequestListener2(requester);
                     RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;
                     result = requester.request(baseUrl, StringDecoder.decode(""), info, listener, 0, type);
             } else {
                     // Both values go into the DataInfo under separate keys and are sent the same
                     // way as in the single-value overload.
                     DataInfo info = new DataInfo();
                     info.putData(StringDecoder.decode(""), paramString1);
                     info.putData(StringDecoder.decode(""), paramString2);
                     String baseUrl = requester.extra;
                     RequestListener2 listener = new RequestListener2(requester);
                     RequestEnums.RequestType type = RequestEnums.RequestType.DEFAULT;
                     result = requester.request(baseUrl, StringDecoder.decode(""), info, listener, 0, type);
             }
             authRequest.call = result;
      }
}
