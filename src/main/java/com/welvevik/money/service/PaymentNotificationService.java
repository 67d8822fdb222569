/*
 * Turns an ACTION_NOTIFY_PAYMENT intent that carries a content URI into a notification for the
 * payment stored there. The URI is queried and the first row becomes a Payment. Its title, a day
 * count and a details intent are then passed to UiUtils.showNotification. Any other action, or a
 * missing URI, does nothing.
 */
package com.welvevik.money.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.welvevik.money.R;
import com.welvevik.money.model.Payment;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.AppIntents;

import java.util.Calendar;

public class PaymentNotificationService extends IntentService {

    public static final String ACTION_NOTIFY_PAYMENT = "com.welvevik.money.service.ACTION_NOTIFY_PAYMENT";

    private final static String TAG = PaymentNotificationService.class.getSimpleName();

    public PaymentNotificationService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (ACTION_NOTIFY_PAYMENT.equals(intent.getAction()) && intent.getData() != null) {

            Payment payment = null;

            // Only the first row is read. An empty or null cursor leaves payment null, and then no
            // notification is shown.
            Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                payment = Payment.fromCursor(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (payment != null) {

                String title;

                // A null or empty title falls back to the category name.
                if (TextUtils.isEmpty(payment.getTitle())) {
                    title = payment.getCategoryName();
                } else {
                    title = payment.getTitle();
                }

                final long now = Calendar.getInstance().getTimeInMillis();
                final Intent detailsIntent = AppIntents.paymentDetailsIntent(payment.getId(), payment.getType());

                // The payment id is narrowed to int to serve as the notification id. The summary
                // counts days from now to the payment date.
                UiUtils.showNotification((int) payment.getId(),
                        String.format(getString(R.string.label_notify_title), title),
                        DateFormats.formatNotifySummary(UiUtils.daysBetween(now, payment.getDate().getTime())),
                        R.drawable.notify_icon,
                        detailsIntent);
            }
        }
    }
}
