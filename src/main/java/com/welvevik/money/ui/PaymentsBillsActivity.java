/*
 * The planned payments of a period, with the unpaid ones of earlier periods when
 * EXTRA_CURRENT_AND_UNEXTINGUISHED is set. A tapped bill opens its details.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.PaymentsBillsListFragment;
import com.welvevik.money.ui.fragments.ResultListener;

import java.util.Date;

public class PaymentsBillsActivity extends BaseFragmentActivity implements ResultListener {

    public static final String EXTRA_START_DATE = "extra.start_date";
    public static final String EXTRA_END_DATE = "extra.end_date";
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_CURRENT_AND_UNEXTINGUISHED = "extra.current_and_unextinguished";

    private static final String TAG_PAYMENTS_BILLS_FRAGMENT = "TAG_PAYMENTS_BILLS_FRAGMENT";

    @Override
    public void onResult(long id, int type) {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.paymentDetailsIntent(id, type);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payments_bills_activity);
        setTitle(R.string.label_payments);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.timeframe_text)).setText(intent.getStringExtra(EXTRA_TITLE));

        PaymentsBillsListFragment fragment = PaymentsBillsListFragment.newInstance(this,
                intent.getBooleanExtra(EXTRA_CURRENT_AND_UNEXTINGUISHED, false),
                (Date) intent.getSerializableExtra(EXTRA_START_DATE), (Date) intent.getSerializableExtra(EXTRA_END_DATE));
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.expense_list_fragment, fragment, TAG_PAYMENTS_BILLS_FRAGMENT);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
