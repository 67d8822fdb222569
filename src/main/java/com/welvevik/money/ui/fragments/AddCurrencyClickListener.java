/*
 * Inserts a currency named by the fragment's name field and clears the field, ignoring clicks
 * while the field is empty.
 */
package com.welvevik.money.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.welvevik.money.db.CurrencyTable;

class AddCurrencyClickListener implements View.OnClickListener {
	final CurrencyListFragment fragment;

	AddCurrencyClickListener(CurrencyListFragment currencyListFragment) {
		this.fragment = currencyListFragment;
	}

	public void onClick(View v) {
		String name = this.fragment.nameEdit.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			// Every new currency gets false and 1.0f for the two other arguments, whatever the
			// user typed.
			CurrencyTable.insertCurrency(name, false, 1.0f);
			this.fragment.nameEdit.setText("");
		}
	}
}
