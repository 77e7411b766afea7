// Stand-in for the NetEase live player SDK (not served): a row of the player's cache database.
package com.netease.neliveplayer.proxy.database;

public class CacheRecord {
    public int id;
    public String key;
    public String value;
    public int type;
    public String data;
    public String filePath;
    public String params;
}
