/*
 * Reads integer settings through OpenConfig and substitutes a default whenever the stored value is
 * 0.
 */
package com.tencent.open.a;

import com.dralefen.StringDecoder;

public class e {
    public e() {
        super();
    }

    /**
     * Returns 100 when there is no global context or the stored value is 0, so this method never
     * returns 0.
     */
    public static int a(String configName) {
        if(com.tencent.open.utils.Global.getContext() == null) {
            return 100;
        }

        else {
            int value = com.tencent.open.utils.OpenConfig.getInstance(com.tencent.open.utils.Global.getContext(), configName).getInt(StringDecoder.decode(""));
            if(value == 0) {
                value = 100;
            }

            return value;
        }
    }

    /**
     * Reads from the config with a null name and defaults to 2; unlike a(String), it does not
     * check the global context first.
     */
    public static int a() {
        int value = com.tencent.open.utils.OpenConfig.getInstance(com.tencent.open.utils.Global.getContext(), null).getInt(StringDecoder.decode(""));
        if(value == 0) {
            value = 2;
        }

        return value;
    }
}
