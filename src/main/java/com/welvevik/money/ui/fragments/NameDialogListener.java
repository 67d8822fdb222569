/*
 * Receives the text entered in a name dialog, or its cancellation.
 */
package com.welvevik.money.ui.fragments;

public interface NameDialogListener {
	void onCancel();

	void onNameEntered(String name);
}
