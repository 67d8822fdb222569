package com.welvevik.money.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvevik.money.helpers.AppLog;

/**
 * Sends every lifecycle event to each table handler registered on the provider, in list order.
 */
class DbHelper extends SQLiteOpenHelper {

    final DataProvider provider;

    DbHelper(DataProvider provider, Context context, String name,
             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "DB null!");
            return;
        }

        try {
            // A read-only database or a missing handler list skips creation without raising an
            // error.
            if (db.isReadOnly() || provider.handlers == null) {
                return;
            }

            // One exception is logged and ends the loop; it is thrown on, so the open helper
            // rolls back, records no version and creates the tables again on the next open.
            for (TableCallbacks t : provider.handlers) {
                t.create(db);
            }
        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
            throw e;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, final int newVersion) {
        if (db == null) {
            AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "DB null!");
            return;
        }

        try {
            if (provider.handlers == null) {
                return;
            }

            // A handler that throws is logged and stops the loop, and the open fails with the
            // old version kept, so the next open downgrades again.
            for (TableCallbacks t : provider.handlers) {
                t.downgrade(db, oldVersion, newVersion);
            }

        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, final int newVersion) {
        if (db == null) {
            AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "DB null!");
            return;
        }

        try {
            if (provider.handlers == null) {
                return;
            }

            // As above, a failed migration keeps the old version and runs again on the next open.
            for (TableCallbacks t : provider.handlers) {
                t.upgrade(db, oldVersion, newVersion);
            }

        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
            throw e;
        }
    }
}
