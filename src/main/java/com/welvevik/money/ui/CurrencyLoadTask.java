/*
 * Reloads currencies off the UI thread and looks up the code for the activity's stored currency
 * id, then writes that code into the currency preference summary on the UI thread.
 */
package com.welvevik.money.ui;

import android.os.AsyncTask;

import com.welvevik.money.db.CurrencyTable;

class CurrencyLoadTask extends AsyncTask<Void, Void, Void> {

    final SettingsActivity activity;

    CurrencyLoadTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.loadCurrencies();
        activity.currencyCode = CurrencyTable.getCodeById(activity.currencyId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Any exception from dismissing is swallowed, so the summary update below still runs.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }

        activity.currencyPreference.setSummary(activity.currencyCode);
    }
}
