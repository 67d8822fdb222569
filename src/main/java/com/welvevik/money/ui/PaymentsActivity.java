/*
 * Planned payments: a month calendar with the count of open bills on each day, prev/next buttons
 * that change the month, and the count of unpaid bills, whose tap opens the bills list of the
 * period. A tapped day or the add action opens a new planned payment for that day.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.ui.fragments.CalendarListener;
import com.welvevik.money.ui.fragments.PaymentCalendarFragment;
import com.welvevik.money.ui.fragments.PeriodListener;
import com.welvevik.money.ui.fragments.UnextinguishedPaymentFragment;

import java.util.Date;

public class PaymentsActivity extends BaseFragmentActivity implements CalendarListener, PeriodListener {

    private static final String TAG_CALENDAR_FRAGMENT = "TAG_CALENDAR_FRAGMENT";
    private static final String TAG_UNEXTINGUISHED_FRAGMENT = "TAG_UNEXTINGUISHED_FRAGMENT";

    private TextView timeframeText;
    /* Day selected in the calendar, the date of a new planned payment */
    private Date selectedDate;

    private void addPayment() {
        AppLog.logTrace(AppLog.FLAG_UI);

        final Intent intent = AppIntents.newPaymentForDateIntent(selectedDate);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onSelectedTimeChanged(Time time) {
        selectedDate = new Date(time.toMillis(true));
        timeframeText.setText(DateFormats.formatDateTime(selectedDate));
    }

    @Override
    public void onDayClicked(Time time) {
        selectedDate = new Date(time.toMillis(true));
        addPayment();
    }

    @Override
    public void onPeriodSelected(Date from, Date to) {
        final Intent intent = AppIntents.paymentsBillsIntent(from, to, true, getString(R.string.label_unextinguished_payments));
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

        setContentView(R.layout.payments_activity);
        setTitle(R.string.label_payments);

        timeframeText = (TextView) findViewById(R.id.timeframe_text);
        findViewById(R.id.timeframe_prev).setOnClickListener(new PaymentsPrevClickListener(this));
        findViewById(R.id.timeframe_next).setOnClickListener(new PaymentsNextClickListener(this));

        // The fragments hold this activity weakly, so a recreated activity replaces them.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.calendar_fragment, PaymentCalendarFragment.newInstance(this), TAG_CALENDAR_FRAGMENT);
        transaction.replace(R.id.missed_payments_fragment, UnextinguishedPaymentFragment.newInstance(this),
                TAG_UNEXTINGUISHED_FRAGMENT);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_items_add, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.actionbar_add:
                addPayment();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
