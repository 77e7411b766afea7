// Stand-in for the NetEase IM SDK internals (not served): the field names of the message index.
package com.netease.nimlib.lucene.index;

final class IndexFields {
    static final String OWNER = "owner";
    static final String PAIR = "pair";
    static final String SUBTYPE = "subtype";
    static final String UUID = "uuid";
    static final String TIME = "time";
    static final String CONTENT = "content";

    private IndexFields() {
    }
}
