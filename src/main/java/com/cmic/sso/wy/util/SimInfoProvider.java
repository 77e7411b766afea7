/*
 * Reports SIM details for the data slot: ICCIDs of both slots and an operator name derived from
 * the SIM operator code. ICCIDs and operator codes come from SimCollector's SimInfo, with
 * TelephonyManager, and for older API levels the subscriber ID, as fallbacks for the operator
 * code. mapOperatorName turns a code into one of three operator names or a default value. The
 * single instance keeps the application context from the first getInstance call.
 */
package com.cmic.sso.wy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.sim.SimCollector;
import com.cmic.sso.wy.sim.SimCollector.SimInfo;

/**
 * 获取SIM卡相关信息
 */
public class SimInfoProvider {
    private static final String tag = StringDecoder.decode("");

    private Context appContext;

    private static SimInfoProvider instance;

    private SimInfoProvider(Context appCtx) {
        appContext = appCtx.getApplicationContext();
    }

    /**
     * Lazily created; a context passed on later calls is ignored.
     */
    public static SimInfoProvider getInstance(Context appCtx) {
        if(instance == null) {
            instance = new SimInfoProvider(appCtx);
        }
        return instance;
    }

    /**
     * Unlike getCurrentSlotIccid, this variant does not catch exceptions from SimCollector.
     */
    @SuppressLint("MissingPermission")

    public String getIccid(){
    SimInfo simInfo = SimCollector.getInstance().getSimInfo();
    String iccid = simInfo.getIccIdBySlot(simInfo.getDataSlotIndex());
    return iccid;
    }

    public String getOtherSlotIccid() {
        String iccid;
        try {
            SimInfo simInfo = SimCollector.getInstance().getSimInfo();
            int dataSlotId = simInfo.getDataSlotIndex();
            // Picks the other slot of a two-slot phone: data slot 0 gives 1, 1 gives 0, and -1
            // gives 0.
            int otherSlotId = (dataSlotId + 1) % 2;// 1 - 0
            iccid = simInfo.getIccIdBySlot(otherSlotId);
        } catch (Exception e) {
            // A failure and a missing ICCID both come back as an empty string, never null.
            return "";
        }
        if (iccid == null) {
            return "";
        } else {
            return iccid;
        }
    }

    /**
     * 获取手机号运营商类型
     */
    public String getOperatorType() {
        TelephonyManager telephonyManager = (TelephonyManager) appContext
                .getSystemService(StringDecoder.decode(""));
        if(telephonyManager != null) {
            String operator = telephonyManager.getSimOperator();
            DebugLog.verbose(tag, StringDecoder.decode("")+operator);
            // A null operator from getSimOperator would throw inside mapOperatorName, since that
            // method calls hashCode on it.
            return mapOperatorName(operator);
        }
        // Used only when the telephony service is unavailable.
        return StringDecoder.decode("");
    }

    @SuppressLint("MissingPermission")
    public String getCurrentSlotIccid(){
        try {
            SimInfo simInfo = SimCollector.getInstance().getSimInfo();
            String iccid = simInfo.getIccIdBySlot(simInfo.getDataSlotIndex());
            return iccid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取sim卡信息
     */
    public String getImsi(boolean fromCache){

        // The fromCache flag is not used for the lookup; it only picks the fallback value returned
        // when no operator code is found.
        SimInfo simInfo = SimCollector.getInstance().getSimInfo();
        String operator = simInfo.getOperatorBySlot(simInfo.getDataSlotIndex());
        // TelephonyManager is only consulted when SimInfo has no operator for the data slot and a
        // SIM card is present.
        if (TextUtils.isEmpty(operator)&&NetworkUtils.hasSimCard(appContext)){
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(StringDecoder.decode(""));
            if(telephonyManager != null) {
                operator = telephonyManager.getSimOperator();
                // The subscriber ID is read only when a decoded permission is held and the API
                // level passes NetworkUtils.isAtMostApi28.
                if (TextUtils.isEmpty(operator)&&PermissionChecker.hasPermission(appContext, StringDecoder.decode(""))&&NetworkUtils.isAtMostApi28())
                {
                    String iMsi = null;
                    try {
                        iMsi = telephonyManager.getSubscriberId();
                    } catch (Exception e) {
                        DebugLog.error(tag, StringDecoder.decode(""));
                    }
                    if (!TextUtils.isEmpty(iMsi) && iMsi.length() >= 5) {
                        // The first five characters of the subscriber ID are used as the operator
                        // code; shorter or empty values leave the operator empty.
                        operator = iMsi.substring(0, 5);
                    }
                }
            }
        }
        DebugLog.verbose(tag, StringDecoder.decode("")+operator);
        if (!TextUtils.isEmpty(operator)){
            return mapOperatorName(operator);
        }else {
            if (fromCache){
                // An empty result with fromCache true returns a decoded default instead of an
                // empty string.
                return StringDecoder.decode("");
            }else {
                return "";
            }
        }
    }

    /**
     * 解析运营商
     */

    private String mapOperatorName(String operator) {
        // 先按哈希值定位候选编码，再用equals确认
        int index;
        // Each case pairs one hash value with one expected code; index stays -1 for any code not
        // listed.
        switch (operator.hashCode()) {
            case 49679470:
                index = operator.equals(StringDecoder.decode("")) ? 0 : -1;
                break;
            case 49679471:
                index = operator.equals(StringDecoder.decode("")) ? 1 : -1;
                break;
            case 49679472:
                index = operator.equals(StringDecoder.decode("")) ? 2 : -1;
                break;
            case 49679473:
                index = operator.equals(StringDecoder.decode("")) ? 3 : -1;
                break;
            case 49679474:
                index = operator.equals(StringDecoder.decode("")) ? 4 : -1;
                break;
            case 49679475:
                index = operator.equals(StringDecoder.decode("")) ? 5 : -1;
                break;
            case 49679476:
                index = operator.equals(StringDecoder.decode("")) ? 6 : -1;
                break;
            case 49679477:
                index = operator.equals(StringDecoder.decode("")) ? 7 : -1;
                break;
            case 49679479:
                index = operator.equals(StringDecoder.decode("")) ? 8 : -1;
                break;
            case 49679502:
                index = operator.equals(StringDecoder.decode("")) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Ten codes fall into three groups, each logging and returning its own operator name; any
        // other index returns a default value.
        switch (index){
            case 0:
            case 2:
            case 4:
            case 7:
                DebugLog.error(tag, StringDecoder.decode(""));
                return StringDecoder.decode("");
            case 1:
            case 6:
            case 8:
                DebugLog.error(tag, StringDecoder.decode(""));
                return StringDecoder.decode("");
            case 3:
            case 5:
            case 9:
                DebugLog.error(tag, StringDecoder.decode(""));
                return StringDecoder.decode("");
            default:
                return StringDecoder.decode("");
        }
    }
}
