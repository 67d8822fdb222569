/*
 * Moves the payments screen's calendar fragment, found by its tag, forward one month, passing
 * true. Nothing happens when no fragment has that tag, and a fragment of another type under the
 * tag fails the cast.
 */
package com.welvevik.money.ui;

import android.view.View;

import com.welvevik.money.ui.fragments.PaymentCalendarFragment;

class PaymentsNextClickListener implements View.OnClickListener {
    final PaymentsActivity paymentsActivity;

    PaymentsNextClickListener(PaymentsActivity paymentsActivity) {
        this.paymentsActivity = paymentsActivity;
    }

    @Override
    public void onClick(View view) {
        PaymentCalendarFragment calendarFragment = (PaymentCalendarFragment) this.paymentsActivity.getSupportFragmentManager().findFragmentByTag("TAG_CALENDAR_FRAGMENT");
        if (calendarFragment != null) {
            calendarFragment.nextMonth(true);
        }
    }
}
