/*
 * Tests the planned-payments screens against the app's content provider. Helpers insert category,
 * currency and payment rows and find their ids, then wait by idling the main looper. The first
 * test checks the calendar's per-day counts, month paging, day taps, the overdue count and the
 * bills list. The second test schedules alarms for an open bill, runs the notification service on
 * an alarm's intent and cancels the alarms. Both tests share one provider authority and lazily
 * seeded category and currency rows.
 */
package com.welvevik.money.ui.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welvevik.money.R;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.PaymentAlarms;
import com.welvevik.money.service.PaymentNotificationService;
import com.welvevik.money.ui.AppIntents;
import com.welvevik.money.ui.PaymentDetailsActivity;
import com.welvevik.money.ui.PaymentsActivity;
import com.welvevik.money.ui.PaymentsBillsActivity;
import com.welvevik.money.ui.adapter.PaymentCursorAdapter;
import com.welvevik.money.ui.fragments.PaymentCalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Planned payments calendar, bills list and overdue count; reminder alarms and their
 * notification. In this package to read the counts a MonthView was given.
 */
@RunWith(RobolectricTestRunner.class)
public class PlannedPaymentsTest {

	private static final Uri BASE = Uri.parse("content://com.welvevik.money.provider.main");
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();
	/**
	 * Zero until the first bill call seeds the category and currency rows; bill uses the zero to
	 * seed only once per test instance.
	 */
	private long categoryId;
	private long currencyId;

	/** Inserts the row and finds its id by the value of column. */
	private long insert(String table, ContentValues values, String column) {
		Uri uri = Uri.withAppendedPath(BASE, table);
		resolver.insert(uri, values);
		// Looks the row up by the inserted value, so that value must be unique in the column; with
		// duplicates the first match's id is returned.
		Cursor c = resolver.query(uri, null, column + "=?", new String[] { values.getAsString(column) }, null);
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	/** A planned payment (type 2) due at the given time, with its reminder three days earlier. */
	private long bill(Calendar due, boolean paid, String note) {
		if (categoryId == 0) {
			ContentValues v = new ContentValues();
			v.put("category_type", 0);
			v.put("category_name", "Home");
			categoryId = insert("categoryitems", v, "category_name");
			v = new ContentValues();
			v.put("currency_code", "EUR");
			v.put("currency_last_conversion_rate", "1");
			currencyId = insert("currencyitems", v, "currency_code");
			CurrencyTable.reloadCache(); // as the start does
		}
		ContentValues v = new ContentValues();
		v.put("payment_type", 2);
		v.put("payment_date", due.getTimeInMillis());
		// Reminder time is 3 * 24 * 3600 * 1000 = 259,200,000 ms before the due time; the long
		// literal keeps the product in long arithmetic.
		v.put("payment_reminder", due.getTimeInMillis() - 3 * 24 * 3600 * 1000L);
		v.put("payment_complete", paid ? 0 : 1);
		v.put("payment_category_id", categoryId);
		v.put("payment_currency_id", currencyId);
		v.put("payment_amount_main", "10");
		v.put("payment_amount_currency", "10");
		v.put("payment_conversion_rate", "1");
		v.put("payment_note", note);
		return insert("paymentitems", v, "payment_note");
	}

	/** Noon of the given day, months away from this month. */
	private static Calendar day(int months, int day) {
		Calendar c = Calendar.getInstance();
		// Starts from the 1st so adding months from, say, the 31st cannot clamp or roll the day
		// before the wanted day is set.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c;
	}

	/** Runs the main looper while loaders work in the background, until done holds. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Gives up after 400 rounds of at least 5 ms each, about two seconds; the final assert
		// then fails the test if done still does not hold.
		for (int i = 0; i < 400 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
		assertTrue(done.call());
	}

	private static int count(ViewSwitcher switcher, int day) {
		// The month view keeps counts by day index, day 10 at index 9; a null entry means no open
		// bill that day.
		Integer n = ((MonthView) switcher.getCurrentView()).events.get(day - 1);
		return n == null ? 0 : n;
	}

	@Test
	public void calendarCountsOpenBillsPerDayChangesMonthAndOpensBills() throws Exception {
		// Open bills on the 10th (two) and the 5th of next month and 15th of last month; the bills
		// passed true, on the 20th and 16th, are expected to show no count.
		bill(day(0, 10), false, "Rent");
		bill(day(0, 10), false, "Power");
		bill(day(0, 20), true, "Water");
		bill(day(1, 5), false, "Phone");
		bill(day(-1, 15), false, "Gas");
		bill(day(-1, 16), true, "Tax");

		final PaymentsActivity activity = Robolectric.buildActivity(PaymentsActivity.class, AppIntents.paymentsIntent())
				.setup().get();
		final ViewSwitcher switcher = (ViewSwitcher) activity.findViewById(R.id.switcher);
		final TextView month = (TextView) activity.findViewById(R.id.timeframe_text);
		final TextView overdue = (TextView) activity.findViewById(R.id.unextinguished_payments_count);

		// Day 10 counts both open bills; the overdue count of 3 is Rent, Power and Gas, while
		// Phone next month is not yet due.
		waitFor(() -> count(switcher, 10) == 2 && "3".equals(overdue.getText().toString()));
		assertEquals(0, count(switcher, 20));
		assertEquals(DateFormats.formatDateTime(day(0, 1).getTime()), month.getText().toString());

		activity.findViewById(R.id.timeframe_next).performClick();
		waitFor(() -> count(switcher, 5) == 1);
		assertEquals(DateFormats.formatDateTime(day(1, 1).getTime()), month.getText().toString());
		activity.findViewById(R.id.timeframe_prev).performClick();
		activity.findViewById(R.id.timeframe_prev).performClick();
		// Two clicks back land on last month; requiring day 5 to read 0 proves the view no longer
		// shows next month.
		waitFor(() -> count(switcher, 15) == 1 && count(switcher, 5) == 0);
		assertEquals(0, count(switcher, 16));

		// a tapped day opens a new planned payment for that day
		MonthView view = (MonthView) switcher.getCurrentView();
		// Cell origin is the left offset plus padding plus column times cell width and spacing;
		// the extra 2 pixels put the touch inside the cell, not on its edge.
		int x = view.leftOffset + MonthView.PADDING + view.cursor.getColumnOf(15) * (MonthView.DAY_WIDTH + view.columnSpacing) + 2;
		int y = MonthView.TOP_PADDING + MonthView.DAY_HEADER_HEIGHT + view.cursor.getRowOf(15)
				* (MonthView.DAY_HEADER_HEIGHT + view.rowSpacing) + 2;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 10 ms apart make a tap rather than a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		Intent add = shadowOf(activity).getNextStartedActivity();
		// Mode 2 is the same number bill stores as payment_type.
		assertEquals(2, add.getIntExtra(PaymentDetailsActivity.EXTRA_PAYMENT_MODE, -1));
		Calendar tapped = Calendar.getInstance();
		tapped.setTime((Date) add.getSerializableExtra(PaymentDetailsActivity.EXTRA_DATE));
		// Only the day of the year is compared, since the tapped date's time of day may differ
		// from noon.
		assertEquals(day(-1, 15).get(Calendar.DAY_OF_YEAR), tapped.get(Calendar.DAY_OF_YEAR));

		// the overdue count opens this month's bills with the unpaid earlier ones
		overdue.performClick();
		Intent bills = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentsBillsActivity.class.getName(), bills.getComponent().getClassName());
		PaymentsBillsActivity billsActivity = Robolectric.buildActivity(PaymentsBillsActivity.class, bills).setup().get();
		final ListView list = (ListView) billsActivity.findViewById(R.id.list);
		// Gas, then a separator before this month's Rent, Power and Water
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("Gas", ((Cursor) list.getAdapter().getItem(0)).getString(
				((Cursor) list.getAdapter().getItem(0)).getColumnIndexOrThrow("payment_note")));

		// the separator is no payment: deleting it from its context menu deletes none
		View separator = list.getChildAt(1);
		// Position 1 is the separator between last month's Gas and this month's bills.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(separator, 1, list.getItemIdAtPosition(1));
		// The proxy answers getMenuInfo with the separator's info and every other call with 0.
		MenuItem delete = (MenuItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MenuItem.class },
				(proxy, method, args) -> method.getName().equals("getMenuInfo") ? info : 0);
		// Running async tasks inline makes any delete finish before the row count below is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		billsActivity.getSupportFragmentManager().findFragmentById(R.id.expense_list_fragment).onContextItemSelected(delete);
		Cursor all = resolver.query(Uri.withAppendedPath(BASE, "paymentitems"), null, null, null, null);
		assertEquals(6, all.getCount());
		all.close();

		// a cursor handed in again where it was left keeps the separator in its place
		PaymentCursorAdapter adapter = (PaymentCursorAdapter) list.getAdapter();
		// Handing back the same cursor after moving it to its end checks that the adapter does not
		// rely on the cursor's position to place the separator.
		adapter.getCursor().moveToLast();
		adapter.changeCursor(adapter.getCursor());
		assertEquals(-1, adapter.getItemId(1));

		// a 31st moved on to a shorter month, as nextMonth hands it over, stays in that month
		Time time = new Time();
		// Time months are zero-based, so this is 31 February 2027, which a lenient date would roll
		// into March.
		time.set(0, 0, 12, 31, 1, 2027);
		((PaymentCalendarFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_CALENDAR_FRAGMENT"))
				.onTimeChanged(time, false);
		time.set(0, 0, 12, 1, 1, 2027);
		// Expected header is 1 February 2027: the month stays February.
		assertEquals(DateFormats.formatDateTime(new Date(time.toMillis(true))), month.getText().toString());
	}

	/** The app's alarm manager, emptied: it is static, so other tests leave their alarms there. */
	public static ShadowAlarmManager emptyAlarms() {
		// The alarm manager is static, so alarms from earlier tests remain until cancelled here.
		ShadowAlarmManager alarms = shadowOf(PaymentAlarms.alarmManager);
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			PaymentAlarms.alarmManager.cancel(alarm.operation);
		}
		return alarms;
	}

	@Test
	public void billGetsPaymentAndReminderAlarmsWhoseIntentPostsANotification() throws Exception {
		ShadowAlarmManager alarms = emptyAlarms();
		Calendar due = Calendar.getInstance();
		// Due four days ahead at 23:00, so the reminder three days earlier still lies in the
		// future.
		due.add(Calendar.DAY_OF_YEAR, 4);
		due.set(Calendar.HOUR_OF_DAY, 23);
		long id = bill(due, false, "Rent");
		// The bill passed true must add no alarms: only Rent's payment and reminder alarms make
		// the two counted below.
		bill(due, true, "Paid");

		PaymentAlarms.scheduleTodayPayments();

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		assertNotEquals(scheduled.get(0).triggerAtTime, scheduled.get(1).triggerAtTime);
		Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(ContentUris.withAppendedId(Uri.withAppendedPath(BASE, "paymentitems"), id), intent.getData());

		// Runs the notification service directly with the alarm's saved intent instead of waiting
		// for the alarm to fire.
		Robolectric.buildIntentService(PaymentNotificationService.class, intent).create().handleIntent();
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification((int) id);
		assertEquals("Payment: Rent 4 days left until the payment", notification.tickerText.toString());
		assertEquals(id, shadowOf(notification.contentIntent).getSavedIntent()
				.getLongExtra(PaymentDetailsActivity.EXTRA_PAYMENT_ID, -1));

		PaymentAlarms.cancelPaymentAlarms(id);
		// Cancelling by payment id removes both of the payment's alarms.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
