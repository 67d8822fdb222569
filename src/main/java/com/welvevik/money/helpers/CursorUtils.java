/*
 * Helpers around Cursor and JSON. The typed column readers fall back to a default instead of
 * throwing, and query and loader factories log their parameters and rethrow on failure. The JSON
 * path runs one way: cursorToJson turns rows into JSON objects of strings, toContentValues turns
 * such an object back into string values, and addBatchInserts queues one insert per object in a
 * ProviderBatch. The readers use the cursor's current row, so the caller must position it first.
 */
package com.welvevik.money.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for cursor manipulation.
 * Convert cursor data to objects
 */
public class CursorUtils
{
	/**
	 * @return Double from column {columnName} of the current row or default value if cursor is empty or does not have column with name {columnName}
	 */
	public static double getDouble(Cursor cursor, String columnName, double defaultValue)
	{
		double result = defaultValue;
		if (cursor != null && columnName != null) {
			// A cursor that still sits before its first row passes this check, but the read below
			// then throws; the exception is logged and the default is returned.
			if (!cursor.isClosed() && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(columnName);
				// getColumnIndex returns -1 for an unknown column, which leaves the default in
				// place.
				if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
					try {
						result = cursor.getDouble(columnIndex);
					}
					catch (Exception e) {
						AppLog.logException(AppLog.FLAG_DATABASE, e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return Float from column {columnName} of the current row or default value if cursor is empty or does not have column with name {columnName}
	 */	
	public static float getFloat(Cursor cursor, String columnName, float defaultValue)
	{
		// Same checks and fallbacks as getDouble, for a float.
		float result = defaultValue;
		if (cursor != null && columnName != null) {
			if (!cursor.isClosed() && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(columnName);
				if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
					try {
						result = cursor.getFloat(columnIndex);
					}
					catch (Exception e) {
						AppLog.logException(AppLog.FLAG_DATABASE, e);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * @return Integer from column {columnName} of the current row or default value if cursor is empty or does not have column with name {columnName}
	 */
	public static int getInt(Cursor cursor, String columnName, int defaultValue)
	{
		// Same checks and fallbacks as getDouble, for an int.
		int result = defaultValue;
		if (cursor != null && columnName != null) {
			if (!cursor.isClosed() && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(columnName);
				if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
					try {
						result = cursor.getInt(columnIndex);
					}
					catch (Exception e) {
						AppLog.logException(AppLog.FLAG_DATABASE, e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return Long from column {columnName} of the current row or default value if cursor is empty or does not have column with name {columnName}
	 */
	public static long getLong(Cursor cursor, String columnName, long defaultValue)
	{
		// Same checks and fallbacks as getDouble, for a long.
		long result = defaultValue;
		if (cursor != null && columnName != null) {
			if (!cursor.isClosed() && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(columnName);
				if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
					try {
						result = cursor.getLong(columnIndex);
					}
					catch (Exception e) {
						AppLog.logException(AppLog.FLAG_DATABASE, e);
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return String from column {columnName} of the current row or null if cursor is empty or does not have column with name {columnName}
	 */	
	public static String getString(Cursor cursor, String columnName)
	{
		// Starts from null rather than a caller-supplied default, so every failed check yields
		// null.
		String result = null;
		if (cursor != null && columnName != null) {
			if (!cursor.isClosed() && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(columnName);
				if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
					try {
						result = cursor.getString(columnIndex);
					}
					catch (Exception e) {
						AppLog.logException(AppLog.FLAG_DATABASE, e);
					}
				}
			}
		}
		return result;
	}

	public static byte[] getBlob(Cursor cursor, String columnName)
	{
		// Same checks as getString, returning the raw bytes or null.
		byte[] result = null;
		if (cursor != null && columnName != null) {
			if (!cursor.isClosed() && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex(columnName);
				if (columnIndex >= 0 && columnIndex < cursor.getColumnCount()) {
					try {
						result = cursor.getBlob(columnIndex);
					}
					catch (Exception e) {
						AppLog.logException(AppLog.FLAG_DATABASE, e);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Convert json object to {@link ContentValues}
	 * 
	 * @param jsonObject
	 * @return {@link ContentValues} for "key":"value" tuples in jsonObject
	 */
	public static ContentValues toContentValues(JSONObject jsonObject) 
	{
		// A null object yields null rather than an empty ContentValues.
		ContentValues cv = null;
		
		if (jsonObject != null) {
			cv = new ContentValues();
			Iterator itr = jsonObject.keys();
			try {
				String key;
				while(itr.hasNext()) {
					key = (String) itr.next();
					// Every value is put as the String that getString returns, whatever its JSON
					// type.
					cv.put(key, jsonObject.getString(key));
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
				// Any JSONException throws away the values gathered so far and returns null.
				cv = null;
			}
		}
		
		return cv;
	}

	/**
	 * Perform query and return Cursor otherwise throw exception.
	 * 
	 * @param context
	 * @param params
	 * @return Cursor
	 */
	public static Cursor query(Context context, QueryParams params)
	{
		AppLog.logDebug(AppLog.FLAG_DATABASE, "query = " + params);
		
		// Rethrowing e needs no throws clause because the try body can only throw unchecked
		// exceptions. A null cursor from the resolver is returned as is.
		try {
			return context
				.getContentResolver()
				.query(params.uri, params.projection, params.selection, params.selectionArgs, params.sortOrder);
		}
		catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
			throw e;
		}
	}

	public static GuardedCursorLoader wrappedQuery(Context context, QueryParams params, LoadHook preQuery, LoadHook postQuery)
	{
		AppLog.logDebug(AppLog.FLAG_DATABASE, "wrapped query = " + params);

		// Only the construction is wrapped; a failure is logged and rethrown to the caller.
		try {
			return new GuardedCursorLoader(
				context,
				params,
				preQuery,
				postQuery);
		}
		catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
			throw e;
		}
	}
	
	/**
	 * Create {@link CursorLoader} for params otherwise throw exception.
	 * 
	 * @param context
	 * @param params
	 * @return {@link CursorLoader} using params
	 */
	public static CursorLoader cursorLoader(Context context, QueryParams params)
	{
		AppLog.logDebug(AppLog.FLAG_DATABASE, "query = " + params);
		
		try {
			// Constructing the loader does not run the query; the query runs when the loader is
			// started.
			return new CursorLoader(
				context,
				params.uri,
				params.projection,
				params.selection,
				params.selectionArgs,
				params.sortOrder);
		}
		catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
			throw e;
		}
	}

	/**
	 * Convert cursor to JSONArray
	 * 
	 * @param cursor
	 * @return JSONArray for column/value items in cursor
	 */
	public static JSONArray cursorToJson(Cursor cursor)
	{
		JSONArray result = null;
		JSONArray resultSet = new JSONArray();

		if (cursor != null) {
			// Rewinds, so every row is included whatever the cursor's earlier position. The cursor
			// is left after its last row.
			cursor.moveToPosition(-1);
			try {
				while (cursor.moveToNext()) {
					JSONObject rowObject = new JSONObject();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						// Every column is read with getString. For example, two rows of _id and
						// name give [{"_id":"1","name":"a"},{"_id":"2","name":"b"}].
						rowObject.put(cursor.getColumnName(i), cursor.getString(i));
					}

					resultSet.put(rowObject);
				}

				// Assigned only after every row is built, so a JSONException anywhere returns null
				// instead of a partial array.
				result = resultSet;
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Close cursor if it's not closed
	 * 
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor)
	{
		// Accepts null and an already closed cursor, so it can be called twice.
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Close database if it's not closed
	 * 
	 * @param db
	 */
	public static void closeDatabase(SQLiteDatabase db)
	{
		// Accepts null and an already closed database, so it can be called twice.
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
		}
	}
	
	/**
	 * Dump cursor to log
	 * 
	 * @param cursor
	 * @param location	location in code for convenience
	 */
	public static void dumpCursor(Cursor cursor, String location, boolean dumpStacKTrace)
	{
		// Catches Throwable, so dumping never breaks the caller.
		try {
			AppLog.logDebug(AppLog.FLAG_DATABASE, "dump[" + location + "]s");
			if (cursor != null) {
				AppLog.logDebug(AppLog.FLAG_DATABASE, "count= " + cursor.getCount());
				// Iterates from the current position without rewinding. A cursor that was already
				// read to the end logs only its count, and this call leaves the cursor at the end.
				while (cursor.moveToNext()) {
					String[] cols = cursor.getColumnNames();
					StringBuilder b = new StringBuilder();
					b.append("* " + location);
					for (String col : cols) {
						b.append(col).append('=');
						// Goes through getString, so unreadable or null values appear as "null".
						b.append(getString(cursor, col));
						b.append(", ");
					}
					AppLog.logDebug(AppLog.FLAG_DATABASE, b.toString());					
				}
			}
			else {
				AppLog.logDebug(AppLog.FLAG_DATABASE, "NULL cursor");
			}
		}
		catch (Throwable e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}		
	}

	public static void addBatchInserts(Uri target, ProviderBatch batch, JSONArray items) throws JSONException
	{
		// All three arguments are required; a null argument throws IllegalArgumentException.
		if (target == null || batch == null || items == null) {
			throw new IllegalArgumentException();
		}
		
		// Only queues one insert per array element; nothing reaches the provider until
		// batch.execute is called.
		for (int i = 0; i < items.length(); i++) {
			ContentProviderOperation.Builder op = ContentProviderOperation.newInsert(target);
			op.withValues(toContentValues(items.getJSONObject(i)));
			batch.addOperation(op.build());
		}
	}	
}
