/*
 * Builds the explicit intents that open each screen of the app, always on the application context,
 * so any class can create them without an activity reference. The extras use the key constants
 * that each target activity defines, so changing a key or value here has to match what that
 * activity reads. Several builders share one target. ExpensesIncomesActivity is told apart by
 * payment type 0 or 1, and PaymentDetailsActivity by payment mode 0, 1 or 2.
 * categoryPaymentsIntent, newPaymentIntent and todayPaymentsIntent build on other builders here.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.location.Location;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;

import java.util.Date;

public class AppIntents {
    /**
     * Chooses the tablet or phone home activity from the static TheApplication.isTablet flag as it
     * stands at call time. The no-animation flag is set with setFlags, which replaces any earlier
     * flags rather than adding to them.
     */
    public static Intent homeIntent() {
        Intent intent;
        if (TheApplication.isTablet) {
            intent = new Intent(TheApplication.getAppContext(), HomeActivityTablet.class);
        } else {
            intent = new Intent(TheApplication.getAppContext(), HomeActivityPhone.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public static Intent settingsIntent() {
        return new Intent(TheApplication.getAppContext(), SettingsActivity.class);
    }

    public static Intent statisticsIntent() {
        return new Intent(TheApplication.getAppContext(), StatisticsActivity.class);
    }

    /**
     * Payment type is fixed at 0 here and at 1 in incomesIntent. The timeframe is stored as given,
     * and todayPaymentsIntent passes a radio button id, R.id.radio_today, as this value.
     */
    public static Intent expensesIntent(int timeframe) {
        Intent intent = new Intent(TheApplication.getAppContext(), ExpensesIncomesActivity.class);
        intent.putExtra(ExpensesIncomesActivity.EXTRA_PAYMENT_TYPE, 0);
        intent.putExtra(ExpensesIncomesActivity.EXTRA_TIMEFRAME_PERIOD, timeframe);
        return intent;
    }

    /**
     * The dates go in as Serializable extras. No category id is set here, so the screen gets
     * EXTRA_CATEGORY_ID only when categoryPaymentsIntent adds it.
     */
    public static Intent paymentsInCategoryIntent(int type, Date start, Date end, String timeframe) {
        Intent intent = new Intent(TheApplication.getAppContext(), PaymentsInCategoryActivity.class);
        intent.putExtra(PaymentsInCategoryActivity.EXTRA_PAYMENT_TYPE, type);
        intent.putExtra(PaymentsInCategoryActivity.EXTRA_START_DATE, start);
        intent.putExtra(PaymentsInCategoryActivity.EXTRA_END_DATE, end);
        intent.putExtra(PaymentsInCategoryActivity.EXTRA_TIMEFRAME_TITLE, timeframe);
        return intent;
    }

    /**
     * Reuses paymentsInCategoryIntent and adds only the category id, so the type, dates and title
     * extras are the same for both builders.
     */
    public static Intent categoryPaymentsIntent(long categoryId, int type, Date start, Date end, String timeframe) {
        Intent intent = paymentsInCategoryIntent(type, start, end, timeframe);
        intent.putExtra(PaymentsInCategoryActivity.EXTRA_CATEGORY_ID, categoryId);
        return intent;
    }

    /**
     * Unlike expensesIntent, this sets no timeframe extra, so the activity receives none for
     * incomes.
     */
    public static Intent incomesIntent() {
        Intent intent = new Intent(TheApplication.getAppContext(), ExpensesIncomesActivity.class);
        intent.putExtra(ExpensesIncomesActivity.EXTRA_PAYMENT_TYPE, 1);
        return intent;
    }

    public static Intent paymentsIntent() {
        return new Intent(TheApplication.getAppContext(), PaymentsActivity.class);
    }

    /**
     * The mode extra takes the caller's type, under the same key that the new-payment builders
     * fill with 0, 1 or 2.
     */
    public static Intent paymentDetailsIntent(long paymentId, int type) {
        Intent intent = new Intent(TheApplication.getAppContext(), PaymentDetailsActivity.class);
        intent.putExtra(PaymentDetailsActivity.EXTRA_PAYMENT_ID, paymentId);
        intent.putExtra(PaymentDetailsActivity.EXTRA_PAYMENT_MODE, type);
        // An open details screen on top is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent newExpenseIntent() {
        Intent intent = new Intent(TheApplication.getAppContext(), PaymentDetailsActivity.class);
        intent.putExtra(PaymentDetailsActivity.EXTRA_PAYMENT_MODE, 0);
        return intent;
    }

    public static Intent newIncomeIntent() {
        Intent intent = new Intent(TheApplication.getAppContext(), PaymentDetailsActivity.class);
        intent.putExtra(PaymentDetailsActivity.EXTRA_PAYMENT_MODE, 1);
        return intent;
    }

    /**
     * Mode 2 is set in every case. The date extra is added only for a non-null date, so the null
     * from newPaymentIntent leaves the extra absent.
     */
    public static Intent newPaymentForDateIntent(Date date) {
        Intent intent = new Intent(TheApplication.getAppContext(), PaymentDetailsActivity.class);
        intent.putExtra(PaymentDetailsActivity.EXTRA_PAYMENT_MODE, 2);
        if (date != null) {
            intent.putExtra(PaymentDetailsActivity.EXTRA_DATE, date);
        }
        return intent;
    }

    public static Intent newPaymentIntent() {
        return newPaymentForDateIntent(null);
    }

    public static Intent paymentsBillsIntent(Date start, Date end, boolean current, String timeframe) {
        Intent intent = new Intent(TheApplication.getAppContext(), PaymentsBillsActivity.class);
        intent.putExtra(PaymentsBillsActivity.EXTRA_START_DATE, start);
        intent.putExtra(PaymentsBillsActivity.EXTRA_END_DATE, end);
        intent.putExtra(PaymentsBillsActivity.EXTRA_TITLE, timeframe);
        intent.putExtra(PaymentsBillsActivity.EXTRA_CURRENT_AND_UNEXTINGUISHED, current);
        return intent;
    }

    /**
     * Marks the request with ACTION_PICK and passes the location as a Parcelable extra.
     */
    public static Intent locationInfoIntent(Location location) {
        Intent intent = new Intent(TheApplication.getAppContext(), LocationInfoActivity.class);
        intent.setAction(Intent.ACTION_PICK);
        intent.putExtra(LocationInfoActivity.EXTRA_LOCATION, location);
        return intent;
    }

    public static Intent currencyIntent() {
        return new Intent(TheApplication.getAppContext(), CurrencyActivity.class);
    }

    /**
     * Targets the same activity as currencyIntent; only this action string tells the two requests
     * apart.
     */
    public static Intent defaultCurrencyIntent() {
        Intent intent = new Intent(TheApplication.getAppContext(), CurrencyActivity.class);
        intent.setAction(CurrencyActivity.ACTION_DEFAULT_CURRENCY);
        return intent;
    }

    public static Intent confirmPasswordIntent() {
        Intent intent = new Intent(TheApplication.getAppContext(), SecurityActivity.class);
        intent.setAction(SecurityActivity.ACTION_CONFIRM_PASSWORD);
        return intent;
    }

    /**
     * Same target as confirmPasswordIntent, with the action given as a literal string; the action
     * is the only difference between the two.
     */
    public static Intent changePasswordIntent() {
        Intent intent = new Intent(TheApplication.getAppContext(), SecurityActivity.class);
        intent.setAction("com.welvevik.money.ui.ACTION_CHANGE_PASSWORD");
        return intent;
    }

    /**
     * Opens the expenses screen with the today radio button id as its timeframe.
     */
    public static Intent todayPaymentsIntent() {
        return expensesIntent(R.id.radio_today);
    }
}
