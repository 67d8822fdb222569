/*
 * Serves the category table inside the content provider and offers static helpers that reach it
 * through the content resolver. Provider requests come into getType, query, insert, update and
 * delete with a match code, and that code picks whole-table or single-row SQL. The static helpers
 * build ContentProviderOperation batches for seeding, inserts and updates, and they read rows back
 * through getId, getName, getType and isDefault. Two static maps, nameCache and defaultNameCache,
 * map a category id to its name. getNameById and isDefaultCategory rebuild both maps through
 * loadNames when either one is null, and the write helpers patch the maps or set them to null.
 */
package com.welvevik.money.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.ProviderBatch;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DataProvider creates one instance and registers it as the handler for both category match codes.
 * The static members work without an instance.
 */
public class CategoryTable 
		implements TableCallbacks, ProviderContract {

	public static final String CATEGORY_ITEMS_PATH = "categoryitems";
	/**
	 * The * is a UriMatcher wildcard for one path segment. An item URI is the list path plus one
	 * more segment, and the handlers parse that segment as the row id.
	 */
	public static final String CATEGORY_ITEMS_ID_PATH = "categoryitems/*";
		
	//--------------------------------------
	private static final String MIME_DIR_TYPE  = 
		"vnd.android.cursor.dir/com.welvevik.money.categoryitems";

	private static final String MIME_ITEM_TYPE = 
		"vnd.android.cursor.item/com.welvevik.money.categoryitem";
	//--------------------------------------
	
	private static final String DEFAULT_SORT_ORDER = "category_name ASC";

	//--------------------------------------
	
	// fills both caches: all names and names of default categories
	public static void loadCache() {

		// Both maps are replaced before the query runs. If the query fails, the caches are left
		// empty, or filled only up to the row that failed, and the old contents are not kept.
		nameCache = new HashMap();
		defaultNameCache = new HashMap();
		Cursor cur = null;
		
		try {
			cur = TheApplication.getAppContext().getContentResolver().query(
					CategoryTable.CONTENT_URI_CATEGORIES, 
					null, 
					null, 
					null, 
					null);
			if (cur != null) {
				long id;
				String name;				
				// An empty table skips the loop and leaves both maps empty but non-null. Because
				// they are non-null, getNameById will not reload them.
				if (cur.getCount() > 0) {
					if (cur.moveToFirst()) {
						do {
							id = getId(cur);
							name = getName(cur);

							final boolean isDefCat = isDefault(cur);
							getType(cur);
							
							// fill name cache
							nameCache.put(Long.valueOf(id), name);
							// fill cat cache
							if (isDefCat) {
								// A default row goes into both maps, so the keys of
								// defaultNameCache are always a subset of the keys of nameCache.
								defaultNameCache.put(Long.valueOf(id), name);
							}
						
						} while (cur.moveToNext());
					}
				}
			}
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		} finally {
			CursorUtils.closeCursor(cur);
		}
	}
	
	//--------------------------------------

	public static final Uri CONTENT_URI_CATEGORIES = CONTENT_URI.buildUpon().appendPath(CATEGORY_ITEMS_PATH).build();
	public static final Uri CONTENT_URI_WITH_ID = CONTENT_URI.buildUpon().appendPath(CATEGORY_ITEMS_ID_PATH).build();

	/**
	 * Created on the first whole-table insert and kept for every later insert. It stays bound to
	 * the database object passed that first time.
	 */
	private DatabaseUtils.InsertHelper insertHelper;

	/**
	 * Keys are Long values boxed from the row id. A lookup with a long argument, for example
	 * get(5L), autoboxes to Long 5 and matches.
	 */
	private static HashMap nameCache;
	private static HashMap defaultNameCache;

	//--------------------------------------

	private static final String DROP_TABLE_CMD = "DROP TABLE IF EXISTS table_categories";

	// moves payments of a deleted category to the default category of the same type
	private static final String CREATE_TRIGGER_DELETE_CMD = "CREATE TRIGGER trigger_after_delete "
        + "AFTER DELETE ON table_categories BEGIN UPDATE "
        + "table_payments"
        + " SET " 
        + "payment_category_id"
        + " = (SELECT " 
        + "_id"
        + " FROM table_categories WHERE "
        + "category_type"
        + " = old." + "category_type" + " AND "
        + "category_default"
        + "!=0 ) WHERE "
        + "payment_category_id"
        + " = old._id;"
        + " END;";

	private static final String DROP_TRIGGER_DELETE_CMD = "DROP TRIGGER IF EXISTS trigger_after_delete";
	
	//--------------------------------------
	
	public static void populateDefaults() {

		// Seeds only an empty table. Calling this again after the user has categories does
		// nothing.
		if (isEmpty()) {
			ArrayList cpo = new ArrayList();
			
			if (true) {
				// delete old data
				ContentProviderOperation.Builder  builder =
					ContentProviderOperation.newDelete(CategoryTable.CONTENT_URI_CATEGORIES);				
				
				// The delete is queued ahead of the inserts. It runs first inside the batch and
				// cannot remove the new rows.
				cpo.add(builder.build());
			}
		
		    String arrName[] = TheApplication.getAppContext().getResources().getStringArray(R.array.entries_expenses_categories);
            
            int i = 0;
            for (String catName : arrName) {
            	// the first category of each type is the default one
	        	ContentProviderOperation.Builder  builderInsert =
	        		ContentProviderOperation.newInsert(CategoryTable.CONTENT_URI_CATEGORIES);
	        	
	        	// Expense rows get type 0. With an array of ["A","B","C"], the test sees i as 0
	        	// only for "A", so "A" gets category_default 1, and "B" and "C" get 0.
	        	builderInsert.withValues(buildValuesWithDefault(catName, 
	        			 0,
	        			 i++ == 0 ? 1 : 0));
	        				
	        	cpo.add(builderInsert.build());
            }
            
            // The counter is reset so that the first income entry is also marked as default.
            // Income rows get type 1.
            i = 0;
            arrName = TheApplication.getAppContext().getResources().getStringArray(R.array.entries_income_categories);
            for (String catName : arrName) {
	        	ContentProviderOperation.Builder  builderInsert =
	        		ContentProviderOperation.newInsert(CategoryTable.CONTENT_URI_CATEGORIES);
	        	
	        	builderInsert.withValues(buildValuesWithDefault(catName, 
	        			1,
	        			i++ == 0 ? 1 : 0));
	        				
	        	cpo.add(builderInsert.build());
            }
        	
        	try {
        		
        		ContentResolver cr = TheApplication.getAppContext().getContentResolver();
				// DataProvider.applyBatch runs the delete and all inserts in one transaction. If
				// the batch throws, nothing is kept, the query below is skipped and the default
				// preferences stay unset.
				cr.applyBatch(AUTHORITY, cpo);
				// the default of each type is preselected for new payments of that type
				Cursor cur = cr.query(CategoryTable.CONTENT_URI_CATEGORIES, null, null, null, null);
				while (cur.moveToNext()) {
					// Type 0 is expense, as seeded above. Any other default row is stored as the
					// income default.
					if (isDefault(cur) && getType(cur) == 0) {
						AppPreferences.setDefaultExpenseCategory(getId(cur));
					} else if (isDefault(cur)) {
						AppPreferences.setDefaultIncomeCategory(getId(cur));
					}
				}
				cur.close();
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}
	
	//--------------------------------------
	
	private static ContentValues buildValuesWithDefault(String name, int type, int isDefault) {

		ContentValues values = new ContentValues();
		values.put("category_name", name);
		values.put("category_type", type);
		values.put("category_default", isDefault);
		return values;
	}

	/**
	 * Leaves out category_default. An update through this helper keeps the stored flag, and an
	 * insert takes the column default from the schema.
	 */
	private static ContentValues buildValues(String name, int type) {

		ContentValues values = new ContentValues();
		values.put("category_name", name);
		values.put("category_type", type);
		return values;
	}

	//--------------------------------------

	public static String getName(Cursor cursor) {
		return CursorUtils.getString(cursor, "category_name");
	}

	public static long getId(Cursor cursor) {
		// -1L is the fallback passed to CursorUtils. getType below likewise passes -1.
		return CursorUtils.getLong(cursor, "_id", -1L);
	}
	
	public static int getType(Cursor cursor){
		return CursorUtils.getInt(cursor, "category_type", -1);
	}
	
	public static boolean isDefault(Cursor cursor) {
		// Any nonzero stored value counts as default, which matches the trigger's !=0 test.
		int b = CursorUtils.getInt(cursor, "category_default", 0);
		return b != 0;		
	}
	
	//--------------------------------------
	
	public static int deleteCategory(long categoryId) {

		ContentResolver resolver = TheApplication.getAppContext().getContentResolver();
		int numRowsDeleted;
		
		// The category_default=0 condition means a default category is never removed here. For a
		// default id, numRowsDeleted is 0 and the caches are left alone. For a non-default id, the
		// delete trigger moves that category's payments to the default of the same type.
		final String whereClause = "_id=? AND category_default=?";
		
		numRowsDeleted = resolver.delete(CategoryTable.CONTENT_URI_CATEGORIES, 
			whereClause,	
			new String[] {
				String.valueOf(categoryId),
				String.valueOf(0) });
			
		// The cached entries are removed only when a row actually went, and only from maps that
		// are already loaded.
		if (numRowsDeleted > 0) {
			if (nameCache != null) {
				nameCache.remove(categoryId);
			}
			if (defaultNameCache != null) {
				defaultNameCache.remove(categoryId);
			}
		}
		return numRowsDeleted;
	}

	
	/**
	 * Only queues the update. The caller applies the batch, and the caches are not touched here.
	 */
	public static void updateCategory(long categoryId, String newName, int newType, ProviderBatch batch) {
		ContentProviderOperation.Builder  builder =
				ContentProviderOperation.newUpdate(CategoryTable.CONTENT_URI_CATEGORIES);
		
		String selection = ("_id=" + categoryId);
		builder.withSelection(selection, null);
		builder.withValues(buildValues(newName, newType));
		batch.addOperation(builder.build());
	}	
	
	public static void updateCategory(long categoryId, String newName, int newType) {
		
		ArrayList cpo = new ArrayList();
		ContentProviderOperation.Builder  builder =
				ContentProviderOperation.newUpdate(CategoryTable.CONTENT_URI_CATEGORIES);
		
		String selection = ("_id=" + categoryId);
		
		builder.withSelection(selection, null);
		builder.withValues(buildValues(newName, newType));
		cpo.add(builder.build());
		
		try {
			ContentResolver cr = TheApplication.getAppContext().getContentResolver();
			cr.applyBatch(AUTHORITY, cpo);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		
		// Only nameCache gets the new name, and only if it is loaded. defaultNameCache and the
		// type are not touched.
		if (nameCache != null) {
			nameCache.put(categoryId, newName);
		}
	}

	/**
	 * The new row gets no category_default value from this helper. Like the update variant, this
	 * one only queues the operation and leaves the caches alone.
	 */
	public static void insertCategory(String name, int type, ProviderBatch batch) {
		ContentProviderOperation.Builder  builder =
			ContentProviderOperation.newInsert(CategoryTable.CONTENT_URI_CATEGORIES);
		builder.withValues(buildValues(name, type));
		batch.addOperation(builder.build());
	}

	public static void insertCategory(String name, int type) {
		ArrayList cpo = new ArrayList();
		ContentProviderOperation.Builder  builder =
			ContentProviderOperation.newInsert(CategoryTable.CONTENT_URI_CATEGORIES);
		builder.withValues(buildValues(name, type));
		cpo.add(builder.build());
		
		try {
			ContentResolver cr = TheApplication.getAppContext().getContentResolver();
			cr.applyBatch(AUTHORITY, cpo);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		
		// The new row's id is not read from the batch result, so it cannot be added to the maps.
		// Setting both to null makes the next lookup reload every row.
		nameCache = null;
		defaultNameCache = null;
	}
	
	//--------------------------------------

	public static String getNameById(long id) {

		// Reloads when either map is null, for example after insertCategory. loadNames clears and
		// fills the new default map it is given and returns a fresh name map.
		if (nameCache == null || defaultNameCache == null) {
			defaultNameCache = new HashMap();
			nameCache = loadNames(defaultNameCache);
		}
		// An id with no row gives null.
		return (String) nameCache.get(id);
	}
	
	public static boolean isDefaultCategory(long id) {

		if (nameCache == null || defaultNameCache == null) {
			defaultNameCache = new HashMap();
			nameCache = loadNames(defaultNameCache);
		}
		// An id that is unknown or not a default gives false.
		return defaultNameCache.containsKey(id);
	}
	
	//--------------------------------------
	
	private static HashMap loadNames(HashMap defaultNameCache) {
		
		// These locals shadow the static fields. The parameter is the map the caller just assigned
		// to the static defaultNameCache.
		HashMap nameCache = new HashMap();
		
		if (defaultNameCache != null) {
			defaultNameCache.clear();
		}
		Cursor cur = null;
		
		try {
			long id;
			String name;

			QueryParams params = queryAll();
			
			cur = CursorUtils.query(TheApplication.getAppContext(), params);
			
			if (cur != null) {
				if (cur.getCount() > 0) {
					if (cur.moveToFirst()) {
						do {
							id = getId(cur);
							name = getName(cur);
							
							if (CategoryTable.isDefault(cur)) {
								if (defaultNameCache != null) {
									defaultNameCache.put(id, name);
								}
							}
							nameCache.put(id, name);
														
						} while (cur.moveToNext());						
					}
				}
			}
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		} finally {
			CursorUtils.closeCursor(cur);
		}
		return nameCache;
	}	
	//--------------------------------------
	
	public static QueryParams queryAll() {
		QueryParams params = new QueryParams();
		params.uri = CONTENT_URI_CATEGORIES;
		params.projection = null;
		params.sortOrder = DEFAULT_SORT_ORDER;
		params.selection = null;
		return params;
	}	

	public static QueryParams queryByType(int type) {
		QueryParams params = new QueryParams();
		params.uri = CONTENT_URI_CATEGORIES;
		params.selection = "category_type=?";
		// Type 0 selects expense and 1 selects income, matching the values stored by
		// populateDefaults.
		params.selectionArgs = new String[] { String.valueOf(type) };
		params.sortOrder = DEFAULT_SORT_ORDER;
		return params;
	}

	private static boolean isEmpty() {

		boolean ret = true;				
		Cursor cur = null;
		
		try {
			cur = TheApplication.getAppContext().getContentResolver().query(
				CategoryTable.CONTENT_URI_CATEGORIES, 
				null, 
				null, 
				null, 
				null);
			// If the resolver returns no cursor, ret stays true and populateDefaults will go on to
			// seed.
			if (cur != null) {
				ret= cur.getCount()==0;
			}
		} finally {
			CursorUtils.closeCursor(cur);
		}
		return ret;
	}
	
	/**
	 * An SQL error here is logged and swallowed. Errors from createTrigger are not caught and
	 * reach the caller.
	 */
	private void createTable(SQLiteDatabase db) {
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		try {
			db.execSQL(CategoriesSchema.getCreateSql());
		} catch (SQLiteException ex) {
			AppLog.logException(AppLog.FLAG_DATABASE, ex);
		}
	}
	
	private void createTrigger(SQLiteDatabase db) {
		// The trigger's subquery looks for a default row of the deleted row's type. If none
		// exists, the subquery gives NULL, and the affected payments get a NULL category.
		db.execSQL(CREATE_TRIGGER_DELETE_CMD);
	}
	
	private void dropTable(SQLiteDatabase db) {
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		try {
			// Like createTable, this logs and swallows SQLiteException. dropTrigger lets its
			// errors through.
			db.execSQL(DROP_TABLE_CMD);
		} catch (SQLiteException ex) {
			AppLog.logException(AppLog.FLAG_DATABASE, ex);
		}
	}
	
	private void dropTrigger(SQLiteDatabase db) {
		db.execSQL(DROP_TRIGGER_DELETE_CMD);
	}
	
	//--------------------------------------

	@Override
	public String getType(Uri uri, int uriType) {
		
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + uriType);
		
		String sType = null;
		
		// A match code other than the two category codes gives null.
		switch (uriType) {
			case ProviderContract.MATCH_CATEGORIES:
				sType = CategoryTable.MIME_DIR_TYPE;
				break;
			case ProviderContract.MATCH_CATEGORY_ID:
				sType = CategoryTable.MIME_ITEM_TYPE;
				break;
			default:
				AppLog.logWarning(AppLog.FLAG_DATABASE, "null");
		}
		return sType;
	}

	@Override
	public boolean create(SQLiteDatabase db) {

		AppLog.logTrace(AppLog.FLAG_DATABASE);

		// The table must exist before the trigger, because CREATE TRIGGER names table_categories
		// in its ON clause.
		createTable(db);
		createTrigger(db);
		
		return true;
	}

	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		AppLog.logTrace(AppLog.FLAG_DATABASE);
		
		// Only upgrades from versions below LEGACY_SCHEMA_VERSION rebuild the table, and that
		// rebuild loses every category row. From 27 to 28 the table stays as it is.
		if (oldVersion < DataProvider.LEGACY_SCHEMA_VERSION) {				
			dropTrigger(db);
			dropTable(db);
			create(db);
		}
	}

	@Override
	public void downgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		
		// Every downgrade drops and recreates the table, and all category rows are lost.
		dropTrigger(db);
		dropTable(db);		
		create(db);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri uri, int uriType, 
			String selection, String[] selectionArgs) {
		
		int count = 0;
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + uriType);
		switch (uriType) {
			case ProviderContract.MATCH_CATEGORIES:
				// With a null selection every row is deleted. The trigger runs once for each
				// deleted row.
				count = db.delete(CategoryTable.TABLE_NAME, selection, selectionArgs);
				break;
			case ProviderContract.MATCH_CATEGORY_ID:
				// ContentUris.parseId gives -1 when the path has no segments and throws
				// NumberFormatException when the last segment is not numeric.
				long id = ContentUris.parseId(uri);
				AppLog.logDebug(AppLog.FLAG_DATABASE, "categoryid = " + id);
				if (id != -1) {
					count = db.delete(CategoryTable.TABLE_NAME, "_id" + " = ?",
						new String[] { Long.toString(id) } );
				} else {
					AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
				}
				break;
		}
		// An unmatched code leaves count at 0. DataProvider only notifies when the count is
		// positive.
		if (count <= 0) {
			// data NOT changed
			AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
			count = 0;
		}
		return count;
	}

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, int uriType,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		
		Cursor cursor = null;
		
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + uriType);
		
		switch (uriType) {
			case ProviderContract.MATCH_CATEGORIES:					
				// Query all
				cursor = db.query(CategoryTable.TABLE_NAME,
						projection, 
						selection, 
						selectionArgs, 
						null, 
						null,
						sortOrder);											
				break;
			case ProviderContract.MATCH_CATEGORY_ID:					
				// Query a single row with ID
				// given in the URI
				long id = ContentUris.parseId(uri);
				AppLog.logDebug(AppLog.FLAG_DATABASE, "categoryid = " + id);
				if (id != -1) {
					cursor = db.query(CategoryTable.TABLE_NAME, 
							projection, 
							"_id = ?",
							new String[] { Long.toString(id) }, 
							null, null, null);
				} else {
					AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
				}
				break;
		}
		
		return cursor;
	}

	@Override
	public Uri insert(SQLiteDatabase db, Uri uri, int uriType, ContentValues values) {
		
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + uriType);
		
		if (values == null) {
			// Null values are rejected before the switch, even for codes that would insert
			// nothing.
			throw new IllegalArgumentException();
		}
		
		switch (uriType) {
			case ProviderContract.MATCH_CATEGORIES:
				if (insertHelper == null) {
					insertHelper = new DatabaseUtils.InsertHelper(db, CategoryTable.TABLE_NAME);
					insertHelper.prepareForInsert(); 
				}
				// InsertHelper.insert returns -1 when the row could not be inserted.
				if (insertHelper.insert(values) == -1) {
					AppLog.logDebug(AppLog.FLAG_DATABASE, "insert failed");
				}
				break;
			default:
				break;
		}
		
		AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
		// The request URI is returned unchanged, with no row id appended, whatever the outcome.
		return uri;
	}

	@Override
	public int update(SQLiteDatabase db, Uri uri, int uriType, ContentValues values,
			String selection, String[] selectionArgs) {
		
		AppLog.logTrace(AppLog.FLAG_DATABASE);
		AppLog.logDebug(AppLog.FLAG_DATABASE, "match=" + uriType);
		int count = 0;
		switch (uriType) {
			case ProviderContract.MATCH_CATEGORIES:
				count = db.update(CategoryTable.TABLE_NAME, values, 
					selection, 
					selectionArgs);
				break;
			case ProviderContract.MATCH_CATEGORY_ID:
				long id = ContentUris.parseId(uri);
				AppLog.logDebug(AppLog.FLAG_DATABASE, "categoryid = " + id);
				// Same -1 guard as delete and query. A bad id leaves count at 0 and no row
				// changes.
				if (id != -1) {
					count = db.update(CategoryTable.TABLE_NAME, values, 
							"_id = ?",
							new String[] { Long.toString(id) });
				} else {
					AppLog.logWarning(AppLog.FLAG_DATABASE, "bad uri");
				}
				break;
		}
		
		if (count <= 0) {
			// data NOT changed
			AppLog.logDebug(AppLog.FLAG_DATABASE, "no data changed");
			count = 0;
		}
		
		return count;
	}
	
	private static final String TABLE_NAME = "table_categories";
}
