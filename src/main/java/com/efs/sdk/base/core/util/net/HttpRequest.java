/*
 * Describes one HTTP call and performs it when fetched. The method string selects the shared
 * utility's get or one of its three post forms. The URL and headers are package-visible, so they
 * are filled in from this package, while method, params, body, asFile and file are public.
 */
package com.efs.sdk.base.core.util.net;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ResultSource;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequest implements ResultSource {

    String url;
    Map<String, String> headers;
    public Map<String, String> params;
    public String method;
    public byte[] body;
    public boolean asFile = false;
    public File file;

    @Override
    public final Object fetch() {
        // The method must be set before fetch, because equals is called on it.
        String method = this.method;
        if (method.equals(StringDecoder.decode(""))) {
            return HttpEnv.getInstance().getHttpUtil().get(this.url, this.headers);
        }
        if (method.equals(StringDecoder.decode(""))) {
            // A non-empty body is sent raw, or through postAsFile when asFile is set. Otherwise
            // the file field is posted, so an empty body with asFile set still posts the file.
            if (this.body != null && this.body.length > 0) {
                if (this.asFile) {
                    return HttpEnv.getInstance().getHttpUtil()
                            .postAsFile(this.url, this.headers, this.body);
                }
                return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers,
                        this.body);
            } else {
                return HttpEnv.getInstance().getHttpUtil().post(this.url, this.headers,
                        this.file);
            }
        }
        // Any other method string is logged and yields null.
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + this.method
                + StringDecoder.decode(""));
        return null;
    }

}
