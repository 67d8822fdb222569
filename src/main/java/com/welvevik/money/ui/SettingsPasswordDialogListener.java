package com.welvevik.money.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class SettingsPasswordDialogListener implements DialogInterface.OnClickListener {
    final EditText inputText;
    final SettingsActivity settingsActivity;

    SettingsPasswordDialogListener(SettingsActivity settingsActivity, EditText editText) {
        this.settingsActivity = settingsActivity;
        this.inputText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String pass = this.inputText.getText().toString();
        // An empty password starts no export, and the dialog closes silently.
        if (!TextUtils.isEmpty(pass)) {
            new ExportTask(this.settingsActivity, pass).execute(new Void[0]);
        }
    }
}
