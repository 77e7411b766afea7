// Stand-in for the NetEase IM SDK internals (not served): hook of the signalling plugin.
package com.netease.nimlib.plugin.interact;

public interface ISignallingInteract {
    Object getCachedEvent(String key);
}
