/*
 * Uploads one file on the calling thread: run picks a token, preferring one cached in shared
 * preferences under a key built from the file path, builds UploadOptions with a content type taken
 * from the file extension, and runs an UploadEngine. CachingUploadListener stores the context and
 * token as the engine updates them, clears them on success or on a 403 failure, and forwards
 * events to the UploadCallback, which may be null.
 */
package com.netease.yunxin.nos.task;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dralefen.StringDecoder;
import com.netease.yunxin.nos.cache.NosConfigStore;
import com.netease.yunxin.nos.cache.PrefsCleaner;
import com.netease.yunxin.nos.model.UploadOptions;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;

import java.io.File;

public final class UploadTask implements Runnable{
 private Object tag;
 private UploadCallback callback;
 private String filePath;
 private final PrefsCleaner tokenStore;
 private UploadEngine uploader;
 /**
  * Public so a caller can set it before run; run dereferences it after the cache lookup, so it
  * must be non-null unless a cached token is found.
  */
 public NosToken token;

 public UploadTask(PrefsCleaner tokenStore,
                   String filePath, Object tag, UploadCallback callback) {
  this.tokenStore = tokenStore;
  this.filePath = filePath;
  this.tag = tag;
  this.callback = callback;
 }

 @Override
 public final void run() {
  String filePath = this.filePath;
  SharedPreferences preferences = PrefsCleaner.getPrefs();
  String contextKey = StringDecoder.decode("").concat(String.valueOf(filePath));
  NosToken cachedToken2 = null;
  String cachedToken = preferences.getString(contextKey, null);
  // A stored upload context means a token for this file may be cached too
  if (!TextUtils.isEmpty(cachedToken)) {
   String tokenString = PrefsCleaner.getPrefs().getString(
    StringDecoder.decode("").concat(String.valueOf(this.filePath)), null);
   if (tokenString != null) {
    cachedToken2 = NosToken.parseTokenFromString(tokenString);
   }
   if (cachedToken2 != null) {
    token = cachedToken2;
   }
  }
  UploadOptions options = new UploadOptions(
   token.getToken(), token.getBucket(), token.getObjectName());

  filePath = this.filePath;
  if (TextUtils.isEmpty(filePath)) {
   options.contentType = "";
  } else {
   String substring;
   filePath = filePath.toLowerCase();
   // Example: "/sdcard/Photo.JPG" lowercases to "/sdcard/photo.jpg", the last dot gives "jpg", and
   // MimeTypeMap maps that to image/jpeg; "/data/v1.2/file" yields "2/file", which fails the check
   // and gives no type.
   int lastIndexOf = filePath.lastIndexOf('.');
   if (lastIndexOf != -1) {
    int i = lastIndexOf + 1;
    // Only a purely alphanumeric extension is accepted
    boolean valid = true;
    for (int i2 = i; i2 < filePath.length(); i2++) {
     char charAt = filePath.charAt(i2);
     if ((charAt < 'a' || charAt > 'z') &&
      (charAt < 'A' || charAt > 'Z') &&
      (charAt < '0' || charAt > '9')) {
      valid = false;
      break;
     }
    }
    substring = valid ? filePath.substring(i, filePath.length()) : "";
   } else {
    substring = "";
   }

   if (!TextUtils.isEmpty(substring)) {
    // getMimeTypeFromExtension returns null for an unknown extension, so contentType can end up
    // null as well as empty.
    substring = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring);
   }

   options.contentType = substring;
  }
  try {
   this.uploader =  com.netease.yunxin.nos.task.UploadEngine.create(NosFacade.getNosComponent().getContext(),
    new File(this.filePath), this.tag, cachedToken, options,
    new UploadTask.CachingUploadListener(this.tokenStore, this.filePath, this.token, this.callback));

   this.uploader.run();
  } catch (Exception e2) {
   // Any exception while creating or running the engine is reported as code 400, with the
   // exception message appended to a fixed prefix.
   if (this.callback != null) this.callback.onFailure(this.tag, 400, new StringBuilder(StringDecoder.decode("")).append(e2.getMessage()).toString());
  }
 }


 static final class CachingUploadListener implements com.netease.yunxin.nos.model.UploadListener {
  private final PrefsCleaner tokenStore;
  private String filePath;
  private NosToken token;
  private UploadCallback callback;

  CachingUploadListener(PrefsCleaner tokenStore, String filePath,  NosToken token, UploadCallback callback) {
   this.tokenStore = tokenStore;
   this.filePath = filePath;
   this.token = token;
   this.callback = callback;
  }

  @Override
  public final void onTokenUpdated(String password) {
   SharedPreferences.Editor editor = PrefsCleaner.getPrefs().edit();
   editor.putString(StringDecoder.decode("").concat(String.valueOf(this.filePath)), password);
   editor.apply();
   SharedPreferences.Editor editor2 = PrefsCleaner.getPrefs().edit();
   editor2.putString(StringDecoder.decode("").concat(String.valueOf(this.filePath)), NosToken.saveTokenToString(this.token));
   editor2.apply();
  }

  @Override
  public final void onProgress(Object tag, long uploadedSize, long totalSize) {
	  if (callback != null) callback.onProgress(tag, uploadedSize, totalSize);
  }

  @Override
  public final void onSuccess(UploadResult result) {
   // Cached entries for this path are cleared before success is reported; the object name comes
   // from the token captured at construction.
   PrefsCleaner.removeCachedToken(this.filePath);
   PrefsCleaner.removeCachedLink(this.filePath);
	  if (this.callback != null) this.callback.onSuccess(result.tag, token.getObjectName());
  }

  @Override
  public final void onFailure(UploadResult result) {
   if (this.callback != null) callback.onFailure(result.tag, result.code, result.message);
   // The callback is told first; a 403 then clears this path's cached entries, while any other
   // code writes null through NosConfigStore instead and leaves them in place.
   if (result.code == 403) {
    PrefsCleaner.removeCachedToken(this.filePath);
    PrefsCleaner.removeCachedLink(this.filePath);
   } else {
    NosConfigStore.saveString(NosFacade.getNosComponent().getContext(),
		    StringDecoder.decode(""), null);
   }
  }

  @Override
  public final void onCanceled(UploadResult result) {
	  if (this.callback != null) this.callback.onCanceled(result.tag);
  }


 }
}
