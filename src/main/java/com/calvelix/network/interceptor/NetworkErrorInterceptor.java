/*
 * Turns failures of the rest of the OkHttp chain into the app's exceptions: a transport
 * IOException becomes NetworkErrorException and a response outside 200–299 becomes
 * ServerException, while successful responses pass through unchanged.
 */
package com.calvelix.network.interceptor;

import com.calvelix.network.ClientInfo;
import com.calvelix.network.R;
import com.calvelix.network.exception.NetworkErrorException;
import com.calvelix.network.exception.ServerException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络异常拦截器，验证网络请求返回值。
 */
public class NetworkErrorInterceptor implements Interceptor {
    private ClientInfo clientInfo;

    public NetworkErrorInterceptor(ClientInfo info) {
        this.clientInfo = info;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response ;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            throw new NetworkErrorException(clientInfo.getContext().getString(R.string.net_network_error));
        }
        // Both exceptions use the same network-error string, so callers tell them apart only by
        // type.
        if (!response.isSuccessful()) {
            throw new ServerException(clientInfo.getContext().getString(R.string.net_network_error));
        }
        return response;
    }
}
