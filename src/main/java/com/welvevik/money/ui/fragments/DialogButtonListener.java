/*
 * Routes a click on the custom dialog's positive or negative button to its confirm listener, if
 * one is still referenced.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {
	final CustomDialogFragment fragment;

	DialogButtonListener(CustomDialogFragment customDialogFragment) {
		this.fragment = customDialogFragment;
	}

	public void onClick(View v) {
		if (this.fragment.listener != null) {
			ConfirmListener callback = (ConfirmListener) this.fragment.listener.get();
			if (callback != null) {
				if (v == this.fragment.positiveButton) {
					callback.onPositive();
				} else if (v == this.fragment.negativeButton) {
					callback.onNegative();
				}
			}
		}
		// The dialog is dismissed even when no listener exists or some other view was clicked.
		this.fragment.getDialog().dismiss();
	}
}
