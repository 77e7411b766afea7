// Stand-in for the NetEase IM SDK internals (not served): a table and the SQL of each of its versions.
package com.netease.nimlib.schema.base;

import java.util.List;

public interface DatabaseSchema {
    String getTableName();

    /** The versions of the table, oldest first. */
    List<Rule> getRules();

    /** Upgrade through every version in turn rather than straight to the last. */
    boolean isStepUpgrade();

    interface Rule {
        int getVersion();

        String[] getCreateSql();

        String[] getUpgradeSql(Rule from);
    }
}
