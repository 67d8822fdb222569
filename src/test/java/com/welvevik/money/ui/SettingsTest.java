/*
 * Drives SettingsActivity under Robolectric against the app's content provider, covering SD backup
 * export, reset and import, storage-state summaries, reminder time and main currency, the premium
 * purchase and Dropbox backup and restore. setUp mounts external storage, makes AsyncTask work run
 * inline, points the dropbox.folder property at a temporary directory, and binds the billing BIND
 * intent to MarketBillingService. It then seeds one Food category, EUR (main) and USD currencies,
 * and one EUR payment. The helpers click a preference or a dialog's positive button and then drain
 * the main looper, so each assertion can read the result right after the step.
 */
package com.welvevik.money.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;

import com.android.vending.billing.MarketBillingService;
import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.PaymentAlarms;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.widget.PlannedPaymentsTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: main currency, reminder time, SD export/import, reset, Dropbox,
 * premium purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Base content URI of the provider; the three table URIs append a path segment to it, and
     * every insert, count and payment lookup here goes through them.
     */
    private static final Uri BASE = Uri.parse("content://com.welvevik.money.provider.main");
    private static final Uri CATEGORIES = Uri.withAppendedPath(BASE, "categoryitems");
    private static final Uri CURRENCIES = Uri.withAppendedPath(BASE, "currencyitems");
    private static final Uri PAYMENTS = Uri.withAppendedPath(BASE, "paymentitems");

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; setUp publishes its path
     * as dropbox.folder, and the Dropbox test finds the uploaded file there.
     */
    @Rule
    public TemporaryFolder dropboxFolder = new TemporaryFolder();

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Ids of the seeded rows, captured in setUp so later payments and the currency test can refer
     * to them.
     */
    private long food;
    private long eurId;
    private long usdId;

    @Before
    public void setUp() {
        // Storage must read as mounted for export and import to run; the storage-state test later
        // switches it to removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Creates the backup file's parent directory so the export has a place to write.
        new File(Constants.BACKUP_PATH).getParentFile().mkdirs();
        // AsyncTask background work runs on the calling thread, so export, import and Dropbox
        // tasks finish inside the click; their results still post to the main looper, which idle()
        // drains.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        System.setProperty("dropbox.folder", dropboxFolder.getRoot().getPath());
        // Registers MarketBillingService as the service that answers a bindService call for the
        // billing BIND intent aimed at the com.android.vending package.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "MarketBillingService"),
                new MarketBillingService(RuntimeEnvironment.getApplication()));

        // The export assertions and the "lunch Food EUR" string from payment() depend on exactly
        // these rows: one default expense category, EUR as main with rate 1, USD with rate 1, and
        // a 12.5 EUR payment dated now.
        food = insert(CATEGORIES, "category_name", "Food", "category_type", "0", "category_default", "1");
        eurId = insert(CURRENCIES, "currency_code", "EUR", "currency_is_main", "1", "currency_last_conversion_rate", "1");
        usdId = insert(CURRENCIES, "currency_code", "USD", "currency_is_main", "0", "currency_last_conversion_rate", "1");
        insert(PAYMENTS, "payment_type", "0", "payment_date", "" + System.currentTimeMillis(),
                "payment_category_id", "" + food, "payment_currency_id", "" + eurId, "payment_amount_main", "12.5",
                "payment_amount_currency", "12.5", "payment_conversion_rate", "1", "payment_note", "lunch");
        // The cache is reloaded after the default is stored so the activity's summary and
        // main-currency lookups see the seeded EUR row.
        AppPreferences.setDefaultCurrency(eurId);
        CurrencyTable.reloadCache();
    }

    /**
     * Takes alternating column/value pairs, inserts them, then queries by the first pair to get
     * the _id back, so the first column must single out the new row. An odd number of arguments
     * throws ArrayIndexOutOfBoundsException on pairs[i + 1].
     */
    private long insert(Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        resolver.insert(uri, values);
        // No sort order is given, so if several rows share the first value, which _id is returned
        // depends on the provider's row order.
        Cursor c = resolver.query(uri, null, pairs[0] + "=?", new String[] { pairs[1] }, null);
        c.moveToFirst();
        long id = c.getLong(c.getColumnIndexOrThrow("_id"));
        c.close();
        return id;
    }

    private int count(Uri uri) {
        Cursor c = resolver.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The note of the one payment, with its category and currency as the lists join them. */
    private String payment() {
        // Fails unless exactly one payment exists, then reads category_name and currency_code from
        // the same cursor, which holds only if the provider's payment query returns those joined
        // columns.
        Cursor c = resolver.query(PAYMENTS, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String s = c.getString(c.getColumnIndexOrThrow("payment_note")) + " " + c.getString(c.getColumnIndexOrThrow("category_name"))
                + " " + c.getString(c.getColumnIndexOrThrow("currency_code"));
        c.close();
        return s;
    }

    private static SettingsActivity start() {
        // setup() runs create, start, resume and visible, so the preference fields are set when
        // the tests read them.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including AsyncTask results and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Preference preference) {
        // Calls the listener directly instead of clicking through the preference screen, so the
        // preference must have a click listener or this throws NullPointerException.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    /**
     * Presses the positive button of the most recently shown dialog, which must be an AlertDialog
     * (TimePickerDialog is one), then drains the looper.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(int id) {
        // Resolves the string resource through the application so assertions compare against the
        // app's own text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void exportResetAndImportTheSdBackup() throws Exception {
        SettingsActivity activity = start();
        click(activity.exportPreference);
        // The expected toast is the save-complete format string with the backup path filled in.
        assertEquals(String.format(text(R.string.label_save_complete), Constants.BACKUP_PATH), ShadowToast.getTextOfLatestToast());
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token for JSON parsing.
        JSONObject json = new JSONObject(new Scanner(new File(Constants.BACKUP_PATH)).useDelimiter("\\A").next());
        assertEquals("Food", json.getJSONArray("category").getJSONObject(0).getString("category_name"));
        assertEquals(2, json.getJSONArray("currency").length());
        assertEquals("lunch", json.getJSONArray("payments").getJSONObject(0).getString("payment_note"));

        // reset: everything is deleted, the open bill's alarms are cancelled, and the app starts
        // again as on a first run
        insert(PAYMENTS, "payment_note", "rent", "payment_type", "2", "payment_complete", "1",
                "payment_date", "" + (System.currentTimeMillis() + 172800000L), "payment_category_id", "" + food,
                "payment_currency_id", "" + eurId, "payment_amount_main", "70", "payment_amount_currency", "70", "payment_conversion_rate", "1");
        // The rent bill inserted above is dated 172800000 ms, that is 48 hours, ahead; after
        // scheduleTodayPayments exactly one alarm is expected, and the reset must cancel it.
        ShadowAlarmManager alarms = PlannedPaymentsTest.emptyAlarms();
        PaymentAlarms.scheduleTodayPayments();
        assertEquals(1, alarms.getScheduledAlarms().size());
        click(activity.resetPreference);
        confirm();
        assertEquals(0, alarms.getScheduledAlarms().size());
        // Counts cannot be negative, so a sum of zero means every table is empty.
        assertEquals(0, count(PAYMENTS) + count(CATEGORIES) + count(CURRENCIES));
        assertFalse(AppPreferences.hasDefaultCurrency());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), next.getComponent().getClassName());
        // Running StartupActivity with the started intent and draining the looper must seed again,
        // leaving more than one category and currency.
        Robolectric.buildActivity(StartupActivity.class, next).setup();
        idle();
        assertTrue(count(CATEGORIES) > 1 && count(CURRENCIES) > 1);

        // import brings the backup back, replacing what is there
        activity = start();
        click(activity.importPreference);
        // Confirmation replaces the first-run seed with the backup: a single payment, one
        // category, and the original EUR id as the default currency.
        confirm();
        assertEquals(text(R.string.label_restore_complete), ShadowToast.getTextOfLatestToast());
        assertEquals("lunch Food EUR", payment());
        assertEquals(1, count(CATEGORIES));
        assertEquals(eurId, AppPreferences.getDefaultCurrency());
        assertEquals("EUR", activity.currencyPreference.getSummary());

        // a broken backup is reported as an error and leaves the data
        new java.io.FileWriter(Constants.BACKUP_PATH).append("{\"category\":[],\"currency\":[],\"payments\":[{\"no_such_column\":\"1\"}]}").close();
        click(activity.importPreference);
        confirm();
        assertEquals(text(R.string.label_error), ShadowToast.getTextOfLatestToast());
        assertEquals("lunch Food EUR", payment());

        // so is a backup that is no JSON, or one that can't be written
        new java.io.FileWriter(Constants.BACKUP_PATH).append("not json").close();
        // Clears the recorded toasts so the next assertion cannot pass on the earlier error toast.
        ShadowToast.reset();
        click(activity.importPreference);
        confirm();
        assertEquals(text(R.string.label_error), ShadowToast.getTextOfLatestToast());
        File backup = new File(Constants.BACKUP_PATH);
        backup.delete();
        // A directory at the backup path makes writing the export fail.
        backup.mkdir();
        ShadowToast.reset();
        click(activity.exportPreference);
        assertEquals(text(R.string.label_error), ShadowToast.getTextOfLatestToast());
        // Removes the directory so it does not remain at the backup path.
        backup.delete();
    }

    @Test
    public void storageStateShowsInTheSummariesAndBlocksImport() {
        SettingsActivity activity = start();
        // While storage is mounted, the import summary begins with the last-export label.
        assertTrue(activity.importPreference.getSummary().toString().startsWith(text(R.string.label_last_export_time)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The state is set to removed before the broadcast, so whatever the activity reads while
        // handling it already shows removed media.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
        idle();
        assertEquals(text(R.string.label_sd_unavailable), activity.exportPreference.getSummary());
        // With storage gone, an import click only shows the unavailable toast.
        click(activity.importPreference);
        assertEquals(text(R.string.label_sd_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderTimeAndMainCurrencyAreStored() {
        SettingsActivity activity = start();
        click(activity.reminderTimePreference);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker to 07:30, which confirm() then accepts.
        picker.updateTime(7, 30);
        confirm();
        // The reminder is stored as milliseconds from midnight: 7 × 3600000 + 30 × 60000 =
        // 27000000.
        assertEquals(7 * 3600000 + 30 * 60000, AppPreferences.getReminderTime());
        assertEquals(UiUtils.formatTime(7, 30), activity.reminderTimePreference.getSummary());

        click(activity.currencyPreference);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrencyActivity.ACTION_DEFAULT_CURRENCY, request.getAction());
        // Feeds USD's id back as the currency screen's result without running that screen.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(CurrencyActivity.EXTRA_RESULT_CURRENCY_ID, usdId));
        // A confirmation dialog follows the result; accepting it must make USD both the stored
        // default and CurrencyTable's main currency.
        confirm();
        assertEquals(usdId, AppPreferences.getDefaultCurrency());
        assertEquals(usdId, CurrencyTable.getMainCurrencyId());
        assertEquals("USD", activity.currencyPreference.getSummary());
    }

    @Test
    public void thePurchaseRequestLeavesTheAppUnpaid() {
        SettingsActivity activity = start();
        // An extra drain lets the bound billing service answer before billingSupported is read.
        idle();
        assertTrue(activity.billingSupported);
        click(activity.premiumPreference);
        // Both null and FALSE pass, since either counts as unpaid; the premium preference also
        // stays enabled with its unlock summary.
        assertNotEquals(Boolean.TRUE, AppPreferences.getPurchased());
        assertTrue(activity.premiumPreference.isEnabled());
        assertEquals(text(R.string.label_unlock_premium_features_summary), activity.premiumPreference.getSummary());
    }

    @Test
    public void backUpToAndRestoreFromDropbox() {
        SettingsActivity activity = start();
        // Restore starts disabled; clicking the Dropbox preference links the account, after which
        // the summary offers logout.
        assertFalse(activity.restorePreference.isEnabled());
        click(activity.dropboxPreference);
        assertEquals(text(R.string.label_pref_dropbox_logout), activity.dropboxPreference.getSummary());

        click(activity.backupPreference);
        // The backup asks for a file name; money.json is typed in, and after confirming, the file
        // must exist in the temporary folder.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.filename_edit)).setText("money.json");
        confirm();
        assertEquals(text(R.string.label_db_upload_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dropboxFolder.getRoot(), "money.json").isFile());

        // All payments are removed first, so payment() finding the lunch row proves the restore
        // put it back.
        resolver.delete(PAYMENTS, null, null);
        click(activity.restorePreference);
        // Restore lists the folder's files; picking item 0, money.json, starts the restore.
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("money.json", list.getItems()[0]);
        list.clickOnItem(0);
        idle();
        assertEquals("lunch Food EUR", payment());

        // A file name absent from the folder ends in the generic error toast.
        new RestoreTask(activity, "missing.json").execute();
        idle();
        assertEquals(text(R.string.label_error), ShadowToast.getTextOfLatestToast());

        // unlinked, the listing fails with the error text
        click(activity.dropboxPreference);
        // A second click asks to unlink; after confirming, the summary offers login and a listing
        // reports the network error.
        confirm();
        assertEquals(text(R.string.label_pref_dropbox_login), activity.dropboxPreference.getSummary());
        new DropboxListTask(activity).execute();
        idle();
        assertEquals(text(R.string.label_error_db_network), ShadowToast.getTextOfLatestToast());
    }
}
