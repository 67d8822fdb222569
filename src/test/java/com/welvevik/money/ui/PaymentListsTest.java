/*
 * Checks the expense and income lists against payments that seed inserts straight into the content
 * provider: five expenses and one income, with USD as the main currency. Expected totals and row
 * counts are worked out from the expenses list through period. period keys a time by its day, its
 * week's first day or its month, so the checks hold whatever the run date. Each test clicks the
 * period arrows, radio buttons or menu items, settles the main looper, and then reads the total
 * text and the list rows.
 */
package com.welvevik.money.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expenses and incomes by day, week and month, the payments of a category, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentListsTest {

	/**
	 * This is the root of the provider; each table is reached by appending its path.
	 */
	private static final Uri BASE = Uri.parse("content://com.welvevik.money.provider.main");
	private static final Uri PAYMENTS = Uri.withAppendedPath(BASE, "paymentitems");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Only expenses are recorded here, so the expected expense totals never include the income.
	 */
	private final List<long[]> expenses = new ArrayList<long[]>(); // {id, date, amount, category}
	private long food, travel;

	@Before
	public void seed() {
		CategoryTable.populateDefaults();
		CategoryTable.loadCache();
		CurrencyTable.resetCurrencies();
		CurrencyTable.reloadCache();
		AppPreferences.setDefaultCurrency(idOf(Uri.withAppendedPath(BASE, "currencyitems"), "currency_code='USD'"));
		// food is the first default expense category and travel the first non-default one, so the
		// two always differ.
		food = idOf(Uri.withAppendedPath(BASE, "categoryitems"), "category_type=0 AND category_default!=0");
		travel = idOf(Uri.withAppendedPath(BASE, "categoryitems"), "category_type=0 AND category_default=0");

		// amounts are powers of two, so every total names the payments in it
		long now = System.currentTimeMillis();
		// One day in milliseconds is 86,400,000.
		long day = 24L * 3600 * 1000;
		// Calendar.getInstance keeps the current seconds, and setting 00:01 on day one keeps the
		// time inside the month's first day. That day may or may not be today or fall in this
		// week, and expensesIn follows either case.
		Calendar monthStart = Calendar.getInstance();
		monthStart.set(Calendar.DAY_OF_MONTH, 1);
		monthStart.set(Calendar.HOUR_OF_DAY, 0);
		monthStart.set(Calendar.MINUTE, 1);
		// Lunch gets latitude -33.9, a negative but real coordinate; every other payment gets
		// -181, which the screen treats as no location.
		expense(now, 1, food, "lunch", -33.9f);
		expense(monthStart.getTimeInMillis(), 2, travel, null, -181);
		expense(now - day, 4, food, null, -181);
		// Payments 20 and 40 days back land in this month or an earlier one depending on today's
		// date, and the expected values follow that.
		expense(now - 20 * day, 8, food, null, -181);
		expense(now - 40 * day, 32, food, null, -181);
		// The income of type 1 is inserted today but kept out of expenses.
		insert(1, now, 16, food, null, -181);
	}

	private long idOf(Uri uri, String where) {
		Cursor c = resolver.query(uri, null, where, null, null);
		// Unlike the details test's lookup, a missing row fails the assert here instead of giving
		// -1.
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	/**
	 * Writes one payment through the provider and returns the id from the last path segment of the
	 * returned URI. Amounts and coordinates are put as strings, the main and currency amounts are
	 * equal at rate 1, and lat fills both latitude and longitude.
	 */
	private long insert(int type, long date, int amount, long category, String note, float lat) {
		ContentValues v = new ContentValues();
		v.put("payment_type", type);
		v.put("payment_date", date);
		v.put("payment_category_id", category);
		v.put("payment_currency_id", AppPreferences.getDefaultCurrency());
		v.put("payment_amount_main", String.valueOf(amount));
		v.put("payment_amount_currency", String.valueOf(amount));
		v.put("payment_conversion_rate", "1");
		v.put("payment_note", note);
		v.put("payment_latitude", String.valueOf(lat));
		v.put("payment_longitude", String.valueOf(lat));
		return Long.parseLong(resolver.insert(PAYMENTS, v).getLastPathSegment());
	}

	private void expense(long date, int amount, long category, String note, float lat) {
		expenses.add(new long[] { insert(0, date, amount, category, note, lat), date, amount, category });
	}

	private static final int DAY = 0, WEEK = 1, MONTH = 2;

	/** Names the day, week or month of a time. */
	private static String period(long time, int kind) {
		// Keys are year/day-of-year for a day, the year/day-of-year of the week's first day for a
		// week, and year/zero-based month for a month. With Sunday as the first day, a Wednesday
		// gives (4 - 1 + 7) % 7 = 3 and steps back three days; the year is read after that step,
		// so a week that spans New Year keeps one key.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		if (kind == WEEK) {
			c.add(Calendar.DAY_OF_YEAR, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
		}
		return c.get(Calendar.YEAR) + "/" + (kind == MONTH ? c.get(Calendar.MONTH) : c.get(Calendar.DAY_OF_YEAR));
	}

	/** The expenses in the day, week or month of the reference time. */
	private List<long[]> expensesIn(long reference, int kind) {
		// Matching is by key equality, so this list changes with the run date in the same way the
		// screen's periods do.
		List<long[]> found = new ArrayList<long[]>();
		for (long[] e : expenses) {
			if (period(e[1], kind).equals(period(reference, kind))) {
				found.add(e);
			}
		}
		return found;
	}

	private static int categories(List<long[]> payments) {
		// A category-grouped list has one row for each distinct category, so this gives the
		// expected row count.
		java.util.Set<Long> ids = new java.util.HashSet<Long>();
		for (long[] p : payments) {
			ids.add(p[3]);
		}
		return ids.size();
	}

	private static String money(List<long[]> payments) {
		long sum = 0;
		for (long[] p : payments) {
			sum += p[2];
		}
		// All sums are whole dollars, so the expected text is the sum with .00 added; for example,
		// amounts 1 and 2 give $ 3.00.
		return "$ " + sum + ".00";
	}

	private static void settle() throws InterruptedException {
		// Thirty rounds of idling with 10 ms sleeps give background loads time to post back; the
		// final idle runs whatever was posted during the last sleep.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String total(FragmentActivity activity) {
		return ((TextView) activity.findViewById(R.id.payment_total)).getText().toString();
	}

	private static ListView list(FragmentActivity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter rather than reading a visible child, so rows
		// that are off screen can be checked too.
		return list.getAdapter().getView(position, null, list);
	}

	private static int position(ListView list, long id) {
		// Returns -1 when no row has the id; the delete check waits for this value.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemIdAtPosition(i) == id) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void expensesAndIncomesByDayWeekMonthAndMovingThePeriod() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(ExpensesIncomesActivity.class,
				AppIntents.todayPaymentsIntent()).setup().get();
		settle();
		long today = System.currentTimeMillis();
		TextView period = (TextView) activity.findViewById(R.id.timeframe_text);
		String todayText = period.getText().toString();
		// grouped by category
		assertEquals(money(expensesIn(today, DAY)), total(activity));
		assertEquals(categories(expensesIn(today, DAY)), list(activity).getCount());

		// previous day is yesterday; next cannot step past today
		activity.findViewById(R.id.timeframe_prev).performClick();
		settle();
		assertEquals(money(expensesIn(today - 24L * 3600 * 1000, DAY)), total(activity));
		assertFalse(todayText.equals(period.getText().toString()));
		// After one step back, the second tap on next cannot step past today, so the period ends
		// on today again.
		activity.findViewById(R.id.timeframe_next).performClick();
		activity.findViewById(R.id.timeframe_next).performClick();
		settle();
		assertEquals(todayText, period.getText().toString());
		assertEquals(money(expensesIn(today, DAY)), total(activity));

		RadioGroup radios = (RadioGroup) activity.findViewById(R.id.radio_group_time);
		radios.check(R.id.radio_week);
		settle();
		assertEquals(money(expensesIn(today, WEEK)), total(activity));
		radios.check(R.id.radio_month);
		settle();
		List<long[]> month = expensesIn(today, MONTH);
		assertEquals(categories(month), list(activity).getCount());
		assertEquals(money(month), total(activity));

		// previous month, then a long-press on next is back to this month
		activity.findViewById(R.id.timeframe_prev).performClick();
		settle();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		assertEquals(money(expensesIn(last.getTimeInMillis(), MONTH)), total(activity));
		// A long press on next jumps straight back to the current month.
		activity.findViewById(R.id.timeframe_next).performLongClick();
		settle();
		assertEquals(money(month), total(activity));

		// sort: the flat list has a row per payment; the location icon follows -181, not the sign
		shadowOf(activity).clickMenuItem(R.id.actionbar_sort);
		settle();
		ListView list = list(activity);
		assertEquals(month.size(), list.getCount());
		View first = row(list, position(list, expenses.get(0)[0]));
		assertEquals("$ 1.00", ((TextView) first.findViewById(R.id.price)).getText().toString());
		// Lunch, with latitude -33.9, shows the location icon; the travel payment, stored with
		// -181, does not.
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_location).getVisibility());
		View second = row(list, position(list, expenses.get(1)[0]));
		assertEquals(View.GONE, second.findViewById(R.id.img_location).getVisibility());

		// a long-press delete removes the row and the payment
		final long id = expenses.get(0)[0];
		final int position = position(list, id);
		final View view = row(list, position);
		// The item's menu info carries the row's view, position and id, as a long press on a list
		// row supplies them.
		RoboMenuItem delete = new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(view, position, id);
			}
		};
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete);
		// Settles up to 20 times until the row is gone, since one settle may not be enough for the
		// list to reload.
		for (int i = 0; i < 20 && position(list, id) != -1; i++) {
			settle();
		}
		assertEquals(-1, position(list, id));
		assertEquals(month.size() - 1, list.getCount());
		// The payment URI with the id appended must now return no row.
		Cursor c = resolver.query(Uri.withAppendedPath(PAYMENTS, String.valueOf(id)), null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();

		// incomes of today
		FragmentActivity incomes = Robolectric.buildActivity(ExpensesIncomesActivity.class,
				AppIntents.incomesIntent()).setup().get();
		settle();
		// The only type 1 payment is the income of 16 inserted today.
		assertEquals("$ 16.00", total(incomes));
	}

	@Test
	public void categoryOpensItsPaymentsAndPaymentOpensDetails() throws Exception {
		// Opens the expenses by month, so the travel category holds only the expense at the start
		// of this month.
		FragmentActivity activity = Robolectric.buildActivity(ExpensesIncomesActivity.class,
				AppIntents.expensesIntent(R.id.radio_month)).setup().get();
		settle();
		ListView categories = list(activity);
		// In the category list, each row's id is its category id.
		int position = position(categories, travel);
		List<long[]> inTravel = expenses.subList(1, 2);
		categories.performItemClick(row(categories, position), position, travel);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentsInCategoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(travel, intent.getLongExtra("extra.category_id", -1));

		FragmentActivity payments = Robolectric.buildActivity(PaymentsInCategoryActivity.class, intent).setup().get();
		settle();
		assertEquals(money(inTravel), total(payments));
		ListView list = list(payments);
		assertEquals(inTravel.size(), list.getCount());

		// a tap opens the payment's details with its id and type
		long id = inTravel.get(0)[0];
		position = position(list, id);
		list.performItemClick(row(list, position), position, id);
		Intent details = shadowOf(payments).getNextStartedActivity();
		assertEquals(PaymentDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(id, details.getLongExtra(PaymentDetailsActivity.EXTRA_PAYMENT_ID, -1));
		// Mode 0 matches the expense type of the tapped payment.
		assertEquals(0, details.getIntExtra(PaymentDetailsActivity.EXTRA_PAYMENT_MODE, -1));
	}
}
