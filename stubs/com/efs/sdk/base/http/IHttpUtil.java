// Stand-in for the EFS (UMeng APM) SDK HTTP API (SDK rest not served).
package com.efs.sdk.base.http;

import java.io.File;
import java.util.Map;

public interface IHttpUtil {
    HttpResponse get(String url, Map<String, String> headers);

    HttpResponse post(String url, Map<String, String> headers, byte[] body);

    HttpResponse post(String url, Map<String, String> headers, File file);

    HttpResponse postAsFile(String url, Map<String, String> headers, byte[] body);
}
