/*
 * Small static helpers: blank-string checks, plus log wrappers that write to android.util.Log only
 * when a flag is set.
 */
package com.sdk.util;

import android.util.Log;

import com.dralefen.StringDecoder;

public class LogUtil {

      /**
       * True for null, empty or whitespace-only text and for text equal to one decoded string; for
       * example "  " trims to length 0 and counts as empty.
       */
      public static Boolean isEmpty(String paramString) {
             if ((paramString == null) || (paramString.length() == 0) ||
                     (paramString.trim().length() == 0) || (StringDecoder.decode
                     ("").equals
                     (paramString)))
                     return Boolean.valueOf(true);
             return Boolean.valueOf(false);
      }

      /**
       * Returns false in exactly the cases where isEmpty returns true, and true otherwise.
       */
      public static Boolean isNotEmpty(String paramString) {
             if ((paramString == null) || (paramString.length() == 0) ||
                     (paramString.trim().length() == 0) || (StringDecoder.decode
                     ("").equals
                     (paramString)) || (paramString
                     .equals("")))
                     return Boolean.valueOf(false);
             return Boolean.valueOf(true);
      }

      /**
       * A null message is logged as an empty string; the flag is unboxed, so a null flag throws
       * NullPointerException; when logging is off the result is -1, otherwise Log's own return
       * value.
       */
      public static int logError(String paramString1, String paramString2,
                                 Boolean paramBoolean) {
             String str = "";
             if (paramString2 != null)
                     str = paramString2;
             if (paramBoolean.booleanValue())
                     return Log.e(paramString1, str);
             return -1;
      }

      /**
       * Same null handling and -1 result as logError, at info level.
       */
      public static int logInfo(String paramString1, String paramString2, Boolean
             paramBoolean) {
             String str = "";
             if (paramString2 != null)
                     str = paramString2;
             if (paramBoolean.booleanValue())
                     return Log.i(paramString1, str);
             return -1;
      }

      /**
       * Same null handling and -1 result as logError, at warning level.
       */
      public static int logWarn(String paramString1, String paramString2, Boolean
             paramBoolean) {
             String str = "";
             if (paramString2 != null)
                     str = paramString2;
             if (paramBoolean.booleanValue())
                     return Log.w(paramString1, str);
             return -1;
      }
}
