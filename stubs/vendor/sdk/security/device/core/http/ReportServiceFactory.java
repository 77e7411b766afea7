// Stand-in for the Alipay security SDK's upload RPC (not served): posts reports as JSON to the SDK's host; with no host (none here) nothing is sent and the report fails.
package vendor.sdk.security.device.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.security.mobile.module.http.model.c;
import com.alipay.security.mobile.module.http.model.d;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import device.report.ReportService;

/**
 * Builds an uploader that POSTs report bodies to the given host with a JSON content type; an empty
 * host, a non-200 status or any exception gives null, so report(String) returns false and
 * report(d) returns null; create ignores its context.
 */
public final class ReportServiceFactory {

    public static Upload create(Context context, String host) {
        return new Upload(host);
    }

    public static final class Upload implements ReportService {
        private final String host;

        Upload(String host) {
            this.host = host;
        }

        public c report(d request) {
            String answer = post(new Gson().toJson(request));
            return answer == null ? null : new Gson().fromJson(answer, c.class);
        }

        @Override
        public boolean report(String content) {
            return post(content) != null;
        }

        private String post(String body) {
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(host).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                }
                return answer.toString("UTF-8");
            } catch (Exception e) {
                return null;
            }
        }
    }
}
