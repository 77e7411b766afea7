// Stand-in for the NetEase IM SDK internals (not served): a table of the extra database and the SQL of each version, as the first commit's table list (g/d) writes them.
package com.netease.nimlib.g.a;

import com.netease.nimlib.schema.base.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

public class d implements DatabaseSchema {
    private final String tableName;
    private final List<Rule> rules = new ArrayList<>();

    public d(String tableName) {
        this.tableName = tableName;
    }

    /** Adds the next version of the table. */
    public d a(a version) {
        rules.add(version);
        return this;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public List<Rule> getRules() {
        return rules;
    }

    @Override
    public boolean isStepUpgrade() {
        return false;
    }

    /** A version of the table: its create SQL and the SQL that upgrades an older version to it. */
    public abstract static class a implements Rule {
        private final int version;

        public a(int version) {
            this.version = version;
        }

        public abstract String[] a();

        public abstract String[] a(a oldVersion);

        @Override
        public int getVersion() {
            return version;
        }

        @Override
        public String[] getCreateSql() {
            return a();
        }

        @Override
        public String[] getUpgradeSql(Rule from) {
            return a((a) from);
        }
    }
}
