// Stand-in for the Meizu push SDK (not served): receiver of a request result (Optional.writeTo names it; nothing calls it).
package com.meizu.cloud.pushsdk.internal.common;

public interface ResultSink {
}
