/*
 * Drives the payment details screen under Robolectric and checks its results against the app's
 * content provider. Each test opens the screen from an app intent and fills it through helpers.
 * These helpers click rows and feed back answers from the category, currency, gallery and map
 * screens, save through the action bar OK item, and then read the stored row back by its note.
 * Before each test, seed repopulates the default categories, resets the currencies, reloads both
 * caches and makes EUR the main currency, so a payment in another currency is stored with a
 * converted main amount.
 */
package com.welvevik.money.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.ui.widget.PlannedPaymentsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payments are added, edited, located and given a photo through the details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDetailsTest {

	/**
	 * This is the provider URI of the payments table; row and the empty-amount check query it
	 * directly rather than reading what the screen shows.
	 */
	private static final Uri PAYMENTS = Uri.parse("content://com.welvevik.money.provider.main/paymentitems");

	/**
	 * Reads go straight to the test application's provider, so the asserts see what the screen
	 * saved.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * These ids are found in seed: the first expense category, the first income category and the
	 * USD currency.
	 */
	private long expenseCategory;
	private long incomeCategory;
	private long usd;

	/**
	 * Returns the _id of the first row that matches a raw SQL selection in the named provider
	 * table, or -1 when no row matches; the selection is pasted in as it stands, so quoting is
	 * left to the caller.
	 */
	private long id(String table, String selection) {
		Cursor c = resolver.query(Uri.parse("content://com.welvevik.money.provider.main/" + table), null, selection, null, null);
		long id = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("_id")) : -1;
		c.close();
		return id;
	}

	@Before
	public void seed() {
		// Defaults are repopulated and both caches reloaded before any lookup, so the ids below
		// match what the screen loads.
		CategoryTable.populateDefaults();
		CategoryTable.loadCache();
		CurrencyTable.resetCurrencies();
		CurrencyTable.reloadCache();
		AppPreferences.setDefaultCurrency(id("currencyitems", "currency_code='EUR'"));
		usd = id("currencyitems", "currency_code='USD'");
		// category_type 0 is used for expenses and 1 for incomes, in line with the payment_type
		// values asserted for the saved rows.
		expenseCategory = id("categoryitems", "category_type=0");
		incomeCategory = id("categoryitems", "category_type=1");
	}

	private static void settle() throws InterruptedException {
		// Delegates to the shared wait with 300 as its argument; every helper here that makes the
		// screen act ends with it, so callers only assert once it has returned.
		CategoriesCurrenciesTest.settle(300);
	}

	private static PaymentDetailsActivity open(Intent intent) throws InterruptedException {
		// setup takes the activity through create, start and resume with the given intent, and
		// only then does the helper settle.
		PaymentDetailsActivity activity = Robolectric.buildActivity(PaymentDetailsActivity.class, intent).setup().get();
		settle();
		return activity;
	}

	/** Taps a row that opens another screen and feeds that screen's answer back. */
	private static Intent answer(Activity activity, int row, Class<?> screen, Intent data) {
		// The click must start an activity for result, or started is null and the next lines
		// throw; a null screen skips the check of which activity was started, as the gallery row
		// does. The returned intent is the one the screen sent.
		activity.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (screen != null) {
			assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		}
		// receiveResult delivers data to the screen as if the started activity had finished with
		// RESULT_OK.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
		return started.intent;
	}

	private void fill(Activity activity, String amount, String note, long category) throws InterruptedException {
		((EditText) activity.findViewById(R.id.edit_amount)).setText(amount);
		((EditText) activity.findViewById(R.id.comment)).setText(note);
		// The category comes back as a result from the category screen, the same path a user's
		// choice takes.
		answer(activity, R.id.btn_category, CategoriesActivity.class,
				new Intent().putExtra(CategoriesActivity.EXTRA_RESULT_CATEGORY_ID, category));
		settle();
	}

	private static void save(Activity activity) throws InterruptedException {
		// When a save succeeds the screen finishes, and when it is refused the screen stays open;
		// the tests tell the two apart through isFinishing.
		shadowOf(activity).clickMenuItem(R.id.actionbar_ok);
		settle();
	}

	/** Taps a date row and picks the given day in its dialog. */
	private static void pick(PaymentDetailsActivity activity, int row, Calendar day) throws InterruptedException {
		// The date dialog is shown as a fragment, so it can only be found after the click has been
		// settled.
		activity.findViewById(row).performClick();
		settle();
		// The same fragment tag serves both the payment date row and the reminder row.
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("com.welvevik.money.ui.fragments.TAG_DATE_DIALOG")).getDialog();
		// Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it passes
		// straight through.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	private Cursor row(String note) {
		// A note selects the row, so each note must be unique within a test; exactly one match is
		// asserted, and the cursor is left on it for the caller to close.
		Cursor c = resolver.query(PAYMENTS, null, "payment_note=?", new String[] { note }, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		return c;
	}

	private static float f(Cursor c, String column) {
		// Amounts and coordinates are read as floats, so every check compares them with a
		// tolerance.
		return c.getFloat(c.getColumnIndexOrThrow(column));
	}

	/**
	 * The four saves run in one flow because later checks depend on earlier state: the expense id
	 * is needed for the edit, and the alarm count grows from 2 to 4 across the two planned
	 * payments.
	 */
	@Test
	public void addExpenseIncomeAndPlannedPaymentThenEdit() throws Exception {
		// expense in USD at 2 USD for 1 EUR: 30 USD are 15 EUR
		PaymentDetailsActivity expense = open(AppIntents.newExpenseIntent());
		fill(expense, "30", "lunch", expenseCategory);
		// The currency screen answers with USD and a rate of 2, so the main amount is the entered
		// amount divided by the rate.
		answer(expense, R.id.btn_currency, CurrencyActivity.class, new Intent()
				.putExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, usd)
				.putExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_CONVERSION_RATE, 2f));
		settle();
		assertEquals("USD", ((TextView) expense.findViewById(R.id.currency)).getText().toString());
		save(expense);
		assertTrue(expense.isFinishing());
		Cursor c = row("lunch");
		assertEquals(0, c.getInt(c.getColumnIndexOrThrow("payment_type")));
		assertEquals(expenseCategory, c.getLong(c.getColumnIndexOrThrow("payment_category_id")));
		assertEquals(usd, c.getLong(c.getColumnIndexOrThrow("payment_currency_id")));
		assertEquals(30f, f(c, "payment_amount_currency"), 0.001f);
		assertEquals(15f, f(c, "payment_amount_main"), 0.001f);
		long expenseId = c.getLong(c.getColumnIndexOrThrow("_id"));
		c.close();

		// income in the main currency
		PaymentDetailsActivity income = open(AppIntents.newIncomeIntent());
		fill(income, "100", "salary", incomeCategory);
		save(income);
		c = row("salary");
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("payment_type")));
		assertEquals(incomeCategory, c.getLong(c.getColumnIndexOrThrow("payment_category_id")));
		assertEquals(100f, f(c, "payment_amount_main"), 0.001f);
		c.close();

		// planned payment whose reminder is picked; the payment date stays
		ShadowAlarmManager alarms = PlannedPaymentsTest.emptyAlarms();
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 10);
		// When opened for a date ten days ahead, the screen saves a payment of type 2 with
		// payment_complete 1, as asserted below.
		PaymentDetailsActivity planned = open(AppIntents.newPaymentForDateIntent(due.getTime()));
		fill(planned, "70", "rent", expenseCategory);
		Calendar remind = (Calendar) due.clone();
		remind.add(Calendar.DAY_OF_MONTH, -5);
		pick(planned, R.id.btn_reminder, remind);
		save(planned);
		c = row("rent");
		assertEquals(2, c.getInt(c.getColumnIndexOrThrow("payment_type")));
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("payment_complete")));
		assertEquals(70f, f(c, "payment_amount_main"), 0.001f);
		// Picking a reminder must leave the payment date as the intent gave it, within one second.
		assertEquals(due.getTimeInMillis(), c.getLong(c.getColumnIndexOrThrow("payment_date")), 1000);
		Calendar stored = Calendar.getInstance();
		stored.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("payment_reminder")));
		// Only the day of the year is compared, because the picker sets a day and not a time.
		assertEquals(remind.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
		c.close();
		// This single planned payment has scheduled two alarms.
		assertEquals(2, alarms.getScheduledAlarms().size());

		// a bill whose date is picked eight days ahead is reminded five days ahead, with both alarms
		PaymentDetailsActivity bill = open(AppIntents.newPaymentIntent());
		fill(bill, "20", "phone", expenseCategory);
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, 8);
		pick(bill, R.id.btn_date, date);
		save(bill);
		c = row("phone");
		stored.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("payment_reminder")));
		// The reminder is expected three days before the picked date: 8 days ahead minus 3 gives 5
		// days ahead.
		date.add(Calendar.DAY_OF_MONTH, -3);
		assertEquals(date.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
		c.close();
		// The bill adds two more alarms, so 2 plus 2 gives 4.
		assertEquals(4, alarms.getScheduledAlarms().size());

		// open the expense: its amount is shown as a number that saves again, at its rate
		PaymentDetailsActivity edit = open(AppIntents.paymentDetailsIntent(expenseId, 0));
		EditText amount = (EditText) edit.findViewById(R.id.edit_amount);
		// The amount is parsed as a float, so the check holds whatever decimal form the field
		// shows.
		assertEquals(30f, Float.parseFloat(amount.getText().toString()), 0.001f);
		amount.setText("45");
		save(edit);
		assertTrue(edit.isFinishing());
		c = row("lunch");
		assertEquals(45f, f(c, "payment_amount_currency"), 0.001f);
		// The stored rate of 2 is kept on edit, so 45 USD gives 22.5 EUR.
		assertEquals(22.5f, f(c, "payment_amount_main"), 0.001f);
		c.close();
	}

	@Test
	public void photoFromTheGalleryIsShownAndSaved() throws Exception {
		// A real 40 by 30 PNG is written to a temp file, so the gallery result points at an image
		// that can be decoded.
		File file = File.createTempFile("receipt", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PaymentDetailsActivity expense = open(AppIntents.newExpenseIntent());
		answer(expense, R.id.btn_gallery, null, new Intent().setData(Uri.fromFile(file)));
		settle();
		Bitmap shown = ((BitmapDrawable) ((ImageView) expense.findViewById(R.id.photo)).getDrawable()).getBitmap();
		// A width of 40 shows that the picked file was decoded and put into the photo view.
		assertEquals(40, shown.getWidth());
		fill(expense, "9", "receipt", expenseCategory);
		save(expense);
		Cursor c = row("receipt");
		// The photo is saved as the file's URI string, not as image data.
		assertEquals(Uri.fromFile(file).toString(), c.getString(c.getColumnIndexOrThrow("payment_photo")));
		c.close();
	}

	@Test
	public void emptyAmountIsRefused() throws Exception {
		PaymentDetailsActivity expense = open(AppIntents.newExpenseIntent());
		// Every field except the amount is filled, so the refusal can only come from the empty
		// amount.
		fill(expense, "", "nothing", expenseCategory);
		save(expense);
		assertFalse(expense.isFinishing());
		Cursor c = resolver.query(PAYMENTS, null, "payment_note='nothing'", null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	private static boolean ticking(Object animation) {
		// Reads private fields by reflection: the marker's ticker runnable and that runnable's
		// handler. It returns true while the ticker is still posted on the handler.
		Runnable ticker = ReflectionHelpers.getField(animation, "ticker");
		Handler handler = ReflectionHelpers.getField(ticker, "handler");
		return handler.hasCallbacks(ticker);
	}

	@Test
	public void expenseLocationIsRecordedPickedOnTheMapAndRemoved() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(59.33);
		here.setLongitude(18.06);
		// One location is set as the last known location for both the GPS and network providers,
		// so the screen gets it whichever provider it asks.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).setLastKnownLocation(provider, here);
		}

		// the current location is shown and saved with the expense
		PaymentDetailsActivity expense = open(AppIntents.newExpenseIntent());
		// The location row shows the latitude, then a comma, then the longitude.
		assertEquals("59.33, 18.06", ((TextView) expense.findViewById(R.id.btn_location)).getText().toString());
		fill(expense, "5", "coffee", expenseCategory);
		save(expense);
		Cursor c = row("coffee");
		assertEquals(59.33f, f(c, "payment_latitude"), 0.0001f);
		assertEquals(18.06f, f(c, "payment_longitude"), 0.0001f);
		c.close();

		// the map opens on it; a tap east of the centre moves the pick, OK returns it
		PaymentDetailsActivity other = open(AppIntents.newExpenseIntent());
		other.findViewById(R.id.btn_location).performClick();
		// The map screen is built by hand from the intent the location row sent, so its result can
		// later be fed back under that same intent.
		Intent pick = shadowOf(other).getNextStartedActivityForResult().intent;
		ActivityController<LocationInfoActivity> mapController = Robolectric.buildActivity(LocationInfoActivity.class, pick).setup();
		LocationInfoActivity map = mapController.get();
		// Idling the main looper lets the map view be laid out, so that its width and height are
		// known.
		shadowOf(Looper.getMainLooper()).idle();
		MapView mapView = (MapView) map.findViewById(R.id.locationMapView);
		// A point 40 pixels right of the centre, at the centre's height, changes only the
		// longitude.
		float x = mapView.getWidth() / 2 + 40;
		float y = mapView.getHeight() / 2;
		long now = SystemClock.uptimeMillis();
		Object overlay = ReflectionHelpers.getField(map, "userOverlay");
		Object marker = ReflectionHelpers.getField(overlay, "marker");
		assertTrue(ticking(marker));
		// A DOWN followed by an UP 50 ms later at the same point forms a tap on the map.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// the press stopped the marker animation it replaced
		assertFalse(ticking(marker));
		map.findViewById(R.id.btn_ok).performClick();
		assertTrue(map.isFinishing());
		// and the closed map stops the last one
		marker = ReflectionHelpers.getField(overlay, "marker");
		mapController.pause().stop().destroy();
		assertFalse(ticking(marker));
		Intent picked = shadowOf(map).getResultIntent();
		// A missing extra would read as 0, and the asserts below would then fail.
		float latitude = picked.getFloatExtra(LocationInfoActivity.EXTRA_LATITUDE, 0);
		float longitude = picked.getFloatExtra(LocationInfoActivity.EXTRA_LONGITUDE, 0);
		// 40 pixels at zoom 16 are 40 / (256 * 2^15) of 360 degrees
		assertEquals(59.33f, latitude, 0.0001f);
		// 256 << 15 is 8388608 pixels around the world, so 40 pixels add 14400 / 8388608, about
		// 0.0017166 degrees of longitude.
		assertEquals(18.06f + 40 * 360f / (256 << 15), longitude, 0.0001f);

		shadowOf(other).receiveResult(pick, Activity.RESULT_OK, picked);
		fill(other, "6", "tea", expenseCategory);
		save(other);
		c = row("tea");
		// The tolerance is tight because the stored values are exactly the floats the map
		// returned.
		assertEquals(latitude, f(c, "payment_latitude"), 0.00001f);
		assertEquals(longitude, f(c, "payment_longitude"), 0.00001f);
		c.close();

		// removing the location stores none
		PaymentDetailsActivity none = open(AppIntents.newExpenseIntent());
		// The add/remove button clears the location the screen found when it opened.
		none.findViewById(R.id.btn_add_remove_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(none.getString(R.string.no_location),
				((TextView) none.findViewById(R.id.btn_location)).getText().toString());
		fill(none, "7", "water", expenseCategory);
		save(none);
		c = row("water");
		// With no location, -181 is stored for both latitude and longitude, a value outside both
		// coordinate ranges.
		assertEquals(-181f, f(c, "payment_latitude"), 0f);
		assertEquals(-181f, f(c, "payment_longitude"), 0f);
		c.close();
	}
}
