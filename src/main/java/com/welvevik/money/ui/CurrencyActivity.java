/*
 * Lets the user pick a currency and returns its id, plus the conversion rate unless the screen was
 * launched with ACTION_DEFAULT_CURRENCY. The list fragment calls onAmountChanged with the chosen
 * id and rate. The activity puts them into a RESULT_OK intent and finishes.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.AmountListener;
import com.welvevik.money.ui.fragments.CurrencyListFragment;

public class CurrencyActivity extends BorderBaseFragmentActivity implements AmountListener {

    /**
     * False only when the launch action is ACTION_DEFAULT_CURRENCY. It is set in onCreate before
     * the fragment is built and is passed to that fragment.
     */
    private boolean returnsResult;

    public static final String ACTION_DEFAULT_CURRENCY = "com.welvevik.money.ui.fragments.ACTION_DEFAULT_CURRENCY";

    public static final String EXTRA_RESULT_CURRENCY_ID = "com.welvevik.money.ui.fragments.RESULT_ARG_CURRENCY_ID";
    public static final String EXTRA_RESULT_CURRENCY_CONVERSION_RATE = "com.welvevik.money.ui.fragments.RESULT_ARG_CURRENCY_CONVERSION_RATE";

    /*
     * @see com.welvevik.money.ui.fragments.AmountListener#onAmountChanged(long,
     * float)
     */
    @Override
    public void onAmountChanged(long id, float conversion) {
        AppLog.logTrace(AppLog.FLAG_UI);

        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_CURRENCY_ID, id);

        if (returnsResult) {
            // In default-currency mode the rate is left out. A caller reading
            // EXTRA_RESULT_CURRENCY_CONVERSION_RATE then gets the default it supplies to
            // getFloatExtra.
            data.putExtra(EXTRA_RESULT_CURRENCY_CONVERSION_RATE, conversion);
        }

        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /*
     * @see com.welvevik.money.ui.BaseFragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.currencies_activity);

        // Example: an intent with action ACTION_DEFAULT_CURRENCY gives false; a null or any other
        // action gives true.
        returnsResult = !ACTION_DEFAULT_CURRENCY.equals(getIntent().getAction());

        CurrencyListFragment fragment = CurrencyListFragment.newInstance(this, returnsResult);

        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.currency_list_fragment, fragment);
        transaction.commitAllowingStateLoss();

        setTitle(R.string.label_currency);
        applyLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    /*
     * (non-Javadoc)
     * @see com.welvevik.money.ui.BaseFragmentActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen without setting a result. The item still goes on
                // to the parent handler afterwards.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
