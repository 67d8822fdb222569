/*
 * Billing observer for the settings screen. It logs each billing callback and keeps the activity's
 * purchase views and its billingSupported flag in step with them. Purchase state changes, restore
 * responses and billing-support changes always refresh the views. Purchase responses refresh them
 * only for codes other than 0.
 */
package com.welvevik.money.ui;

import android.os.Handler;
import android.util.Log;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.billing.BillingObserver;
import com.welvevik.money.billing.PurchaseRequest;
import com.welvevik.money.billing.RestoreTransactionsRequest;

class SettingsPurchaseObserver extends BillingObserver {
    private static final String TAG = "SettingsPurchaseObserver";
    final SettingsActivity settingsActivity;

    public SettingsPurchaseObserver(SettingsActivity settingsActivity, Handler handler) {
        super(settingsActivity, handler);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onPurchaseStateChanged(int state, String prodId, int quantity, long purchaseTime, String developerPayload) {
        Log.i("SettingsPurchaseObserver", "onPurchaseStateChange() itemId: " + prodId + " " + state);
        this.settingsActivity.updatePurchaseViews();
    }

    @Override
    public void onPurchaseResponse(PurchaseRequest request, int response) {
        Log.d("SettingsPurchaseObserver", request.productId + ": " + response);
        // Response 0 is logged as sent to the server and leaves the views as they are. A response
        // of 1 is logged as a user cancel and any other value as a failure; both of these refresh
        // the views.
        if (response == 0) {
            Log.i("SettingsPurchaseObserver", "purchase was successfully sent to server");
            Log.i(request.productId, "sending purchase request");
        } else {
            if (response == 1) {
                Log.i("SettingsPurchaseObserver", "user canceled purchase");
                Log.i(request.productId, "dismissed purchase dialog");
            } else {
                Log.i("SettingsPurchaseObserver", "purchase failed");
                Log.i(request.productId, "request purchase returned " + response);
            }
            this.settingsActivity.updatePurchaseViews();
        }
    }

    @Override
    public void onRestoreResponse(RestoreTransactionsRequest request, int response) {
        if (response == 0) {
            Log.d("SettingsPurchaseObserver", "completed RestoreTransactions request");
        } else {
            Log.d("SettingsPurchaseObserver", "RestoreTransactions error: " + response);
        }
        this.settingsActivity.updatePurchaseViews();
    }

    @Override
    public void onBillingSupportedChanged(boolean isSupported) {
        Log.i("SettingsPurchaseObserver", "supported: " + isSupported);
        if (isSupported) {
            this.settingsActivity.billingSupported = true;
            // A null purchase record means nothing is stored yet, which differs from false. Only
            // in that case is purchaseController refreshed, through SettingsPurchaseRunnable on
            // the UI thread.
            if (AppPreferences.getPurchased() == null) {
                this.settingsActivity.runOnUiThread(new SettingsPurchaseRunnable(this));
            }
        } else {
            this.settingsActivity.billingSupported = false;
        }
        // Runs after billingSupported has been set in either branch.
        this.settingsActivity.updatePurchaseViews();
    }
}
