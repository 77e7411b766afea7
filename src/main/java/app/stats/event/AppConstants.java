/*
 * Reads and writes string values in one SpUtils preference store whose name and keys are decoded
 * once at class load; both getters pass an empty string as the fallback.
 */
package app.stats.event;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.gartatia.tool.SpUtils;

public class AppConstants {

    public static final String prefNameKey = StringDecoder.decode("");

    static {
        // decoded value is not used
        StringDecoder.decode("");
    }

    public static final String valueKey = StringDecoder.decode("");
    public static final String extraKey = StringDecoder.decode("");
    public static String getStoredValue(Context context){
        return SpUtils.getString(context, prefNameKey,valueKey,"");
    }
    /**
     * Only valueKey has a setter here; extraKey is only read in this class.
     */
    public static void setStoredValue(Context context,String value){
        SpUtils.putValue(context,prefNameKey,valueKey,value);
    }
    public static String getStoredExtra(Context context){
        return SpUtils.getString(context, prefNameKey,extraKey,"");
    }
}
