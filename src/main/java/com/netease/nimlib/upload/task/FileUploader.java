/*
 * Uploads one file in chunks to a list of server addresses and reports the outcome through an
 * UploadListener. upload() first fills in the file's MD5 if none was given, then, when a token
 * exists, asks the servers for a resume offset (tryEndpoints, then tryWithRetries, then
 * sendRequest). It then sends the file from that offset (uploadChunks, then uploadWithRetry, then
 * postChunk), taking each next offset and token from the server's 200 response. Every outcome
 * passes through dispatchResult, which picks onSuccess, onFailure or onCancel. cancel() sets the
 * volatile cancelled flag and disconnects any open connection, and the loops check that flag
 * between requests.
 */
package com.netease.nimlib.upload.task;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.config.ServerUrls;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.fileutil.HttpUtils2;
import com.netease.nimlib.net.transfer.upload.SessionIdStore;
import com.netease.nimlib.net.transfer.upload.exception.UploadException;
import com.netease.nimlib.m.a.b.model.JsonResult;
import com.netease.nimlib.m.a.b.model.TransferConfig;
import com.netease.nimlib.m.a.b.model.UploadListener;
import com.netease.nimlib.m.a.b.model.UploadParams;
import com.netease.nimlib.m.a.b.model.UploadResult;
import com.netease.nimlib.m.a.b.request.UrlBuilder;
import com.netease.nimlib.m.a.b.util.NetUtils;
import com.netease.nimlib.m.a.b.util.RandomFile;
import com.netease.nimlib.util.DigestUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploader {
    private static final String TAG = NetUtils.tagFor(FileUploader.class);
    /**
     * Must be set before upload(), because dispatchResult and uploadChunks call it without a null
     * check.
     */
    private UploadListener callback;
    /**
     * Set only by cancel(). Once true, dispatchResult replaces any result with a code-600 cancel
     * result.
     */
    protected volatile boolean cancelled = false;
    /**
     * upload() sets this at its very start, so a cancel() that arrives during an upload leaves the
     * cancel report to upload's own dispatchResult call instead of sending a second one.
     */
    protected volatile boolean finished = false;
    /**
     * Both connection fields are held only while a request runs, so cancel() can disconnect them.
     * The finally blocks of sendRequest and postChunk reset them to null.
     */
    protected volatile HttpURLConnection formConnection;
    protected volatile HttpURLConnection uploadConnection;
    /**
     * Byte offset where uploadChunks starts. It stays 0 unless the resume query returns 200.
     */
    protected long resumeOffset;
    protected File file;
    protected Object requestTag;
    protected TransferConfig stats;
    protected UploadParams extraParams;
    /**
     * Null or empty means no earlier session. uploadChunks replaces it with the token each
     * successful chunk response returns.
     */
    protected String uploadToken;
    protected Context context;
    protected String appKey;
    protected String sceneId;
    protected String fileKey;

    /**
     * Only stores the arguments and creates a fresh TransferConfig; nothing happens on the network
     * until upload(). extraParams must not be null for upload(), which reads its MD5 without a
     * check.
     */
    public FileUploader(Context context, String appKey, String sceneId, String fileKey, File file, Object requestTag, String uploadToken, UploadParams extraParams) {
        this.context = context;
        this.appKey = appKey;
        this.sceneId = sceneId;
        this.fileKey = fileKey;
        this.file = file;
        this.requestTag = requestTag;
        this.uploadToken = uploadToken;
        this.stats = new TransferConfig();
        this.extraParams = extraParams;
    }

    
    /**
     * Called by cancel() so that a request in progress on an open connection can be aborted.
     */
    private void disconnectConnections() {
        if (this.formConnection != null) {
            this.formConnection.disconnect();
        }
        
        if (this.uploadConnection != null) {
            this.uploadConnection.disconnect();
        }
        
    }
    
    public void setCallback(UploadListener callback) {
        this.callback = callback;
    }
    
    /**
     * Returns null without calling the listener only when cancel() came first. In every other case
     * it returns whatever dispatchResult delivered.
     */
    public UploadResult upload() {
        UploadResult uploadResult;
        this.finished = true;
        
        if (this.cancelled) {
            uploadResult = null;
        } else {
            try {
                this.stats.setSessionId(NetUtils.getNetworkName(this.context));
                this.stats.setHost(NetUtils.getLocalIp());
                // The MD5 is hashed from the file only when the caller supplied none. postChunk
                // later sends it as a header.
                if (TextUtils.isEmpty(this.extraParams.getMd5())) {
                    String md5 = DigestUtils.hashFile(this.file.getPath());
                    this.extraParams.setMd5(md5);
                }
                long beginTime = System.currentTimeMillis();
                // The resume query runs only for a non-empty token. A new upload keeps the default
                // resumeOffset of 0.
                if (this.uploadToken != null && !this.uploadToken.equals("")) {
                    JsonResult jsonResult1 = tryEndpoints(this.context, this.sceneId, this.fileKey, this.uploadToken, this.appKey);
                    int statusCode = jsonResult1.getCode();
                    // A 404 or 400 is not treated as an error: the token is cleared and the upload
                    // continues from the current resumeOffset with a null token. Any other non-200
                    // code ends the upload as a failure that carries the query's JSON.
                    if (statusCode != 404 && statusCode != 400) {
                        if (statusCode != 200) { // error
                            return dispatchResult(new UploadResult(this.requestTag, this.uploadToken, jsonResult1.getCode(), NetUtils.getJsonString(jsonResult1, StringDecoder.decode("")), NetUtils.getJsonString(jsonResult1, StringDecoder.decode("")), jsonResult1.getJson().toString(), null));
                        }
                        
                        // A 200 reply gives the resume offset as an int field of its JSON.
                        this.resumeOffset = jsonResult1.getJson().getInt(StringDecoder.decode(""));
                        NimLog.logInfo(StringDecoder.decode("") + this.resumeOffset);
                    } else {
                        this.uploadToken = null;
                    }
                }
                
                // Rejects a negative offset, or one at or past the end of a non-empty file, with
                // local code 699. For example, a 1000-byte file with offset 1000 fails here, while
                // an empty file with offset 0 passes so that a single empty request is still sent.
                if (this.resumeOffset >= this.file.length() && this.file.length() != 0L || this.resumeOffset < 0L) {
                    UploadResult uploadResult1 = new UploadResult(this.requestTag, this.uploadToken, 699, "", "", null, new UploadException(StringDecoder.decode("") + this.resumeOffset + StringDecoder.decode("") + this.file.length()));
                    dispatchResult(uploadResult1);
                    return uploadResult1;
                }
                // The chunk size from the SessionIdStore config is the starting size, and it is
                // also the lower bound when uploadChunks shrinks the chunk.
                JsonResult chunkResult = uploadChunks(this.context, this.file, this.resumeOffset, SessionIdStore.getConfig().getChunkSize(), this.sceneId, this.fileKey, this.appKey, this.uploadToken);
                // Null comes back when the file could not be opened, or when the loop never
                // produced a result. Mapping it to 500 also makes dispatchResult call
                // AddressRefresher.
                if (chunkResult == null) {
                    chunkResult = new JsonResult(500, new JSONObject(), null);
                }
                
                long finishTime = System.currentTimeMillis();
                // setTotalSize receives the elapsed milliseconds and setPageSize the final status
                // code, used as they stand.
                this.stats.setTotalSize(finishTime - beginTime);
                this.stats.setPageSize(chunkResult.getCode());
                // The JSON is null for local codes such as 10000, so the raw string falls back to
                // empty.
                String str = chunkResult.getJson() == null ? "" : chunkResult.getJson().toString();
                UploadResult uploadResult2 = new UploadResult(this.requestTag, this.uploadToken, chunkResult.getCode(), NetUtils.getJsonString(chunkResult, StringDecoder.decode("")), NetUtils.getJsonString(chunkResult, StringDecoder.decode("")), str, null);
                return dispatchResult(uploadResult2);
            } catch (Exception exception) {
                NimLog.logWarnWithThrowable(TAG, StringDecoder.decode(""), exception);
                UploadResult uploadResult1 = new UploadResult(this.requestTag, this.uploadToken, 799, "", "", null, exception);
                dispatchResult(uploadResult1);
                return uploadResult1;
            }
        }
        
        return uploadResult;
    }
    
    /**
     * The flag is set before the connections are dropped, so a request that fails because of the
     * disconnect is seen as cancelled by the loops.
     */
    public void cancel() {
        NimLog.logWarn(TAG, StringDecoder.decode(""));
        this.cancelled = true;
        disconnectConnections();
        
        // The cancel is reported here only if upload() has not started; upload() then sees the
        // flag and returns null. dispatchResult ignores the null argument, because cancelled is
        // already true.
        if (!this.finished) {
            dispatchResult(null);
            this.finished = true;
        }
    }
    
    /**
     * Checks cancellation first, so even a 200 result is reported as a 600 cancel once cancel()
     * has run. Success needs both code 200 and no exception. The priority set on stats is 0 for
     * success, 1 for failure and 2 for cancel. Returns the result actually delivered.
     */
    private UploadResult dispatchResult(UploadResult result) {
        if (this.cancelled) {
            this.stats.setPriority(2);
            this.stats.setPageSize(600);
            result = new UploadResult(this.requestTag, this.uploadToken, 600, "", "", StringDecoder.decode(""), null);
            this.callback.onCancel(result);
        } else {
            if (result.getCode() == 200 && result.getException() == null) {
                this.stats.setPriority(0);
                this.callback.onSuccess(result);
            } else {
                this.stats.setPriority(1);
                this.callback.onFailure(result);
                int status = result.getCode();
                // The local codes 799 (an exception) and 899 (no response body) and the code 500
                // ask AddressRefresher for fresh addresses via refreshIfStale.
                if (status == 799 || status == 899 || status == 500) {
                    AddressRefresher.getInstance().refreshIfStale();
                }
                
                NimLog.logVerbose(TAG, StringDecoder.decode("") + result.getCode());
            }
        
        }
        
        return result;
    }
    
    /**
     * Sends the file from startOffset, one chunk per outer pass. The inner loop tries the
     * addresses in order for the same chunk until one returns 200. Returns the last JsonResult,
     * null if the file could not be opened, or 10000 if there are no addresses.
     */
    private JsonResult uploadChunks(Context context, File file, long startOffset, int pageSize, String sceneId, String fileKey, String appKey, String uploadToken) {
        long offset = startOffset;
        long fileLength = file.length();
        // setOffset receives the file length, used as it stands.
        this.stats.setOffset(fileLength);
        NimLog.logWarn(TAG, StringDecoder.decode("") + fileLength);
        this.uploadToken = uploadToken;
        RandomFile rf;
        
        try {
            rf = NetUtils.openRandomFile(context, file, fileKey);
        } catch (Exception exception) {
            NimLog.logWarnWithThrowable(TAG, StringDecoder.decode(""), exception);
            return null;
        }
        
        boolean keepUploading = true;
        boolean chunkShrunk = false;
        int chunkSize = pageSize;
        int requestIndex = 0;
        JsonResult jsonResult = null;
        
        try {
            // Runs while bytes remain, and once for an empty file. keepUploading stops it after an
            // empty-file success or after every address failed one chunk.
            while (keepUploading && (offset < fileLength || offset == 0L && fileLength == 0L) && !this.cancelled) {
                long availableBytes = fileLength - offset;
                // The chunk is capped by the bytes left. For example, a 300 KiB file at offset 256
                // KiB with chunkSize 128 KiB reads 44 KiB.
                int bytesToWrite = (int) Math.min(chunkSize, availableBytes);
                byte[] buf = rf.readBytes(offset, bytesToWrite);
                NimLog.logWarn(TAG, StringDecoder.decode("") + bytesToWrite);
                // The addresses are read again for every chunk, so a refresh made meanwhile takes
                // effect on the next chunk.
                String[] endpoints = AddressRefresher.getInstance().getAddresses();
                if (endpoints != null && endpoints.length != 0) {
                    boolean isLastChunk = false;
                    int failCount = 0;
                    
                    for (int index = 0; index < endpoints.length; ++index) {
                        String endpoint = endpoints[index];
                        // When this chunk reaches the end of the file, the URL is built as the
                        // last chunk.
                        if (bytesToWrite + offset >= fileLength) {
                            NimLog.logWarn(TAG, StringDecoder.decode(""));
                            isLastChunk = true;
                        }
                        
                        this.stats.setToken(endpoint);
                        String url = UrlBuilder.buildAndLogUrl(endpoint, sceneId, fileKey, this.uploadToken, offset, isLastChunk);
                        NimLog.logWarn(TAG, StringDecoder.decode("") + endpoint + sceneId);
                        jsonResult = uploadWithRetry(url, buf);
                        if (this.cancelled) {
                            return jsonResult;
                        }
                        
                        int statusCode = jsonResult.getCode();
                        if (statusCode == 200) {
                            // The next offset comes from the server's reply, not from offset plus
                            // bytes sent, so the server decides how much was accepted.
                            offset = jsonResult.getJson().getInt(StringDecoder.decode(""));
                            String newToken = jsonResult.getJson().getString(StringDecoder.decode(""));
                            // The listener hears of a new token before it replaces the stored one,
                            // so it gets both the old and the new value.
                            if (!newToken.equals(this.uploadToken)) {
                                this.callback.onTokenChanged(this.requestTag, this.uploadToken, newToken);
                            }
                            
                            this.uploadToken = newToken;
                            this.callback.onProgress(this.requestTag, offset, fileLength);
                            ++requestIndex;
                            NimLog.logWarn(TAG, StringDecoder.decode("") + offset + StringDecoder.decode("") + fileLength + StringDecoder.decode("") + requestIndex + StringDecoder.decode(""));
                            // An empty file gets offset 0 back, so without this flag the loop
                            // condition would keep sending it.
                            if (offset == 0L && fileLength == 0L) {
                                keepUploading = false;
                            }
                            
                            // the chunk grows after each success unless it was shrunk before
                            if (!chunkShrunk) {
                                // For example, a 128 KiB start doubles to 256, 512 and then 1024
                                // KiB, and stays at 1024 KiB after that.
                                chunkSize = Math.min(chunkSize * 2, 1048576);
                            }
                            // Leaves the address loop. The next chunk starts again at the first
                            // address.
                            break;
                        }
                        
                        // A 403 or 520 ends the whole upload at once, without trying the remaining
                        // addresses.
                        if (statusCode == 403) {
                            NimLog.logVerbose(TAG, StringDecoder.decode("") + appKey + StringDecoder.decode("") + offset);
                            return jsonResult;
                        }
                        
                        if (statusCode == 520) {
                            NimLog.logVerbose(TAG, StringDecoder.decode(""));
                            return jsonResult;
                        }
                        
                        // Counts the addresses that failed this chunk. When all have failed, the
                        // outer loop stops after this pass and the last failure is returned.
                        ++failCount;
                        this.stats.setStatus(failCount);
                        if (failCount >= endpoints.length) {
                            NimLog.logVerbose(TAG, StringDecoder.decode("") + offset);
                            keepUploading = false;
                        }
                        
                        NimLog.logVerbose(TAG, StringDecoder.decode("") + failCount);
                        // shrink the chunk once, never below the initial size
                        if (statusCode != 1099 && !chunkShrunk) {
                            chunkSize = Math.max(chunkSize / 2, pageSize);
                            bytesToWrite = (int) Math.min(chunkSize, availableBytes);
                            buf = rf.readBytes(offset, bytesToWrite);
                            chunkShrunk = true;
                        }
                    }
                } else {
                    // none available
                    NimLog.logTrace(TAG, StringDecoder.decode(""));
                    // Local code 10000 means the address list was null or empty.
                    jsonResult = new JsonResult(10000, null, null);
                    return jsonResult;
                }
            }
        } catch (Exception exception) {
            // An error reading the file or a missing response field ends the loop, and the last
            // result obtained is returned as it is.
            NimLog.logWarnWithThrowable(TAG, StringDecoder.decode(""), exception);
        }
        
        return jsonResult;
    }
    
    /**
     * Sends one chunk as the request body and turns the reply into a JsonResult. status starts at
     * 799, so a failure before any response code is known reports 799; after that, an exception
     * carries the real code. HttpURLConnection.getInputStream throws for error statuses, so
     * non-2xx replies usually end in the catch with an empty JSON.
     */
    private JsonResult postChunk(String serverUrl, byte[] bytes) {
        NimLog.logWarn(TAG, StringDecoder.decode(""));
        int status = 799;
        JsonResult jsonResult;
        InputStream inputStream = null;
        
        try {
            this.uploadConnection = HttpUtils2.openConnection4(serverUrl, StringDecoder.decode(""));
            // The timeouts come from the SessionIdStore config.
            HttpUtils2.configureConnection(this.uploadConnection, StringDecoder.decode(""), SessionIdStore.getConfig().getConnectTimeout(), SessionIdStore.getConfig().getReadTimeout(), ServerUrls.getNosUpload());
            HttpUtils2.configureStreaming(this.uploadConnection, bytes.length);
            // This extra header is added only on HTTPS, and only when the ServerUrls value is
            // non-empty.
            if (HttpUtils2.isHttps(this.uploadConnection) && !TextUtils.isEmpty(ServerUrls.getNosUpload())) {
                HttpUtils2.addHeader(this.uploadConnection, StringDecoder.decode(""), ServerUrls.getNosUpload());
            }
            
            HttpUtils2.addHeader(this.uploadConnection, StringDecoder.decode(""), this.appKey);
            if (this.extraParams != null) {
                // Uses the caller's content type when one is given, otherwise a fixed default.
                if (!TextUtils.isEmpty(this.extraParams.getContentType())) {
                    HttpUtils2.addHeader(this.uploadConnection, StringDecoder.decode(""), this.extraParams.getContentType());
                } else {
                    HttpUtils2.addHeader(this.uploadConnection, StringDecoder.decode(""), StringDecoder.decode(""));
                }
                
                if (!TextUtils.isEmpty(this.extraParams.getMd5())) {
                    HttpUtils2.addHeader(this.uploadConnection, StringDecoder.decode(""), this.extraParams.getMd5());
                }
                
                if (this.extraParams.getCustomHeaders() != null && this.extraParams.getCustomHeaders().size() > 0) {
                    Map<String, String> customHeaders = this.extraParams.getCustomHeaders();
                    
                    for (String key : customHeaders.keySet()) {
                        // Each custom header key is sent with a fixed prefix in front of it.
                        HttpUtils2.addHeader(this.uploadConnection, StringDecoder.decode("") + key, customHeaders.get(key));
                    }
                }
            }
            
            HttpUtils2.writeBody(this.uploadConnection, bytes);
            status = this.uploadConnection.getResponseCode();
            inputStream = this.uploadConnection.getInputStream();
            if (inputStream != null) {
                String jsonStr = HttpUtils2.readString(inputStream);
                if (status == 200) {
                    NimLog.logWarn(TAG, StringDecoder.decode("") + jsonStr);
                } else {
                    NimLog.logWarn(TAG, StringDecoder.decode("") + status);
                }
                
                jsonResult = new JsonResult(status, new JSONObject(jsonStr), null);
                return jsonResult;
            }
            
            // 899 marks a response with no input stream.
            jsonResult = new JsonResult(899, null, null);
        } catch (SSLPeerUnverifiedException sslException) {
            NimLog.logTrace(TAG, StringDecoder.decode("") + sslException.getMessage());
            // Kept apart as 1099 because uploadChunks does not shrink the chunk for it and
            // uploadWithRetry does not retry it.
            jsonResult = new JsonResult(1099, new JSONObject(), sslException);
            return jsonResult;
        } catch (Exception exception) {
            NimLog.logWarnWithThrowable(TAG, StringDecoder.decode("") + status, exception);
            jsonResult = new JsonResult(status, new JSONObject(), exception);
            return jsonResult;
        } finally {
            HttpUtils2.closeInputStream(inputStream);
            // Dropping the reference after disconnecting keeps a later cancel() from touching a
            // finished connection.
            this.uploadConnection.disconnect();
            this.uploadConnection = null;
        }
        
        return jsonResult;
    }
    
    /**
     * Sends the parameters as request headers, with no body, and parses the reply as JSON. It uses
     * the same status defaults as postChunk, except that 899 here carries an empty JSON object
     * instead of null.
     */
    private JsonResult sendRequest(String serverUrl, Map<String, String> params) {
        int status = 799;
        JsonResult jsonResult;
        InputStream inputStream = null;
        
        try {
            this.formConnection = HttpUtils2.openConnection4(serverUrl, StringDecoder.decode(""));
            HttpUtils2.configureConnection(this.formConnection, StringDecoder.decode(""), SessionIdStore.getConfig().getConnectTimeout(), SessionIdStore.getConfig().getReadTimeout(), null);
            HttpUtils2.addHeaders(this.formConnection, params);
            status = this.formConnection.getResponseCode();
            inputStream = this.formConnection.getInputStream();
            if (inputStream != null) {
                String jsonStr = HttpUtils2.readString(inputStream);
                NimLog.logWarn(TAG, StringDecoder.decode("") + status + StringDecoder.decode("") + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                jsonResult = new JsonResult(status, jsonObject, null);
                return jsonResult;
            }
            
            jsonResult = new JsonResult(899, new JSONObject(), null);
        } catch (Exception exception) {
            NimLog.logWarnWithThrowable(TAG, StringDecoder.decode("") + status, exception);
            jsonResult = new JsonResult(status, new JSONObject(), exception);
            return jsonResult;
        } finally {
            HttpUtils2.closeInputStream(inputStream);
            this.formConnection.disconnect();
            this.formConnection = null;
        }
        
        return jsonResult;
    }
    
    /**
     * Queries the addresses in order and stops at the first 200 or 404. Other codes move on to the
     * next address, so the last address's result is returned if none matched. Returns 10000 when
     * there are no addresses, and 500 if an exception happens before any result.
     */
    private JsonResult tryEndpoints(Context context, String sceneId, String fileKey, String uploadToken, String appKey) {
        String[] endpoints = AddressRefresher.getInstance().getAddresses();
        JsonResult jsonResult1;
        
        if (endpoints != null && endpoints.length != 0) {
            NimLog.logWarn(TAG, StringDecoder.decode("") + Arrays.toString(endpoints));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), appKey);
            JsonResult jsonResult = null;
            
            try {
                for (int index = 0; index < endpoints.length; ++index) {
                    String endpoint = endpoints[index];
                    String url = UrlBuilder.buildUrl(endpoint, sceneId, fileKey, uploadToken);
                    NimLog.logWarn(TAG, StringDecoder.decode("") + url);
                    jsonResult = tryWithRetries(url, context, params);
                    if (this.cancelled) {
                        jsonResult1 = jsonResult;
                        return jsonResult1;
                    }
                    
                    if (jsonResult.getCode() == 200 || jsonResult.getCode() == 404) {
                        break;
                    }
                }
                
                return jsonResult;
            } catch (Exception exception) {
                NimLog.logWarnWithThrowable(TAG, StringDecoder.decode(""), exception);
                if (jsonResult == null) {
                    jsonResult = new JsonResult(500, new JSONObject(), null);
                }
                
                return jsonResult;
            }
        } else {
            NimLog.logTrace(TAG, StringDecoder.decode(""));
            jsonResult1 = new JsonResult(10000, null, null);
            return jsonResult1;
        }
    }
    
    /**
     * Repeats the query up to getQueryRetryCount times, stopping on 200, 404 or cancel. For
     * example, with a count of 3 and replies of 500, 500, 500, it sends three requests and returns
     * the third. A count of 0 returns null.
     */
    private JsonResult tryWithRetries(String url, Context context, Map<String, String> params) throws JSONException {
        int retries = SessionIdStore.getConfig().getQueryRetryCount();
        int attempt = 0;
        JsonResult jsonResult = null;
        while (true) {
            int i = attempt + 1;
            if (attempt >= retries || this.cancelled) {
                break;
            }
            
            NimLog.logWarn(TAG, StringDecoder.decode("") + url + StringDecoder.decode("") + i);
            jsonResult = this.sendRequest(url, params);
            if (jsonResult.getCode() == 200) {
                JSONObject jsonObject = jsonResult.getJson();
                NimLog.logWarn(TAG, StringDecoder.decode("") + jsonObject.toString());
                break;
            }
            
            // Each non-200 reply adds one to this stats counter, including the 404 that ends the
            // loop.
            this.stats.setChunkSize(this.stats.getChunkSize() + 1);
            if (jsonResult.getCode() == 404) {
                NimLog.logWarn(TAG, StringDecoder.decode(""));
                break;
            }
            
            attempt = i;
        }
        
        return jsonResult;
    }
    
    /**
     * Repeats postChunk up to getUploadRetryCount times for the same bytes. It returns at once on
     * 403, 500, 520, 1099 or cancellation. 799 and 899, or any other code, are retried.
     */
    private JsonResult uploadWithRetry(String serverUrl, byte[] bytes) {
        int maxRetries = SessionIdStore.getConfig().getUploadRetryCount();
        NimLog.logWarn(TAG, StringDecoder.decode("") + maxRetries);
        JsonResult jsonResult = null;
        int attempt = 0;
        // Carries over between attempts; only a positive value taken from a 200 reply ends the
        // retries early.
        int resultValue = -1;
        
        while (true) {
            int attemptNumber = attempt + 1;
            if (attempt >= maxRetries) {
                return jsonResult;
            }
            
            try {
                if (!this.cancelled) {
                    NimLog.logWarn(TAG, StringDecoder.decode("") + serverUrl + StringDecoder.decode("") + bytes.length + StringDecoder.decode("") + attemptNumber);
                    jsonResult = this.postChunk(serverUrl, bytes);
                    if (this.cancelled) {
                        return jsonResult;
                    }
                    
                    int status = jsonResult.getCode();
                    if (status != 200) {
                        if (status == 403 || status == 500 || status == 520) {
                            return jsonResult;
                        }
                        
                        if (status == 799) {
                            resultValue = -4;
                        } else if (status == 899) {
                            resultValue = -5;
                        } else if (status == 1099) {
                            return jsonResult;
                        }
                    } else {
                        NimLog.logWarn(TAG, StringDecoder.decode("") + jsonResult.toString() + StringDecoder.decode("") + attemptNumber);
                        JSONObject extra = jsonResult.getJson();
                        // The value is read only when two fields are present. A 200 without them,
                        // or with a value that is not positive, is retried like a failure.
                        if (extra != null && extra.has(StringDecoder.decode("")) && extra.has(StringDecoder.decode(""))) {
                            resultValue = jsonResult.getJson().getInt(StringDecoder.decode(""));
                            NimLog.logWarn(TAG, StringDecoder.decode("") + this.context + StringDecoder.decode("") + resultValue);
                        }
                    }
                    
                    // a positive value from the response ends the retries
                    if (resultValue > 0) {
                        NimLog.logWarn(TAG, StringDecoder.decode("") + resultValue);
                        return jsonResult;
                    }
                    
                    // Counts the attempts that did not end the loop.
                    this.stats.setChunkIndex(this.stats.getChunkIndex() + 1);
                    attempt = attemptNumber;
                    continue;
                }
            } catch (Exception exception) {
                NimLog.logWarnWithThrowable(TAG, StringDecoder.decode(""), exception);
            }
            
            // Reached when cancellation is seen before a request, or when an exception is thrown.
            // It returns the last result, which is null if no request was made.
            return jsonResult;
        }
    }
}
