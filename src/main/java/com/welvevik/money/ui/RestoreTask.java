/*
 * Replaces all categories, currencies and payments with the contents of a JSON backup, then
 * reloads caches and the default currency. A fileName equal to Constants.BACKUP_PATH is read
 * directly. Any other name is treated as a Dropbox path, downloaded into the cache directory and
 * read from there. The JSON becomes one provider batch of deletes followed by inserts. The
 * activity's currencyId and currencyCode are updated so that onPostExecute can show them.
 */
package com.welvevik.money.ui;

import android.content.ContentProviderOperation;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvevik.money.R;
import com.welvevik.money.AppPreferences;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.CacheDirUtils;
import com.welvevik.money.helpers.ProviderBatch;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.CursorUtils;
import com.dropbox.client2.exception.DropboxException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RestoreTask extends AsyncTask<Void, Void, Boolean> {

    final SettingsActivity activity;
    /**
     * Starts as the local backup path or a Dropbox path; after a download it is replaced with the
     * local copy's path.
     */
    private String fileName;


    public RestoreTask(SettingsActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage(activity.getString(R.string.progress_restoring));
        activity.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        BufferedReader reader = null;

        try {
            // Example: "money.json" is fetched from Dropbox and saved as the cache directory plus
            // "/money.json"; a null fileName throws here and ends in the generic catch below.
            if (!this.fileName.equals(Constants.BACKUP_PATH)) {
                String localPath = CacheDirUtils.getCacheDirectory() + "/" + this.fileName;

                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(localPath);
                    activity.dropboxApi.getFile(this.fileName, null, os, null);

                } catch (FileNotFoundException e) {
                    // Download failures return false before any existing data is touched.
                    return false;
                } catch (DropboxException e) {
                    return false;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            // ignored
                        }
                    }
                }

                // From here on, the downloaded copy is parsed exactly like the local backup file.
                this.fileName = localPath;
            }

            FileReader fr = new FileReader(this.fileName);
            reader = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String str = null;
            // Lines are joined without separators; JSON allows no raw line breaks inside strings,
            // so only whitespace between tokens is lost.
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }

            JSONObject json = new JSONObject(sb.toString());

            // A missing or non-array key yields null, which is passed as is to addBatchInserts.
            JSONArray category = json.optJSONArray("category");
            JSONArray currency = json.optJSONArray("currency");
            JSONArray payment = json.optJSONArray("payments");

            ProviderBatch batch = new ProviderBatch(activity.getContentResolver(), "com.welvevik.money.provider.main");

            // delete all current data, payments first so that the category delete trigger finds none
            batch.addOperation(ContentProviderOperation.newDelete(PaymentsTable.CONTENT_URI_PAYMENTS).build());
            batch.addOperation(ContentProviderOperation.newDelete(CategoryTable.CONTENT_URI_CATEGORIES).build());
            batch.addOperation(ContentProviderOperation.newDelete(CurrencyTable.CONTENT_URI_CURRENCIES).build());

            // The inserts are queued after all three deletes, so each table is emptied before it
            // is refilled in the same batch.
            CursorUtils.addBatchInserts(CategoryTable.CONTENT_URI_CATEGORIES, batch, category);
            CursorUtils.addBatchInserts(CurrencyTable.CONTENT_URI_CURRENCIES, batch, currency);
            CursorUtils.addBatchInserts(PaymentsTable.CONTENT_URI_PAYMENTS, batch, payment);

            // Existing data is cleared and the imported data inserted only when the batch runs
            // here; a failed batch leaves the old data and fails the restore.
            if (!batch.execute()) {
                return false;
            }
            // Caches are reloaded only after the batch succeeded, so they reflect the restored
            // rows.
            CategoryTable.loadCache();
            CurrencyTable.reloadCache();

            // update saved preferences and refresh data
            activity.currencyId = CurrencyTable.getMainCurrencyId();
            activity.currencyCode = CurrencyTable.getCodeById(activity.currencyId);
            AppPreferences.setDefaultCurrency(activity.currencyId);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            // Shows the code set in doInBackground; if the restore failed before that point, the
            // previous code is shown again.
            activity.currencyPreference.setSummary(activity.currencyCode);
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }

        if (result) {
            Toast toast = Toast.makeText(activity, activity.getString(R.string.label_restore_complete),
                    Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast = Toast.makeText(activity, R.string.label_error, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
