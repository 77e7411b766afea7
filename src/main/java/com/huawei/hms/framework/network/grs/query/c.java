/*
 * Resolves a service response by querying server URLs built from a loaded configuration, racing
 * them on a caller-supplied executor and keeping the first success. The constructor builds two
 * parallel URL lists, one whose path carries an app name and one without. A query tries the list
 * without the app name first and falls back to the other only on a 401 or 404 status. Each URL is
 * submitted as a GetTask with this object as callback, and the next URL starts whenever the
 * previous one has not succeeded within one second, so several requests can be in flight.
 * onResponse records every response, stores the first success, hands it to the handler and cancels
 * futures for the other URLs, while the querying thread also collects results from the futures.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.local.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * e_3 is never reset, so once a success is stored, later responses are only recorded in g.
 */
public class c implements TaskCallback {
    private static final String a_4 = "";

    /**
     * Futures of submitted URL requests in submission order; onResponse pairs index k with entry k
     * of i and j.
     */
    private ArrayList<Future<ResponseResult>> f = new ArrayList<Future<ResponseResult>>();

    /**
     * Every response delivered to onResponse, handed to the reporter after a query.
     */
    private ArrayList<ResponseResult> g = new ArrayList<ResponseResult>();

    private JSONArray h = new JSONArray();

    private GrsBaseInfo b_3;

    private Context c_3;

    private a d_3;

    private com.huawei.hms.framework.network.grs.query.model.c k;

    /**
     * First successful response received.
     */
    private ResponseResult e_3;

    /**
     * Request URLs whose path includes an app name; entry k here and entry k of j come from the
     * same base URL because both are appended in the same loop pass.
     */
    private ArrayList<String> i = new ArrayList<String>();

    private ArrayList<String> j = new ArrayList<String>();

    /**
     * Seconds to wait on each URL before starting the next one.
     */
    private long l = 1L;

    public c(GrsBaseInfo baseInfo, Context context, a handler) {
        this.b_3 = baseInfo;
        this.c_3 = context;
        this.d_3 = handler;
        b();
    }

    /**
     * Tries URLs one after another, waiting l seconds on each. Failure, an execution error, a
     * timeout or an empty URL moves on to the next URL and leaves earlier requests running.
     * Example: with three URLs where the first two hang, the third starts about two seconds in.
     * The last result is then passed to b(ResponseResult) to gather any late success.
     */
    private ResponseResult a(ExecutorService executor, ArrayList<String> assemblyUrls, final String serviceName) {
        ResponseResult localResponse = null;
        for (int i = 0; i < assemblyUrls.size(); i++) {
            String singleUrls = assemblyUrls.get(i);
            // stays true on success, cancellation or interruption, which ends the loop
            boolean finished = true;
            if (!TextUtils.isEmpty(singleUrls)) {
                GetTask task = new GetTask(singleUrls, i, this, c_3, serviceName);
                Future<ResponseResult> future = executor.submit(task::fetch);

                f.add(future);
                try {
                    localResponse = future.get(l, TimeUnit.SECONDS);
                    if (localResponse != null && localResponse.isSuccess()) {
                        Logger.i(a_4, StringDecoder.decode(""));
                    } else {
                        finished = false;
                    }
                } catch (CancellationException e) {
                    Logger.i(a_4, StringDecoder.decode(""));
                } catch (ExecutionException e) {
                    Logger.w(a_4, StringDecoder.decode(""), e);
                    finished = false;
                } catch (InterruptedException e) {
                    Logger.w(a_4, StringDecoder.decode(""), e);
                } catch (TimeoutException e) {
                    Logger.w(a_4, StringDecoder.decode(""));
                    finished = false;
                }
            } else {
                finished = false;
            }
            if (finished) {
                Logger.v(a_4, StringDecoder.decode(""));
                break;
            }
        }
        return b(localResponse);
    }

    /**
     * Waits on the futures in submission order, up to 40 seconds each, until one yields a success;
     * a timed-out future is cancelled. response is overwritten by each completed result, so
     * without a success the last completed result is returned, or the input if none completes.
     */
    private ResponseResult b(ResponseResult localResponse) {
        ResponseResult response = localResponse;
        int size = f.size();
        for (int i = 0; i < size; i++) {
            if (response != null && response.isSuccess()) {
                break;
            }
            try {
                response = f.get(i).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(a_4, StringDecoder.decode(""));
            } catch (ExecutionException e) {
                Logger.w(a_4, StringDecoder.decode(""), e);
            } catch (InterruptedException e) {
                Logger.w(a_4, StringDecoder.decode(""), e);
            } catch (TimeoutException e) {
                Logger.w(a_4, StringDecoder.decode(""));
                if (!f.get(i).isCancelled()) {
                    f.get(i).cancel(true);
                }
            }
        }
        return response;
    }

    /**
     * Runs the no-app-name URLs first, counting a missing response as status 0.
     */
    private ResponseResult b(ExecutorService executor, String serviceName) {
        long startTime = SystemClock.elapsedRealtime();
        ResponseResult response = a(executor, j, serviceName);
        int code;
        if (response == null) {
            code = 0;
        } else {
            code = response.getStatusCode();
        }
        Logger.v(a_4, StringDecoder.decode(""), code);
        // On 401 or 404 it retries with the app-name URLs, clearing f so b(ResponseResult) only
        // waits on the new futures. If neither the locally configured app name nor the base info
        // app name is set, it returns null without reporting.
        if (code == 404 || code == 401) {
            if (!TextUtils.isEmpty(c()) || !TextUtils.isEmpty(b_3.getAppName())) {
                f.clear();
                Logger.i(a_4, StringDecoder.decode(""));
                response = a(executor, i, serviceName);
            } else {
                Logger.i(a_4, StringDecoder.decode(""));
                return null;
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        long duration = endTime - startTime;
        // Reports all collected responses with the elapsed time of both attempts.
        RequestReporter.reportRequests(g, duration, h, c_3);
        return response;
    }

    /**
     * Loads the service config and stores it as k. A missing config or an empty URL list leaves i
     * and j empty. More than ten URLs make the constructor throw IllegalArgumentException.
     */
    private void b() {
        com.huawei.hms.framework.network.grs.query.model.c config = com.huawei.hms.framework.network.grs.b.a.a.a(c_3);
        if (null == config) {
            Logger.w(a_4, StringDecoder.decode(""));
            return;
        }
        a(config);
        List<String> serviceUrls = config.c();
        if (serviceUrls == null || serviceUrls.size() <= 0) {
            Logger.v(a_4, StringDecoder.decode(""));
            return;
        }
        if (serviceUrls.size() > 10) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // 获取拼接字符串
        String multiUrlsPathNeedAppnameFormat = config.a();
        String multiUrlsPathNoAppnameFormat = config.b();
        if (serviceUrls.size() > 0) {
            // with appName
            for (String curUrl : serviceUrls) {
                // Base URLs without the required prefix are skipped and added to neither list, so
                // i and j stay the same length.
                if (!curUrl.startsWith(StringDecoder.decode(""))) {
                    Logger.w(a_4, StringDecoder.decode(""));
                    continue;
                }
                StringBuilder multiUrlNeedAppName = new StringBuilder();
                multiUrlNeedAppName.append(curUrl);
                // The path format gets the locally configured app name, falling back to the base
                // info app name when that is empty.
                multiUrlNeedAppName.append(
                        String.format(
                                Locale.ROOT,
                                multiUrlsPathNeedAppnameFormat,
                                (TextUtils.isEmpty(c()))
                                        ? b_3.getAppName()
                                        : c()));
                String grsParamJoint =
                        b_3.getGrsReqParamJoint(false, false, StringDecoder.decode(""), c_3);
                if (!TextUtils.isEmpty(grsParamJoint)) {
                    multiUrlNeedAppName.append(StringDecoder.decode(""));
                    multiUrlNeedAppName.append(grsParamJoint);
                }
                String mutiDomainOneUrlNameFormat = multiUrlNeedAppName.toString();
                i.add(mutiDomainOneUrlNameFormat);
                // without appName
                StringBuilder multiUrlNoAppName = new StringBuilder();
                multiUrlNoAppName.append(curUrl);
                multiUrlNoAppName.append(multiUrlsPathNoAppnameFormat);
                // Unlike the app-name URL, the query parameters here are built with the locally
                // configured app name.
                grsParamJoint =
                        b_3.getGrsReqParamJoint(false, false, c(), c_3);
                if (!TextUtils.isEmpty(grsParamJoint)) {
                    multiUrlNoAppName.append(StringDecoder.decode(""));
                    multiUrlNoAppName.append(grsParamJoint);
                }
                String mutiDomainOneUrlNoNameFormat = multiUrlNoAppName.toString();
                j.add(mutiDomainOneUrlNoNameFormat);
            }
            Logger.v(a_4, StringDecoder.decode(""), i, j);
        }
    }

    public com.huawei.hms.framework.network.grs.query.model.c a() {
        return k;
    }

    /**
     * Runs the whole query as one task on the executor and waits up to the configured timeout, or
     * 10 seconds when no config was loaded. Any exception, including the timeout, yields null; the
     * inner task is not cancelled here and keeps running.
     */
    public ResponseResult a(final ExecutorService executor, final String serviceName) {
        if (i == null || j == null) {
            return null;
        }
        try {
            com.huawei.hms.framework.network.grs.query.model.c config = a();
            int timeOut = 10;
            if (config != null) {
                timeOut = config.d();
            }
            Future<ResponseResult> resultFuture = executor.submit(new Callable<ResponseResult>() {
                @Override
                public ResponseResult call() {
                    return b(executor, serviceName);
                }
            });
            return resultFuture.get(timeOut, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(a_4, StringDecoder.decode(""));
        } catch (ExecutionException e) {
            Logger.w(a_4, StringDecoder.decode(""), e);
        } catch (InterruptedException e) {
            Logger.w(a_4, StringDecoder.decode(""), e);
        } catch (TimeoutException e) {
            Logger.w(a_4, StringDecoder.decode(""));
        } catch (Exception e) {
            Logger.w(a_4, StringDecoder.decode(""), e);
        }
        return null;
    }

    public void a(com.huawei.hms.framework.network.grs.query.model.c serviceConfig) {
        this.k = serviceConfig;
    }

    @Override
    public synchronized void onResponse(ResponseResult response) {
        g.add(response);
        if (e_3 != null && e_3.isSuccess()) {
            Logger.v(a_4, StringDecoder.decode(""));
            return;
        }
        // A service-unavailable response stores its cache duration with the current elapsed time
        // under the request's parameter key and is not kept as a result.
        if (response.isServiceUnavailable()) {
            Logger.i(a_4, StringDecoder.decode(""));
            com.huawei.hms.framework.network.grs.c.d.a(b_3.getGrsParasKey(false, true, c_3),
                    new com.huawei.hms.framework.network.grs.c.d.a(
                            response.getCacheDuration(), SystemClock.elapsedRealtime()));
            return;
        }
        if (!response.isSuccess()) {
            Logger.v(a_4, StringDecoder.decode(""));
            return;
        }
        // The first success goes to the handler. Then every other future whose index holds the
        // responding URL in neither list is cancelled, stopping requests that are now redundant.
        e_3 = response;
        d_3.a(b_3, e_3, c_3);
        for (int i = 0; i < f.size(); ++i) {
            if (!this.i.get(i).equals(response.getUrl()) && !j.get(i).equals(response.getUrl())) {
                if (!f.get(i).isCancelled()) {
                    Logger.i(a_4, StringDecoder.decode(""));
                    f.get(i).cancel(true);
                }
            }
        }
    }

    /**
     * Returns the app name from the local config for this package, or an empty string when none
     * exists.
     */
    private String c() {
        String appName = "";

        com.huawei.hms.framework.network.grs.local.model.a appNameConfig = b.a(c_3.getPackageName()).a();

        if (null != appNameConfig) {
            appName = appNameConfig.a();
            Logger.v(a_4, StringDecoder.decode(""), appName);
        }
        return appName;
    }
}
