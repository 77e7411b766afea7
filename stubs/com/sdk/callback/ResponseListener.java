// Stand-in for the China Unicom/Telecom one-tap SDK (not served): what a running request reports to.
package com.sdk.callback;

public interface ResponseListener<T> {
}
