// Stand-in for the Alipay security SDK's trace session marker (not served): made before each upload, holds nothing.
package com.alipay.apmobilesecuritysdk.c;

public final class b {
}
