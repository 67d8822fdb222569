/*
 * Serves the currency table for the content provider and offers static helpers that read, insert
 * and update currencies through the app's content resolver. The provider routes each request here
 * with a URI match code. Update, delete and query act only on the list and single-id codes, and
 * upgrade, create and downgrade build or migrate the table. Two static caches carry state between
 * calls: loadCurrencies fills the code-to-info map from a resource array, and queryCurrencyMap
 * fills the id-to-code map from the table. Symbol, name and digit lookups need loadCurrencies to
 * have run first, while the id lookup builds its own cache on first use.
 */
package com.welvevik.money.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.ProviderBatch;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrencyTable implements TableCallbacks, ProviderContract {

    /**
     * MIME types that getType returns: the dir type for the whole list and the item type for one
     * row by id.
     */
    private static final String CONTENT_TYPE_DIR = CONTENT_TYPE_DIR_PREFIX + "currencyitems";
    private static final String CONTENT_TYPE_ITEM = CONTENT_TYPE_ITEM_PREFIX + "currencyitem";

    public static final String CURRENCY_PATH = "currencyitems";
    public static final String CURRENCY_PATH_WILDCARD = "currencyitems/*";

    /**
     * Sort order used by createQuery, so queryCurrencyMap reads rows in ascending code order.
     */
    public static final String DEFAULT_SORT_ORDER = CurrencySchema.COLUMN_CODE + " ASC";

    /**
     * Base URI for every currency request: the provider URI plus the currencyitems segment. The
     * static helpers send all their inserts, updates and queries here and pick rows with a
     * selection.
     */
    public static final Uri CONTENT_URI_CURRENCIES = CONTENT_URI.buildUpon().appendPath(CURRENCY_PATH).build();
    public static final Uri CONTENT_URI_WILDCARD = CONTENT_URI.buildUpon()
            .appendPath(CURRENCY_PATH_WILDCARD).build();

    /**
     * Code-to-info map filled from the currency resource array. It stays null until loadCurrencies
     * runs, so every getter that reads it needs that call first.
     */
    private static HashMap<String, CurrencyInfo> codeToInfoCache = null;
    /**
     * Id-to-code map built from the table. Null means the next getCodeById rebuilds it, and
     * insertCurrency sets it to null to force that rebuild.
     */
    private static HashMap<Long, String> idToCodeCache = null;

    /**
     * Created by the first insert and reused for every later insert, so it stays bound to the
     * database handle of that first call.
     */
    private DatabaseUtils.InsertHelper insertHelper;

    /**
     * Queries the rows whose main flag is set and returns the first row's id. It returns -1 when
     * no row is flagged or the resolver gives no cursor, and it closes the cursor on every path.
     */
    public static long getMainCurrencyId() {
        Cursor cursor = null;
        try {
            cursor = TheApplication.getAppContext().getContentResolver().query(CONTENT_URI_CURRENCIES, null,
                    CurrencySchema.COLUMN_IS_MAIN + "=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return CursorUtils.getLong(cursor, CurrencySchema.COLUMN_ID, -1);
            }
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return -1;
    }

    public static long getIdFromCursor(Cursor cursor) {
        return CursorUtils.getLong(cursor, CurrencySchema.COLUMN_ID, -1);
    }

    public static String getCodeById(long id) {
        // cache the id to code map to avoid a query for every lookup
        if (idToCodeCache == null) {
            // queryCurrencyMap returns an empty map rather than null when it fails, so in that
            // case the lookup below returns null for every id.
            idToCodeCache = queryCurrencyMap();
        }

        return idToCodeCache.get(id);
    }

    /**
     * Requires loadCurrencies or reloadCache to have filled codeToInfoCache first; an unknown code
     * yields an empty string.
     */
    public static String getCurrencyName(String currencyCode) {
        CurrencyInfo info = codeToInfoCache.get(currencyCode);
        return info != null ? info.name : "";
    }

    /**
     * Only queues the update; nothing runs until the caller executes the batch. The id is written
     * straight into the selection text, and the float lands in the TEXT rate column.
     */
    public static void addUpdateRateOperation(long currencyId, float newRate, ProviderBatch batch) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(CONTENT_URI_CURRENCIES);
        // set where clause
        builder.withSelection(CurrencySchema.COLUMN_ID + "=" + currencyId, null);
        // set fields
        ContentValues values = new ContentValues();
        values.put(CurrencySchema.COLUMN_RATE, newRate);
        // push fields to builder
        builder.withValues(values);
        batch.addOperation(builder.build());
    }

    /**
     * Queues two updates whose order matters. The first has no selection and clears the flag on
     * every row; the second sets it on the chosen id. In the reverse order the clear would also
     * wipe the new flag. If the id matches no row, no currency is main afterwards and
     * getMainCurrencyId returns -1.
     */
    public static void addSetMainOperation(long newMainCurrencyId, ProviderBatch batch) {
        // reset is_main flag for all currencies
        ContentProviderOperation.Builder builderMainFirst = ContentProviderOperation.newUpdate(CONTENT_URI_CURRENCIES);
        ContentValues valuesMainFirst = new ContentValues();
        valuesMainFirst.put(CurrencySchema.COLUMN_IS_MAIN, 0);
        builderMainFirst.withValues(valuesMainFirst);
        batch.addOperation(builderMainFirst.build());

        // update flag for new currency
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(CONTENT_URI_CURRENCIES);
        // set where clause
        builder.withSelection(CurrencySchema.COLUMN_ID + "=" + newMainCurrencyId, null);
        // set fields
        ContentValues values = new ContentValues();
        values.put(CurrencySchema.COLUMN_IS_MAIN, 1);
        // push fields to builder
        builder.withValues(values);
        batch.addOperation(builder.build());
    }

    /**
     * Queues a full-row update. Through buildValues, a false isMain leaves the stored flag as it
     * is rather than clearing it.
     */
    public static void addUpdateOperation(long id, String newCode, boolean newIsMain, float newRate, ProviderBatch batch) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(CONTENT_URI_CURRENCIES);
        // set where clause
        builder.withSelection(CurrencySchema.COLUMN_ID + "=" + id, null);
        // set fields
        ContentValues values = buildValues(newCode, newIsMain, newRate);
        // push fields to builder
        builder.withValues(values);
        batch.addOperation(builder.build());
    }

    /**
     * Runs a one-operation batch at once instead of queuing it. A resolver exception is printed
     * and swallowed, which leaves result null. Only a non-empty result clears idToCodeCache, so
     * the next getCodeById queries the table again and sees the new id.
     */
    public static void insertCurrency(String code, boolean isMain, float lastRate) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CONTENT_URI_CURRENCIES);
        builder.withValues(buildValues(code, isMain, lastRate));
        ops.add(builder.build());

        ContentProviderResult[] result = null;
        try {
            result = TheApplication.getAppContext().getContentResolver().applyBatch(AUTHORITY, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        if (result != null && result.length > 0) {
            idToCodeCache = null;
        }
    }

    /**
     * Queues an insert into the caller's batch. Unlike insertCurrency it leaves idToCodeCache
     * untouched, so a caller that wants the new id from getCodeById must call reloadCache
     * afterwards.
     */
    public static void addInsertOperation(String code, boolean isMain, float lastRate, ProviderBatch batch) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CONTENT_URI_CURRENCIES);
        builder.withValues(buildValues(code, isMain, lastRate));
        batch.addOperation(builder.build());
    }

    /**
     * Returns whatever ProviderBatch.execute reports for the single rate update.
     */
    public static boolean updateRate(long currencyId, float newRate) {
        ProviderBatch batch = new ProviderBatch(TheApplication.getAppContext().getContentResolver(), AUTHORITY);
        addUpdateRateOperation(currencyId, newRate, batch);
        return batch.execute();
    }

    /**
     * Builds the column values shared by inserts and updates. The main flag is written only when
     * true: an insert then gets 1, and otherwise the schema default 0; an update with false keeps
     * the existing flag. The rate goes in as text, so 1.0f becomes "1.0".
     */
    private static ContentValues buildValues(String code, boolean isMain, float rate) {
        ContentValues values = new ContentValues();
        values.put(CurrencySchema.COLUMN_CODE, code);
        if (isMain) {
            values.put(CurrencySchema.COLUMN_IS_MAIN, 1);
        }
        values.put(CurrencySchema.COLUMN_RATE, String.valueOf(rate));
        return values;
    }

    public static String getCodeFromCursor(Cursor cursor) {
        return CursorUtils.getString(cursor, CurrencySchema.COLUMN_CODE);
    }

    /**
     * Falls back to the code itself when no symbol is cached, so an unlisted code "XYZ" is shown
     * as "XYZ". Requires loadCurrencies first.
     */
    public static String getCurrencySymbol(String code) {
        CurrencyInfo info = codeToInfoCache.get(code);
        return info != null ? info.symbol : code;
    }

    /**
     * Rebuilds codeToInfoCache from the string array. Each entry is split on colons, and fields 0
     * to 3 are read as name, code, symbol and digits. An entry with fewer than four fields throws
     * ArrayIndexOutOfBoundsException. When a code appears twice, the first entry wins.
     */
    public static void loadCurrencies() {
        codeToInfoCache = new HashMap<String, CurrencyInfo>();

        final String[] names = TheApplication.getAppContext().getResources().getStringArray(R.array.entries_currency);
        for (int i = 0; i < names.length; i++) {
            final String[] temp = names[i].split(":");

            CurrencyInfo entry = new CurrencyInfo(temp[2], temp[3], temp[0]);
            if (!codeToInfoCache.containsKey(temp[1])) {
                codeToInfoCache.put(temp[1], entry);
            }
        }
    }

    /**
     * An SQLiteException, such as one for a table that already exists, is logged and not rethrown,
     * so create still returns true.
     */
    private void createTable(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        try {
            db.execSQL(CurrencySchema.getCreateSql());
        } catch (SQLiteException e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }
    }

    /**
     * Returns 0 for an unknown code. It also returns 0 for a known code whose digit text did not
     * parse, because CurrencyInfo leaves digits at 0 then.
     */
    public static int getCurrencyDigits(String code) {
        CurrencyInfo info = codeToInfoCache.get(code);
        return info != null ? info.digits : 0;
    }

    /**
     * Seeds the table only when it is empty and returns at once if any row exists. It reloads
     * codeToInfoCache and then builds one batch: a delete of all rows, then one insert per cached
     * code with the main flag unset and a rate of 1.0.
     */
    public static void resetCurrencies() {
        if (!isTableEmpty()) {
            return;
        }

        loadCurrencies();

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // first delete all existing currencies
        ops.add(ContentProviderOperation.newDelete(CONTENT_URI_CURRENCIES).build());

        // The keys come from a HashMap, so the insertion order, and with it the ids assigned to
        // each code, follows no defined order.
        for (String code : codeToInfoCache.keySet()) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CONTENT_URI_CURRENCIES);
            builder.withValues(buildValues(code, false, 1.0f));
            ops.add(builder.build());
        }

        // A failed batch is printed and dropped; it is not retried and no cache is changed.
        try {
            TheApplication.getAppContext().getContentResolver().applyBatch(AUTHORITY, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by both recreate paths, so every stored currency row is lost.
     */
    private void dropTable(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        try {
            db.execSQL("DROP TABLE IF EXISTS " + CurrencySchema.TABLE_NAME);
        } catch (SQLiteException e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        }
    }

    /**
     * Only a stored value of 1 counts as main; 0 is the fallback passed to CursorUtils.
     */
    public static boolean isMainFromCursor(Cursor cursor) {
        return CursorUtils.getInt(cursor, CurrencySchema.COLUMN_IS_MAIN, 0) == 1;
    }

    /**
     * Passes 1.0 as the fallback, so a rate that CursorUtils cannot read is treated as 1.0.
     */
    public static float getRateFromCursor(Cursor cursor) {
        return CursorUtils.getFloat(cursor, CurrencySchema.COLUMN_RATE, 1.0f);
    }

    /**
     * Describes a read of every currency row, with no selection, ordered by code.
     */
    public static QueryParams createQuery() {
        QueryParams q = new QueryParams();
        q.uri = CONTENT_URI_CURRENCIES;
        q.sortOrder = DEFAULT_SORT_ORDER;
        return q;
    }

    private void afterCreate(SQLiteDatabase db) {

    }

    /**
     * Refills both caches together: the info map from resources and the id-to-code map from the
     * table.
     */
    public static void reloadCache() {
        loadCurrencies();
        idToCodeCache = queryCurrencyMap();
    }

    private void beforeRecreate(SQLiteDatabase db) {

    }

    /**
     * Loads every row into an id-to-code map. An exception is logged and whatever was read so far
     * is returned, so callers get an empty or partial map and never null. The cursor is closed on
     * every path.
     */
    public static HashMap<Long, String> queryCurrencyMap() {
        HashMap<Long, String> res = new HashMap<Long, String>();
        Cursor cursor = null;
        try {
            // read all currencies sorted by code
            QueryParams query = createQuery();
            cursor = CursorUtils.query(TheApplication.getAppContext(), query);

            // The loop runs only when a first row exists. A do-while fits here because moveToFirst
            // has already placed the cursor on that row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    long id = getIdFromCursor(cursor);
                    String code = getCodeFromCursor(cursor);
                    res.put(id, code);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            AppLog.logException(AppLog.FLAG_DATABASE, e);
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return res;
    }

    /**
     * Adds every cached code except three to the existing table, each with main flag 0 and rate
     * "1". loadCurrencies runs first because the loop reads codeToInfoCache. An insert that fails
     * is printed and skipped, so the remaining codes are still inserted.
     */
    private void migrateV28(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logWarning(AppLog.FLAG_DATABASE, "-------------- adding currencies for v28 ------------------------");
        loadCurrencies();
        for (String code : codeToInfoCache.keySet()) {
            // EUR, USD and RUR already exist in older databases
            if (!code.equals("EUR") && !code.equals("USD") && !code.equals("RUR")) {
                try {
                    StringBuilder sql = new StringBuilder();
                    sql.append("INSERT INTO ").append(CurrencySchema.TABLE_NAME).append(" (");
                    sql.append(CurrencySchema.COLUMN_CODE).append(",");
                    sql.append(CurrencySchema.COLUMN_IS_MAIN).append(",");
                    sql.append(CurrencySchema.COLUMN_RATE);
                    sql.append(") VALUES (\"").append(code).append("\",0,\"1\")");
                    db.execSQL(sql.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null cursor counts as empty, so resetCurrencies also seeds the table in that case.
     */
    private static boolean isTableEmpty() {
        Cursor cursor = null;
        boolean res = true;
        try {
            cursor = TheApplication.getAppContext().getContentResolver().query(CONTENT_URI_CURRENCIES, null, null, null, null);
            res = cursor != null ? cursor.getCount() == 0 : true;
        } finally {
            CursorUtils.closeCursor(cursor);
        }

        return res;
    }

    /**
     * The list URI updates by the caller's selection. An id URI binds the id as the only argument
     * and ignores the caller's selection. Any other match code changes nothing and returns 0.
     */
    @Override
    public int update(SQLiteDatabase db, Uri uri, int match, ContentValues values,
                       String selection, String[] selectionArgs) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        int affected = 0;

        switch (match) {
            case ProviderContract.MATCH_CURRENCIES:
                affected = db.update(CurrencySchema.TABLE_NAME, values, selection, selectionArgs);
                break;

            case ProviderContract.MATCH_CURRENCY_ID:
                // ContentUris.parseId returns -1 when the URI has no last segment, which the
                // branch below treats as a bad URI. A non-numeric segment throws
                // NumberFormatException instead.
                long id = ContentUris.parseId(uri);
                AppLog.logDebug(AppLog.FLAG_DATABASE, "currencyid = " + id);

                if (id != -1) {
                    affected = db.update(CurrencySchema.TABLE_NAME,
                            values,
                            CurrencySchema.COLUMN_ID + " = ?",
                            new String[]{Long.toString(id)});
                } else {
                    affected = 0;
                    AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
                }
                break;
        }

        if (affected <= 0) {
            AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
        }

        return affected;
    }

    /**
     * Mirrors update. The list URI deletes by the caller's selection, and a null selection deletes
     * every row, which resetCurrencies relies on. An id URI deletes only that row.
     */
    @Override
    public int delete(SQLiteDatabase db, Uri uri, int match, String selection,
                       String[] selectionArgs) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        int deleted = 0;

        switch (match) {
            case ProviderContract.MATCH_CURRENCIES:
                deleted = db.delete(CurrencySchema.TABLE_NAME, selection, selectionArgs);
                break;

            case ProviderContract.MATCH_CURRENCY_ID:
                long id = ContentUris.parseId(uri);
                AppLog.logDebug(AppLog.FLAG_DATABASE, "currencyid = " + id);

                if (id != -1) {
                    deleted = db.delete(CurrencySchema.TABLE_NAME,
                            CurrencySchema.COLUMN_ID + " = ?",
                            new String[]{Long.toString(id)});
                } else {
                    deleted = 0;
                    AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
                }
                break;
        }

        if (deleted <= 0) {
            AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
        }

        return deleted;
    }

    /**
     * Returns null for an unmatched code or a bad id URI. The id form ignores the caller's
     * selection and sort order.
     */
    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, int match, String[] projection,
                         String selection, String[] selectionArgs, String sortOrder) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        Cursor c = null;

        switch (match) {
            case ProviderContract.MATCH_CURRENCIES:
                c = db.query(CurrencySchema.TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;

            case ProviderContract.MATCH_CURRENCY_ID:
                long id = ContentUris.parseId(uri);
                AppLog.logDebug(AppLog.FLAG_DATABASE, "currencyid = " + id);

                if (id != -1) {
                    c = db.query(CurrencySchema.TABLE_NAME,
                            projection,
                            CurrencySchema.COLUMN_ID + " = ?",
                            new String[]{Long.toString(id)},
                            null, // groupBy
                            null, // having
                            null);  // orderBy
                } else {
                    AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
                }
                break;
        }

        return c;
    }

    /**
     * Inserts only for the list URI and returns it with the new id appended. Other match codes
     * insert nothing and return the URI unchanged. Null values throw IllegalArgumentException
     * before any match is checked.
     */
    @Override
    public Uri insert(SQLiteDatabase db, Uri uri, int match, ContentValues values) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        if (values == null) {
            throw new IllegalArgumentException();
        }

        switch (match) {
            case ProviderContract.MATCH_CURRENCIES:
                // The helper is built and prepared only once, and every later insert through this
                // handler reuses it.
                if (insertHelper == null) {
                    insertHelper = new DatabaseUtils.InsertHelper(db, CurrencySchema.TABLE_NAME);
                    insertHelper.prepareForInsert();
                }

                long id = insertHelper.insert(values);

                if (id == -1) {
                    AppLog.logDebug(AppLog.FLAG_DATABASE, "insert failed");
                }
                // As for payments, the new row's URI is returned, ending in -1 when the insert failed.
                uri = ContentUris.withAppendedId(uri, id);
                break;
            default:
                break;
        }

        AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
        return uri;
    }

    /**
     * Maps the list code to the dir type and the id code to the item type; any other code is
     * logged and yields null.
     */
    @Override
    public String getType(Uri uri, int match) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);
        AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + match);

        String type = null;

        switch (match) {
            case ProviderContract.MATCH_CURRENCIES:
                type = CONTENT_TYPE_DIR;
                break;

            case ProviderContract.MATCH_CURRENCY_ID:
                type = CONTENT_TYPE_ITEM;
                break;

            default:
                AppLog.logWarning(AppLog.FLAG_DATABASE, "null");
                break;
        }

        return type;
    }

    /**
     * Takes at most one path. Versions below the legacy constant lose the table and get a fresh,
     * empty one. Versions from that constant up to 27 get migrateV28. Versions 28 and above are
     * left as they are.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        // databases older than version 27 get the table recreated
        if (oldVersion < DataProvider.LEGACY_SCHEMA_VERSION) {
            beforeRecreate(db);
            dropTable(db);
            // The recreated table is empty; resetCurrencies is what seeds an empty table.
            create(db);
        } else if (oldVersion < 28) {
            migrateV28(db);
        }
    }

    /**
     * Always returns true, even when createTable logged an SQL failure.
     */
    @Override
    public boolean create(SQLiteDatabase db) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        createTable(db);
        afterCreate(db);

        return true;
    }

    /**
     * Every downgrade drops and recreates the table, so all currency rows, rates and the main flag
     * are lost.
     */
    @Override
    public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logTrace(AppLog.FLAG_DATABASE);

        beforeRecreate(db);
        dropTable(db);
        create(db);
    }
}
