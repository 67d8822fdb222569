/*
 * Checks StatisticsActivity's expense charts for the current month and for a picked date range.
 * Setup seeds EUR, two expense categories, one income category and five payments on days 1 to 3.
 * pie() reads the pie fragment's legend rows and total, and bars() reads the bar fragment's
 * private dataset through reflection. waitFor keeps draining the looper until these lists match,
 * and pickDay drives the date picker dialog. Screen recreation and a range without expenses are
 * covered too.
 */
package com.welvevik.money.ui;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.ui.widget.PieChartView;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expenses by category (pie) and by day (bars) for the current month or a picked range.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/**
	 * Tags under which the activity's fragment manager holds the pie and bar fragments.
	 */
	private static final String PIE = "TAG_PIE_CHART_FRAGMENT";
	private static final String BARS = "TAG_COLUMN_CHART_FRAGMENT";

	private ActivityController<StatisticsActivity> controller;
	private StatisticsActivity activity;

	/** Inserts a row through the provider and returns the _id of the row whose first column has that value. */
	private long insert(String table, Object... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Every value is stored as its String form, so numbers reach the provider as text.
			v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		Uri uri = Uri.parse("content://com.welvevik.money.provider.main/" + table);
		ContentResolver resolver = TheApplication.getAppContext().getContentResolver();
		resolver.insert(uri, v);
		// Sorting by _id descending returns the newest row when several rows share the first
		// value.
		Cursor c = resolver.query(uri, null, pairs[0] + "=?", new String[] { String.valueOf(pairs[1]) }, "_id DESC");
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	/** Noon of the given day of the current month. */
	private static long day(int dayOfMonth) {
		// Calendar is lenient, so a day past the month's end rolls into the next month; the tests
		// use days 1 to 4 only.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c.getTimeInMillis();
	}

	/**
	 * bars() measures each bar's distance from this midnight of the 1st.
	 */
	private static long startOfDay(int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(day(dayOfMonth));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Up to 300 rounds of a 10 ms sleep and a looper drain; it returns the last result instead of
	 * asserting, so callers can pass their own failure message.
	 */
	private static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return done.call();
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own class, not inherited ones,
	 * and throws NoSuchFieldException otherwise.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private Fragment fragment(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Legend rows of the pie as "name amount (percent)", then the total under the pie. */
	private List<String> pie() {
		List<String> texts = new ArrayList<String>();
		Fragment f = fragment(PIE);
		// Returns an empty list until the fragment has a view, so waitFor simply keeps polling.
		if (f != null && f.getView() != null) {
			ListView list = (ListView) f.getView().findViewById(R.id.pie_chart_list);
			ListAdapter adapter = list.getAdapter();
			// Position 0 holds the chart view and position 1 the total, so legend rows start at 2.
			for (int i = 2; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				texts.add(((TextView) row.findViewById(R.id.category)).getText() + " "
						+ ((TextView) row.findViewById(R.id.amount)).getText() + " "
						+ ((TextView) row.findViewById(R.id.percent)).getText());
			}
			texts.add(((TextView) adapter.getView(1, null, list)).getText().toString());
		}
		return texts;
	}

	/** The bars the fragment put into its chart's dataset, as "x=y" with x in days from the 1st. */
	private List<String> bars() throws Exception {
		List<String> points = new ArrayList<String>();
		Fragment f = fragment(BARS);
		if (f != null) {
			XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) field(f, "dataset");
			assertEquals(1, dataset.getSeriesCount());
			XYSeries series = dataset.getSeriesAt(0);
			for (int i = 0; i < series.getItemCount(); i++) {
				// Rounding to whole days absorbs a daylight-saving hour; for example, an x at
				// midnight of the 2nd gives 86400000 / 86400000 = 1, printed as "1".
				points.add(Math.round((series.getX(i) - startOfDay(1)) / 86400000.0) + "=" + series.getY(i));
			}
			points.add(((TextView) f.getView().findViewById(R.id.total)).getText().toString());
		}
		return points;
	}

	/** Opens a date field's picker and picks the given day of the current month. */
	private void pickDay(int viewId, int dayOfMonth) {
		// Opens the picker, sets the day in the current year and month, and accepts it.
		activity.findViewById(viewId).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment dialogFragment = (DialogFragment) fragment("com.welvevik.money.ui.fragments.TAG_DATE_DIALOG");
		DatePickerDialog dialog = (DatePickerDialog) dialogFragment.getDialog();
		Calendar c = Calendar.getInstance();
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), dayOfMonth);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Before
	public void openStatistics() {
		// Payments are {type, category, day, amount}: Food 10 + 20 = 30 and Travel 5 + 15 = 20
		// give expenses of 50, while the 100 salary is income. Per day: day 1 is 10 + 5 = 15, day
		// 2 is 20, day 3 is 15.
		long eur = insert("currencyitems", "currency_code", "EUR", "currency_last_conversion_rate", 1, "currency_is_main", 1);
		AppPreferences.setDefaultCurrency(eur);
		CurrencyTable.reloadCache();
		long food = insert("categoryitems", "category_name", "Food", "category_type", 0);
		long travel = insert("categoryitems", "category_name", "Travel", "category_type", 0);
		long salary = insert("categoryitems", "category_name", "Salary", "category_type", 1);
		Object[][] payments = { { 0, food, 1, "10" }, { 0, travel, 1, "5" }, { 0, food, 2, "20" }, { 0, travel, 3, "15" },
				{ 1, salary, 2, "100" } };
		for (Object[] p : payments) {
			long date = day((Integer) p[2]);
			insert("paymentitems", "payment_type", p[0], "payment_date", date, "payment_reminder", date, "payment_complete", 1,
					"payment_category_id", p[1], "payment_currency_id", eur, "payment_amount_main", p[3],
					"payment_amount_currency", p[3], "payment_conversion_rate", 1);
		}

		// The controller is kept so the tests can recreate the activity.
		controller = Robolectric.buildActivity(StatisticsActivity.class, AppIntents.statisticsIntent()).setup();
		activity = controller.get();
	}

	@Test
	public void pieAndBarsOfTheMonthThenOfAPickedRange() throws Exception {
		// the current month: the pie's shares and total, without the income
		List<String> monthPie = Arrays.asList("Food \u20ac 30.00 (60.0%)", "Travel \u20ac 20.00 (40.0%)", "\u20ac 50.00");
		// Food 30 / 50 = 60% and Travel 20 / 50 = 40%; the first argument is the message shown on
		// failure.
		assertTrue(pie().toString(), waitFor(() -> pie().equals(monthPie)));
		PieChartView pieView = (PieChartView) ((ListView) fragment(PIE).getView().findViewById(R.id.pie_chart_list))
				.getAdapter().getView(0, null, null);
		// The pie view holds the same shares as fractions.
		assertEquals(Arrays.asList(0.6f, 0.4f), field(pieView, "values"));

		// one bar a day holding the day's sum
		activity.findViewById(R.id.s2).performClick();
		List<String> monthBars = Arrays.asList("0=15.0", "1=20.0", "2=15.0", "\u20ac 50.00");
		// One bar per day from the 1st (x = 0) to the 3rd (x = 2), then the total.
		assertTrue(bars().toString(), waitFor(() -> bars().equals(monthBars)));

		// a picked range from the 2nd to the 2nd changes the bars, then the pie
		pickDay(R.id.edit_startdate, 2);
		// From the 2nd to the 2nd only the Food payment of 20 remains, at x = 1.
		pickDay(R.id.edit_enddate, 2);
		List<String> dayBars = Arrays.asList("1=20.0", "\u20ac 20.00");
		assertTrue(bars().toString(), waitFor(() -> bars().equals(dayBars)));

		// a turn of the screen keeps the range and the bars
		activity = controller.recreate().get();
		assertTrue(bars().toString(), waitFor(() -> bars().equals(dayBars)));
		// The end-date field still shows the 2nd in dd MMM form after recreation.
		assertEquals(DateFormat.format("dd MMM", startOfDay(2)).toString(),
				((TextView) activity.findViewById(R.id.edit_enddate)).getText().toString());

		activity.findViewById(R.id.s1).performClick();
		// Switching to the pie gives one slice: Food 20 of 20, that is 100%.
		List<String> dayPie = Arrays.asList("Food \u20ac 20.00 (100.0%)", "\u20ac 20.00");
		assertTrue(pie().toString(), waitFor(() -> pie().equals(dayPie)));
		// and the pie, drawn again from the cursor the loader kept
		activity = controller.recreate().get();
		assertTrue(pie().toString(), waitFor(() -> pie().equals(dayPie)));
		// One slice leaves a single share of 1.
		assertEquals(Arrays.asList(1f), field(((ListView) fragment(PIE).getView().findViewById(R.id.pie_chart_list))
				.getAdapter().getView(0, null, null), "values"));
	}

	@Test
	public void aRangeWithoutExpensesShowsTheEmptyViewsUntilTheMonthIsBack() throws Exception {
		pickDay(R.id.edit_startdate, 4);
		// Starting on the 4th leaves no expenses after it, so the pie's empty view shows and only
		// an empty total remains.
		assertTrue(waitFor(() -> fragment(PIE).getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
		assertEquals(Arrays.asList(""), pie());

		activity.findViewById(R.id.s2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(waitFor(() -> fragment(BARS).getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
		assertEquals(Arrays.asList(""), bars());

		// the period item returns to the current month
		shadowOf(activity).clickMenuItem(R.id.actionbar_time);
		// Four entries are three daily bars plus the total, the month's bars again.
		assertTrue(bars().toString(), waitFor(() -> bars().size() == 4));
	}
}
