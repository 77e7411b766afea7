package com.calvelix.network.interceptor;

import com.calvelix.network.ClientInfo;
import com.calvelix.network.R;
import com.calvelix.network.exception.NetworkErrorException;
import com.calvelix.network.exception.ServerException;

import java.io.IOException;

import mmbkmmm.kkkbbbmbbbkmk;
import mmbkmmm.mbkkbmbbbmbkb;
import mmbkmmm.mmbbkmmbbbmbb;

/**
 * 网络异常拦截器，验证网络请求返回值。
 */
public class NetworkErrorInterceptor implements mbkkbmbbbmbkb {
    private ClientInfo clientInfo;

    public NetworkErrorInterceptor(ClientInfo info) {
        this.clientInfo = info;
    }

    @Override
    public kkkbbbmbbbkmk intercept(mbkkbmbbbmbkb.mbkkkmmk_2 chain) throws IOException {
        mmbbkmmbbbmbb request = chain.mbkkkmmk();
        kkkbbbmbbbkmk response ;
        try {
            response = chain.mbkkkmmk(request);
        } catch (IOException e) {
            throw new NetworkErrorException(clientInfo.getContext().getString(R.string.net_network_error));
        }
        if (!response.mbkkbmbbbmbkb()) {
            throw new ServerException(clientInfo.getContext().getString(R.string.net_network_error));
        }
        return response;
    }
}
