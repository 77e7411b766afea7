// Stand-in for the NetEase IM SDK internals (not served): the tables of the extra database; their SQL is not known here, so none is created.
package com.netease.nimlib.schema;

import com.netease.nimlib.schema.base.DatabaseSchema;

final class SchemeTable {
    static DatabaseSchema[] getAll() {
        return new DatabaseSchema[0];
    }
}
