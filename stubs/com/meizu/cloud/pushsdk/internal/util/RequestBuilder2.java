// Stand-in for the Meizu push SDK (not served): a push-server request (JSON, form or file upload) run by RequestExecutor.
package com.meizu.cloud.pushsdk.internal.util;

import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.http.GiftAdapter;
import com.meizu.cloud.pushsdk.network.http.NotificationPresenter;
import com.meizu.cloud.pushsdk.network.http.Sink;
import com.meizu.cloud.pushsdk.network.http.WeekdayAdapter;
import com.meizu.cloud.pushsdk.network.request.RequestExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder2 {
    private final String url;
    private final WeekdayAdapter data;
    private final WeekdayAdapter body;
    private String alias;
    private String path;
    private NotificationPresenter presenter;
    private GiftAdapter client;
    private String directory;
    private String fileName;

    private RequestBuilder2(String url, WeekdayAdapter data, WeekdayAdapter body) {
        this.url = url;
        this.data = data;
        this.body = body;
    }

    public String getUrl() { return url; }
    public int getMethod() { return 1; }
    public WeekdayAdapter getData() { return data; }
    public WeekdayAdapter getBody() { return body; }
    public String getAlias() { return alias; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public NotificationPresenter getPresenter() { return presenter; }
    public void setAdapter(GiftAdapter client) { this.client = client; }
    public GiftAdapter getClient() { return client; }
    public String getDirectory() { return directory; }
    public String getFileName() { return fileName; }

    /** Sends the request; the answer body on HTTP 2xx, else the error. */
    public Optional<String> execute() {
        try {
            Sink response = body != null ? RequestExecutor.executeRequest(this) : RequestExecutor.executeWithMethod(this);
            if (response.getCode() >= 200 && response.getCode() < 300) {
                return Optional.of(response.string());
            }
            return Optional.ofSource(new ErrorInfo(response.getCode(), response.string()));
        } catch (ErrorInfo e) {
            return Optional.ofSource(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class JsonRequest {
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public JsonRequest(String url) { this.url = url; }

        public void setParams(Map<String, String> params) { this.params.putAll(params); }

        public RequestBuilder2 build() {
            byte[] json = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
            return new RequestBuilder2(url, new WeekdayAdapter("application/json; charset=utf-8", json), null);
        }
    }

    public static class FormRequest {
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public FormRequest(String url) { this.url = url; }

        public void setParams(Map<String, String> params) { this.params.putAll(params); }

        public RequestBuilder2 build() {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            byte[] bytes = form.toString().getBytes(StandardCharsets.UTF_8);
            return new RequestBuilder2(url, new WeekdayAdapter("application/x-www-form-urlencoded", bytes), null);
        }
    }

    public static class FileRequest {
        private final String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public FileRequest(String url) { this.url = url; }

        public void setParams(Map<String, String> params) { this.params.putAll(params); }

        public void addFile(String name, File file) { files.put(name, file); }

        public RequestBuilder2 build() {
            String boundary = "----" + Long.toHexString(System.nanoTime());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                for (Map.Entry<String, File> e : files.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + e.getValue().getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    if (e.getValue().exists()) out.write(Files.readAllBytes(e.getValue().toPath()));
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            WeekdayAdapter multipart = new WeekdayAdapter("multipart/form-data; boundary=" + boundary, out.toByteArray());
            return new RequestBuilder2(url, null, multipart);
        }
    }
}
