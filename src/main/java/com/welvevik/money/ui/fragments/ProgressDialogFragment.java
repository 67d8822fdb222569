/*
 * Builds the fragment's dialog: an indeterminate progress spinner titled with the loading label,
 * with cancelling turned off on the dialog itself.
 */
package com.welvevik.money.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;

import com.welvevik.money.R;

public class ProgressDialogFragment extends FixedDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.label_loading);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);

		return dialog;
	}
}
