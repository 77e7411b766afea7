// Stand-in for the NetEase IM SDK internals (not served): the pending login call: gets the result code, the login info on success, then ends.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.auth.LoginInfo;

public interface k {
    void a(short code);

    void a(LoginInfo info);

    void b();
}
