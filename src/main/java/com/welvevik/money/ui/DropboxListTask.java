/*
 * Lists the Dropbox root folder in the background and hands the names of its entries to the
 * settings screen. onPreExecute shows the shared progress dialog, and doInBackground fetches the
 * root metadata and fills fileNames. onPostExecute dismisses the dialog and calls showFileList
 * only when the fetch succeeded. Failures are reported with toasts posted to the UI thread,
 * because doInBackground runs on a worker thread.
 */
package com.welvevik.money.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.welvevik.money.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

class DropboxListTask extends AsyncTask<Void, Void, Boolean> {

    final SettingsActivity activity;
    /**
     * Filled by doInBackground and read by onPostExecute; it stays null when the listing fails.
     */
    private String[] fileNames;

    DropboxListTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage(activity.getString(R.string.label_get_db_directory));
        activity.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean success = false;

        DropboxAPI.Entry entry = null;
        try {
            // Asks for the root's metadata together with its child entries, capped at 1000
            // entries.
            entry = activity.dropboxApi.metadata("/", 1000, null, true, null);
        } catch (DropboxException e) {
            e.printStackTrace();
            // toasts can only be shown from the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, R.string.label_error_db_network, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
            return false;
        }
        // A null entry, a non-directory, or missing contents all count as "no files" and leave
        // success false.
        if (entry != null && entry.isDir && entry.contents != null) {
            this.fileNames = new String[entry.contents.size()];
            int index = 0;
            for (DropboxAPI.Entry child : entry.contents) {
                // index advances once per child, so the array, sized to contents, is filled in
                // iteration order.
                this.fileNames[index++] = child.fileName();
            }
            success = true;
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, R.string.label_error_db_no_files, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }

        if (result && this.fileNames != null) {
            activity.showFileList(this.fileNames);
        }
    }

}
