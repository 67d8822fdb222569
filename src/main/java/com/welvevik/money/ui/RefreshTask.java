/*
 * Reschedules today's payment alarms in the background, then dismisses the progress dialog and
 * resets the currency preference summary from the activity's stored currency code.
 */
package com.welvevik.money.ui;

import android.os.AsyncTask;

import com.welvevik.money.helpers.PaymentAlarms;

class RefreshTask extends AsyncTask<Void, Void, Void> {

    final SettingsActivity activity;

    RefreshTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PaymentAlarms.scheduleTodayPayments();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismissal errors are ignored, so the summary update still happens.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }

        activity.currencyPreference.setSummary(activity.currencyCode);
    }
}
