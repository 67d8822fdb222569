/*
 * Uploads one file to a Dropbox folder on a background thread. onPreExecute shows a progress
 * dialog on the UI thread. doInBackground returns a string resource id describing the outcome, and
 * onPostExecute dismisses the dialog and shows that id as a toast.
 */
package com.welvevik.money.cloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvevik.money.R;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads a file into a Dropbox folder, showing the upload progress and then a toast with the
 * outcome.
 */
public class FileShareTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final DropboxAPI api;
    private final String dir;
    private final File file;
    private ProgressDialog progressDialog;

    public FileShareTask(Context context, DropboxAPI api, String dir, File file) {
        this.context = context;
        this.api = api;
        this.dir = dir;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.label_db_uploading));
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!api.isLinked()) {
            // An unlinked session fails without opening the file.
            return R.string.label_error_db_auth;
        }

        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // The path is dir and the file name joined with nothing between them, so dir must
                // end with a separator. No progress listener is passed.
                api.putFileOverwrite(dir + file.getName(), in, file.length(), null);
            } finally {
                // The stream is closed even when the upload throws.
                in.close();
            }
        } catch (DropboxException e) {
            return R.string.label_error_db_dropbox;
        } catch (IOException e) {
            return R.string.label_error_db_unknown;
        }

        return R.string.label_db_upload_complete;
    }

    @Override
    protected void onPostExecute(Integer result) {
        try {
            // Any exception from dismiss is ignored, so the toast below is still shown.
            progressDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
        // The Integer is unboxed into Toast's resource-id overload.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }
}
