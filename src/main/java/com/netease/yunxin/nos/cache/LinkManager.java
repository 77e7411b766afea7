/*
 * Keeps one shared pool of upload links and refreshes it from a remote config service. The
 * constructor builds the pool from links already stored by NosConfigStore. getLinkAddresses,
 * forceRefresh and refreshIfStale all go through scheduleRefresh, which either runs doRefresh on
 * the calling thread or posts it once to the background handler. doRefresh calls
 * tryLoadCachedLinks, and fetchLinks does the work: on a 200 reply it stores the config, rebuilds
 * the pool with initLinks and clears needRefresh. The public entry points are synchronized, but a
 * posted refresh runs outside that lock and shares only the refreshing flag, needRefresh and
 * lastRefreshTime.
 */
package com.netease.yunxin.nos.cache;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.yunxin.nos.util.RequestIdGen;
import com.netease.yunxin.nos.http.BackgroundHandler;
import com.netease.nimlib.fileutil.HttpUtils2;
import com.netease.yunxin.nos.http.NosLogger;
import com.netease.yunxin.nos.model.HttpResponse2;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.task.NosConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class LinkManager {

    /**
     * Created when the class loads, so the constructor reads NosFacade's component at the first
     * use of the class.
     */
    private static LinkManager instance = new LinkManager();

    private LinkPool linkPool;
    /**
     * Moves only when a refresh ends with needRefresh false; scheduleRefresh waits an hour after
     * it unless needRefresh is set.
     */
    private long lastRefreshTime;
    /**
     * Starts at 0, so the first forceRefresh always passes the five-minute check.
     */
    private long lastForceRefreshTime;

    /**
     * True while a posted refresh is queued or running, so repeated posted requests queue only one
     * task.
     */
    private AtomicBoolean refreshing;

    /**
     * Starts true, so the first scheduleRefresh refreshes whatever the timing; only a 200 fetch
     * clears it and only forceRefresh sets it again.
     */
    private boolean needRefresh = true;

    public static LinkManager getInstance() {
        return instance;
    }

    private LinkManager() {
        refreshing = new AtomicBoolean(false);
        // Uses stored links only; no network request happens here.
        initLinks(true);
    }

    /**
     * Returns true only when one of the fetches got a 200; a stored string is tried first as the
     * base address, and the component's LBS link is used when none is stored or that fetch fails.
     */
    private boolean tryLoadCachedLinks() {
        boolean result = false;

        Context context = NosFacade.getNosComponent().getContext();
        long lastUpdateTs = NosConfigStore.getLong(context, StringDecoder.decode(""));

        if (lastUpdateTs > 0) {
            // 1000 * 60 * 60 * 24 = 86,400,000 ms; a timestamp of 0 means nothing was saved and
            // skips the expiry.
            boolean expired = System.currentTimeMillis() - lastUpdateTs > (/* 24hours */1000 * 60 * 60 * 24);
            if (expired) {
                // After null is saved, the read below returns null, so the LBS link is used.
                NosConfigStore.saveString(context, StringDecoder.decode(""), null);
            }
        }

        try {
            String cachedConfig = NosConfigStore.getString(context, StringDecoder.decode(""));
            if (!TextUtils.isEmpty(cachedConfig)) {
                result = fetchLinks(cachedConfig);
            }

            if (TextUtils.isEmpty(cachedConfig) || !result) {
                result = fetchLinks(NosFacade.getNosComponent().getLbsLink());
            }

        } catch (Exception e) {
            // An exception in the first fetch lands here, skips the fallback fetch and leaves the
            // result false.
            NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * With no stored timestamp getLong returns 0, so the first call always schedules; the time is
     * written after scheduling, not after a fetch succeeds, so this method then waits an hour
     * (3,600,000 ms) even if that fetch fails.
     */
    public synchronized void refreshIfStale() {
        long currentTime = System.currentTimeMillis();
        Context context = NosFacade.getNosComponent().getContext();
        long lastSaveTs = NosConfigStore.getLong(context, StringDecoder.decode(""));

        if (currentTime - lastSaveTs > /* 1 hour */1000 * 3600) {
            NosLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            scheduleRefresh(false);
            long saveTime = System.currentTimeMillis();
            NosConfigStore.saveLong(context, StringDecoder.decode(""), saveTime);
        }
    }

    /**
     * A refresh starts only when the pool has no links at all. For example, an empty pool gives 0
     * available and 0 links, so the refresh runs on this thread and the second read sees the
     * rebuilt pool.
     */
    synchronized String[] getLinkAddresses() {
        String[] available = linkPool.getAvailableLinkAddresses();
        boolean falldown = false;
        // no available link: refresh right away and read the pool again
        if (available.length == 0) {
            falldown = true;
        }

        // no links, and config not loaded yet
        if (linkPool.getLinkCount() == 0) {
            scheduleRefresh(falldown);
        }

        if (falldown) {
            return linkPool.getAvailableLinkAddresses();
        }

        return available;
    }

    /**
     * Setting needRefresh lets scheduleRefresh skip its one-hour wait; this method itself acts at
     * most once per 300,000 ms.
     */
    public synchronized void forceRefresh() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastForceRefreshTime >= 5 * 60 * 1000) {
            needRefresh = true;
            NosLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            scheduleRefresh(false);
            lastForceRefreshTime = System.currentTimeMillis();
        }
    }

    // builds a new pool from the stored links and the configured default link
    private void initLinks(boolean init) {
        String[] links = NosConfigStore.loadLinks(NosFacade.getNosComponent().getContext(),
                RequestIdGen.useAlternateLinks);

        String defaultLink = NosFacade.getNosComponent().getUploadDefaultLink();
        // Stays null when no default link is configured; links is also null when nothing is
        // stored.
        String[] def = null;

        if (!TextUtils.isEmpty(defaultLink)) {
            def = new String[1];
            def[0] = defaultLink;
        }
        linkPool = new LinkPool(links, def);
        StringBuilder builder = new StringBuilder();
        builder.append(init ? StringDecoder.decode("") : StringDecoder.decode(""))
        .append(StringDecoder.decode("")).append(linkPool.getLinkCount())
        .append(StringDecoder.decode("")).append(linkPool.getDefLinkCount());
        NosLogger.logInfo(StringDecoder.decode(""), builder.toString());
    }


    /**
     * needRefresh is cleared only by a 200 fetch, so a failure before any success leaves
     * lastRefreshTime alone and the next call may retry at once.
     */
    private void doRefresh(boolean async) {
        String suffix = StringDecoder.decode(async ? "" : "");
        NosLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + suffix);

        tryLoadCachedLinks();

        if (!needRefresh) {
            lastRefreshTime = System.currentTimeMillis();
        }

        // Only the posted path sets the flag, so only that path clears it; an inline run must not
        // release a task that may still be queued.
        if (!async) {
            refreshing.set(false);
        }
    }

    // a true argument runs the refresh on the calling thread, otherwise it is posted once
    private void scheduleRefresh(final boolean async) {

        // Example: with needRefresh false and the last refresh 30 minutes ago, a posted request
        // does nothing; after 60 minutes it posts.
        if (async
                || (needRefresh)
                || System.currentTimeMillis() - lastRefreshTime >= 1 * 60 * 60 * 1000
                ) {
            Runnable refreshTask = () -> doRefresh(async);
            if (async) {
                refreshTask.run();
            } else {
                // Every caller holds the instance lock, so two callers cannot both pass this
                // check.
                if (!refreshing.get()) {
                    BackgroundHandler.getHandler().post(refreshTask);
                    refreshing.set(true);
                }
            }
        }
    }

    /**
     * The reply is stored before initLinks runs because initLinks rebuilds the pool from the
     * stored links.
     */
    private boolean fetchLinks(String lbsAddress) throws JSONException {
        String url = buildUrl(lbsAddress);
        NosLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + url);
        HttpResponse2 response = requestUrl(url);
        boolean result = false;
        if (response.code == 200) {
            JSONObject respJson = response.body;
            NosLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + respJson.toString());
            NosConfigStore.saveConfig(NosFacade.getNosComponent().getContext(), respJson);
            initLinks(false);
            result = true;
            needRefresh = false;
        } else {
            NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + response.code);
        }
        return result;
    }

    private static String buildUrl(String basicLink) {
        return basicLink + StringDecoder.decode("");
    }

    /**
     * Never returns null: 799 stays when no status was read, 899 marks a missing stream, and a
     * body that fails to parse returns the status read so far with an empty JSON object.
     */
    private static HttpResponse2 requestUrl(String url) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        int code = 799;
        String body = null;
        try {
            connection = HttpUtils2.openConnection4(url, StringDecoder.decode(""));
            HttpUtils2.configureConnection(connection, StringDecoder.decode(""),
                    NosConfig.getInstance().connectTimeout, NosConfig.getInstance().readTimeout, null);
            code = connection.getResponseCode();
            // HttpURLConnection throws here for error statuses, so those reach the catch carrying
            // the real code.
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                body = HttpUtils2.readString(inputStream);
                return new HttpResponse2(code, new JSONObject(body), null);
            } else {
                NosLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                return new HttpResponse2(899, new JSONObject(), null);
            }
        } catch (Exception e) {
            NosLogger.logErrorWithException(StringDecoder.decode(""), StringDecoder.decode("") + code, e);
            return new HttpResponse2(code, new JSONObject(), e);
        } finally {
            // Runs on every path, including the returns inside the try.
            HttpUtils2.closeInputStream(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
