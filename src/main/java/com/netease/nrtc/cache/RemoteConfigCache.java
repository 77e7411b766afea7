/*
 * Reads a cached configuration file into the base cache, then decides whether to refresh it from a
 * URL on a separate thread. The file holds an int version code, a UTF tag string and a serialized
 * map of maps, written by download and read back by load in that same order. A refresh sends the
 * stored tag as a conditional request header. On a full response it parses the body with the
 * CacheContext, writes a temp file and renames it over the cache file. On a not-modified response
 * it only renews the file's modification time. File reads, the rename and the touch all hold the
 * class monitor so they cannot interleave across instances.
 */
package com.netease.nrtc.cache;

import com.dralefen.StringDecoder;
import com.netease.nrtc.device.parser.CacheContext;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RemoteConfigCache extends CacheBase{

    private final String url;
    private final String cacheDir;
    /**
     * Compared with the time since the cache file was last modified; a larger age triggers a
     * refresh.
     */
    private final long maxAgeMillis;
    /**
     * Taken from the key's owner; it parses the downloaded body, and when it is null load returns
     * before any file or network work.
     */
    private final CacheContext decoder;
    private final String cacheName;

    RemoteConfigCache(String url, String cacheDir, long maxAgeMillis, CacheKey cacheKey) {
        super(cacheKey);
        this.url = url;
        this.cacheDir = cacheDir;
        this.maxAgeMillis = maxAgeMillis;
        this.decoder = cacheKey.owner;
        this.cacheName = cacheKey.name;
        // Runs during construction, so every field above must be assigned first.
        load();
    }

    /**
     * Runs on the thread started at the end of load, keeping network I/O off the constructing
     * thread.
     */
    private void downloadInBackground(File cacheFile, String eTag) {
        download(cacheFile, eTag);
    }

    public void load() {
        if (decoder == null) {
            Trace.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + cacheName + StringDecoder.decode(""));
            return;
        }

        if (StringUtils.isBlank(url)) {
            Trace.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + cacheName + StringDecoder.decode(""));
            return;
        }

        if (StringUtils.isBlank(cacheDir)) {
            Trace.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + cacheName + StringDecoder.decode(""));
            return;
        }

        File cacheFile = new File(cacheDir, cacheName + StringDecoder.decode(""));
        // These defaults remain when no readable file exists. A timeStamp of 0 makes the age equal
        // the current epoch millis, and a versionCode of 0 differs from any nonzero engine
        // version, so either one forces a download.
        int versionCode = 0;
        long timeStamp = 0;
        String eTag = null;
        Map<String, Map<String, String>> cfg = null;
        synchronized (RemoteConfigCache.class) {
            if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
                ObjectInputStream ois = null;
                try {
                    // Used only to log how many milliseconds the read took.
                    final long updateTime = System.currentTimeMillis();
                    ois = new ObjectInputStream(new FileInputStream(cacheFile));
                    versionCode = ois.readInt();
                    eTag = ois.readUTF();
                    //noinspection unchecked
                    cfg = (Map) ois.readObject();
                    timeStamp = cacheFile.lastModified();
                    Trace.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + cacheName + StringDecoder.decode("") + (System.currentTimeMillis() - updateTime) + StringDecoder.decode(""));
                } catch (Exception e) {
                    Trace.e(StringDecoder.decode(""),
                            StringDecoder.decode("") + cacheName + StringDecoder.decode("") + e.getMessage());
                    // An unreadable file is removed. timeStamp stays 0, so a fresh download is
                    // triggered.
                    cacheFile.delete();
                } finally {
                    StreamUtils.closeQuietly(ois);
                }
            }
        }

        boolean isCurrentVersion = false;
        if (cfg != null) {
            Map<String, String> schedule = cfg.get(StringDecoder.decode(""));
            if (schedule != null) {
                // One section is always applied when present. The other is applied only when the
                // stored version equals the engine's version and cacheName matches a decoded name.
                addEntries(schedule, false);
            }

            Map<String, String> version = cfg.get(StringDecoder.decode(""));
            if (version != null && !version.isEmpty() && versionCode == IRtcEngine.versionCode() && cacheName.equals(StringDecoder.decode(""))) {
                addEntries(version, true);
                isCurrentVersion = true;
            }
        }

        final long timeInterval = System.currentTimeMillis() - timeStamp;
        Trace.i(StringDecoder.decode(""),
                cacheName + StringDecoder.decode("") + timeInterval + StringDecoder.decode("") + versionCode + StringDecoder.decode("") + IRtcEngine.versionCode() + StringDecoder.decode("") + isCurrentVersion + StringDecoder.decode(""));
        // Example: with maxAgeMillis 3600000 and a file two hours old, 7200000 > 3600000 gives
        // true. A version mismatch or isCurrentVersion also gives true.
        boolean needUpdate = timeInterval > maxAgeMillis || versionCode != IRtcEngine.versionCode() || isCurrentVersion;
        if (needUpdate) {
            final File file = cacheFile;
            final String etag = eTag;
            new Thread(() -> downloadInBackground(file, etag)).start();
        }
    }

    private void download(File file, String eTag) {
        ObjectOutputStream oos = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            // A missing header was stored as an empty string, so that case sends an unconditional
            // request.
            if (StringUtils.isNotEmpty(eTag)) {
                connection.setRequestProperty(StringDecoder.decode(""), eTag);
                Trace.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + cacheName + StringDecoder.decode("") + eTag + StringDecoder.decode(""));
            }
            int responseCode = connection.getResponseCode();
            // 先放到临时文件中
            File tempFile = new File(file.getParentFile(), StringDecoder.decode("") + System.currentTimeMillis());
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    Map<String, Map<String, String>> scheduler = decoder.parse(connection.getInputStream());
                    String newEtag = connection.getHeaderField(StringDecoder.decode(""));
                    connection.disconnect();
                    // An empty parse returns early and leaves the existing cache file unchanged.
                    if (scheduler.isEmpty()) {
                        Trace.i(StringDecoder.decode(""),
                                StringDecoder.decode("") + cacheName + StringDecoder.decode(""));
                        return;
                    }
                    tempFile.deleteOnExit();
                    oos = new ObjectOutputStream(new FileOutputStream(tempFile));
                    oos.writeInt(IRtcEngine.versionCode());
                    // writeUTF rejects null, so a missing response tag is stored as an empty
                    // string.
                    oos.writeUTF(newEtag == null ? "" : newEtag);
                    oos.writeObject(scheduler);
                    oos.flush();

                    boolean succ = false;
                    synchronized (RemoteConfigCache.class) {
                        file.deleteOnExit();
                        // If the rename fails, the previous cache file is kept and the failure is
                        // only logged through succ.
                        succ = tempFile.renameTo(file);
                    }
                    Trace.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + cacheName + StringDecoder.decode("") + newEtag + StringDecoder.decode("") + succ);
                    break;
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    synchronized (RemoteConfigCache.class) {
                        // Renewing the modification time resets the age that the next load
                        // compares with maxAgeMillis.
                        file.setLastModified(System.currentTimeMillis());
                    }
                    Trace.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + cacheName + StringDecoder.decode(""));
                    break;
                default:
                    Trace.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + cacheName + StringDecoder.decode("") + responseCode);
                    break;
            }
        } catch (Exception e) {
            Trace.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + cacheName + StringDecoder.decode("") + e.getMessage());
        } finally {
            // Closes the stream on every exit path, including the early return and exceptions.
            StreamUtils.closeQuietly(oos);
        }
    }
}
