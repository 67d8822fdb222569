/*
 * Exercises DataProvider only through the ContentResolver, with one collection URI per table and a
 * row id appended for a single row. The first test inserts a category and a currency, adds a
 * payment pointing at both, and reads that payment back with the category name and currency code
 * in the same cursor. It then renames the category and changes the amount, sees both through the
 * payment's cursor, and deletes rows, comparing counts before and after. The last test swaps in a
 * failing CategoryTable to check that the database version stays put when create or upgrade
 * throws.
 */
package com.welvevik.money.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Other callers reach the three tables through the content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

	/**
	 * The authority must match the one the provider is registered under, or every resolver call
	 * finds no provider.
	 */
	private static final Uri BASE = Uri.parse("content://com.welvevik.money.provider.main");
	private static final Uri CATEGORIES = Uri.withAppendedPath(BASE, "categoryitems");
	private static final Uri CURRENCIES = Uri.withAppendedPath(BASE, "currencyitems");
	private static final Uri PAYMENTS = Uri.withAppendedPath(BASE, "paymentitems");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Reads the _id of the first row whose column equals the value, and fails the test when no row
	 * matches.
	 */
	private long idOf(Uri uri, String column, String value) {
		Cursor c = resolver.query(uri, null, column + "=?", new String[] { value }, null);
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	private int count(Uri uri) {
		Cursor c = resolver.query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void insertQueryUpdateDeleteThroughTheProvider() {
		ContentValues category = new ContentValues();
		category.put("category_type", 0);
		category.put("category_name", "Books");
		resolver.insert(CATEGORIES, category);
		// The Uri returned by this insert is not used; the id is read back by name instead.
		long categoryId = idOf(CATEGORIES, "category_name", "Books");

		ContentValues currency = new ContentValues();
		currency.put("currency_code", "CHF");
		currency.put("currency_last_conversion_rate", "1");
		resolver.insert(CURRENCIES, currency);
		long currencyId = idOf(CURRENCIES, "currency_code", "CHF");

		ContentValues payment = new ContentValues();
		payment.put("payment_type", 0);
		payment.put("payment_date", System.currentTimeMillis());
		payment.put("payment_category_id", categoryId);
		payment.put("payment_currency_id", currencyId);
		payment.put("payment_amount_main", "12.5");
		payment.put("payment_amount_currency", "12.5");
		payment.put("payment_conversion_rate", "1");
		Uri paymentUri = resolver.insert(PAYMENTS, payment);
		// parseId reads the numeric last path segment of the Uri returned by the insert.
		long paymentId = ContentUris.parseId(paymentUri);

		// The single-payment cursor carries category_name and currency_code columns, so the
		// provider fills them from the category and currency rows.
		Cursor c = resolver.query(ContentUris.withAppendedId(PAYMENTS, paymentId), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Books", c.getString(c.getColumnIndexOrThrow("category_name")));
		assertEquals("CHF", c.getString(c.getColumnIndexOrThrow("currency_code")));
		// The amount was put as the string "12.5" and is read back through getFloat within 0.001.
		assertEquals(12.5f, c.getFloat(c.getColumnIndexOrThrow("payment_amount_main")), 0.001f);
		c.close();

		ContentValues rename = new ContentValues();
		rename.put("category_name", "Magazines");
		// An item URI with no selection updates only that row, so exactly 1 is expected.
		assertEquals(1, resolver.update(ContentUris.withAppendedId(CATEGORIES, categoryId), rename, null, null));
		ContentValues amount = new ContentValues();
		amount.put("payment_amount_main", "20");
		assertEquals(1, resolver.update(ContentUris.withAppendedId(PAYMENTS, paymentId), amount, null, null));
		c = resolver.query(ContentUris.withAppendedId(PAYMENTS, paymentId), null, null, null, null);
		assertTrue(c.moveToFirst());
		// The new name "Magazines" shows through the payment's cursor, so the name is read from
		// the category row at query time rather than kept on the payment.
		assertEquals("Magazines", c.getString(c.getColumnIndexOrThrow("category_name")));
		assertEquals(20f, c.getFloat(c.getColumnIndexOrThrow("payment_amount_main")), 0.001f);
		c.close();

		// Counts are compared with the count taken just before, so the test does not depend on how
		// many rows the database already holds.
		int payments = count(PAYMENTS);
		assertEquals(1, resolver.delete(ContentUris.withAppendedId(PAYMENTS, paymentId), null, null));
		assertEquals(payments - 1, count(PAYMENTS));
		int currencies = count(CURRENCIES);
		// The currency is deleted only after the payment that pointed at it has gone.
		assertEquals(1, resolver.delete(ContentUris.withAppendedId(CURRENCIES, currencyId), null, null));
		assertEquals(currencies - 1, count(CURRENCIES));
	}

	@Test
	public void anItemUriWithoutARowIdGivesNoCursor() {
		// An appended id of -1 makes query return null instead of an empty cursor.
		assertNull(resolver.query(ContentUris.withAppendedId(CATEGORIES, -1), null, null, null, null));
	}

	/** A table handler that fails leaves no version behind, so the next open creates or migrates again. */
	@Test
	public void aFailedCreateOrUpgradeRunsAgainOnTheNextOpen() {
		DataProvider provider = Robolectric.setupContentProvider(DataProvider.class);
		Context context = RuntimeEnvironment.getApplication();
		// Both handler methods throw the same SQLiteException a failing disk would, so the
		// helper's open fails both when creating and when upgrading.
		CategoryTable failing = new CategoryTable() {
			@Override
			public boolean create(SQLiteDatabase db) {
				throw new SQLiteException("disk I/O error");
			}

			@Override
			public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				throw new SQLiteException("disk I/O error");
			}
		};
		// The failing handler goes to the front of the provider's handler list and is removed
		// again once the failing open has been seen.
		provider.handlers.add(0, failing);
		try {
			// Opening at version 28 on a new file creates the tables and must throw; fail() raises
			// AssertionError, which the catch does not swallow, so an open that succeeds fails the
			// test.
			new DbHelper(provider, context, "retry.db", null, 28).getWritableDatabase();
			fail();
		} catch (SQLiteException expected) {
		}
		provider.handlers.remove(failing);
		// With the failing handler gone, the same file opens and table_categories can be queried,
		// so the create ran again instead of being taken as done.
		SQLiteDatabase db = new DbHelper(provider, context, "retry.db", null, 28).getWritableDatabase();
		db.query("table_categories", null, null, null, null, null, null).close();
		db.close();

		provider.handlers.add(0, failing);
		try {
			// Version 29 on a file at 28 calls upgrade, which throws again.
			new DbHelper(provider, context, "retry.db", null, 29).getWritableDatabase();
			fail();
		} catch (SQLiteException expected) {
		}
		db = SQLiteDatabase.openDatabase(context.getDatabasePath("retry.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The file is still at version 28, so the next open at 29 will run the upgrade again.
		assertEquals(28, db.getVersion());
		db.close();
	}
}
