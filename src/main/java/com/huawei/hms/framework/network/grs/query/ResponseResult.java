/*
 * Holds the outcome of one request and derives caching and state data from it. The status
 * constructor parses at once. It handles headers first, where status 200 yields an absolute expiry
 * time and status 503 a cache duration, then the JSON body, which yields the state, the nested
 * body text and error fields. The exception constructor skips all parsing, so the status stays 0
 * and the defaults of state 2 and error code 9001 remain. The request tasks set the URL, retry
 * count and wall-clock times afterwards through the public setters.
 */
package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器GRS返回结果分析处理类
 */
public class ResponseResult {
    private static final String TAG = "";
    private int statusCode = 0;
    private Map<String, List<String>> headers;
    private byte[] rawBody;
    private int state = 2;      // 默认状态失败
    /**
     * Stays 9001 unless a non-success body supplies its own code.
     */
    private int errorCode = 9001;
    private String errorMessage = "";
    private String body;
    private String errorDetail = "";
    /**
     * Absolute expiry as epoch milliseconds in string form; stays empty unless a 200 response
     * carries headers.
     */
    private String expireTime = "";
    /**
     * Milliseconds, set only for status 503 with headers.
     */
    private long cacheDuration = 0;
    private String url;
    private int retryCount;
    private long requestTime;
    private long responseTime;    // ms，本次GRS网络请求最后一次响应时间
    private long elapsedTime;     // ms，本次HTTP请求总耗时
    private Exception exception;

    /**
     * Parsing runs inside the constructor, so all derived fields are ready once it returns.
     */
    public ResponseResult(int statusCode, Map<String, List<String>> headers, byte[] rawBody, long elapsedTime) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.rawBody = rawBody;
        this.elapsedTime = elapsedTime;
        initialize();
    }

    public ResponseResult(Exception exception, long elapsedTime) {
        this.exception = exception;
        this.elapsedTime = elapsedTime;
    }

    /**
     * Takes seconds from the first header key if present, else from the difference between two
     * date headers, else 0, then clamps the value and converts it to an absolute time.
     */
    private void parseExpires(Map<String, String> headers) throws JSONException {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, StringDecoder.decode(""));
            return;
        }

        long expiresTime = 0;

        if (headers.containsKey(StringDecoder.decode(""))) {
            String maxAge = headers.get(StringDecoder.decode(""));
            // Only the text after the first occurrence of the token is parsed, so anything
            // trailing the number makes parseLong fail; the error is logged and the default below
            // applies.
            if (!TextUtils.isEmpty(maxAge) && maxAge.contains(StringDecoder.decode(""))) {
                try {
                    String maxAgeTimeStr =
                        maxAge.substring(maxAge.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length());
                    expiresTime = Long.parseLong(maxAgeTimeStr);
                    Logger.v(TAG, StringDecoder.decode(""), expiresTime);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringDecoder.decode(""), e);
                }
            }
        } else if (headers.containsKey(StringDecoder.decode(""))) {
            String expireTimeString = headers.get(StringDecoder.decode(""));
            Logger.v(TAG, StringDecoder.decode(""), expireTimeString);

            DateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.ROOT);

            String dateTimeString = null;
            if (headers.containsKey(StringDecoder.decode(""))) {
                dateTimeString = headers.get(StringDecoder.decode(""));
            }

            try {
                Date expireDate = format.parse(expireTimeString);
                Date dateTime;
                // Without the reference date header the device's current time is used.
                if (TextUtils.isEmpty(dateTimeString)) {
                    dateTime = new Date();
                } else {
                    dateTime = format.parse(dateTimeString);
                }
                // An expiry an hour after the reference date gives 3600 seconds; an expiry in the
                // past gives a negative value, and a parse failure leaves 0.
                expiresTime = (expireDate.getTime() - dateTime.getTime()) / 1000;
            } catch (ParseException e) {
                Logger.w(TAG, StringDecoder.decode(""), e);
            }
        } else {
            Logger.i(TAG, StringDecoder.decode(""));
        }

        // 超出域名缓存刷新周期或解析到的缓存时间等于0时，设置默认缓存周期为1天
        if (expiresTime <= 0 || expiresTime > 2592000L) {
            expiresTime = 86400L;
        }

        // 转换毫秒
        expiresTime = expiresTime * 1000;
        Logger.v(TAG, StringDecoder.decode(""), expiresTime);
        // For example, 86400 seconds becomes 86400000 ms added to the current time.
        setExpireTime(String.valueOf(expiresTime + System.currentTimeMillis()));
    }

    /**
     * get/set方法
     */
    private void setState(int state) {
        this.state = state;
    }

    private void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * Reads one header as whole seconds; an absent, empty or non-numeric value gives 0. Example:
     * 120 becomes 120000 ms. No clamping is applied here, and an empty header map leaves the
     * duration at 0.
     */
    private void parseMaxAge(Map<String, String> headers) throws JSONException {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, StringDecoder.decode(""));
            return;
        }

        long cacheDurationTime = 0;

        if (headers.containsKey(StringDecoder.decode(""))) {
            String maxAge = headers.get(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(maxAge)) {
                try {
                    cacheDurationTime = Long.parseLong(maxAge);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringDecoder.decode(""), e);
                }
            }
        }
        cacheDurationTime = cacheDurationTime * 1000;
        Logger.v(TAG, StringDecoder.decode(""), cacheDurationTime);
        setCacheDuration(cacheDurationTime);
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    private void setBody(String body) {
        this.body = body;
    }

    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Headers are handled before the body; neither step depends on the other's output.
     */
    private void initialize() {
        applyHeaders();
        parseBody();
    }

    /**
     * Headers matter only for 200 or 503; a status has exactly one of these, so at most one parser
     * runs.
     */
    private void applyHeaders() {
        if (!isSuccess() && !isServiceUnavailable()) {
            return;
        }

        Map<String, String> headers = flattenHeaders();
        try {
            if (isSuccess()) {
                parseExpires(headers);
            }
            if (isServiceUnavailable()) {
                parseMaxAge(headers);
            }
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder.decode(""), e);
        }
    }

    /**
     * Keeps only the first value per header key; lookups in the parsers are exact, case-sensitive
     * matches on the keys as the connection reported them.
     */
    private Map<String, String> flattenHeaders() {
        Map<String, String> flattedHeaders = new HashMap<String, String>(16);

        if (headers == null || headers.size() <= 0) {
            Logger.v(TAG, StringDecoder.decode(""));
            return flattedHeaders;
        }

        for (Map.Entry<String, List<String>> next : headers.entrySet()) {
            // 取每个参数的第1个值
            flattedHeaders.put(next.getKey(), next.getValue().get(0));
        }
        return flattedHeaders;
    }

    /**
     * Any non-200 status is failure state 2, without reading the body.
     */
    private void parseBody() {
        if (!isSuccess()) {
            Logger.i(TAG, StringDecoder.decode(""));
            setState(2);
            return;
        }
        try {
            String bodyDecodeStr = StringUtils.byte2Str(rawBody);
            JSONObject jsonBody = new JSONObject(bodyDecodeStr);
            // The state comes from the first of two keys present, else stays -1, which the else
            // branch below turns into 2.
            int stateCode = -1;
            if (jsonBody.has(StringDecoder.decode(""))) {
                stateCode = jsonBody.getInt(StringDecoder.decode(""));
            } else if (jsonBody.has(StringDecoder.decode(""))) {
                stateCode = jsonBody.getInt(StringDecoder.decode(""));
            } else {
                Logger.e(TAG, StringDecoder.decode(""));
            }
            setState(stateCode);

            boolean stateInBody = false;
            if (stateCode == 0) {
                // This is a substring test on the raw body text, so the token matching anywhere,
                // even inside a value, counts.
                stateInBody = bodyDecodeStr.contains(StringDecoder.decode(""));
            }
            // State 1, or state 0 with the token, keeps its state and stores the nested object as
            // body; a missing nested object throws and ends in state 2.
            if (stateCode == 1 || stateInBody) {
                JSONObject serviceBody = jsonBody.getJSONObject(StringDecoder.decode(""));
                setBody(serviceBody.toString());
                if (stateInBody) {
                    setErrorDetail(jsonBody.has(StringDecoder.decode(""))
                            ? jsonBody.getString(StringDecoder.decode("")) : "");
                }
            } else {
                // Every other state becomes 2, with the error code and message taken from the
                // body, or 9001 and empty.
                setState(2);

                setErrorCode(jsonBody.has(StringDecoder.decode("")) ? jsonBody.getInt(StringDecoder.decode(""))
                        : 9001);

                setErrorMessage(jsonBody.has(StringDecoder.decode("")) ? jsonBody.getString(StringDecoder
                        .decode("")) : "");
            }
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder.decode(""), e);
            setState(2);
        }
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Set by the request task after construction, on both the success and the exception path.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public String getBody() {
        return body;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Success depends only on the HTTP status, not on the body state.
     */
    public boolean isSuccess() {
        return (statusCode == 200);
    }

    public boolean isServiceUnavailable() {
        return (statusCode == 503);
    }

    public Exception getException() {
        return exception;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
