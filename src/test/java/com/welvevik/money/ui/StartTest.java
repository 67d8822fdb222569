/*
 * Follows the app's first run under Robolectric: StartupActivity seeds categories and currencies,
 * the user picks EUR in CurrencyActivity, and HomeActivityPhone shows totals for payments written
 * through the provider. Another test checks that a stored default currency skips setup.
 * BillingService is exercised with Answers, an observer that records each callback as a string,
 * and with PayingStore, which answers every request with a purchased broadcast carrying that
 * request's nonce. Background tasks run on the calling thread, and idleUntil drains the main
 * looper until a condition holds.
 */
package com.welvevik.money.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.market.billing.service.BillingServiceStub;
import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.StandIns;
import com.welvevik.money.billing.BillingObserver;
import com.welvevik.money.billing.BillingService;
import com.welvevik.money.billing.PurchaseRequest;
import com.welvevik.money.billing.RestoreTransactionsRequest;
import com.welvevik.money.ui.adapter.CurrencyViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run, main currency, phone home and the unpaid state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Base URI of the provider; count and insertPayment append the table path to it.
	 */
	private static final Uri PROVIDER = Uri.parse("content://com.welvevik.money.provider.main");

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void setUp() {
		StandIns.install();
		// the startup tasks run where they are started; their results still go through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Polls up to 500 times, sleeping 10 ms and draining the main looper each round, so waiting is
	 * capped at roughly 5 seconds of sleep. The final assertion fails the test if the condition
	 * still does not hold.
	 */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private int count(String path, String selection) {
		Cursor c = resolver.query(Uri.withAppendedPath(PROVIDER, path), null, selection, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Writes a completed payment whose reminder equals its date, with rate 1 so main and currency
	 * amounts match. It reads the default currency, so it must run after one is stored.
	 */
	private void insertPayment(int type, long categoryId, String amount, long date) {
		ContentValues payment = new ContentValues();
		payment.put("payment_type", type);
		payment.put("payment_date", date);
		payment.put("payment_reminder", date);
		payment.put("payment_complete", 1);
		payment.put("payment_category_id", categoryId);
		payment.put("payment_currency_id", AppPreferences.getDefaultCurrency());
		payment.put("payment_amount_main", amount);
		payment.put("payment_amount_currency", amount);
		payment.put("payment_conversion_rate", "1");
		resolver.insert(Uri.withAppendedPath(PROVIDER, "paymentitems"), payment);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not found.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstRunSeedsWelcomesChoosesCurrencyAndLandsHome() throws Exception {
		final StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// Waits until the layout holding the currency button is shown.
		idleUntil(() -> start.findViewById(R.id.btn_currency) != null);

		// seeded: the arrays' categories and currencies, the first category of each type preselected
		assertEquals(8, count("categoryitems", null));
		assertEquals(5, count("currencyitems", null));
		// Each stored default category id must point at a row of its own type (0 expense, 1
		// income) that is flagged default.
		long expenseCategory = AppPreferences.getDefaultExpenseCategory();
		assertEquals(1, count("categoryitems", "_id=" + expenseCategory + " AND category_type=0 AND category_default=1"));
		assertEquals(1, count("categoryitems", "_id=" + AppPreferences.getDefaultIncomeCategory() + " AND category_type=1 AND category_default=1"));

		start.findViewById(R.id.btn_currency).performClick();
		// The button starts CurrencyActivity for a result; the test builds that activity from the
		// same intent and later hands its result back.
		Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(CurrencyActivity.ACTION_DEFAULT_CURRENCY, pick.getAction());

		// the user picks EUR in the currency list
		final CurrencyActivity currencies = Robolectric.buildActivity(CurrencyActivity.class, pick).setup().get();
		final ListView list = (ListView) currencies.findViewById(R.id.list);
		// Waits for all 5 seeded currencies to be laid out as rows, then clicks each row whose
		// code contains EUR.
		idleUntil(() -> list.getChildCount() == 5);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((CurrencyViewHolder) row.getTag()).code.getText().toString().contains("EUR")) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
			}
		}
		ShadowActivity picked = shadowOf(currencies);
		assertEquals(Activity.RESULT_OK, picked.getResultCode());
		// Delivers the picked result to StartupActivity as its activity result.
		shadowOf(start).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		long eur = AppPreferences.getDefaultCurrency();
		// EUR must be the stored default and flagged main, and no other currency may be main.
		assertEquals(1, count("currencyitems", "_id=" + eur + " AND currency_code='EUR' AND currency_is_main=1"));
		assertEquals(1, count("currencyitems", "currency_is_main=1"));
		Intent home = shadowOf(start).getNextStartedActivity();
		assertEquals(HomeActivityPhone.class.getName(), home.getComponent().getClassName());
		assertTrue(start.isFinishing());

		// the home totals show the payments stored through the provider
		long now = System.currentTimeMillis();
		// Income of 100 is stored before home is built; with no expenses yet, the balance shows
		// 100.00.
		insertPayment(1, AppPreferences.getDefaultIncomeCategory(), "100", now);
		final HomeActivityPhone phone = Robolectric.buildActivity(HomeActivityPhone.class, home).setup().get();
		// with no expenses yet the balance is the income
		idleUntil(() -> text(phone, R.id.balance_item).contains("100.00"));
		insertPayment(0, expenseCategory, "12.5", now);
		insertPayment(2, expenseCategory, "7.5", now - 40L * 24 * 3600 * 1000); // an open bill: overdue, not yet spent
		// After a 12.5 expense today and a 7.5 open bill dated 40 days back, today shows 12.50 and
		// the balance 100 − 12.5 = 87.50, so the bill is not subtracted; the notification count
		// shows it as 1.
		idleUntil(() -> text(phone, R.id.today_total).contains("12.50") && text(phone, R.id.balance_item).contains("87.50")
				&& text(phone, R.id.payment_notification_count).equals("1"));
		assertEquals(1, ((ListView) phone.findViewById(R.id.list)).getCount());
		assertTrue(text(phone, R.id.month_total).contains("12.50"));
		assertTrue(text(phone, R.id.today_total).contains("€"));
		assertEquals(4, ((ListView) phone.findViewById(R.id.main_list)).getCount());

		// unpaid: the billing check at start stored nothing, and the ad banner fills the ad frame
		assertNull(AppPreferences.getPurchased());
		// Advances the looper clock by 600 ms so tasks posted with a delay run before the ad frame
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, ((android.view.ViewGroup) phone.findViewById(R.id.ad_frame)).getChildCount());
		assertEquals(View.VISIBLE, phone.findViewById(R.id.ad_frame).getVisibility());
	}

	@Test
	public void secondStartGoesStraightHome() throws Exception {
		// Any stored default currency sends startup straight home: no currency button and no
		// seeding, so zero categories.
		AppPreferences.setDefaultCurrency(1);
		StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(HomeActivityPhone.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
		assertNull(start.findViewById(R.id.btn_currency));
		assertEquals(0, count("categoryitems", null));
	}

	/**
	 * Records each billing callback as a short string in the order it arrives; tests compare the
	 * list after draining the looper.
	 */
	static class Answers extends BillingObserver {
		final ArrayList<String> calls = new ArrayList<String>();

		Answers() {
			super(null, null);
		}

		public void onBillingSupportedChanged(boolean supported) {
			calls.add("supported " + supported);
		}

		public void onPurchaseStateChanged(int state, String productId, int quantity, long purchaseTime, String developerPayload) {
			calls.add("state " + state);
		}

		public void onPurchaseResponse(PurchaseRequest request, int responseCode) {
			calls.add(request.productId + " " + responseCode);
		}

		public void onRestoreResponse(RestoreTransactionsRequest request, int responseCode) {
			calls.add("restore " + responseCode);
		}
	}

	@Test
	public void billingStandInLeavesTheAppUnpaid() {
		Answers answers = new Answers();
		BillingService billing = new BillingService();
		billing.setContext(RuntimeEnvironment.getApplication());
		assertTrue(billing.checkBillingSupported());
		assertTrue(billing.restoreTransactions());
		assertTrue(billing.requestPurchase("premium_features_unlocker", null));
		shadowOf(Looper.getMainLooper()).idle();
		// The expected list fixes both the order of the callbacks and their response codes, and no
		// purchase may be stored.
		assertEquals("[supported true, restore 0, premium_features_unlocker 4]", answers.calls.toString());
		assertNull(AppPreferences.getPurchased());
	}

	/**
	 * Broadcasts a purchase-state change whose signed data holds the given nonce and one order for
	 * premium_features_unlocker with purchaseState 0; no signature extra is added.
	 */
	private static void sendPurchased(long nonce) {
		Intent state = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED");
		state.putExtra("inapp_signed_data", "{\"nonce\":" + nonce + ",\"orders\":[{\"productId\":\"premium_features_unlocker\",\"purchaseState\":0}]}");
		RuntimeEnvironment.getApplication().sendBroadcast(state);
	}

	/** A store (test code only) that has the premium item on record for every restore. */
	static class PayingStore extends BillingServiceStub {
		/**
		 * Echoes the NONCE of each incoming request in a purchased broadcast and returns an empty
		 * Bundle.
		 */
		public Bundle sendBillingRequest(Bundle request) {
			sendPurchased(request.getLong("NONCE"));
			return new Bundle();
		}
	}

	@Test
	public void onlyAPaidAnswerToOwnRequestStoresThePurchase() {
		StandIns.installBilling(new PayingStore());
		Answers answers = new Answers();
		BillingService billing = new BillingService();
		billing.setContext(RuntimeEnvironment.getApplication());
		// Nonce 1 was not issued by this BillingService, so the purchase must not be stored.
		sendPurchased(1); // answers none of our requests
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AppPreferences.getPurchased());

		// Restore sends a request whose nonce PayingStore echoes; that answer is stored as
		// purchased and reaches the observer as state 0.
		billing.restoreTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.TRUE, AppPreferences.getPurchased());
		assertTrue(answers.calls.contains("state 0"));
	}
}
