// Stand-in for the NetEase IM SDK internals (not served): another client of the account that is online (none is synced here).
package com.netease.nimlib.login;

public class LoginStatusInfo {
}
