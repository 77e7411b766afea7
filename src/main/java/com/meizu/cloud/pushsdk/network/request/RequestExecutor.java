/*
 * Turns a RequestBuilder2 description into a Request and runs it on the client that the
 * RequestBuilder2 supplies, returning the resulting Sink. Each of the three execute methods
 * follows the same order: set the URL, apply headers through applyHeaders, choose the HTTP method,
 * build, install a fresh GiftAdapter, then execute. The static defaultPath is shared state that
 * applyHeaders reads whenever a request has no alias. Any IOException is rethrown wrapped in
 * ErrorInfo.
 */
package com.meizu.cloud.pushsdk.network.request;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushsdk.internal.util.RequestBuilder2;
import com.meizu.cloud.pushsdk.network.http.GiftAdapter;
import com.meizu.cloud.pushsdk.network.http.NotificationPresenter;
import com.meizu.cloud.pushsdk.network.http.Request;
import com.meizu.cloud.pushsdk.network.http.Sink;
import com.meizu.cloud.pushsdk.internal.error.ErrorInfo;
import com.meizu.cloud.pushsdk.network.utils.FileStore;

import java.io.File;
import java.io.IOException;

public final class RequestExecutor {
    // Header value used for requests that do not carry their own
    public static String defaultPath = null;

    /**
     * Method codes map as follows: 0 GET, 1 POST, 2 PUT, 3 DELETE with body, 4 DELETE without
     * body, 5 PATCH. For example, code 3 sends getData() as the delete body.
     */
    public static Sink executeWithMethod(RequestBuilder2 requestBuilder) throws ErrorInfo {
        try {
            Request.Builder internalBuilder=new Request.Builder();
            internalBuilder.url(requestBuilder.getUrl());
            applyHeaders(internalBuilder,requestBuilder);
            // A code outside 0–5 matches no case, so the builder keeps whatever method it already
            // had.
            switch (requestBuilder.getMethod()) {
                case 0:
                    internalBuilder.get();
                    break;
                case 1:
                    internalBuilder.post(requestBuilder.getData());
                    break;
                case 2:
                    internalBuilder.put(requestBuilder.getData());
                    break;
                case 4:
                    internalBuilder.delete();
                    break;
                case 3:
                    internalBuilder.delete(requestBuilder.getData());
                    break;
                case 5:
                    internalBuilder.patch(requestBuilder.getData());
                    break;
            }
            Request request=internalBuilder.build();
            // A new GiftAdapter is installed on every execution rather than reused.
            requestBuilder.setAdapter(new GiftAdapter());
            return requestBuilder.getClient().execute(request);
        } catch (IOException e) {
            throw new ErrorInfo(e);
        }
    }

    /**
     * A non-null alias always takes priority. Only when the alias is null is the shared
     * defaultPath used, and then only if it is set.
     */
    public static void applyHeaders(Request.Builder builder, RequestBuilder2 requestBuilder){
       if (requestBuilder.getAlias() != null) {
          builder.addHeader(StringDecoder.decode(""), requestBuilder.getAlias());
       } else {
           if (defaultPath != null) {
               // This mutates the caller's RequestBuilder2, so later reads of its path see
               // defaultPath.
               requestBuilder.setPath(defaultPath);
               builder.addHeader(StringDecoder.decode(""), defaultPath);
           }
       }
       NotificationPresenter notificationPresenter=requestBuilder.getPresenter();
       if (notificationPresenter != null) {
           builder.setPresenter(notificationPresenter);
           // When a presenter is attached, the alias header is added again unless the presenter's
           // names already contain the decoded name.
           if (requestBuilder.getAlias()  != null && !notificationPresenter.getNames().contains(StringDecoder.decode(""))) {
               builder.addHeader(StringDecoder.decode(""), requestBuilder.getAlias());
           }
       }
    }
    /**
     * Performs a GET, then saves the response through FileStore into getDirectory()/getFileName().
     * The Sink is returned only after the save completes.
     */
    public static Sink executeWithCleanup(RequestBuilder2 requestBuilder) throws ErrorInfo {
        try {
            Request.Builder internalBuilder=new Request.Builder();
            internalBuilder.url(requestBuilder.getUrl());
            applyHeaders(internalBuilder,requestBuilder);
            internalBuilder.get();
            Request request=internalBuilder.build();
            requestBuilder.setAdapter(new GiftAdapter());
            Sink internalSink=requestBuilder.getClient().execute(request);
            FileStore.save(internalSink,requestBuilder.getDirectory(),requestBuilder.getFileName());
            return internalSink;
        } catch (IOException e) {
            // Remove the partially written file
            try {
                // The path is rebuilt as directory + separator + file name. For example, "cache"
                // and "a.bin" give "cache/a.bin" on Android.
                File file =new File(requestBuilder.getDirectory()+ File.separator+requestBuilder.getFileName());
                if(file.exists()){
                    file.delete();
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }
            throw new ErrorInfo(e);
        }
    }

    public static Sink executeRequest(RequestBuilder2 requestBuilder) throws ErrorInfo {
        try {
            Request.Builder internalBuilder=new Request.Builder();
            internalBuilder.url(requestBuilder.getUrl());
            applyHeaders(internalBuilder,requestBuilder);
            // Always POSTs a ConfigService built from getBody() and getPath(), not getData().
            // Because applyHeaders runs first, getPath() may already hold defaultPath.
            internalBuilder.post(new ConfigService(requestBuilder.getBody(),requestBuilder.getPath()));
            Request request=internalBuilder.build();
            requestBuilder.setAdapter(new GiftAdapter());
            return requestBuilder.getClient().execute(request);
        } catch (IOException e) {
            throw new ErrorInfo(e);
        }
    }
}
