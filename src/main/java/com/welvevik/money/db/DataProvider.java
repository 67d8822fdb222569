/*
 * Routes content-provider requests on this authority to the table handler that owns each URI.
 * onCreate registers three handlers; each one adds its two URI patterns to uriMatcher and maps
 * both match codes to itself in matchers, and then the database helper is built. Each CRUD method
 * opens the database, matches the URI, looks up the handler and delegates to it. Afterwards it
 * notifies observers of the URI, after every insert and when an update or delete reports changed
 * rows. applyBatch wraps a whole operation list in one transaction, and clearAllData uses it to
 * empty the payments, categories and currencies.
 */
package com.welvevik.money.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.welvevik.money.TheApplication;
import com.welvevik.money.helpers.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DataProvider extends ContentProvider implements ProviderContract {

	/**
	 * CategoryTable.upgrade rebuilds the category table only for databases older than this
	 * version.
	 */
	public static final int LEGACY_SCHEMA_VERSION = 27;
	public static final int CURRENT_SCHEMA_VERSION = 28;

	private static final String DATABASE_NAME = "amoney.db";
	/**
	 * Raising this value makes SQLiteOpenHelper run its upgrade path the next time the database is
	 * opened.
	 */
	private static final int DATABASE_VERSION = CURRENT_SCHEMA_VERSION;

	/**
	 * Maps a match code to its handler, with two codes per handler. uriMatcher returns NO_MATCH
	 * (-1) for an unknown URI, which is never a key, so the lookup gives null.
	 */
	private HashMap matchers;
	private SQLiteOpenHelper dbHelper;
	private UriMatcher uriMatcher;
	
	ArrayList<TableCallbacks> handlers;
	
	
	public DataProvider() {
		// default ctor
	}

	private void registerCategoryHandler() {

		CategoryTable handler = new CategoryTable();

		handlers.add(handler);
		
		// MATCH_CATEGORIES and MATCH_CATEGORY_ID must match the case labels in CategoryTable.getType, delete, query and
		// update, or requests reach the handler and fall through to null or zero.
		uriMatcher.addURI(AUTHORITY, CategoryTable.CATEGORY_ITEMS_PATH, MATCH_CATEGORIES);
		uriMatcher.addURI(AUTHORITY, CategoryTable.CATEGORY_ITEMS_ID_PATH, MATCH_CATEGORY_ID);

		matchers.put(MATCH_CATEGORIES, handler);
		matchers.put(MATCH_CATEGORY_ID, handler);
	}
	
	private void registerCurrencyHandler() {

		CurrencyTable handler = new CurrencyTable();
		
		handlers.add(handler);
		
		uriMatcher.addURI(AUTHORITY, CurrencyTable.CURRENCY_PATH, MATCH_CURRENCIES);
		uriMatcher.addURI(AUTHORITY, CurrencyTable.CURRENCY_PATH_WILDCARD, MATCH_CURRENCY_ID);
		
		matchers.put(MATCH_CURRENCIES, handler);
		matchers.put(MATCH_CURRENCY_ID, handler);
	}

	private void registerPaymentHandler() {

		TableCallbacks handler = new PaymentsTable();
		
		handlers.add(handler);
		
		uriMatcher.addURI(AUTHORITY, PaymentsTable.PATH_PAYMENT_ITEMS, MATCH_PAYMENTS);
		uriMatcher.addURI(AUTHORITY, PaymentsTable.PATH_PAYMENT_ITEMS_PATTERN, MATCH_PAYMENT_ID);
		
		matchers.put(MATCH_PAYMENTS, handler);
		matchers.put(MATCH_PAYMENT_ID, handler);
	}

	private void createDbHelper() {

		dbHelper = new DbHelper(this, getContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList operations) throws OperationApplicationException {

		// Each operation's apply calls back into this provider's insert, update or delete.
		// SQLiteOpenHelper hands back the same writable database, so those calls join this
		// transaction. Any exception skips setTransactionSuccessful, and endTransaction then rolls
		// back the whole list. For example, the three deletes of clearAllData either all take
		// effect or none does.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];

			for (int i = 0; i < size; i++) {
				// Null back-references and index 0 mean an operation cannot use the results of
				// earlier operations in the list.
				results[i] = ((ContentProviderOperation) operations.get(i)).apply(this, null, 0);
			}
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
		
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		AppLog.logTrace(AppLog.FLAG_DATABASE);

		int count = 0;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			AppLog.logDebug(AppLog.FLAG_DATABASE, "delete uri=" + uri + " sel=" + selection + " selarg=" + AppLog.arrayToString(selectionArgs));
			
			int uriMatch = uriMatcher.match(uri);				
			TableCallbacks handler = (TableCallbacks) matchers.get(uriMatch);
			if (handler != null) {
				
				count = handler.delete(db, uri, uriMatch, selection, selectionArgs);
				
				if (count > 0) {
					AppLog.logDebug(AppLog.FLAG_DATABASE, "NOTIFY CHANGE DELETE uri=" + uri);
					getContext().getContentResolver().notifyChange(uri, null);
					
					// Every successful delete also notifies the payments URI. A category delete
					// lets the trigger rewrite payment rows, and observers of that URI would not
					// otherwise hear about it.
					getContext().getContentResolver().notifyChange(PaymentsTable.CONTENT_URI_PAYMENTS, null);					
				}
				
			} else  {
				AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "no matcher found");
			}
			return count;
		} finally {
		}
	}

	@Override
	public String getType(Uri uri) {

		AppLog.logDebug(AppLog.FLAG_DATABASE, "uri=" + uri);	
		
		String sType = null;

		int uriType = uriMatcher.match(uri);
		
		TableCallbacks handler = (TableCallbacks) matchers.get(uriType);
				
		if (handler != null) {
			sType = handler.getType(uri, uriType);	
		} else {
			AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "no matcher found");
		}
		return sType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		AppLog.logDebug(AppLog.FLAG_DATABASE, "uri=" + uri);
		
		Uri insertedItemUri = null;

		try {

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			int uriType = uriMatcher.match(uri);				
			TableCallbacks handler = (TableCallbacks) matchers.get(uriType);
			if (handler != null) {
				
				insertedItemUri = handler.insert(db, uri, uriType, values);
				
				AppLog.logDebug(AppLog.FLAG_DATABASE, "NOTIFY CHANGE INSERT uri=" + uri);				
				
				// Insert notifies even when the handler ignored the code or the insert failed.
				getContext().getContentResolver().notifyChange(uri, null);
			} else {
				AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "no matcher found");
			}
		} finally {
		}

		return insertedItemUri;
	}

	@Override
	public boolean onCreate() {

		AppLog.logTrace(AppLog.FLAG_DATABASE);
		
		matchers = new HashMap();
		handlers = new ArrayList<TableCallbacks>();
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		registerCategoryHandler();
		registerCurrencyHandler();
		registerPaymentHandler();
		createDbHelper();

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		AppLog.logTrace(AppLog.FLAG_DATABASE);
		
		Cursor cursor = null;

		try {

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			AppLog.logDebug(AppLog.FLAG_DATABASE, "Q.uri=" + uri);
			AppLog.logDebug(AppLog.FLAG_DATABASE, "Q.selection = " + selection);
			AppLog.logDebug(AppLog.FLAG_DATABASE, "Q.selectionArgs = " + AppLog.arrayToString(selectionArgs));
			AppLog.logDebug(AppLog.FLAG_DATABASE, "Q.sortOrder = " + sortOrder);
			AppLog.logDebug(AppLog.FLAG_DATABASE, "Q.projection = " + AppLog.arrayToString(projection));

			int uriType = uriMatcher.match(uri);				
			TableCallbacks handler = (TableCallbacks) matchers.get(uriType);
			if (handler != null) {
				
				// The handler gives no cursor for a bad item id, and then null is returned.
				cursor = handler.query(db, uri, uriType, projection, selection, selectionArgs, sortOrder);
				
				if (cursor != null) {
					// The cursor then reports a change when notifyChange is later called for this
					// URI, for example after an update.
					cursor.setNotificationUri(getContext().getContentResolver(), uri);
				}
			}  else {
				AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "no matcher found");
			}
		
		} finally {
		}
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		AppLog.logTrace(AppLog.FLAG_DATABASE);
		
		int count = 0;

		try {

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			AppLog.logDebug(AppLog.FLAG_DATABASE, "uri=" + uri + " sel=" + selection + " selarg=" + AppLog.arrayToString(selectionArgs));

			int uriType = uriMatcher.match(uri);				
			TableCallbacks handler = (TableCallbacks) matchers.get(uriType);
			if (handler != null) {
				
				count = handler.update(db, uri, uriType, values, selection, selectionArgs);
				
				if (count > 0) {
					AppLog.logDebug(AppLog.FLAG_DATABASE, "NOTIFY CHANGE UPDATE uri=" + uri);
					getContext().getContentResolver().notifyChange(uri, null);					
				}
			}  else {
				AppLog.logErrorMessage(AppLog.FLAG_DATABASE, "no matcher found");
			}
			return count;	
		} finally {
		}
	}
	
	/**
	 * Queues one delete per table with no selection. All three run through applyBatch in one
	 * transaction, and any failure is logged and not rethrown.
	 */
	public static void clearAllData() {

		AppLog.logTrace(AppLog.FLAG_DATABASE); 		
		
		// Payments go first so that the category delete trigger finds none to move.
		final ArrayList myContentUris = new ArrayList();
		myContentUris.add(PaymentsTable.CONTENT_URI_PAYMENTS);
		myContentUris.add(CategoryTable.CONTENT_URI_CATEGORIES);
		myContentUris.add(CurrencyTable.CONTENT_URI_CURRENCIES);
		
		ContentResolver resolver = TheApplication.getAppContext().getContentResolver();
		
		try {
			final ArrayList operations = new ArrayList();
			for (Iterator i = myContentUris.iterator(); i.hasNext();) {
				Uri contentUri = (Uri) i.next();
				ContentProviderOperation.Builder  builder = ContentProviderOperation.newDelete(contentUri);
				operations.add(builder.build());
			}
			resolver.applyBatch(AUTHORITY, operations);
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}
	}

}
