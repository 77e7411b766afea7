// Stand-in for the NetEase IM SDK internals (not served): a user's profile record as the SDK caches it (none is synced here).
package com.netease.nimlib.cache2;

public class UserInfo2 {
}
