/*
 * Background task that makes the chosen currency the default. It saves the preference, then runs a
 * provider batch that marks that currency as main, then sets the startup activity's
 * hasDefaultCurrency flag. When the work completes, onPostExecute calls startHome on the UI
 * thread.
 */
package com.welvevik.money.ui;

import android.os.AsyncTask;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.ProviderBatch;

class StartupDataLoadTask extends AsyncTask<Void, Void, Void> {
    final long currencyId;
    final StartupActivity startupActivity;

    StartupDataLoadTask(StartupActivity startupActivity, long currencyId) {
        this.startupActivity = startupActivity;
        this.currencyId = currencyId;
    }

    protected Void loadInBackground(Void... params) {
        AppPreferences.setDefaultCurrency(this.currencyId);
        ProviderBatch batch = new ProviderBatch(this.startupActivity.getContentResolver(), "com.welvevik.money.provider.main");
        CurrencyTable.addSetMainOperation(this.currencyId, batch);
        batch.execute();
        // The flag is set only after the batch has executed.
        this.startupActivity.hasDefaultCurrency = true;
        return null;
    }

    protected void onLoadFinished(Void result) {
        this.startupActivity.startHome();
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }
}
