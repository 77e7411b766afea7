// Stand-in for the NetEase live player SDK (not served): the kinds of files the player keeps.
package com.netease.neliveplayer.util.storage;

public enum StorageType {
    TYPE_LOG,
    TYPE_FILE
}
