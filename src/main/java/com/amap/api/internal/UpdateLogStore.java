/*
 * Reads and writes the UpdateLog row through a DbHelper built from DbTableConfig. The helper is
 * created in the constructor and, if that failed, created again on each get or save. Failures go
 * to ErrorReporter instead of being thrown, so callers see null or nothing happens.
 */
package com.amap.api.internal;

import android.content.Context;

import java.util.List;

public class UpdateLogStore {
    private Context context;
    private DbHelper updateLogDb;

    public UpdateLogStore(Context context) {
        this.context = context;
        updateLogDb = createDb(this.context);
    }

    private DbHelper createDb(Context context) {
        DbHelper dbHelper = null;
        try {
            dbHelper = new DbHelper(context, DbHelper
                    .getTableConfig(DbTableConfig.class));
        } catch (Throwable e) {
            ErrorReporter.report(e, "UpdateLogDB",
                    "getDB");
        }
        return dbHelper;
    }

    public UpdateLog getUpdateLog() {
        UpdateLog updateLog = null;
        try {
            if (null == updateLogDb) {
                   updateLogDb = createDb(context);
            }
            // The 1=1 condition matches every row. Only the first row is returned; the result is
            // null when the table is empty or the query fails.
            List<UpdateLog> updateLogList = updateLogDb.query(
                    "1=1", UpdateLog.class);
            if (updateLogList.size() > 0) {
                updateLog = updateLogList.get(0);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "UpdateLogDB",
                    "getUpdateLog");
        }
        return updateLog;
    }

    public void saveUpdateLog(UpdateLog updateLog) {
        try {
            if (null != updateLog) {
                if (null == updateLogDb) {
                    updateLogDb = createDb(context);
                }
                List<UpdateLog> updateLogList = updateLogDb.query(
                        "1=1", UpdateLog.class);
                // Inserts when no row exists; otherwise updates every row with this log, so the
                // table holds one logical record. A null updateLog is skipped.
                if (updateLogList == null || updateLogList.size() == 0) {
                    updateLogDb.insert(updateLog);
                } else {
                    updateLogDb.update("1=1", updateLog);
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "UpdateLogDB",
                    "updateLog");
        }
    }
}
