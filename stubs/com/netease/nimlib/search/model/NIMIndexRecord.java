// Stand-in for the NetEase IM SDK internals (not served): a full-text search hit.
package com.netease.nimlib.search.model;

public class NIMIndexRecord {
    public long type;
    public long subtype;
    public long dataid;
    public String id;
    public long time;
    public String content;
    public int count;
    /** The search engine's position of the hit, for paging. */
    public Object doc;
}
