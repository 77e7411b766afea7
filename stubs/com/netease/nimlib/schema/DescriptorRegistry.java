// Stand-in for the NetEase IM SDK internals (not served): the tables of the main database; their SQL is not known here (the DAOs' SQL is hidden), so none is created.
package com.netease.nimlib.schema;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.schema.base.DatabaseSchema;

public final class DescriptorRegistry {
    static DatabaseSchema[] buildAll() {
        return new DatabaseSchema[0];
    }

    /** The label under which the current account's rows are kept. */
    public static String getSecondLabel() {
        return NimCore.getAccount();
    }
}
