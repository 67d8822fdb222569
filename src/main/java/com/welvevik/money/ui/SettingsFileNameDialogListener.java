package com.welvevik.money.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class SettingsFileNameDialogListener implements DialogInterface.OnClickListener {
    final EditText inputText;
    final SettingsActivity settingsActivity;

    SettingsFileNameDialogListener(SettingsActivity settingsActivity, EditText editText) {
        this.settingsActivity = settingsActivity;
        this.inputText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String fileName = this.inputText.getText().toString();
        // An empty file name starts no export, and the dialog closes silently.
        if (!TextUtils.isEmpty(fileName)) {
            new ExportTask(this.settingsActivity, fileName).execute();
        }
    }
}
