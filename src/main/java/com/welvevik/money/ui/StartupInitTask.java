/*
 * Startup work split across two threads. The background step reads the PIN and currency state into
 * StartupActivity fields, prepares category and currency data, and checks billing. The UI step
 * reads those fields to route to currency choice, the security check or home. AsyncTask runs
 * onPostExecute after doInBackground, so the fields are already set when onInitFinished reads
 * them.
 */
package com.welvevik.money.ui;

import android.os.AsyncTask;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.billing.BillingService;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.AppLog;

class StartupInitTask extends AsyncTask<Void, Void, Void> {
    final StartupActivity startupActivity;

    StartupInitTask(StartupActivity startupActivity) {
        this.startupActivity = startupActivity;
    }

    protected Void initInBackground(Void... params) {
        this.startupActivity.isSecurityCodeEnabled = AppPreferences.getPin() != null;
        AppLog.logDebug(AppLog.FLAG_UI, "mIsSecurityCodeEnabled = " + this.startupActivity.isSecurityCodeEnabled);
        this.startupActivity.hasDefaultCurrency = AppPreferences.hasDefaultCurrency();
        AppLog.logDebug(AppLog.FLAG_UI, "hasDefaultCurrency = " + this.startupActivity.hasDefaultCurrency);
        // Without a stored default currency, the default categories and currencies are written.
        // Otherwise the existing data is loaded into the caches.
        if (!this.startupActivity.hasDefaultCurrency) {
            CategoryTable.populateDefaults();
            CurrencyTable.resetCurrencies();
        } else {
            CategoryTable.loadCache();
            CurrencyTable.reloadCache();
        }
        // Billing is set up only when no purchase record exists. The service is kept on the
        // activity, and restoreTransactions runs only if checkBillingSupported returns true.
        if (AppPreferences.getPurchased() == null) {
            this.startupActivity.billingService = new BillingService();
            this.startupActivity.billingService.setContext(this.startupActivity);
            if (this.startupActivity.billingService.checkBillingSupported()) {
                this.startupActivity.billingService.restoreTransactions();
            }
        }
        return null;
    }

    protected void onInitFinished(Void result) {
        if (this.startupActivity.hasDefaultCurrency) {
            Boolean purchased = AppPreferences.getPurchased();
            // The security check needs both a PIN and a stored purchase of true. For example, a
            // PIN with a null or false purchase record goes straight to startHome.
            if (this.startupActivity.isSecurityCodeEnabled && purchased != null && purchased.booleanValue()) {
                this.startupActivity.showSecurityCheck();
            } else {
                this.startupActivity.startHome();
            }
        } else {
            this.startupActivity.chooseDefaultCurrency();
        }
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return initInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onInitFinished(result);
    }
}
