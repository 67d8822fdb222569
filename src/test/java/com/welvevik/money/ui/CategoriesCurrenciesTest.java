/*
 * Drives CategoriesActivity and CurrencyActivity under Robolectric through their real lists, menus
 * and dialogs, and checks the results both in the provider and in the result intent each activity
 * finishes with. Before each test, seed restores the default categories and currencies and reloads
 * both caches from them. Lists and dialogs appear only after loaders and tasks have run on worker
 * threads, so the helpers poll through settle: shownList waits for rows and dialog waits before
 * looking up the fragment tagged "dialog". tap and deleteFromMenu find a row by its id rather than
 * its position, so the tests do not depend on sort order.
 */
package com.welvevik.money.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Categories and currencies are picked, added and deleted on their own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesCurrenciesTest {

	private static final Uri BASE = Uri.parse("content://com.welvevik.money.provider.main");
	private static final Uri CATEGORIES = Uri.withAppendedPath(BASE, "categoryitems");
	private static final Uri CURRENCIES = Uri.withAppendedPath(BASE, "currencyitems");
	private static final Uri PAYMENTS = Uri.withAppendedPath(BASE, "paymentitems");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void seed() {
		// Defaults are written before the caches are loaded, so each cache holds the default rows;
		// the opposite order would leave the caches without them.
		CategoryTable.populateDefaults();
		CategoryTable.loadCache();
		CurrencyTable.resetCurrencies();
		CurrencyTable.reloadCache();
	}

	/** Runs the main looper until the loaders and tasks running on worker threads are done. */
	static void settle(int ms) throws InterruptedException {
		// ms / 10 rounds down: settle(50) runs five rounds of idle followed by a 10 ms sleep, then
		// one last idle, while settle(5) runs only that last idle.
		for (int i = 0; i < ms / 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The final idle runs whatever a worker thread posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long idOf(Uri uri, String column, String value) {
		Cursor c = resolver.query(uri, null, column + "=?", new String[] { value }, null);
		// -1 stands for no matching row, which the tests use to prove a deletion.
		long id = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("_id")) : -1;
		c.close();
		return id;
	}

	private static ListView shownList(Activity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Up to 100 rounds of settle(10), roughly a second; if the list is still empty, the list
		// is returned anyway and positionOf fails later.
		for (int i = 0; i < 100 && list.getCount() == 0; i++) {
			settle(10);
		}
		return list;
	}

	/**
	 * A linear search by stable item id; a missing row raises AssertionError with that id.
	 */
	private static int positionOf(ListView list, long id) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemIdAtPosition(i) == id) {
				return i;
			}
		}
		throw new AssertionError("row " + id + " not listed");
	}

	/** Taps the row of the given id as the list does. */
	private static void tap(ListView list, long id) {
		int position = positionOf(list, id);
		// A fresh row view is built with no convertView, since performItemClick only passes it on
		// to the click listener along with position and id.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, id);
	}

	private static DialogFragment dialog(FragmentActivity activity) throws InterruptedException {
		settle(50);
		// Returns null when no fragment tagged "dialog" exists after about 50 ms, so a missing
		// dialog shows up as a NullPointerException at the caller.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** Delete from the row's context menu, as a long-press offers it. */
	private static void deleteFromMenu(FragmentActivity activity, ListView list, final long id) {
		final int position = positionOf(list, id);
		final View row = list.getAdapter().getView(position, null, list);
		// getMenuInfo is overridden to return the AdapterContextMenuInfo that a long-press menu
		// would carry for this row, so the activity can tell which row to delete.
		RoboMenuItem item = new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, position, id);
			}
		};
		// Selecting with FEATURE_CONTEXT_MENU sends the item along the path of a context-menu
		// choice rather than an options-menu one.
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
	}

	private static void add(Activity activity, String name) {
		// The add action must reveal add_panel, and the assertion fails if it stays hidden.
		shadowOf(activity).clickMenuItem(R.id.actionbar_add);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_panel).getVisibility());
		((EditText) activity.findViewById(R.id.edit_category)).setText(name);
		activity.findViewById(R.id.btn_add_item).performClick();
	}

	@Test
	public void pickAddAndDeleteCategories() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class);
		// Type 0 is the category type the screen lists and adds; the category added below is
		// stored with category_type 0.
		intent.putExtra(CategoriesActivity.EXTRA_CATEGORY_TYPE, 0);
		CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class, intent).setup().get();
		ListView list = shownList(activity);

		// add an expense category from the add panel
		add(activity, "Books");
		long books = idOf(CATEGORIES, "category_name", "Books");
		assertTrue(books > 0);
		Cursor c = resolver.query(ContentUris.withAppendedId(CATEGORIES, books), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(c.getColumnIndexOrThrow("category_type")));
		c.close();
		// Lets the list reload so that Books has a row before deleteFromMenu looks up its
		// position.
		settle(200);

		// a payment in it moves to the default expense category when it is deleted
		ContentValues currency = new ContentValues();
		currency.put("currency_code", "CHF");
		currency.put("currency_last_conversion_rate", "1");
		resolver.insert(CURRENCIES, currency);
		ContentValues payment = new ContentValues();
		payment.put("payment_type", 0);
		payment.put("payment_date", System.currentTimeMillis());
		payment.put("payment_category_id", books);
		payment.put("payment_currency_id", idOf(CURRENCIES, "currency_code", "CHF"));
		payment.put("payment_amount_main", "5");
		payment.put("payment_amount_currency", "5");
		payment.put("payment_conversion_rate", "1");
		// A payment in Books, so deleting Books has a payment to move.
		Uri paymentUri = resolver.insert(PAYMENTS, payment);

		deleteFromMenu(activity, list, books);
		DialogFragment confirm = dialog(activity);
		confirm.getDialog().findViewById(R.id.positiveButton).performClick();
		// Gives the deletion and the payment's move time to finish before the table is checked.
		settle(300);
		assertEquals(-1, idOf(CATEGORIES, "category_name", "Books"));
		// The default expense category is the type 0 row with category_default nonzero.
		c = resolver.query(CATEGORIES, null, "category_type=0 AND category_default!=0", null, null);
		assertTrue(c.moveToFirst());
		long defaultExpense = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		c = resolver.query(paymentUri, null, null, null, null);
		assertTrue(c.moveToFirst());
		// The payment survives and now points at that default category.
		assertEquals(defaultExpense, c.getLong(c.getColumnIndexOrThrow("payment_category_id")));
		c.close();

		// the default category cannot be deleted: an information dialog without OK
		int categories = list.getCount();
		deleteFromMenu(activity, list, defaultExpense);
		DialogFragment info = dialog(activity);
		// With OK gone, Cancel is the only way out, and the row is kept.
		assertEquals(View.GONE, info.getDialog().findViewById(R.id.positiveButton).getVisibility());
		info.getDialog().findViewById(R.id.negativeButton).performClick();
		settle(100);
		assertTrue(idOf(CATEGORIES, "_id", String.valueOf(defaultExpense)) > 0);
		assertEquals(categories, list.getCount());

		// pick: a tap returns the category id
		tap(list, defaultExpense);
		// A tap in pick mode finishes the activity with RESULT_OK and the tapped id.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(defaultExpense, shadowOf(activity).getResultIntent()
				.getLongExtra(CategoriesActivity.EXTRA_RESULT_CATEGORY_ID, -1));
	}

	@Test
	public void pickCurrencyWithRate() throws Exception {
		// USD and EUR exist after resetCurrencies; USD becomes the main currency, which decides
		// when a rate is asked for.
		long usd = idOf(CURRENCIES, "currency_code", "USD");
		long eur = idOf(CURRENCIES, "currency_code", "EUR");
		AppPreferences.setDefaultCurrency(usd);
		CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class, AppIntents.currencyIntent())
				.setup().get();
		ListView list = shownList(activity);

		// another currency asks "1 USD = x EUR"; the rate is stored and returned
		tap(list, eur);
		DialogFragment rate = dialog(activity);
		// a zero amount gives no rate, and the dialog stays
		((EditText) rate.getDialog().findViewById(R.id.mainCurrency)).setText("0");
		((EditText) rate.getDialog().findViewById(R.id.conversionCurrency)).setText("5");
		rate.getDialog().findViewById(R.id.okButton).performClick();
		assertFalse(activity.isFinishing());
		((EditText) rate.getDialog().findViewById(R.id.mainCurrency)).setText("2");
		((EditText) rate.getDialog().findViewById(R.id.conversionCurrency)).setText("5");
		rate.getDialog().findViewById(R.id.okButton).performClick();
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(eur, result.getLongExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, -1));
		assertEquals(2.5f, result.getFloatExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_CONVERSION_RATE, 0), 0.001f);
		Cursor c = resolver.query(ContentUris.withAppendedId(CURRENCIES, eur), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(2.5f, c.getFloat(c.getColumnIndexOrThrow("currency_last_conversion_rate")), 0.001f);
		c.close();

		// the main currency is returned at rate 1 without asking
		activity = Robolectric.buildActivity(CurrencyActivity.class, AppIntents.currencyIntent()).setup().get();
		tap(shownList(activity), usd);
		assertEquals(1f, shadowOf(activity).getResultIntent()
				.getFloatExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_CONVERSION_RATE, 0), 0.001f);
	}

	@Test
	public void defaultCurrencyModeReturnsTheIdOnlyAndAddsCurrencies() throws Exception {
		// In default-currency mode a tap returns only an id, and the add panel adds a currency.
		CurrencyActivity activity = Robolectric.buildActivity(CurrencyActivity.class, AppIntents.defaultCurrencyIntent())
				.setup().get();
		ListView list = shownList(activity);

		// The same add panel and edit_category field take a currency code here.
		add(activity, "XTS");
		long xts = idOf(CURRENCIES, "currency_code", "XTS");
		assertTrue(xts > 0);
		Cursor c = resolver.query(ContentUris.withAppendedId(CURRENCIES, xts), null, null, null, null);
		assertTrue(c.moveToFirst());
		// A newly added currency starts with a last conversion rate of 1.
		assertEquals(1f, c.getFloat(c.getColumnIndexOrThrow("currency_last_conversion_rate")), 0.001f);
		c.close();

		// no rate is asked for in the default-currency mode
		long eur = idOf(CURRENCIES, "currency_code", "EUR");
		tap(list, eur);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(eur, result.getLongExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, -1));
		// No rate extra at all, rather than a rate of 0 or 1.
		assertFalse(result.hasExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_CONVERSION_RATE));
	}
}
