/*
 * The payments of one category in a period, with their total. The extras come from
 * AppIntents.categoryPaymentsIntent; a tapped payment opens its details.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.PaymentInCategoryListFragment;
import com.welvevik.money.ui.fragments.ResultListener;

import java.util.Date;

public class PaymentsInCategoryActivity extends BaseFragmentActivity implements ResultListener {

    public static final String EXTRA_PAYMENT_TYPE = "extra.payment_type";
    public static final String EXTRA_START_DATE = "extra.start_date";
    public static final String EXTRA_END_DATE = "extra.end_date";
    public static final String EXTRA_TIMEFRAME_TITLE = "extra.timeframe_title";
    public static final String EXTRA_CATEGORY_ID = "extra.category_id";

    private static final String TAG_PAYMENTS_IN_CATEGORY_FRAGMENT = "TAG_PAYMENTS_IN_CATEGORY_FRAGMENT";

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

        setContentView(R.layout.payments_in_category_activity);

        Intent intent = getIntent();
        long categoryId = intent.getLongExtra(EXTRA_CATEGORY_ID, -1L);
        setTitle(CategoryTable.getNameById(categoryId));
        ((TextView) findViewById(R.id.timeframe_text)).setText(intent.getStringExtra(EXTRA_TIMEFRAME_TITLE));

        PaymentInCategoryListFragment fragment = PaymentInCategoryListFragment.newInstance(this, categoryId,
                intent.getIntExtra(EXTRA_PAYMENT_TYPE, 0), (Date) intent.getSerializableExtra(EXTRA_START_DATE),
                (Date) intent.getSerializableExtra(EXTRA_END_DATE), true);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.payments_in_category_fragment, fragment, TAG_PAYMENTS_IN_CATEGORY_FRAGMENT);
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
