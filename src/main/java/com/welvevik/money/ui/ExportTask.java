/*
 * Writes all categories, currencies and payments as one JSON object to a file, then either reports
 * the local backup or shares the file to Dropbox. With a null fileName the file is
 * Constants.BACKUP_PATH, and a toast shows that path. With a name, the file goes into the cache
 * directory, and a FileShareTask uploads it to the Dropbox root. onPostExecute refreshes the
 * last-export summaries of both export preferences from the backup file's modification time.
 */
package com.welvevik.money.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.welvevik.money.R;
import com.welvevik.money.cloud.FileShareTask;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.CacheDirUtils;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.UiUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ExportTask extends AsyncTask<Void, Void, Boolean> {

    final SettingsActivity activity;
    /**
     * Null selects the fixed backup path; otherwise this names a file inside the cache directory.
     */
    private String fileName;
    /**
     * Set in doInBackground and read again by onPostExecute to find the file to upload.
     */
    private String filePath;

    public ExportTask(SettingsActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage(activity.getString(R.string.progress_saving));
        activity.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File destDir = null;

        // destDir is only set when the external storage directory is non-null; otherwise the
        // export fails below.
        if (Environment.getExternalStorageDirectory() != null) {
            String destDirPath = CacheDirUtils.getCacheDirectory().toString();
            destDir = new File(destDirPath);

            String state = Environment.getExternalStorageState();
            boolean isMounted = Environment.MEDIA_MOUNTED.equals(state);
            if (isMounted && destDir != null) {
                boolean isWriteable = true;

                // A missing directory is created with mkdirs, and writability is checked only if
                // that creation succeeded.
                if (!destDir.isDirectory()) {
                    isWriteable = destDir.mkdirs();
                    if (isWriteable) {
                        isWriteable = destDir.canWrite();
                    }
                } else {
                    isWriteable = destDir.canWrite();
                }

                if (isWriteable) {
                    // An empty .nomedia file keeps media scanners from indexing the directory;
                    // failing to create it does not stop the export.
                    File noMediaFile = new File(destDirPath + "/" + ".nomedia");
                    try {
                        noMediaFile.createNewFile();
                    } catch (IOException e) {
                        // error is not important here
                    }
                }
            }
        }

        // destDir is non-null whenever the storage directory exists, even if storage is unmounted
        // or the directory is unwritable; only a null storage directory ends the export here.
        if (destDir == null) {
            return false;
        }

        // Example: fileName "backup.json" gives the cache directory path followed by
        // "/backup.json".
        this.filePath = this.fileName == null ? Constants.BACKUP_PATH : CacheDirUtils.getCacheDirectory()
                + "/"
                + this.fileName;

        FileWriter fw = null;

        try {
            // The false flag truncates any earlier file instead of appending to it.
            fw = new FileWriter(filePath, false);
            JSONObject json = new JSONObject();

            // Each query result is stored under its own key; a null cursor simply omits that key
            // from the output.
            Cursor c = CursorUtils.query(activity.getApplicationContext(), CategoryTable.queryAll());
            if (c != null) {
                json.put("category", CursorUtils.cursorToJson(c));
                c.close();
            }

            c = CursorUtils.query(activity.getApplicationContext(), CurrencyTable.createQuery());
            if (c != null) {
                json.put("currency", CursorUtils.cursorToJson(c));
                c.close();
            }

            c = CursorUtils.query(activity.getApplicationContext(), PaymentsTable.buildAllPaymentsQuery());
            if (c != null) {
                json.put("payments", CursorUtils.cursorToJson(c));
                c.close();
            }

            // The whole document is written in one append; closing the writer in finally flushes
            // it to the file.
            fw.append(json.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The summary always reads Constants.BACKUP_PATH, even when this run wrote a named cache
        // file; if that file does not exist, the "never" label is shown.
        File db = new File(Constants.BACKUP_PATH);

        String last = activity.getString(R.string.label_never);
        if (db.exists()) {
            last = UiUtils.formatDate(db.lastModified());
        }

        if (activity.exportPreference != null) {
            activity.exportPreference.setSummary(activity.getString(R.string.label_last_export_time)
                    + " "
                    + last);
        }

        if (activity.backupPreference != null) {
            activity.backupPreference.setSummary(activity.getString(R.string.label_last_export_time)
                    + " "
                    + last);
        }

        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }


        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }

        if (result) {
            if (this.fileName == null) {
                Toast toast = Toast.makeText(activity,
                        String.format(activity.getString(R.string.label_save_complete), Constants.BACKUP_PATH),
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                File file = new File(this.filePath);
                // The named cache file is uploaded to the Dropbox root by FileShareTask.
                new FileShareTask(activity, activity.dropboxApi, "/", file).execute();
            }

        } else {
            // Failure shows only a generic error toast; the exception was already printed in
            // doInBackground.
            Toast toast = Toast.makeText(activity, R.string.label_error, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
