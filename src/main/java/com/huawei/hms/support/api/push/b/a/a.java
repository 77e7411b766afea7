/*
 * Carries out the click action of a push message. a() compares the message's j() value against
 * fixed decoded strings and either takes one of three launch paths or only logs. The constructor
 * stores the context and message that every path reads. dispatchByPackage picks launchIntentUri or
 * launchIntentOrFallback from a check on the message's o() value, and launchIntentOrFallback tries
 * two package-bound intents before resolveAndOpenUrl picks a web address. Exceptions from every
 * launch path are caught and logged inside this class, not thrown to the caller of a().
 */
package com.huawei.hms.support.api.push.b.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dralefen.StringDecoder;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.hms.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class a {
    /**
     * Fixed set of accepted values for the static a(String). equals is called on each entry, not
     * on the argument, so a null argument matches nothing instead of throwing.
     */
    private static final String[] allowedValues = {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * Set once in the constructor and read by every launch path; if it or message is null, a()
     * logs and starts nothing.
     */
    private Context context;
    private com.huawei.hms.support.api.push.b.b.a message;

    public a(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        this.context = context;
        this.message = message;
    }

    /**
     * Linear membership test over allowedValues that uses no instance state; it returns false for
     * null or for any value not listed.
     */
    public static boolean a(String value) {
        for (String allowed : allowedValues) {
            if (allowed.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an intent whose data is a decoded prefix followed by the message's n() value, then
     * starts it with a fixed flag value. Any failure, including no matching activity, is logged
     * and swallowed.
     */
    private void launchApp() {
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.parse(StringDecoder.decode("") + this.message.n()));
            intent.setFlags(268435456);
            this.context.startActivity(intent);
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), e.toString(), e);
        }
    }

    private void dispatchByPackage() {
        try {
            HMSLog.i(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + this.message.o()
                            + StringDecoder.decode("")
                            + this.message.g());
            // This check on o() picks the path: when it passes, launchIntentUri builds an intent
            // aimed at package o(); otherwise launchIntentOrFallback tries other targets keyed by
            // o().
            if (com.huawei.hms.support.api.push.b.d.a.c(this.context, this.message.o())) {
                launchIntentUri();
            } else {
                HMSLog.i(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                                + this.message.o()
                                + StringDecoder.decode("")
                                + this.message.g());
                launchIntentOrFallback();
            }
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.toString());
        }
    }

    /**
     * Builds one URI string from a decoded prefix, o() and, when g() is non-empty, a decoded
     * separator plus the filtered and URL-encoded g(). Both intents below get this identical data
     * and differ only in their decoded action and package.
     */
    private void launchIntentOrFallback() {
        try {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(this.message.g())) {
                sb.append(StringDecoder.decode(""));
                // Encoding keeps the filtered g() as a single component, so its own '?' and
                // separators cannot split the outer URI. A g() with no '?' passes through
                // stripQueryParams unchanged before encoding.
                sb.append(Uri.encode(stripQueryParams(this.message.g())));
            }
            String uriString = StringDecoder.decode("") + this.message.o() + sb;
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setData(Uri.parse(uriString));
            intent.setPackage(StringDecoder.decode(""));
            Intent preferredIntent = new Intent(StringDecoder.decode(""));
            preferredIntent.setData(Uri.parse(uriString));
            preferredIntent.setPackage(StringDecoder.decode(""));
            // Try the preferred target first, then the second one, then fall back to a web URL
            if (com.huawei.hms.support.api.push.b.d.a.a(this.context, StringDecoder.decode(""), preferredIntent)) {
                // Flags are set only on the intent that is about to start, and they replace any it
                // had.
                preferredIntent.setFlags(402653184);
                HMSLog.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + preferredIntent.toURI());
                this.context.startActivity(preferredIntent);
            } else {
                if (com.huawei.hms.support.api.push.b.d.a.a(this.context, StringDecoder.decode(""), intent)) {
                    intent.setFlags(402653184);
                    HMSLog.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + intent.toURI());
                    this.context.startActivity(intent);
                } else {
                    HMSLog.i(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    // When neither target resolves, the web fallback reads the full g() value, not
                    // the stripped copy used above.
                    resolveAndOpenUrl();
                }
            }
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e);
        }
    }

    /**
     * Picks one URL from two query parameters of the decoded g() value and hands it to d.a.d. Both
     * locals start as empty strings, so a failed parse leaves them empty rather than null. Each
     * parameter read has its own catch, so one failure does not lose the other value.
     */
    private void resolveAndOpenUrl() {
        String targetUrl;
        String defaultUrl = "";
        String chinaRomUrl = "";
        try {
            // Decoding first means a g() value that arrives percent-encoded still parses into a
            // URI whose query parameters can be read.
            Uri tagUri = Uri.parse(Uri.decode(this.message.g()));
            try {
                chinaRomUrl = tagUri.getQueryParameter(StringDecoder.decode(""));
            } catch (Exception e) {
                HMSLog.i(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            try {
                defaultUrl = tagUri.getQueryParameter(StringDecoder.decode(""));
            } catch (Exception e) {
                HMSLog.i(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        } catch (Exception e) {
            HMSLog.w(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.toString());
        }
        // On an EMUI build with a China ROM the chinaRomUrl value is used, otherwise defaultUrl.
        // Each branch falls back to a string resource when URLUtil rejects the decoded value.
        if (Util.isEMUI() && Util.isChinaROM()) {
            HMSLog.i(StringDecoder.decode(""),
                    StringDecoder.decode("") + chinaRomUrl);
            targetUrl = Uri.decode(chinaRomUrl);
            if (!URLUtil.isValidUrl(targetUrl)) {
                String fallbackUrl = null;
                Context context = this.context;
                // The resource lookup needs a context, so with a null context the target stays
                // null.
                if (context != null) {
                    ResourceLoaderUtil.setmContext(context);
                    fallbackUrl = ResourceLoaderUtil.getString(StringDecoder.decode(""));
                }
                targetUrl = fallbackUrl;
            }
        } else {
            HMSLog.i(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + defaultUrl);
            targetUrl = Uri.decode(defaultUrl);
            if (!URLUtil.isValidUrl(targetUrl)) {
                ResourceLoaderUtil.setmContext(this.context);
                // Unlike the other branch, this fallback appends o() to the resource string, so
                // the address depends on the message's o() value.
                targetUrl = ResourceLoaderUtil.getString(StringDecoder.decode(""))
                        + this.message.o();
            }
        }
        HMSLog.i(StringDecoder.decode(""),
                StringDecoder.decode("") + targetUrl);
        com.huawei.hms.support.api.push.b.d.a.d(this.context, targetUrl);
    }

    /**
     * Starts from the intent that d.a.b returns for o(). If g() is present, it may swap in an
     * intent parsed from g() and limited to package o(); when g() is null, it may swap in one
     * built from p(). The chosen intent must pass a last check before it starts.
     */
    private void launchIntentUri() {
        HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            HMSLog.i(StringDecoder.decode(""),
                    StringDecoder.decode(""
                    ) + this.message.o() + StringDecoder.decode("") + this.message.g());
            Intent launchIntent = com.huawei.hms.support.api.push.b.d.a.b(this.context, this.message.o());
            boolean fromTagUri = false;
            if (this.message.g() != null) {
                try {
                    Intent tagIntent = Intent.parseUri(this.message.g(), 0);
                    // Clearing the selector and dropping a component from another package leave
                    // package o() as the only target. The URI grant flags are cleared so the
                    // launched intent carries none of those grants.
                    tagIntent.setSelector(null);
                    if (tagIntent.getComponent() != null
                            && !this.message.o().equals(tagIntent.getComponent().getPackageName())) {
                        tagIntent.setComponent(null);
                    }
                    tagIntent.setPackage(this.message.o());
                    tagIntent.setFlags(tagIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    HMSLog.i(StringDecoder.decode(""),
                            StringDecoder.decode("") + tagIntent.toURI());
                    // The parsed intent replaces the default only when this check passes, and
                    // fromTagUri records that for the flag handling below.
                    boolean hasActivityForPackage =
                            com.huawei.hms.support.api.push.b.d.a.a(this.context, this.message.o(), tagIntent);
                    if (hasActivityForPackage) {
                        launchIntent = tagIntent;
                    }
                    fromTagUri = hasActivityForPackage;
                } catch (Exception e) {
                    // A g() value that fails to parse keeps the default intent, with fromTagUri
                    // left false.
                    HMSLog.w(StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + e.toString());
                }
            } else {
                // With no g(), an intent whose action is p() replaces the default only if the
                // check passes. The result is pinned to package o() either way.
                if (this.message.p() != null) {
                    Intent intent = new Intent(this.message.p());
                    if (com.huawei.hms.support.api.push.b.d.a.a(this.context, this.message.o(), intent)) {
                        launchIntent = intent;
                    }
                }
                launchIntent.setPackage(this.message.o());
            }
            // Null means no launch intent was found, so only a log entry results.
            if (launchIntent == null) {
                HMSLog.i(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } else {
                // A second check on the final intent gates the launch; if it fails, the method
                // returns without starting anything.
                if (!com.huawei.hms.support.api.push.b.d.a.a(this.context, launchIntent)) {
                    HMSLog.w(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    return;
                }
                // The parsed intent keeps its own flags and gains one fixed value, while any other
                // intent has all its flags replaced by a fixed value.
                if (fromTagUri) {
                    launchIntent.addFlags(268435456);
                } else {
                    launchIntent.setFlags(805437440);
                }
                HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + launchIntent.toURI());
                this.context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.toString());
        }
    }

    /**
     * Entry point: with a null context or message it only logs. Otherwise it compares j() against
     * five decoded constants in order and takes the first match. Two of those constants only log a
     * warning, and any other value only logs a debug line.
     */
    public void a() {
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
        if (this.context == null || this.message == null) {
            HMSLog.d(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(this.message.j())) {
            dispatchByPackage();
        } else if (StringDecoder.decode("").equals(this.message.j())) {
            launchIntentUri();
        } else if (StringDecoder.decode("").equals(this.message.j())) {
            launchApp();
        } else if (StringDecoder.decode("").equals(this.message.j())) {
            HMSLog.w(
                    StringDecoder.decode(""),
                    this.message.j() + StringDecoder.decode(""));
        } else if (StringDecoder.decode("").equals(this.message.j())) {
            HMSLog.w(
                    StringDecoder.decode(""),
                    this.message.j() + StringDecoder.decode(""));
        } else {
            HMSLog.d(StringDecoder.decode(""),
                    this.message.j() + StringDecoder.decode(""));
        }
    }

    // Drops the query parameters that start with either of the filtered prefixes
    private String stripQueryParams(String str) {
        try {
            // Without a '?' the input is returned as is, for example a plain path with no query.
            int queryStart = str.indexOf('?');
            if (queryStart == -1) {
                return str;
            }
            // The query part is split on a decoded separator. Each piece is kept unless it starts
            // with either decoded prefix, and kept pieces are rejoined with the same separator in
            // their original order.
            String[] params = str.substring(queryStart + 1).split(StringDecoder.decode(""));
            List<String> keptParams = new ArrayList<>();
            for (String param : params) {
                if (!param.startsWith(StringDecoder.decode(""))) {
                    if (!param.startsWith(StringDecoder.decode(""))) {
                        keptParams.add(param);
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keptParams.size(); i++) {
                sb.append(keptParams.get(i));
                if (i < keptParams.size() - 1) {
                    sb.append(StringDecoder.decode(""));
                }
            }
            // If every parameter was dropped, the '?' goes too and only the part before it
            // remains; otherwise the '?' stays and the kept pieces follow. Example: with three
            // parameters and one dropped, the two kept ones follow the '?' joined by one
            // separator.
            String result = keptParams.size() == 0 ?
                    str.substring(0, queryStart) :
                    str.substring(0, queryStart + 1) + sb.toString();
            HMSLog.d(StringDecoder.decode(""),
                    StringDecoder.decode("") + result);
            return result;
        } catch (Exception e) {
            // Any failure, such as a null input throwing at indexOf, is logged and the input is
            // returned unchanged.
            HMSLog.e(StringDecoder.decode(""),
                    StringDecoder.decode("") + e.toString());
            return str;
        }
    }
}
