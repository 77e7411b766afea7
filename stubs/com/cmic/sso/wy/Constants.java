// Stand-in for the China Mobile one-tap SDK (not served): the parameter names it shares; their text is hidden like the SDK's others.
package com.cmic.sso.wy;

import com.dralefen.StringDecoder;

public class Constants {
    public static final String APP_KEY = StringDecoder.decode("");
}
