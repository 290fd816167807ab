/*
 * Lazily creates one process-wide xUtils DbUtils, configured for transactions and debug logging,
 * and hands it out through a synchronized factory.
 */
package com.elbevik.android.app.base.cache;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DbUtilsHolder extends BaseDbHolder {

    private static DbUtilsHolder instance = null;

    private DbUtils dbUtils;

    private DbUtilsHolder(Context context, String dbName, int dbVersion, DbUtils.DbUpgradeListener dbUpgradeListener, boolean isDebug) {
        try {
            // Any exception here is only printed, so getDbUtils may return null.
            dbUtils = DbUtils.create(context, dbName, dbVersion, dbUpgradeListener);
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(isDebug);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public synchronized static DbUtilsHolder getInstance(Context context, String dbName, int dbVersion, DbUtils.DbUpgradeListener dbUpgradeListener, boolean isDebug) {
        // The arguments matter only on the first call; later calls return the existing instance
        // even with a different name or version.
        if (instance == null) {
            instance = new DbUtilsHolder(context, dbName, dbVersion, dbUpgradeListener, isDebug);
        }
        return instance;
    }

    public DbUtils getDbUtils() {
        return dbUtils;
    }


}
