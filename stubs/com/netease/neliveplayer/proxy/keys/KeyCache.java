// Stand-in for the NetEase live player (not served): the key cache the key fetcher makes before it decrypts a key (nothing is kept in it here).
package com.netease.neliveplayer.proxy.keys;

public final class KeyCache {
}
