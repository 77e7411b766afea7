/*
 * Builds one diagnostic report string from details captured when the object is built, plus logs
 * gathered after that. The constructor captures a session identifier, the package and signing
 * summary, an elapsed value, a stored token and identifier, and locale, OS, model, network and
 * hardware details. Most of these pass through sanitize before they are formatted. Callers then
 * add entries through the public log methods, which append to an info text and an error text, each
 * entry stamped with the current time. buildReport parses a config string supplied by the caller
 * and joins it with every stored part and both logs into one formatted result.
 */
package com.alipay.sdk.app.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.device.identity.SessionInfo;
import app.device.info.AppInfoUtils;
import app.device.info.DeviceInfo;
import app.device.info.LogUtil;
import app.sdk.core.context.GlobalContext;
import app.storage.LocalStore;
import com.dralefen.StringDecoder;

import org.json.JSONObject;

public class DeviceInfoCollector {
    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Set once in the constructor from buildDeviceInfo and never refreshed, so later network or
     * locale changes do not show up in reports.
     */
    private String deviceInfo;
    private String sessionId;
    /**
     * Overwritten on every buildReport call, so it holds only the most recent config.
     */
    private String parsedArgs;

    private String appInfo;

    private String systemTime;

    /**
     * Both logs start as empty strings rather than null, so the isEmpty separator checks and +=
     * work on the first append. They are never cleared and grow for the life of the instance.
     */
    private String infoLog = "";
    private String errorLog = "";
    private String systemInfo;

    private String channel;

    private String extraInfo;

    /**
     * context may be null, and getApplicationContext is only called when it is not.
     * buildSystemInfo ignores this argument and reads its own global context.
     */
    public DeviceInfoCollector(Context context, boolean isDebug) {
        if (context != null) {
            context = context.getApplicationContext();
        }

        this.sessionId = sessionIdentifier();
        this.appInfo = buildAppInfo(context);
        // When isDebug is true the elapsed value is fixed at 0 and the helper that would produce
        // it is not called at all.
        this.systemTime = formatElapsed(isDebug ? 0L : com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.kbkbkbbbbmb_2.mbkkkmmk(context));

        this.systemInfo = buildSystemInfo();
        this.deviceInfo = buildDeviceInfo(context);
        this.channel = StringDecoder.decode("");
        this.extraInfo = StringDecoder.decode("");
    }

    /**
     * Writes to LogUtil first, then appends to the info text. The separator is added only when the
     * text already holds something, so the first entry has no leading separator. An empty category
     * is replaced by a decoded default, and every field is sanitized.
     */
    private synchronized void appendInfoLog(String category, String event, String detail) {
        LogUtil._log_info(StringDecoder.decode(""), String.format(StringDecoder.decode(""),
                category, event, detail));
        String str = "";
        if (!TextUtils.isEmpty(this.infoLog)) {
            str = str + StringDecoder.decode("");
        }
        String entry = String.format(StringDecoder.decode(""),
                TextUtils.isEmpty(category) ? StringDecoder.decode("") : DeviceInfoCollector.sanitize(category),
                DeviceInfoCollector.sanitize(event), DeviceInfoCollector.sanitize(detail),
                DeviceInfoCollector.sanitize(currentTimestamp()));
        this.infoLog += str + entry;
    }

    /**
     * Unlike the info path, category and event go into the entry unsanitized. Only detail and the
     * timestamp are cleaned, and an empty detail becomes a decoded placeholder.
     */
    private synchronized void appendErrorLog(String category, String event, String detail) {
        LogUtil._log_debug(StringDecoder.decode(""),
                String.format(StringDecoder.decode(""),
                        category, event, detail));
        String separator = "";
        if (!TextUtils.isEmpty(this.errorLog)) {
            separator = separator + StringDecoder.decode("");
        }

        String entry = String.format(StringDecoder.decode(""),
                category, event, TextUtils.isEmpty(detail) ? StringDecoder.decode("") : DeviceInfoCollector.sanitize(detail), DeviceInfoCollector.sanitize(currentTimestamp()));
        this.errorLog += separator + entry;
    }

    /**
     * Joins key and value with a decoded joiner into one detail and passes an empty category, so
     * appendInfoLog substitutes its default category.
     */
    public void logInfo(String event, String key, String value) {
        this.appendInfoLog("", event, key + StringDecoder.decode("") + value);
    }

    /**
     * A null throwable yields an empty trace, which appendErrorLog then replaces with its
     * placeholder detail.
     */
    public void logError(String category, String event, Throwable throwable) {
        this.appendErrorLog(category, event, stackTraceToString(throwable));
    }

    /**
     * Null or empty input returns an empty string. Otherwise seven replacements run in sequence,
     * each on the output of the one before, so reordering them can change the result when one
     * replacement produces text a later one matches.
     */
    private static String sanitize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            value = value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            value = value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            value = value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            value = value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            value = value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            value = value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            return value.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * The message is joined to the trace by string concatenation, so a null message appears as the
     * text null.
     */
    public void logErrorWithMessage(String category, String event, Throwable throwable, String message) {
        String stackTrace = stackTraceToString(throwable);
        this.appendErrorLog(category, event, message + StringDecoder.decode("") + stackTrace);
    }

    /**
     * Writes to the error log with detail as given, which means it is sanitized but not replaced
     * by a trace.
     */
    public void logTagged(String category, String event, String detail) {
        this.appendErrorLog(category, event, detail);
    }

    public void logInfoMessage(String event, String detail) {
        this.appendInfoLog("", event, detail);
    }

    /**
     * A new formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe,
     * between the two synchronized log methods.
     */
    private static String currentTimestamp() {
        return new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(new Date());
    }

    /**
     * Returns an empty string for null. Otherwise it writes the class name and message, then up to
     * six frames: count goes up after each append and the loop breaks once it exceeds 5. If
     * anything throws while formatting, the partial text built so far is returned.
     */
    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuffer stringBuilder = new StringBuffer();

        try {
            stringBuilder.append(throwable.getClass().getName()).append(StringDecoder.decode("")).append(throwable.getMessage()).append(StringDecoder.decode(""));
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            int count = 0;
            if (stackTraceElements != null && stackTraceElements.length > 0) {
                // Only the first few frames are kept
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    stringBuilder.append(stackTraceElement.toString()).append(StringDecoder.decode(""));
                    count++;
                    if (count > 5) {
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return stringBuilder.toString();
    }

    /**
     * Lets buildReport put a decoded default in place of a log that is still empty.
     */
    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? StringDecoder.decode("") : value;
    }

    /**
     * Falls back to a decoded constant if UUID generation throws.
     */
    private static String randomUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable throwable) {
            return StringDecoder.decode("");
        }
    }

    /**
     * The single-argument SimpleDateFormat constructor uses the default locale, which is what the
     * lint suppression covers. The time text is combined with a fresh random UUID, so every
     * instance gets its own identifier.
     */
    @SuppressLint("SimpleDateFormat")
    private static String sessionIdentifier() {
        String timePrefix = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        return String.format(StringDecoder.decode(""), randomUuid(), timePrefix);
    }

    /**
     * Splits config, with null treated as empty, into parts and each part into key and value. Only
     * pieces that split into exactly two are used, and keys match case-insensitively. Repeated
     * primary, name or version keys overwrite earlier ones. The encrypted-data and fallback keys
     * only fill name or primary while those are still empty, so order matters: KEY_FALLBACK=b
     * followed by KEY_PRIMARY=a gives a, and the reverse order also gives a.
     */
    private static String parseConfig(String config) {
        String[] parts = (config == null ? "" : config).split(StringDecoder.decode(""));
        String version = null;
        String primary = null;
        String name = null;

        if (parts != null) {
            for (String part : parts) {
                String[] kv = part.split(StringDecoder.decode(""));
                if (kv != null && kv.length == 2) {
                    if (kv[0].equalsIgnoreCase(KEY_PRIMARY)) {
                        primary = kv[1].replace(StringDecoder.decode(""), "");
                    } else if (kv[0].equalsIgnoreCase(KEY_NAME)) {
                        name = kv[1].replace(StringDecoder.decode(""), "");
                    } else if (kv[0].equalsIgnoreCase(KEY_VERSION)) {
                        version = kv[1].replace(StringDecoder.decode(""), "");
                    } else if (kv[0].equalsIgnoreCase(KEY_ENCRYPTED_DATA)) {
                        try {
                            // A failed decode, bad JSON or a missing name key (getString throws)
                            // is ignored, and name stays as it was.
                            String decoded = AppInfoUtils.decodeUrlComponent(SessionInfo.currentInstance(), kv[1]);
                            JSONObject json = new JSONObject(decoded);
                            if (TextUtils.isEmpty(name)) {
                                name = json.getString(KEY_NAME);
                            }
                        } catch (Throwable ignored) {
                        }
                    } else if (kv[0].equalsIgnoreCase(KEY_FALLBACK)) {
                        try {
                            if (TextUtils.isEmpty(primary)) {
                                primary = kv[1];
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }

        // Any field never set is still null here, and sanitize turns it into an empty string.
        String sanitizedVersion = DeviceInfoCollector.sanitize(version);
        String sanitizedName = DeviceInfoCollector.sanitize(name);
        String sanitizedPrimary = DeviceInfoCollector.sanitize(primary);
        return String.format(StringDecoder.decode(""), sanitizedVersion, sanitizedName, sanitizedPrimary);
    }

    /**
     * The three separators are passed to the format as arguments and are not sanitized. The
     * locale, OS release, model, version, network type and MAC values are.
     */
    private static String buildDeviceInfo(Context context) {
        String locale = sanitize(DeviceInfo.getLocale(context));
        String separator1 = StringDecoder.decode("");
        String release = sanitize(Build.VERSION.RELEASE);
        String model = sanitize(Build.MODEL);
        String separator2 = StringDecoder.decode("");
        String defaultVersion = sanitize(DeviceInfo.getInstance(context).getDefaultVersion());
        String networkType = sanitize(DeviceInfo.getNetworkType(context).getValue());
        String separator3 = StringDecoder.decode("");
        String defaultMac = sanitize(DeviceInfo.getInstance(context).getDefaultMac());
        return String.format(StringDecoder.decode(""), locale, separator1, release, model,
                separator2, defaultVersion, networkType, separator3, defaultMac);
    }

    /**
     * Re-parses config and overwrites parsedArgs on each call. Because the logs are never cleared,
     * each report also repeats every entry from earlier reports.
     */
    public String buildReport(String config) {
        this.parsedArgs = parseConfig(config);
        return String.format(StringDecoder.decode(""),
                this.sessionId, this.parsedArgs, this.appInfo, this.systemTime, this.systemInfo, this.deviceInfo, this.channel, orEmpty(this.infoLog), orEmpty(this.errorLog), this.extraInfo);
    }

    /**
     * The decoded defaults remain when context is null or any package lookup throws. On success
     * the version name and signature summary are joined into one field.
     */
    private static String buildAppInfo(Context context) {
        String packageName = StringDecoder.decode("");
        String versionInfo = StringDecoder.decode("");

        if (context != null) {
            try {
                Context appContext = context.getApplicationContext();
                packageName = appContext.getPackageName();
                // GET_SIGNATURES is what fills packageInfo.signatures for buildSignatureInfo.
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                String versionName = packageInfo.versionName;
                String signatureInfo = buildSignatureInfo(packageInfo);
                versionInfo = versionName + StringDecoder.decode("") + signatureInfo;
            } catch (Throwable ignored) {
            }
        }

        return String.format(StringDecoder.decode(""), sanitize(packageName), sanitize(versionInfo));
    }

    /**
     * Gives the signature count followed by a separator and short hash for each signature. For two
     * signatures that is "2", separator, h1, separator, h2. A null or empty signature array
     * returns a decoded default instead.
     */
    private static String buildSignatureInfo(PackageInfo packageInfo) {
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
            String hash;
            try {
                StringBuilder result = new StringBuilder();
                result.append(packageInfo.signatures.length);

                for (Signature signature : packageInfo.signatures) {
                    hash = StringDecoder.decode("");

                    try {
                        String modulusData = AppInfoUtils.getCertModulus(null, signature.toByteArray());
                        if (TextUtils.isEmpty(modulusData)) {
                            hash = StringDecoder.decode("");
                        } else {
                            // Keeps the first 8 hex characters of the digest of the certificate
                            // modulus. If the digest is shorter, substring throws, the inner catch
                            // absorbs it, and hash keeps its default.
                            hash = AppInfoUtils.digestHex(modulusData).substring(0, 8);
                        }
                    } catch (Throwable e) {
                    }

                    result.append(StringDecoder.decode("")).append(hash);
                }

                hash = result.toString();
            } catch (Throwable e) {
                // An error outside the per-signature handling discards the partial result and
                // returns a decoded fallback.
                hash = StringDecoder.decode("");
            }

            return hash;
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * Reads the token from LocalStore through the global context, not the one given to the
     * constructor, and sanitizes both values before formatting.
     */
    private static String buildSystemInfo() {
        String token = sanitize(LocalStore.getInstance(GlobalContext.getInstance().getContext()).getToken());

        String utdid = sanitize(GlobalContext.getInstance().getUtdid());
        return String.format(StringDecoder.decode(""),
                token, utdid);
    }

    /**
     * Two fixed decoded values are sanitized, and elapsed is appended to a decoded prefix by
     * concatenation. In debug this produces the prefix followed by 0.
     */
    private static String formatElapsed(long elapsed) {
        String first = sanitize(StringDecoder.decode(""));
        String second = sanitize(StringDecoder.decode(""));
        return String.format(StringDecoder.decode(""), first, second, StringDecoder.decode("") + elapsed);
    }

    /**
     * These keys are set by method calls, so they are not compile-time constants. They are filled
     * in textual order during class initialization, after the static block, and parseConfig
     * matches against them.
     */
    public static final String KEY_PRIMARY = StringDecoder.decode("");
    public static final String KEY_NAME = StringDecoder.decode("");
    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_ENCRYPTED_DATA = StringDecoder.decode("");
    public static final String KEY_FALLBACK = StringDecoder.decode("");
}
