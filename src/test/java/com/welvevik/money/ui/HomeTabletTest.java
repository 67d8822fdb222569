/*
 * Opens HomeActivityTablet on an xlarge landscape configuration with a small data set and drives
 * it through its dashboard tiles. openHome makes EUR the default currency and adds the categories
 * Books and Food with three payments: type 0 in Books now, type 0 in Food a day ago, and type 2 in
 * Books a day ago. It then reloads the caches and builds the activity from AppIntents.homeIntent.
 * Each test clicks a tile by grid position and then uses waitFor to poll the list inside a
 * fragment, found by its tag, until the expected rows appear, since loaders fill those lists away
 * from the main thread.
 */
package com.welvevik.money.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.ui.fragments.PaymentInCategoryListFragment;
import com.welvevik.money.ui.fragments.PaymentsBillsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On an xlarge screen the home is HomeActivityTablet, whose dashboard switches the modes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class HomeTabletTest {

	private static final Uri BASE = Uri.parse("content://com.welvevik.money.provider.main");
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private ActivityController<HomeActivityTablet> controller;
	private HomeActivityTablet activity;

	/** Inserts a row and returns the _id of the row whose first column has the first value. */
	private long insert(String table, Object... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		Uri uri = Uri.withAppendedPath(BASE, table);
		resolver.insert(uri, v);
		Cursor c = resolver.query(uri, null, pairs[0] + "=?", new String[] { String.valueOf(pairs[1]) }, null);
		c.moveToLast();
		long id = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();
		return id;
	}

	private void payment(int type, long category, long currency, long date, String amount) {
		// The reminder time equals the payment date, and each payment is marked complete.
		insert("paymentitems", "payment_type", type, "payment_date", date, "payment_reminder", date, "payment_complete", 1,
				"payment_category_id", category, "payment_currency_id", currency, "payment_amount_main", amount,
				"payment_amount_currency", amount, "payment_conversion_rate", 1);
	}

	@Before
	public void openHome() {
		long eur = insert("currencyitems", "currency_code", "EUR", "currency_last_conversion_rate", 1);
		AppPreferences.setDefaultCurrency(eur);
		long books = insert("categoryitems", "category_name", "Books", "category_type", 0);
		long food = insert("categoryitems", "category_name", "Food", "category_type", 0);
		long now = System.currentTimeMillis();
		payment(0, books, eur, now, "10");
		payment(0, food, eur, now - DAY, "5");
		payment(2, books, eur, now - DAY, "20");
		// what the start does on a later run, before it opens the home
		CategoryTable.loadCache();
		CurrencyTable.reloadCache();

		// The xlarge qualifier has to make the application report a tablet, or homeIntent would
		// not lead to the tablet home.
		assertTrue(TheApplication.isTablet);
		Intent home = AppIntents.homeIntent();
		assertEquals(HomeActivityTablet.class.getName(), home.getComponent().getClassName());
		controller = Robolectric.buildActivity(HomeActivityTablet.class, home).setup();
		activity = controller.get();
	}

	/**
	 * At most 200 polls of 10 ms, roughly two seconds. The condition is checked once more at the
	 * end, so the caller's assertTrue gets the final state.
	 */
	private static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return done.call();
	}

	private View fragmentView(String tag) {
		Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
		// null when no fragment has that tag or its view has not been created yet.
		return f == null ? null : f.getView();
	}

	/** Texts of view textId in each row of list listId inside the fragment with this tag. */
	private List<String> rows(String tag, int listId, int textId) {
		List<String> texts = new ArrayList<String>();
		View root = fragmentView(tag);
		if (root != null) {
			AbsListView list = (AbsListView) root.findViewById(listId);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				TextView t = (TextView) adapter.getView(i, null, list).findViewById(textId);
				if (t != null) {
					texts.add(t.getText().toString());
				}
			}
		}
		return texts;
	}

	/**
	 * Clicks the view the adapter builds for that tile, so the tile's click handling has to be
	 * attached in getView. The tests use 0 for expenses, 2 for the calendar and 3 for charts.
	 */
	private void dashboard(int position) throws Exception {
		AbsListView grid = (AbsListView) fragmentView("TAG_DASHBOARD_FRAGMENT").findViewById(R.id.main_list);
		grid.getAdapter().getView(position, null, grid).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A large, not xlarge, screen at least 600dp wide is a tablet too: openHome found the tablet home. */
	@Test
	@Config(qualifiers = "sw720dp-large-land")
	public void largeScreenOfSmallestWidth720IsATablet() {
		assertNotNull(fragmentView("TAG_DASHBOARD_FRAGMENT"));
	}

	@Test
	public void expensesListByCategoryForThePeriodAndMoveWithPrevNext() throws Exception {
		dashboard(0);
		final String tag = "TAG_EXPENSES_INCOMES_FRAGMENT";
		// The current period holds only the Books payment of 10. One step back holds Food's 5 but
		// not the type 2 Books payment of the same day, so that one is not listed as an expense.
		// One step forward shows Books again.
		assertTrue(waitFor(() -> rows(tag, R.id.list, R.id.category_name).equals(Collections.singletonList("Books"))));

		activity.findViewById(R.id.timeframe_prev).performClick();
		assertTrue(waitFor(() -> rows(tag, R.id.list, R.id.category_name).equals(Collections.singletonList("Food"))));

		activity.findViewById(R.id.timeframe_next).performClick();
		assertTrue(waitFor(() -> rows(tag, R.id.list, R.id.category_name).equals(Collections.singletonList("Books"))));
	}

	@Test
	public void categoryShowsItsPaymentsBesideAndPortraitSlidesThePanel() throws Exception {
		dashboard(0);
		final String tag = "TAG_EXPENSES_INCOMES_FRAGMENT";
		assertTrue(waitFor(() -> rows(tag, R.id.list, R.id.category_name).size() == 1));
		ListView list = (ListView) fragmentView(tag).findViewById(R.id.list);
		// Clicking the category row opens that category's payments in the second slot beside the
		// list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_slot2) instanceof PaymentInCategoryListFragment);

		View root = activity.findViewById(R.id.root_panel);
		// In landscape the panel starts unshifted, with a left margin of 0.
		assertEquals(0, ((ViewGroup.MarginLayoutParams) root.getLayoutParams()).leftMargin);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		// Two seconds of looper time let the slide animation reach its end.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// In portrait the panel slides left, to a negative margin, to make room for the opened
		// second slot.
		assertTrue(((ViewGroup.MarginLayoutParams) root.getLayoutParams()).leftMargin < 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_slot2).getVisibility());

		// Back slides it back, and the second column narrows again by the dashboard's width
		View column2 = activity.findViewById(R.id.column2);
		int openWidth = column2.getLayoutParams().width;
		activity.onBackPressed();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, ((ViewGroup.MarginLayoutParams) root.getLayoutParams()).leftMargin);
		// For example, if the open column is 900 px wide and the dashboard 300 px, the column goes
		// back to 600 px.
		assertEquals(openWidth - activity.findViewById(R.id.dashboard_fragment).getWidth(), column2.getLayoutParams().width);
	}

	@Test
	public void calendarListsAndCountsPlannedPaymentsAndChartsSwitchPieToBars() throws Exception {
		// the calendar mode lists this month's bills with the open earlier ones, and counts the overdue
		dashboard(2);
		// The Books payment of type 2 is the only row the calendar lists.
		assertTrue(waitFor(() -> rows("TAG_PAYMENTS_LIST_FRAGMENT", R.id.list, R.id.category).equals(Arrays.asList("Books"))));
		TextView count = (TextView) activity.findViewById(R.id.payment_notification_count_fragment)
				.findViewById(R.id.payment_notification_count);
		// One overdue payment is counted.
		assertEquals("1", count.getText().toString());
		// a count whose reminder time is still ahead shows on the dashboard as well
		activity.onItemSelected(1, System.currentTimeMillis() + DAY);
		AbsListView grid = (AbsListView) fragmentView("TAG_DASHBOARD_FRAGMENT").findViewById(R.id.main_list);
		assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.payment_notification_count).getVisibility());
		// the list reloads when it leaves the unpaid earlier bills out and takes them in again
		PaymentsBillsListFragment bills = (PaymentsBillsListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("TAG_PAYMENTS_LIST_FRAGMENT");
		// Turning the earlier unpaid bills off and on again makes the list reload, and Books must
		// come back.
		bills.setUnextinguished(false);
		bills.setUnextinguished(true);
		assertTrue(waitFor(() -> rows("TAG_PAYMENTS_LIST_FRAGMENT", R.id.list, R.id.category).equals(Arrays.asList("Books"))));
		dashboard(3);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_PIE_CHART_FRAGMENT"));
		assertTrue(waitFor(() -> rows("TAG_PIE_CHART_FRAGMENT", R.id.pie_chart_list, R.id.category).contains("Books")));
		Menu menu = activity.getMenuHolder().getMenu();
		// In chart mode the add action is hidden.
		assertFalse(menu.findItem(R.id.actionbar_add).isVisible());
		// The chart action swaps the pie chart for the column chart fragment.
		activity.onOptionsItemSelected(menu.findItem(R.id.actionbar_chart));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_COLUMN_CHART_FRAGMENT"));
	}
}
