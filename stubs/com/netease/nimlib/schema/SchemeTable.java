// Stand-in for the NetEase IM SDK internals (not served): the tables of the extra database: the first commit's table list (g/d), whose SQL is hidden.
package com.netease.nimlib.schema;

import com.netease.nimlib.schema.base.DatabaseSchema;

final class SchemeTable {
    static DatabaseSchema[] getAll() {
        return com.netease.nimlib.g.d.a();
    }
}
