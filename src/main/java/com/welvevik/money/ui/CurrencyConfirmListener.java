/*
 * Reacts to the dialog's confirm button by closing the dialog, showing the shared progress dialog
 * with a loading message, and starting a background currency load.
 */
package com.welvevik.money.ui;

import android.content.DialogInterface;

import com.welvevik.money.R;

class CurrencyConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    CurrencyConfirmListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.progressDialog.setMessage(activity.getString(R.string.label_loading_currency));
        activity.progressDialog.show();
        // The task dismisses this same progress dialog when it finishes.
        new CurrencyLoadTask(activity).execute();
    }
}
