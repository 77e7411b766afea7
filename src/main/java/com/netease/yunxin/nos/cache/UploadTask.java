/*
 * Uploads one file to a storage service in chunks over HttpURLConnection, resuming from a
 * server-reported offset when an upload context is present. upload() drives the flow: it fills in
 * stats and the MD5, optionally asks for progress through requestWithHosts, requestWithRetry and
 * requestMeta, checks the offset, then calls uploadChunks, which sends each chunk to the
 * LinkManager hosts in turn through postWithRetry and postBytes. Each result upload() builds goes
 * through dispatchResult, which picks one listener callback and may force LinkManager to refresh
 * its links. The volatile canceled flag is checked in every loop, and uploadContext, offset and
 * stats are shared state changed in place as the upload proceeds.
 */
package com.netease.yunxin.nos.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.yunxin.nos.exception.NosException;
import com.netease.yunxin.nos.http.NosLogger;
import com.netease.yunxin.nos.http.NosUtils;
import com.netease.yunxin.nos.http.FileMd5;
import com.netease.nimlib.fileutil.HttpUtils2;
import com.netease.yunxin.nos.http.RandomFileSegmentReader;
import com.netease.yunxin.nos.model.UploadInfo;
import com.netease.yunxin.nos.model.UploadListener;
import com.netease.yunxin.nos.model.UploadOptions;
import com.netease.yunxin.nos.model.UploadResult;
import com.netease.yunxin.nos.model.HttpResponse2;
import com.netease.yunxin.nos.task.NosConfig;
import com.netease.yunxin.nos.util.RequestIdGen;
import com.netease.yunxin.nos.util.RequestLogger;
import com.netease.yunxin.nos.sdk.NosFacade;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inputs and the mutable progress of one upload; offset, uploadContext and stats are
 * changed in place, so a second upload() call starts from whatever state the first left behind.
 */
public class UploadTask {
    private static final String TAG = NosUtils.getClassName(UploadTask.class);
    /**
     * Must be set before upload() runs, because dispatchResult and uploadChunks call its methods
     * without a null check.
     */
    public UploadListener listener;
    protected Context context;
    protected File file;
    protected Object userData;
    protected String token;
    protected String bucket;
    protected String objectName;
    /**
     * Resume token: when non-empty, upload() first asks the server for progress; after each
     * accepted chunk it is replaced by the value the server returns.
     */
    protected String uploadContext;
    /**
     * upload() reads options.md5 directly, so a null options ends in the catch-all 799 result;
     * postBytes sends contentType, md5 and the extra headers with every chunk.
     */
    protected UploadOptions options;
    /**
     * Byte offset for next upload request.
     */
    protected long offset;

    /**
     * Collects diagnostics: errorCode counts failed meta requests, retryCount counts non-final
     * post attempts, state is set by dispatchResult, and several fields hold values unrelated to
     * their names (network type, local IP, host, elapsed time, final code).
     */
    protected UploadInfo stats;

    /**
     * Api interruption control flag.
     */
    protected volatile boolean canceled = false;

    /**
     * Set by postBytes and requestMeta for the lifetime of a single request and nulled in their
     * finally blocks; volatile so another thread reads the current connection.
     */
    protected volatile HttpURLConnection uploadConnection;
    protected volatile HttpURLConnection requestConnection;

    /**
     * Stores the arguments as given; offset starts at 0 and stats starts empty.
     */
    public UploadTask(Context context, String token, String bucket,
                      String objectName, File file, Object userData,
                      String uploadContext, UploadOptions options) {
        super();
        this.context = context;
        this.token = token;
        this.bucket = bucket;
        this.objectName = objectName;
        this.file = file;
        this.userData = userData;
        this.uploadContext = uploadContext;
        this.stats = new UploadInfo();
        this.options = options;
    }

    /**
     * Requests meta info, retrying on failure. Stops on 200 or 404.
     */
    private HttpResponse2 requestWithRetry(final String uri,
                                           Map<String, String> headers) throws JSONException {
        // Tries the same URI up to maxHostRetries times and returns the last response, or null
        // when no attempt ran (maxHostRetries of 0 or less, or already canceled).
        int maxRetry = NosConfig.getInstance().maxHostRetries;
        int retry = 0;
        HttpResponse2 response = null;
        // Post-increment makes the logged attempt number 1-based: with maxRetry 3 the attempts log
        // 1, 2 and 3.
        while (retry++ < maxRetry && !canceled) {
            NosLogger
                    .logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(uri).append(StringDecoder.decode("")).append(retry).toString());
            response = requestMeta(uri, headers);
            int code = response.code;
            if (code == 200) {
                JSONObject json = response.body;
                NosLogger
                        .logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(json.toString()).toString());
                break;
            }

            // Every non-200 attempt is counted, including a final 404.
            stats.errorCode++;

            // A 404 means the server holds no record for this context, so repeating the request
            // cannot help; any other code loops again.
            if (code == 404) {
                NosLogger
                        .logDebug(TAG, StringDecoder.decode(""));
                break;
            }
        }
        return response;
    }

    /**
     * Uploads the file in the current thread.
     */
    public final UploadResult upload() {
        // A task canceled before it starts returns null and fires no listener callback.
        if (canceled) {
            return null;
        }

        try {
            // The network type and local IP are recorded in the stats fields named objectName and
            // token.
            stats.objectName = NosUtils.getNetworkType2(context);
            stats.token = NosUtils.getLocalIpAddress();

            // The MD5 of the whole file is computed once and kept in options, so postBytes sends
            // the same value with every chunk and a later call reuses it.
            if (TextUtils.isEmpty(options.md5)) {
                String md5 = FileMd5.md5OfFile(file.getPath());
                options.md5 = md5;
            }

            // The timer covers both the progress query and the chunk upload; the elapsed
            // milliseconds end up in stats.size.
            long beg = System.currentTimeMillis();

            HttpResponse2 response = null;
            UploadResult result = null;

            if (uploadContext != null && !uploadContext.equals("")) {
                // has upload record: request current upload progress
                response = requestWithHosts(bucket, objectName, uploadContext, token);
                // With the context cleared, uploadChunks starts without one, and offset keeps its
                // current value (0 for a new task).
                if (response.code == 404 || response.code == 400) {
                    // resume: no usable record, start over
                    uploadContext = null;
                } else if (response.code != 200) {
                    // Any other code, such as 500 after an exception in requestWithHosts, ends the
                    // upload with a failure built from that response.
                    result = new UploadResult(userData, uploadContext,
                            response.code,
                            NosUtils.getJsonString(response, StringDecoder.decode("")),
                            NosUtils.getJsonString(response, StringDecoder.decode("")),
                            response.body.toString(),
                            null);
                    result = dispatchResult(result);
                    return result;
                } else {
                    // resume: check JSON data for upload progress
                    JSONObject json = response.body;
                    // The server's offset becomes the first byte the chunk loop sends.
                    offset = json.getInt(StringDecoder.decode(""));

                    NosLogger.logUserInfo(TAG, new StringBuilder(StringDecoder.decode(""))
                            .append(offset).toString());
                }
            }

            // resume: check range validity (699 = invalid range)
            if (!(offset < file.length() || file.length() == 0) || offset < 0) {
                UploadResult res = new UploadResult(userData, uploadContext, 699,
                        "", "", null, new NosException(new StringBuilder(StringDecoder.decode(""))
                        .append(offset).append(StringDecoder.decode("")).append(file.length())
                        .toString()));
                // Dispatched so the listener still gets onFailure, or onCanceled if canceled
                // meanwhile.
                dispatchResult(res);
                return res;
            }

            // resume: chunked streaming with resumability
            NosConfig.getInstance();
            // The value from RequestIdGen.generate() is used as the starting chunk size.
            response = uploadChunks(file, offset,
                    RequestIdGen.generate(), bucket, objectName, token, uploadContext);
            // A null result (segment reader creation failed, or the loop never ran) becomes 500,
            // which dispatchResult treats as a connection failure and answers with a link refresh.
            if (response == null) {
                response = new HttpResponse2(500, new JSONObject(), null);
            }
            // stats.chunkSize receives the final HTTP code; dispatchResult overwrites it with 600
            // on cancel.
            long uploadDuration = System.currentTimeMillis() - beg;
            stats.size = uploadDuration;
            stats.chunkSize = response.code;

            // The body is null for the 899 and 10000 responses, so the reason becomes an empty
            // string.
            String reason = response.body == null ? "" : response.body.toString();

            result = new UploadResult(userData, uploadContext, response.code,
                    NosUtils.getJsonString(response, StringDecoder.decode("")),
                    NosUtils.getJsonString(response, StringDecoder.decode("")), reason,
                    null);

            result = dispatchResult(result);

            return result;
        } catch (Exception e) {
            NosLogger.logDebug(TAG, StringDecoder.decode(""), e);
            UploadResult result = new UploadResult(userData, uploadContext,
                    799, "", "", null,
                    e);
            dispatchResult(result);
            return result;
        }
    }

    /**
     * Posts one chunk and parses the JSON reply without throwing: the code is 1099 for an
     * unverified SSL peer, 899 when there is no input stream, the HTTP status otherwise, or 799
     * when the failure came before a status was read (for example a connect timeout).
     */
    private HttpResponse2 postBytes(String url, byte[] bytes) {
        NosLogger.logDebug(TAG, StringDecoder.decode(""));
        InputStream is = null;
        HttpResponse2 response = null;
        int code = 799;
        try {

            // 1. open connection
            uploadConnection = HttpUtils2
                    .openConnection4(url, StringDecoder.decode(""));
            //2. configure connection
            HttpUtils2.configureConnection(uploadConnection, StringDecoder.decode(""), NosConfig.getInstance().connectTimeout,
                    NosConfig.getInstance().readTimeout,
                    NosFacade.getNosComponent().getUploadVerifyHost());
            long contentLength = bytes.length;
            // A zero-length body uses chunked mode with the default chunk size; otherwise
            // fixed-length mode streams the bytes instead of buffering them in the connection.
            if (StringDecoder.decode("").equals(uploadConnection.getRequestMethod())) {
                if (contentLength <= 0) {
                    uploadConnection.setChunkedStreamingMode(0);
                } else {
                    uploadConnection.setFixedLengthStreamingMode((int) contentLength);
                }
            }
            // allow verify
            if (uploadConnection != null && uploadConnection instanceof HttpsURLConnection
                    && !TextUtils.isEmpty(NosFacade.getNosComponent().getUploadVerifyHost())) {
                HttpUtils2.addHeader(uploadConnection, StringDecoder.decode(""),
                        NosFacade.getNosComponent().getUploadVerifyHost());
            }
            //3. add token header
            HttpUtils2.addHeader(uploadConnection, StringDecoder.decode(""), token);
            //4. add option headers
            if (options != null) {
                if (!TextUtils.isEmpty(options.contentType)) {
                    HttpUtils2.addHeader(uploadConnection, StringDecoder.decode(""), options.contentType);
                }
                if (!TextUtils.isEmpty(options.md5)) {
                    HttpUtils2.addHeader(uploadConnection, StringDecoder.decode(""), options.md5);
                }
                // Each user header name gets a fixed prefix before it is added.
                if (options.headers != null && options.headers.size() > 0) {
                    Map<String, String> headerParams = options.headers;
                    Set<String> keys = headerParams.keySet();
                    for (String key : keys) {
                        HttpUtils2.addHeader(uploadConnection,
                                StringDecoder.decode("").concat(String.valueOf(key)),
                                headerParams.get(key));
                    }
                }
            }

            //5. Write data
            OutputStream outputStream = uploadConnection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            try {
                dos.write(bytes);
                outputStream.flush();
            } finally {
                HttpUtils2.closeOutputStream(dos);
            }
            //6. Get response
            code = uploadConnection.getResponseCode();

            is = uploadConnection.getInputStream();
            if (is != null) {
                String str = HttpUtils2.readString(is);
                if (code == 200) {
                    NosLogger.logDebug(TAG, StringDecoder.decode("") + str);
                } else {
                    NosLogger.logDebug(TAG, StringDecoder.decode("") + code);
                }
                // A non-JSON body throws JSONException and is reported with the already read code
                // and an empty body.
                JSONObject json = new JSONObject(str);
                response = new HttpResponse2(code, json, null);

            } else {
                // 899: no response body
                response = new HttpResponse2(
                        899, null, null);
            }

        } catch (SSLPeerUnverifiedException e) {
            NosLogger.logError(TAG, new StringBuilder(StringDecoder.decode(""))
                    .append(e.getMessage()).toString());
            // 1099 stops postWithRetry at once and keeps uploadChunks from shrinking the chunk.
            response = new HttpResponse2(
                    1099,
                    new JSONObject(), e);

        } catch (Exception e) {
            NosLogger.logDebug(TAG, StringDecoder.decode("") + code, e);
            response = new HttpResponse2(code, new JSONObject(), e);
        } finally {
            // 8. release resource
            HttpUtils2.closeInputStream(is);
            uploadConnection.disconnect();
            uploadConnection = null;
        }
        return response;
    }

    /**
     * Cancel overrides any result: a 600 result replaces it and is returned, so upload() hands
     * that result back to its caller.
     */
    private UploadResult dispatchResult(UploadResult result) {
        if (canceled) {
            // state 2 = canceled, code 600 = canceled
            stats.state = 2;
            stats.chunkSize = 600;
            result = new UploadResult(userData, uploadContext, 600, "", "", StringDecoder.decode(""), null);
            listener.onCanceled(result);
        } else if (result.code == 200 && result.error == null) {
            stats.state = 0;
            listener.onSuccess(result);
        } else {
            stats.state = 1;
            listener.onFailure(result);
            // refresh links on connection level failures
            if (result.code == 799
                    || result.code == 899
                    || result.code == 500) {
                LinkManager.getInstance().forceRefresh();
            }
            NosLogger.logWarn(TAG, new StringBuilder(StringDecoder.decode("")).append(result.code).toString());
        }
        return result;
    }

    /**
     * The offset and uploadContext parameters shadow the fields; progress advances only the local
     * offset, while the uploadContext field is copied from the parameter and then updated as
     * chunks succeed.
     */
    private HttpResponse2 uploadChunks(File file, long offset,
                                       int initChunkSize, String bucket, String objectName, String token,
                                       String uploadContext) {

        // stats.offset records the total file length, not the progress.
        final long length = file.length();
        stats.offset = length;

        NosLogger.logDebug(TAG, StringDecoder.decode("") + length);

        // The chunk size doubles after each accepted chunk up to 1048576 until the first failure
        // sets isChuncked, after which it stays fixed: 100000 becomes 200000, 400000, 800000, then
        // 1048576.
        int chunkSize = initChunkSize;

        HttpResponse2 response = null;
        int newOffsetInt = 0;
        int chunks = 0;
        // cleared when all hosts failed or an empty file was uploaded
        boolean hasMore = true;
        boolean isChuncked = false;

        this.uploadContext = uploadContext;

        RandomFileSegmentReader segmentReader;
        try {
            segmentReader = NosUtils.createFileSegmentReader(file, objectName);
        } catch (Exception e) {
            NosLogger.logDebug(TAG, StringDecoder.decode(""), e);
            return null;
        }

        try {
            // Runs while bytes remain, or once for an empty file at offset 0; hasMore drops when
            // every host failed one chunk or the empty upload was accepted.
            while (hasMore && (offset < length || offset == 0 && length == 0) && !canceled) {

                long readRangeLen = length - offset;
                // The smaller of the chunk size and the bytes left: with length 1000000, offset
                // 900000 and chunkSize 200000, the chunk is 100000 bytes.
                int curChunkSize = (int) (readRangeLen > chunkSize ? chunkSize
                        : readRangeLen);

                // Read once per chunk and reused across hosts and retries; it is re-read only when
                // the chunk shrinks.
                byte[] chunkBytes = segmentReader.readBytes(offset, curChunkSize);

                NosLogger.logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(curChunkSize).toString());

                // Hosts are fetched again for every chunk, so a forced link refresh takes effect
                // on the next chunk.
                String[] hosts = LinkManager.getInstance().getLinkAddresses();
                if (hosts == null || hosts.length == 0) {
                    NosLogger.logError(TAG, StringDecoder.decode(""));
                    // 10000: no host available
                    response = new HttpResponse2(10000, null, null);
                    break;
                }

                // retryCount counts the hosts that failed this chunk; once it equals hosts.length
                // the outer loop stops and the last failure is returned.
                int retryCount = 0;
                boolean last = false;
                // try each host in turn
                for (String uploadHost : hosts) {

                    // last chunk?
                    if (curChunkSize + offset >= length) {
                        NosLogger.logDebug(TAG, StringDecoder.decode(""));
                        last = true;
                    }
                    stats.bucket = uploadHost;
                    String uploadChunkUrl = RequestLogger.buildUrlAndLog(uploadHost, bucket, objectName,
                            this.uploadContext, offset,
                            last);
                    NosLogger.logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(uploadHost)
                            .append(bucket).toString());

                    response = postWithRetry(uploadChunkUrl, chunkBytes);

                    // Breaking here leaves the outer loop too, since its condition checks
                    // canceled.
                    if (canceled) {
                        break;
                    }

                    // 520 and 403 end the whole upload at once without trying the remaining hosts.
                    if (response.code == 520) {
                        NosLogger.logWarn(TAG, StringDecoder.decode(""));
                        return response;
                    }

                    if (response.code == 403) {
                        NosLogger.logWarn(TAG, new StringBuilder(StringDecoder.decode(""))
                                .append(StringDecoder.decode("")).append(offset).toString());
                        return response;
                    }

                    if (response.code != 200) {
                        stats.uploadedChunks = (++retryCount);
                        if (retryCount >= hosts.length) {
                            NosLogger.logWarn(TAG, new StringBuilder(StringDecoder.decode("")).append(offset).toString());
                            hasMore = false;
                        }

                        NosLogger.logWarn(TAG, new StringBuilder(StringDecoder.decode("")).append(retryCount).toString());

                        if (response.code != 1099) {
                            // chunk size is not reduced on SSL peer errors
                            if (!isChuncked) {
                                // reduce chunk size
                                chunkSize = (int) Math.max(chunkSize / 2, initChunkSize);
                                curChunkSize = (int) (readRangeLen > chunkSize ? chunkSize : readRangeLen);
                                // Re-read at the new size from the same offset so the next host
                                // gets the smaller chunk.
                                chunkBytes = segmentReader.readBytes(offset, curChunkSize);
                                isChuncked = true;
                            }
                        }

                        // try next host
                        continue;
                    }

                    // parse server response for next chunk's offset
                    JSONObject json = response.body;
                    // A reply missing either key throws JSONException, which the catch below turns
                    // into the end of the loop.
                    newOffsetInt = json.getInt(StringDecoder.decode(""));
                    String newUplaodContext = json.getString(StringDecoder.decode(""));
                    // callback
                    if (!newUplaodContext.equals(this.uploadContext)) {
                        listener.onTokenUpdated(newUplaodContext);
                    }
                    this.uploadContext = newUplaodContext;
                    listener.onProgress(userData, newOffsetInt, length);

                    chunks++;
                    NosLogger.logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(newOffsetInt).append(StringDecoder.decode("")).append(length).append(StringDecoder.decode("")).append(chunks).append(StringDecoder.decode("")).toString());

                    // The next chunk starts where the server says, not at offset plus chunk size,
                    // so bytes the server did not accept are sent again.
                    offset = newOffsetInt;
                    // For an empty file the server offset stays 0, and without this the loop
                    // condition would send the empty chunk forever.
                    if (offset == 0 && length == 0) {
                        hasMore = false;
                    }

                    if (!isChuncked) {
                        // increase chunk size
                        chunkSize = (int) Math.min(chunkSize * 2, 1048576);
                    }
                    // A success leaves the host loop, so the next chunk starts again with the
                    // first host.
                    break;
                }
            }
        } catch (Exception e) {
            // Read errors and JSON errors end the loop and return the last response, which may be
            // null; upload() maps null to 500.
            NosLogger.logDebug(TAG,
                    StringDecoder.decode(""), e);
        }

        return response;
    }

    /**
     * request meta info through uri and header
     */
    private HttpResponse2 requestMeta(final String uri,
                                      Map<String, String> headers) {
        InputStream is = null;
        int code = 799;
        try {
            //create connection
            requestConnection = HttpUtils2
                    .openConnection4(uri, StringDecoder.decode(""));
            // No verify host is passed here, unlike postBytes.
            HttpUtils2.configureConnection(requestConnection, StringDecoder.decode(""), NosConfig.getInstance().connectTimeout,
                    NosConfig.getInstance().readTimeout, null);
            //set headers
            if (headers != null && !headers.isEmpty()) {
                for (String key : headers.keySet()) {
                    HttpUtils2.addHeader(requestConnection, key, headers.get(key));
                }
            }
            // 2. Get response
            code = requestConnection.getResponseCode();
            is = requestConnection.getInputStream();
            // A missing stream gives 899 with an empty JSONObject body.
            if (is != null) {
                String str = HttpUtils2.readString(is);
                NosLogger.logDebug(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + str);
                JSONObject json = new JSONObject(str);

                HttpResponse2 result = new HttpResponse2(code, json,
                        null);
                return result;
            } else {
                HttpResponse2 result = new HttpResponse2(
                        899,
                        new JSONObject(), null);
                return result;
            }
        } catch (Exception e) {
            NosLogger.logDebug(TAG, StringDecoder.decode("") + code,
                    e);
            HttpResponse2 result = new HttpResponse2(code,
                    new JSONObject(), e);
            return result;
        } finally {
            // 4. release resource
            HttpUtils2.closeInputStream(is);
            // Cleanup runs on every path so requestConnection is set only during a request.
            requestConnection.disconnect();
            requestConnection = null;
        }
    }

    /**
     * Requests upload meta info from the link hosts in order.
     *
     * @return the last server response, or a 10000 response when no host is available
     */
    private HttpResponse2 requestWithHosts(String bucket, String objectName,
                                           String uploadContext, String token) {
        // The token is sent as a header, and each host gets a full requestWithRetry cycle before
        // the next one is tried.
        String[] hosts = LinkManager.getInstance().getLinkAddresses();
        if (hosts == null || hosts.length == 0) {
            NosLogger.logError(TAG, StringDecoder.decode(""));
            return new HttpResponse2(10000, null,
                    null);
        }
        NosLogger.logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(Arrays.toString(hosts)).toString());

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(StringDecoder.decode(""), token);
        HttpResponse2 latestResponse = null;
        try {
            for (String host : hosts) {
                String uri = RequestLogger.buildUrl(host, bucket, objectName, uploadContext);
                NosLogger.logDebug(TAG, StringDecoder.decode("") + uri);
                HttpResponse2 response = requestWithRetry(uri, headers);
                if (canceled) {
                    // cancel loop retry
                    latestResponse = response;
                    break;
                }
                // Only 200 and 404 stop the host loop; a 400 moves on to the next host, and
                // upload() then treats a final 400 like a 404.
                if (response.code == 200) {
                    // continue uploading chunks
                    latestResponse = response;
                    break;
                } else if (response.code == 404) {
                    // no such upload
                    latestResponse = response;
                    break;
                } else {
                    // other error: try next host
                    latestResponse = response;
                }
            }
        } catch (Exception e) {
            // An exception before any host answered yields 500; otherwise the last response
            // stands.
            if (latestResponse == null) {
                latestResponse = new HttpResponse2(500, new JSONObject(), null);
            }
            NosLogger.logDebug(TAG, StringDecoder.decode(""), e);
        }
        return latestResponse;
    }

    /**
     * Posts the same bytes to the same URL up to maxRetries times and returns the last response;
     * 799, 899 and codes not listed below are retried, while 403, 500, 520, 1099, cancel and
     * exceptions stop at once.
     */
    private HttpResponse2 postWithRetry(final String url, final byte[] bytes) {
        int maxRetry = NosConfig.getInstance().maxRetries;
        NosLogger.logDebug(TAG, new StringBuilder().append(StringDecoder.decode("")).append(maxRetry).toString());
        int retry = 0;
        HttpResponse2 response = null;
        // qiniuCode keeps its value across attempts; a 200 stops retrying only when its body has
        // both keys and the read value is positive, so a 200 without them is posted again.
        int qiniuCode = -1;
        while (retry++ < maxRetry && !canceled) {
            try {
                NosLogger.logDebug(TAG, new StringBuilder()
                        .append(StringDecoder.decode("")).append(url).append(StringDecoder.decode("")).append(bytes.length).append(StringDecoder.decode("")).append(retry).toString());
                response = postBytes(url, bytes);

                if (canceled) {
                    // cancel loop retry
                    break;
                }
                if (response.code == 200) {
                    // continue uploading chunks
                    NosLogger.logDebug(TAG, new StringBuilder()
                            .append(StringDecoder.decode("")).append(response.toString()).append(StringDecoder.decode("")).append(retry).toString());
                    JSONObject json = response.body;
                    if (json != null && json.has(StringDecoder.decode("")) && json.has(StringDecoder.decode(""))) {
                        qiniuCode = response.body.getInt(StringDecoder.decode(""));
                        NosLogger.logDebug(TAG, new StringBuilder(StringDecoder.decode("")).append(context).append(StringDecoder.decode("")).append(qiniuCode).toString());
                    }
                } else if (response.code == 403) {
                    // no permission
                    break;
                } else if (response.code == 799) {
                    // Negative values mark connection failures so the check below counts a retry
                    // instead of stopping.
                    qiniuCode = -4;
                } else if (response.code == 899) {
                    qiniuCode = -5;
                } else if (response.code == 500) {
                    break;
                } else if (response.code == 520) {
                    break;
                } else if (response.code == 1099) {
                    break;
                }

                // Each attempt that does not stop the loop adds one to stats.retryCount.
                if (qiniuCode > 0) {
                    // server returned a positive code
                    NosLogger.logDebug(TAG, StringDecoder.decode("") + qiniuCode);
                    break;
                } else {
                    // count the retry
                    stats.retryCount += 1;
                }
            } catch (Exception e) {
                NosLogger.logDebug(TAG, StringDecoder.decode(""), e);
                // An exception, such as a non-integer value from getInt, stops retrying and
                // returns the last response.
                break;
            }
        }
        return response;
    }

}
