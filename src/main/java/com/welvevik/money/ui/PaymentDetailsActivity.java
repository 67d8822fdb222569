/*
 * Adds or edits one payment: an expense, an income or a planned payment (EXTRA_PAYMENT_MODE 0, 1
 * or 2), the stored one given by EXTRA_PAYMENT_ID, a new planned payment's date by EXTRA_DATE. The
 * PaymentDetailsFragment asks this activity for the category, the currency and the location
 * screens; their answers go back to the fragment, and a saved payment closes the screen.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.ui.fragments.PaymentDetailsCallback;
import com.welvevik.money.ui.fragments.PaymentDetailsFragment;

public class PaymentDetailsActivity extends BaseFragmentActivity implements PaymentDetailsCallback {
	public static final String EXTRA_PAYMENT_ID = "com.welvevik.money.ui.EXTRA_PAYMENT_ID";
	public static final String EXTRA_PAYMENT_MODE = "com.welvevik.money.ui.EXTRA_PAYMENT_MODE";
	public static final String EXTRA_DATE = "com.welvevik.money.ui.EXTRA_DATE";

	private static final int REQUEST_CATEGORY = 1;
	private static final int REQUEST_CURRENCY = 2;
	private static final int REQUEST_LOCATION = 3;

	private PaymentDetailsFragment fragment;
	private int paymentMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_details_activity);
		showPayment(getIntent());
	}

	/**
	 * A details screen already on top is reused for the payment of the new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPayment(intent);
	}

	private void showPayment(Intent intent) {
		// Without EXTRA_PAYMENT_ID the fragment starts a new payment (id -1).
		paymentMode = intent.getIntExtra(EXTRA_PAYMENT_MODE, 0);
		fragment = PaymentDetailsFragment.newInstance(this, paymentMode,
				intent.getLongExtra(EXTRA_PAYMENT_ID, -1), intent.getSerializableExtra(EXTRA_DATE));

		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.payment_fragment, fragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onCategoryClicked() {
		AppLog.logTrace(AppLog.FLAG_UI);
		// Planned payments take expense categories.
		Intent intent = new Intent(this, CategoriesActivity.class);
		intent.putExtra(CategoriesActivity.EXTRA_CATEGORY_TYPE, paymentMode == 1 ? 1 : 0);
		startActivityForResult(intent, REQUEST_CATEGORY);
	}

	@Override
	public void onCurrencyClicked() {
		AppLog.logTrace(AppLog.FLAG_UI);
		startActivityForResult(AppIntents.currencyIntent(), REQUEST_CURRENCY);
	}

	@Override
	public void onLocationClicked(Location location) {
		AppLog.logTrace(AppLog.FLAG_UI);
		startActivityForResult(AppIntents.locationInfoIntent(location), REQUEST_LOCATION);
	}

	@Override
	public void onPaymentSaved() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of the fragment's own requests (camera, gallery) are passed on to it here.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CATEGORY:
				fragment.setCategory(data.getLongExtra(CategoriesActivity.EXTRA_RESULT_CATEGORY_ID, -1));
				break;
			case REQUEST_CURRENCY:
				// The rate converts the amount to the main currency.
				fragment.setCurrency(data.getLongExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, -1));
				fragment.setConversionRate(data.getFloatExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_CONVERSION_RATE, 1.f));
				break;
			case REQUEST_LOCATION:
				fragment.onLocationSet(data.getFloatExtra(LocationInfoActivity.EXTRA_LATITUDE, Constants.UNKNOWN_CODE),
						data.getFloatExtra(LocationInfoActivity.EXTRA_LONGITUDE, Constants.UNKNOWN_CODE));
				break;
		}
	}
}
