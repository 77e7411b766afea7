/*
 * Runs one network request as an AsyncTask, retries transient failures and reports a TaskResult to
 * a ResultCallback. doInBackground goes through runTask, which registers the task with
 * TaskManager, loops requestData through requestWithRetry and hands the final result to
 * onBackgroundResult on the worker thread. onPostExecute then calls onFinished on the main thread,
 * which unregisters the task and delivers the stored result through onResult unless the task was
 * cancelled. Failures are not thrown to callers: they become a status and an ErrorType on the
 * result, and statuses 1 and 2 drive the retries.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.base.framework.env.AppEnv;
import com.huawei.updatesdk.base.app.task.bean.ResultCallback;
import com.huawei.updatesdk.base.app.task.bean.TaskRequest;
import com.huawei.updatesdk.base.app.task.bean.TaskResult;
import com.huawei.updatesdk.support.common.log.base.impl.Logger2;
import com.huawei.updatesdk.a.a.a.b;
import com.huawei.updatesdk.base.common.utils.JsonUtils;
import com.huawei.updatesdk.provider.info.NetworkChecker;
import com.huawei.updatesdk.service.tasks.support.SignUtils;
import com.huawei.updatesdk.service.tasks.support.TaskManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends AsyncTask {
    protected TaskRequest request = null;
    private TaskResult result = null;
    private ResultCallback callback = null;
    /**
     * Replaced on every attempt in requestData, so cancelDownload acts only on the client of the
     * latest attempt.
     */
    private b httpClient = null;
    /**
     * Counts the retry checks that found status 1 or 2. It is never reset, so it spans all
     * attempts of this instance.
     */
    private int retryCount = 0;
    private int timeoutCount = 0;
    
    public ApiTask(TaskRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * The status becomes 0 only after fromJson succeeds. On any caught exception the earlier
     * status is left unchanged and the same result object is returned.
     */
    private TaskResult parseResponse(String reqJson, String responseStr, TaskResult result) {
        try {
            JSONObject responseObj = new JSONObject(responseStr);
            result.fromJson(responseObj);
            result.setStatus(0);
        } catch (JSONException e) {
            Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } catch (ClassNotFoundException e2) {
            Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e2);
        } catch (InstantiationException e3) {
            Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e3);
        } catch (IllegalAccessException e4) {
            Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e4);
        }
        return result;
    }

    /**
     * Does nothing when result is null, which happens when TaskFactory.create threw before a
     * result existed.
     */
    private void applyError(TaskResult result, int status, TaskResult.ErrorType errorType, Throwable e) {
        if (result != null) {
            result.setStatus(status);
            result.setErrorType(errorType);
            result.setErrorMessage(e.toString());
        }
    }

    /**
     * ConnectException and SocketTimeoutException are IOException subclasses, so they must be
     * tested before the IOException branch to get their own statuses. shouldRetry retries statuses
     * 1 and 2 but not 5 or 6; a SocketTimeoutException, for example, gives status 2 and another
     * attempt. Any other throwable keeps its earlier status and only records its message.
     */
    private void handleError(TaskResult result, Throwable e, String url) {
        if (e instanceof ConnectException) {
            applyError(result, 1, TaskResult.ErrorType.CONNECT_ERROR, e);
        } else if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
            applyError(result, 2, TaskResult.ErrorType.CONNECT_ERROR, e);
        } else if (e instanceof IOException) {
            applyError(result, 1, TaskResult.ErrorType.IO_ERROR, e);
        } else if (e instanceof IllegalArgumentException) {
            applyError(result, 5, TaskResult.ErrorType.PARAM_ERROR, e);
        } else if (e instanceof IllegalAccessException) {
            applyError(result, 1, TaskResult.ErrorType.ACCESS_ERROR, e);
        } else if (e instanceof ArrayIndexOutOfBoundsException) {
            applyError(result, 6, TaskResult.ErrorType.OUT_OF_BOUNDS, e);
        } else if (result != null) {
            result.setErrorMessage(e.toString());
        }
        logFailure(url, e);
    }

    private void logFailure(String url, Throwable e) {
        String logMsg = StringDecoder.decode("") + StringDecoder.decode("") + e.toString() + StringDecoder.decode("") + url + StringDecoder.decode("") + this.request.getName() + StringDecoder.decode("") + this.retryCount;
        Logger2.error(StringDecoder.decode(""), logMsg, e);
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
    }

    private boolean isInvalidResponse(String responseStr) {
        return TextUtils.isEmpty(responseStr) || !JsonUtils.isJson(responseStr);
    }

    private void logResponseError(String responseStr) {
        Log.e(StringDecoder.decode(TextUtils.isEmpty(responseStr) ? "" : ""), StringDecoder.decode(""));
    }

    // Statuses 1 and 2 are retried; the counter is advanced on every check.
    private boolean shouldRetry(TaskResult result) {
        if (isCancelled()) {
            return false;
        }
        if (result.getStatus() != 1 && result.getStatus() != 2) {
            return false;
        }
        // Trace: the first failed check sees 0 and leaves 1, and so on until a check sees 3, so at
        // most three retries follow the first attempt, four requests in all.
        if (this.retryCount++ >= 3) {
            Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + this.retryCount + StringDecoder.decode("") + result.getStatus());
            return false;
        }
        Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + this.retryCount + StringDecoder.decode("") + result.getStatus());
        return true;
    }

    /**
     * When no result was stored, a substitute is built with status 1: a factory instance marked
     * ACCESS_ERROR, or a plain TaskResult marked PARAM_ERROR when the factory fails.
     */
    private void notifyCallback(TaskResult result) {
        if (!isCancelled() && this.callback != null) {
            if (result == null) {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                try {
                    result = TaskFactory.create(this.request.getName());
                } catch (InstantiationException e) {
                    Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + this.request.getName(), e);
                } catch (IllegalAccessException e2) {
                    Logger2.error(StringDecoder.decode(""), StringDecoder.decode("") + this.request.getName(), e2);
                }
                if (result == null) {
                    result = new TaskResult();
                    result.setErrorType(TaskResult.ErrorType.PARAM_ERROR);
                } else {
                    result.setErrorType(TaskResult.ErrorType.ACCESS_ERROR);
                }
                result.setStatus(1);
            }
            this.callback.onResult(this.request, result);
        }
    }

    private void notifyResult() {
        notifyCallback(this.result);
    }

    /**
     * Runs requestData at least once and repeats while shouldRetry allows. onResult sees every
     * attempt, including failed ones that will be retried, and only the last result is stored for
     * notifyResult.
     */
    public final TaskResult requestWithRetry() {
        TaskResult tmpResult = null;
        do {
            if (this.retryCount > 0 && tmpResult != null) {
                Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + tmpResult.getStatus() + StringDecoder.decode("") + this.retryCount);
            }
            tmpResult = requestData();
            onResult(tmpResult);
        } while (shouldRetry(tmpResult));
        this.result = tmpResult;
        return this.result;
    }

    /**
     * The params are ignored; the request comes from the field set in the constructor.
     */
    protected TaskResult runTask(TaskRequest... params) {
        Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + this.request.getName());
        TaskManager.addTask(this);
        TaskResult result = requestWithRetry();
        if (this.callback != null) {
            this.callback.onBackgroundResult(this.request, result);
        }
        return result;
    }

    /**
     * Hook for subclasses, called after each attempt and before the retry decision.
     */
    public void onResult(TaskResult result) {
    }

    public final void executeOn(Executor executor) {
        executeOnExecutor(executor, new TaskRequest[]{this.request});
    }

    protected TaskResult requestData() {
        TaskResult result = null;
        String url = null;
        try {
            // The result is built before any network work so every later branch has an object to
            // mark. If creation throws, result stays null and the fallback at the end returns
            // status 5 with PARAM_ERROR.
            result = TaskFactory.create(this.request.getName());
            if (NetworkChecker.isNetworkAvailable(AppEnv.getInstance().getContext())) {
                String reqJson = this.request.getRequestBody();
                url = this.request.getUrl();
                Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + this.request.getName() + StringDecoder.decode("") + url + StringDecoder.decode("") + reqJson);
                this.httpClient = new b();
                b.a response = this.httpClient.a(url, reqJson, StringDecoder.decode(""), getPackageSign(), AppEnv.getInstance().getContext());
                String responseStr = response.a();
                result.setResponseCode(response.b());
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + result.getResponseCode());
                // Integer division picks out the 5xx class (503 / 100 == 5), so a server error is
                // marked retryable status 1 without the body being parsed.
                if (response.b() / 100 == 5) {
                    result.setStatus(1);
                    return result;
                } else if (isInvalidResponse(responseStr)) {
                    result.setStatus(1);
                    result.setErrorType(TaskResult.ErrorType.INVALID_RESPONSE);
                    logResponseError(responseStr);
                } else {
                    result = parseResponse(reqJson, responseStr, result);
                    Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + this.request.getName() + StringDecoder.decode("") + url + StringDecoder.decode("") + reqJson + StringDecoder.decode("") + result.toJson());
                }
            } else {
                // Without a network no request is made, and status 3 is not one that shouldRetry
                // repeats.
                result.setStatus(3);
                result.setErrorType(TaskResult.ErrorType.NO_NETWORK);
            }
        } catch (Throwable e) {
            handleError(result, e, url);
        }
        if (result == null) {
            result = new TaskResult();
            result.setStatus(5);
            result.setErrorType(TaskResult.ErrorType.PARAM_ERROR);
        }
        return result;
    }

    /**
     * Runs on the main thread through onPostExecute. It ignores its argument and delivers the
     * result stored by requestWithRetry. Removing the task from TaskManager pairs with the addTask
     * in runTask.
     */
    protected void onFinished(TaskResult result) {
        Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + this.request.getName());
        TaskManager.getTasks().remove(this);
        notifyResult();
    }

    protected String getPackageSign() {
        String sign = SignUtils.getSign();
        // TextUtils.isEmpty treats both null and empty as missing, and a fixed value from
        // StringDecoder is sent instead.
        return TextUtils.isEmpty(sign) ? StringDecoder.decode("") : sign;
    }

    public void cancelDownload() {
        if (this.httpClient != null) {
            this.httpClient.a();
            // Clearing the reference makes a second cancel do nothing until a later attempt
            // creates a new client.
            this.httpClient = null;
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return runTask((TaskRequest[]) objArr);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled task ends
        // here rather than in onFinished.
        super.onCancelled();
        cancelDownload();
    }

    @Override
    protected void onPostExecute(Object obj) {
        onFinished((TaskResult) obj);
    }
}
