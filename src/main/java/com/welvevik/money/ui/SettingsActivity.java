package com.welvevik.money.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.billing.BillingService;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.db.DataProvider;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.ProviderBatch;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.PaymentAlarms;
import com.welvevik.money.helpers.UiUtils;
import com.dropbox.client2.DropboxAPI;

import java.io.File;

/**
 * Settings screen built in code: main currency, PIN, reminder time, SD card export and import,
 * Dropbox link, backup and restore, reset of all data and the premium purchase. Dialog ids: 0 main
 * currency confirm, 1 import confirm, 2 reset confirm, 3 Dropbox file name, 4 Dropbox unlink
 * confirm; request codes: 0 main currency, 1 PIN.
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    ProgressDialog progressDialog;

    Preference currencyPreference;
    Preference reminderTimePreference;
    Preference exportPreference;
    Preference importPreference;
    Preference backupPreference;
    Preference passwordPreference;
    Preference dropboxPreference;
    Preference restorePreference;
    Preference resetPreference;
    Preference premiumPreference;

    long currencyId;
    String currencyCode;

    DropboxAPI dropboxApi;

    BillingService billingService;
    boolean billingSupported;
    SettingsPurchaseController purchaseController;
    private SettingsPurchaseObserver purchaseObserver;

    private SettingsMediaReceiver mediaReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        dropboxApi = new DropboxAPI(this);
        currencyId = AppPreferences.getDefaultCurrency();
        currencyCode = CurrencyTable.getCodeById(currencyId);

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        PreferenceGroup group = addCategory(screen, R.string.label_settings_general);
        currencyPreference = addPreference(group, R.string.label_default_currency, new SettingsIntentClickListener(this));
        currencyPreference.setSummary(currencyCode);
        passwordPreference = addPreference(group, R.string.label_change_password, new ChangePasswordClickListener(this));
        updatePasswordSummary();
        exportPreference = addPreference(group, R.string.label_export, new ExportClickListener(this));
        importPreference = addPreference(group, R.string.label_import, new SdDialogClickListener(this));
        dropboxPreference = addPreference(group, R.string.label_pref_dropbox, this);
        backupPreference = addPreference(group, R.string.label_pref_backup_save_db, new SettingsDialogListener(this));
        restorePreference = addPreference(group, R.string.label_pref_backup_restore_db, this);
        updateDropboxViews();
        resetPreference = addPreference(group, R.string.label_reset_data, this);

        group = addCategory(screen, R.string.label_settings_reminder);
        reminderTimePreference = addPreference(group, R.string.label_reminder, new TimePreferenceClickListener(this));
        int time = AppPreferences.getReminderTime();
        reminderTimePreference.setSummary(UiUtils.formatTime(UiUtils.millisToHours(time), UiUtils.millisToMinutes(time)));

        group = addCategory(screen, R.string.label_premium_features);
        premiumPreference = addPreference(group, R.string.label_unlock_premium_features, new BillingCheckClickListener(this));
        updatePurchaseViews();

        // The observer gets the billing answers; support is checked at once, and an unknown
        // purchase state is then restored through the purchase controller.
        purchaseController = new SettingsPurchaseController(this);
        purchaseObserver = new SettingsPurchaseObserver(this, new Handler());
        billingService = new BillingService();
        billingService.setContext(this);
        billingService.checkBillingSupported();
    }

    private PreferenceGroup addCategory(PreferenceScreen screen, int titleId) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(titleId);
        screen.addPreference(category);
        return category;
    }

    private Preference addPreference(PreferenceGroup group, int titleId, Preference.OnPreferenceClickListener listener) {
        Preference preference = new Preference(this);
        preference.setTitle(titleId);
        preference.setOnPreferenceClickListener(listener);
        group.addPreference(preference);
        return preference;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mediaReceiver = new SettingsMediaReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

        String summary = getMediaSummary(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
        exportPreference.setSummary(summary);
        importPreference.setSummary(summary);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mediaReceiver);
        super.onPause();
    }

    String getMediaSummary(boolean mounted) {
        if (!mounted) {
            return getString(R.string.label_sd_unavailable);
        }
        File backup = new File(Constants.BACKUP_PATH);
        String last = backup.exists() ? UiUtils.formatDate(backup.lastModified()) : getString(R.string.label_never);
        return getString(R.string.label_last_export_time) + " " + last;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            currencyId = data.getLongExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, currencyId);
            showDialog(0);
        } else if (requestCode == 1) {
            updatePasswordSummary();
        }
    }

    private void updatePasswordSummary() {
        passwordPreference.setSummary(AppPreferences.getPin() != null
                ? R.string.label_password_set : R.string.label_password_not_set);
    }

    /**
     * Makes currencyId the main currency and reloads the currency caches; runs in the background.
     */
    void loadCurrencies() {
        AppPreferences.setDefaultCurrency(currencyId);
        ProviderBatch batch = new ProviderBatch(getContentResolver(), "com.welvevik.money.provider.main");
        CurrencyTable.addSetMainOperation(currencyId, batch);
        batch.execute();
        CurrencyTable.reloadCache();
    }

    /**
     * Deletes all data and starts the app again as on a first run, which seeds the categories and
     * currencies and asks for the main currency. The planned payments' alarms go first, since new
     * rows reuse their ids.
     */
    void resetData() {
        Cursor c = CursorUtils.query(this, PaymentsTable.buildAllPaymentsQuery());
        while (c.moveToNext()) {
            if (PaymentsTable.getPaymentType(c) == 2) {
                PaymentAlarms.cancelPaymentAlarms(PaymentsTable.getId(c));
            }
        }
        c.close();
        DataProvider.clearAllData();
        AppPreferences.setDefaultCurrency(-1);
        Intent intent = new Intent(this, StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    void updatePurchaseViews() {
        Boolean purchased = AppPreferences.getPurchased();
        if (purchased != null && purchased.booleanValue()) {
            premiumPreference.setEnabled(false);
            premiumPreference.setSummary(R.string.label_premium_features_purchased);
        } else {
            premiumPreference.setEnabled(billingSupported);
            premiumPreference.setSummary(billingSupported
                    ? R.string.label_unlock_premium_features_summary : R.string.label_unlock_premium_features_unavailable);
        }
    }

    private void updateDropboxViews() {
        boolean linked = dropboxApi.isLinked();
        dropboxPreference.setSummary(linked ? R.string.label_pref_dropbox_logout : R.string.label_pref_dropbox_login);
        backupPreference.setEnabled(linked);
        restorePreference.setEnabled(linked);
    }

    /**
     * Lets the user pick one of the Dropbox backups and restores it.
     */
    void showFileList(final String[] names) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_select_file)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new RestoreTask(SettingsActivity.this, names[which]).execute();
                    }
                })
                .show();
    }

    /**
     * Clicks on the Dropbox link, the Dropbox restore and the reset preferences.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == dropboxPreference) {
            if (dropboxApi.isLinked()) {
                showDialog(4);
            } else {
                dropboxApi.link();
                updateDropboxViews();
            }
        } else if (preference == restorePreference) {
            new DropboxListTask(this).execute();
        } else if (preference == resetPreference) {
            showDialog(2);
        }
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
        case 0:
            return builder.setMessage(R.string.label_currency_change_confirm)
                    .setPositiveButton(R.string.label_ok, new CurrencyConfirmListener(this))
                    .setNegativeButton(R.string.label_cancel, new SettingsCancelDialogListener(this))
                    .create();
        case 1:
            return builder.setMessage(R.string.label_import_confirm)
                    .setPositiveButton(R.string.label_ok, new SettingsImportDialogListener(this))
                    .setNegativeButton(R.string.label_cancel, new SettingsCancelDialogListener(this))
                    .create();
        case 2:
            return builder.setMessage(R.string.label_reset_confirm)
                    .setPositiveButton(R.string.label_ok, new SettingsResetDialogListener(this))
                    .setNegativeButton(R.string.label_cancel, new SettingsDismissDialogListener(this))
                    .create();
        case 3:
            View view = getLayoutInflater().inflate(R.layout.alert_dialog_text_entry, null);
            EditText fileNameEdit = (EditText) view.findViewById(R.id.filename_edit);
            return builder.setTitle(R.string.alert_dialog_filename_entry)
                    .setView(view)
                    .setPositiveButton(R.string.label_ok, new SettingsFileNameDialogListener(this, fileNameEdit))
                    .setNegativeButton(R.string.label_cancel, new SettingsCancelDialogListener(this))
                    .create();
        case 4:
            return builder.setMessage(R.string.label_pref_db_logout_confirm)
                    .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dropboxApi.unlink();
                            updateDropboxViews();
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, new SettingsDismissDialogListener(this))
                    .create();
        }
        return super.onCreateDialog(id);
    }
}
