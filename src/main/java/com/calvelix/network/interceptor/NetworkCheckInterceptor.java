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

import mmbkmmm.kkkbbbmbbbkmk;
import mmbkmmm.mbkkbmbbbmbkb;
import mmbkmmm.mmbbkmmbbbmbb;

/**
 * 请求网络的前置拦截器，负责处理网络请求的一些公共信息处理。
 */
public class NetworkCheckInterceptor implements mbkkbmbbbmbkb {

    private ClientInfo clientInfo;

    public NetworkCheckInterceptor(ClientInfo info) {
        this.clientInfo = info;
    }

    private static boolean isNetworkAvailable(Context activity){
        Context context = activity;
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(com.dralefen.mbkkkmmk_2.mbkkkmmk(""));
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
    public kkkbbbmbbbkmk intercept(mbkkbmbbbmbkb.mbkkkmmk_2 chain) throws IOException {
        if (!isNetworkAvailable(clientInfo.getContext())) {
            throw new NoNetworkException(clientInfo.getContext().getString(R.string.net_no_network));
        }

        mmbbkmmbbbmbb request = chain.mbkkkmmk();
        mmbbkmmbbbmbb.mbkkkmmk_2 newBuilder = request.mmbkmmm();
        // 公共参数
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), com.dralefen.mbkkkmmk_2.mbkkkmmk(""));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getFirstParam()));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getSecondParam()));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getThirdParam()));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getFourthParam()));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getFifthParam()));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getSixthParam()));
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(clientInfo.getSeventhParam()));

        String fixedValue = com.dralefen.mbkkkmmk_2.mbkkkmmk("");
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), fixedValue);

        String modelCode = Build.BRAND + " " + Build.MODEL;
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), modelCode);

        String formattedDate = formatCurrentTime();
        String encryptedDate = com.calvelix.network.crypto.AesCrypto.encrypt(formattedDate);
        newBuilder.mbkkkmmk(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), emptyIfNull(encryptedDate));

        mmbbkmmbbbmbb newRequest = newBuilder.mbkkkmmk();
        try {
            return chain.mbkkkmmk(newRequest);
        } catch (IOException e) {
            throw new NetworkErrorException(clientInfo.getContext().getString(R.string.net_network_error));
        }
    }

    /**
     * 获取当前时间格式化后的字符串
     */
    private String formatCurrentTime() {
        Calendar cd = Calendar.getInstance();//获得当前时间
        SimpleDateFormat sdf1 = new SimpleDateFormat(com.dralefen.mbkkkmmk_2.mbkkkmmk(""), Locale.US);
        sdf1.setTimeZone(TimeZone.getTimeZone(com.dralefen.mbkkkmmk_2.mbkkkmmk("")));
        return sdf1.format(cd.getTime());
    }


    private String emptyIfNull(String p) {
        return p == null ? "" : p;
    }

}
