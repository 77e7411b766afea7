/*
 * Checks connectivity before each OkHttp request, then adds shared headers and forwards the
 * request down the chain. intercept fails fast with NoNetworkException when isNetworkAvailable
 * reports no connection. It then adds headers built from ClientInfo, a fixed value, the device
 * brand and model, and a timestamp from formatCurrentTime encrypted by AesCrypto, and proceeds.
 * Transport IOExceptions from the rest of the chain surface as NetworkErrorException with a
 * localized message.
 */
package com.calvelix.network.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.calvelix.network.ClientInfo;
import com.calvelix.network.R;
import com.calvelix.network.exception.NetworkErrorException;
import com.calvelix.network.exception.NoNetworkException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求网络的前置拦截器，负责处理网络请求的一些公共信息处理。
 */
public class NetworkCheckInterceptor implements Interceptor {

    private ClientInfo clientInfo;

    public NetworkCheckInterceptor(ClientInfo info) {
        this.clientInfo = info;
    }

    /**
     * Returns false when the ConnectivityManager is missing or the active network is null or not
     * connected, and true when it is connected; if the query itself throws, the network is assumed
     * available so the request still goes out.
     */
    private static boolean isNetworkAvailable(Context activity){
        Context context = activity;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(com.dralefen.StringDecoder.decode(""));
        if(connectivity != null){
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();

                if(info != null && info.isConnected()) {
                    return true;
                }
            } catch (Exception e) {
                // 无法判断时视为网络可用
                e.printStackTrace();
                return true;
            }

        }
        return false;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (!isNetworkAvailable(clientInfo.getContext())) {
            throw new NoNetworkException(clientInfo.getContext().getString(R.string.net_no_network));
        }

        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        // 公共参数
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getFirstParam()));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getSecondParam()));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getThirdParam()));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getFourthParam()));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getFifthParam()));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getSixthParam()));
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(clientInfo.getSeventhParam()));

        String fixedValue = com.dralefen.StringDecoder.decode("");
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), fixedValue);

        String modelCode = Build.BRAND + " " + Build.MODEL;
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), modelCode);

        String formattedDate = formatCurrentTime();
        // The current time is formatted with a fixed pattern, locale and time zone, then encrypted
        // and hex-encoded, so the header carries it as uppercase hex text.
        String encryptedDate = com.calvelix.network.crypto.AesCrypto.encrypt(formattedDate);
        newBuilder.addHeader(com.dralefen.StringDecoder.decode(""), emptyIfNull(encryptedDate));

        Request newRequest = newBuilder.build();
        try {
            return chain.proceed(newRequest);
        } catch (IOException e) {
            // The message comes from the string resource, not from the caught IOException.
            throw new NetworkErrorException(clientInfo.getContext().getString(R.string.net_network_error));
        }
    }

    /**
     * 获取当前时间格式化后的字符串
     */
    private String formatCurrentTime() {
        Calendar cd = Calendar.getInstance();//获得当前时间
        // A new formatter per call means concurrent requests never share a SimpleDateFormat, which
        // keeps internal state while formatting.
        SimpleDateFormat sdf1 = new SimpleDateFormat(com.dralefen.StringDecoder.decode(""), Locale.US);
        sdf1.setTimeZone(TimeZone.getTimeZone(com.dralefen.StringDecoder.decode("")));
        return sdf1.format(cd.getTime());
    }


    private String emptyIfNull(String p) {
        return p == null ? "" : p;
    }

}
