/*
 * Fetches two whitelist strings from a server, stores them in shared preferences and reports the
 * outcome. A WhitelistTask sends the DeviceInfo JSON in the background. Then, on the main thread,
 * it parses the response, records which lists are present, saves them through PrefsHelper and sets
 * state. After a successful fetch, buildReportJson gathers device, decoder and whitelist status,
 * and sendReport posts it from a worker handler. The task reads the singleton's public context
 * field for both the request body and the preference writes, so that field must be assigned before
 * the task executes.
 */
package com.netease.neliveplayer.whitelist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.neliveplayer.NeLivePlayer;
import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.util.log.AppLogger;
import com.netease.neliveplayer.util.thread.HandlerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwWhitelistReporter {

    /**
     * Created lazily by getInstance and shared by the task and the static report builder.
     */
    private static HwWhitelistReporter instance = null;

    public Context context;

    public WhitelistTask task;
    private String primaryWhitelist;
    private String secondaryWhitelist;
    public boolean hasPrimaryWhitelist;
    public boolean hasSecondaryWhitelist;
    private final String token;
    // 10: not queried yet, 12: whitelist fetched, 13: query failed
    public int state;

    private HwWhitelistReporter() {
        this.token = StringDecoder.decode("");
        this.hasPrimaryWhitelist = false;
        this.hasSecondaryWhitelist = false;
        this.state = 10;
        this.task = null;
    }

    // 单例方法
    public static HwWhitelistReporter getInstance() {
        if (instance == null) {
            synchronized (HwWhitelistReporter.class) {
                if (instance == null) {
                    instance = new HwWhitelistReporter();
                }
            }
        }
        return instance;
    }

    public final class WhitelistTask extends AsyncTask {
        private WhitelistTask() {

        }

        /**
         * params[0] is the URL, and connect and read are each limited to 3000 ms. On HTTP 200 it
         * returns the body with lines joined. A status of 400 or above sets state to 13 on this
         * background thread and returns null. Other codes and I/O errors only return null, and
         * onPostExecute then turns null into state 13.
         */
        private String fetchWhitelist(String... params) {
            String whitelistUrl = params[0];
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            String response = null;
            try {
                connection = (HttpURLConnection) new URL(whitelistUrl).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod(StringDecoder.decode(""));
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
                OutputStream out = connection.getOutputStream();
                // The request body is the DeviceInfo JSON for the stored context.
                out.write(DeviceInfo.getDeviceInfoJson(context).getBytes());
                out.flush();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder builder = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // readLine drops line terminators, so a multi-line body is concatenated
                        // into one line.
                        builder.append(line);
                    }
                    response = builder.toString();
                } else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    // 请求报错了
                    state = 13;
                    response = null;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // Runs on every path, so the reader is closed and the connection released whether
                // the request succeeded or threw.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            // The cast applies to the array object itself, so execute must receive an actual
            // String[] array.
            return fetchWhitelist((String[]) objArr);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            JSONObject dataJON;
            String response = (String) obj;
            if (TextUtils.isEmpty(response)) {
                state = 13;
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // The response holds a nested JSON object stored as a string under a decoded
                    // key. Any nonzero code inside it counts as having no whitelist.
                    dataJON = new JSONObject(jSONObject.getString(StringDecoder.decode("")));
                    if (dataJON.getInt(StringDecoder.decode("")) != 0) {
                        // 请求失败了，表示没有获得白名单
                        state = 13;
                        return;
                    }
                    primaryWhitelist = dataJON.getString(StringDecoder.decode(""));
                    secondaryWhitelist = dataJON.getString(StringDecoder.decode(""));
                } catch (JSONException e) {
                    // A malformed response returns without changing state and also skips the
                    // setSecondaryWhitelistAvailable call at the end.
                    e.printStackTrace();
                    return;
                }
                // These flags are only ever set to true and never reset. An empty list leaves any
                // earlier stored string and flag in place.
                if (!TextUtils.isEmpty(primaryWhitelist)) {
                    hasPrimaryWhitelist = true;
                    PrefsHelper.putString(context, StringDecoder.decode(""), primaryWhitelist);
                }
                if (!TextUtils.isEmpty(secondaryWhitelist)) {
                    hasSecondaryWhitelist = true;
                    PrefsHelper.putString(context, StringDecoder.decode(""), secondaryWhitelist);
                }
                // Both flags and a marker set to true are saved under decoded keys. state becomes
                // 12 before buildReportJson runs, so the report carries 0 or 1 rather than 2.
                PrefsHelper.putBoolean(context, StringDecoder.decode(""), hasPrimaryWhitelist);
                PrefsHelper.putBoolean(context, StringDecoder.decode(""), hasSecondaryWhitelist);
                PrefsHelper.putBoolean(context, StringDecoder.decode(""), true);
                state = 12;
                String jsonString = HwWhitelistReporter.buildReportJson().toString();
                // A decoded substring replacement is applied to the serialized report before it is
                // sent.
                final String reportJson = jsonString.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                // Send the report from a worker handler
                HandlerThreadManager.getInstance().createHandler(StringDecoder.decode("")).post(new Runnable() {
                    @Override
                    public void run() {
                        sendReport(reportJson);
                    }
                });
            }
            // Reached after an empty response or after success. The nonzero-code and JSON-error
            // paths return early and never get here.
            NeLivePlayer.setSecondaryWhitelistAvailable(hasSecondaryWhitelist);
        }
    }

    // Collects device, decoder and whitelist state for the report
    public static JSONObject buildReportJson() {
        // Keys in this report are filled in the order shown. If a put fails, the keys added so far
        // remain and the partial object is still returned.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(""), Build.MODEL);
            jSONObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            JSONArray avcDecoders = DeviceInfo.getAvcDecoders();
            // Only the first decoder name from each list is reported. A null list from DeviceInfo
            // gives an empty string.
            if (avcDecoders == null || avcDecoders.get(0) == null) {
                jSONObject.put(StringDecoder.decode(""), "");
            } else {
                jSONObject.put(StringDecoder.decode(""), avcDecoders.get(0).toString());
            }
            JSONArray hevcDecoders = DeviceInfo.getHevcDecoders();
            if (hevcDecoders == null || hevcDecoders.get(0) == null) {
                jSONObject.put(StringDecoder.decode(""), "");
            } else {
                jSONObject.put(StringDecoder.decode(""), hevcDecoders.get(0).toString());
            }
            jSONObject.put(StringDecoder.decode(""), DeviceInfo.getDisplayVersion());
            // Status encoding: 2 when state is not 12; otherwise 1 if that whitelist was found and
            // 0 if not. For example, state 12 with only the primary list gives 1 here and 0 for
            // the secondary.
            jSONObject.put(
                    StringDecoder.decode(""),
                    getInstance().state != 12 ? 2 : (!getInstance().hasPrimaryWhitelist) ? 0 : 1
            );
            jSONObject.put(
                    StringDecoder.decode(""),
                    getInstance().state != 12 ? 2 : (!getInstance().hasSecondaryWhitelist) ? 0 : 1
            );
        } catch (JSONException e) {
            AppLogger.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + e.getMessage()
            );
        }
        return jSONObject;
    }

    /**
     * Writes str as the body to the URL configured in NEPlayerConfig.HW_WHITELIST_URL. It logs
     * through ReportLogger only on HTTP 200 and logs the response code for every completed
     * request. Every exception is logged and none propagates. No timeouts are set, and Android
     * forbids network calls on the main thread, so this must run on a worker, as onPostExecute
     * arranges by posting it to a handler.
     */
    public static void sendReport(String str) {
        AppLogger.info(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(NEPlayerConfig.HW_WHITELIST_URL).openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod(StringDecoder.decode(""));
            httpURLConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            // The body uses the platform default charset.
            httpURLConnection.getOutputStream().write(str.getBytes());
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                com.netease.neliveplayer.util.log.ReportLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + str);
            }
            AppLogger.info(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + responseCode
            );
        } catch (IOException e) {
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        } catch (Exception e2) {
            AppLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + e2.getMessage());
        }
    }
}
