package com.tencent.open.a;

import com.dralefen.StringDecoder;

public class e {
    public e() {
        super();
    }

    public static int a(String configName) {
        if(com.tencent.open.utils.e.a() == null) {
            return 100;
        }

        else {
            int value = com.tencent.open.utils.f.a(com.tencent.open.utils.e.a(), configName).a(StringDecoder.decode(""));
            if(value == 0) {
                value = 100;
            }

            return value;
        }
    }

    public static int a() {
        int value = com.tencent.open.utils.f.a(com.tencent.open.utils.e.a(), null).a(StringDecoder.decode(""));
        if(value == 0) {
            value = 2;
        }

        return value;
    }
}
