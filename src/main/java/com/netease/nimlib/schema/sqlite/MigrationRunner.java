/*
 * Brings the tables described by a set of schemas to a target version, with one MigrationStep per
 * schema run in array order. Each step picks from its schema's rule list the rule that applies to
 * a given version. A target-only migration runs that rule's create statements. A between-versions
 * migration either creates the table or runs upgrade statements from the old rule to the new one.
 * Statement failures are logged and skipped, so one table's errors never stop the other steps.
 */
package com.netease.nimlib.schema.sqlite;

import static com.dralefen.StringDecoder.decode;

import android.database.sqlite.SQLiteDatabase;

import com.netease.nimlib.schema.base.DatabaseSchema;
import com.netease.nimlib.util.log.NimLog;

import java.util.List;

public class MigrationRunner {

    private final MigrationStep[] steps;

    public MigrationRunner(DatabaseSchema[] schemas) {
        this.steps = new MigrationStep[schemas.length];
        for (int i = 0; i < schemas.length; i++) {
            this.steps[i] = new MigrationStep(schemas[i]);
        }
    }

    public void migrateTo(SQLiteDatabase database, int newVersion) {
        for (MigrationStep step : this.steps) {
            step.migrateToVersion(database, newVersion);
        }
    }

    public void migrateBetween(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (MigrationStep step : this.steps) {
            step.migrateBetweenVersions(database, oldVersion, newVersion);
        }
    }

    public static final class MigrationStep {

        private final DatabaseSchema schema;

        private final List<DatabaseSchema.Rule> migrations;

        public MigrationStep(DatabaseSchema schema) {
            this.schema = schema;
            // The rule list is fetched once and scanned in list order by every index lookup, so
            // its order decides which rule wins.
            this.migrations = schema.getRules();
        }

        private void runMigration(SQLiteDatabase database, int migrationIndex) {
            DatabaseSchema.Rule rule = migrations.get(migrationIndex);
            NimLog.logWarn(decode(""), decode("") + this + decode("") + rule);
            execStatements(database, rule.getCreateSql());
        }

        void migrateToVersion(SQLiteDatabase database, int newVersion) {
            int targetMigrationIndex = findMigrationIndex(newVersion);
            // A version below every rule's version leaves the table untouched.
            if (targetMigrationIndex < 0) {
                return;
            }
            runMigration(database, targetMigrationIndex);
        }

        @Override
        public String toString() {
            return schema.getTableName();
        }

        void migrateBetweenVersions(SQLiteDatabase database, int oldVersion, int newVersion) {
            int toIndex = findMigrationIndex(newVersion);
            int fromIndex = findMigrationIndex(oldVersion);
            // Equal indices, including both being -1, mean no rule changed between the versions. A
            // downgrade, where fromIndex is above toIndex, falls through every branch and runs
            // nothing.
            if (toIndex == fromIndex) {
                return;
            }
            if (fromIndex < 0) {
                // The table had no rule at the old version, so it is created from the target rule.
                // toIndex is non-negative here because it differs from fromIndex, which is -1.
                runMigration(database, toIndex);
            } else if (fromIndex < toIndex) {
                // Step-wise schemas apply every intermediate rule in turn; others jump straight to the target rule.
                if (schema.isStepUpgrade()) {
                    // Example: fromIndex 0 and toIndex 2 run the upgrade from rule 0 to rule 1,
                    // then from rule 1 to rule 2. The loop then stops at i equal to 2.
                    for (int i = fromIndex; i < toIndex; i = fromIndex) {
                        fromIndex = i + 1;
                        runMigrationRange(database, i, fromIndex);
                    }
                } else {
                    runMigrationRange(database, fromIndex, toIndex);
                }
            }
        }

        private void runMigrationRange(SQLiteDatabase database, int fromMigrationIndex, int toMigrationIndex) {
            DatabaseSchema.Rule fromRule = this.migrations.get(fromMigrationIndex);
            DatabaseSchema.Rule toRule = this.migrations.get(toMigrationIndex);
            NimLog.logWarn(decode(""), decode("") + this + decode("") + fromRule + decode("") + toRule);
            // The target rule produces the statements, given the rule being upgraded from.
            execStatements(database, toRule.getUpgradeSql(fromRule));
        }

        // Index of the last rule whose version is not above the given version, or -1.
        private int findMigrationIndex(int targetVersion) {
            // Example: with rule versions 1, 5 and 9, target 7 gives index 1, target 9 gives index
            // 2 and target 0 gives -1.
            int idx = -1;
            for (int i = 0; i < this.migrations.size(); i++) {
                int min = this.migrations.get(i).getVersion();
                if (targetVersion >= min) {
                    idx = i;
                }
            }
            return idx;
        }

        private static void execStatements(SQLiteDatabase database, String[] statements) {
            if (statements != null) {
                // Each statement runs on its own, so a failure is logged and the remaining
                // statements still run. A null array runs nothing.
                for (String sql : statements) {
                    try {
                        database.execSQL(sql);
                    } catch (Exception e) {
                        NimLog.logTrace(decode(""), decode("") + sql + decode("") + e);
                    }
                }
            }
        }
    }
}
