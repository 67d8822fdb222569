/*
 * Applies a newly chosen category to the payment being edited. In the background it stores the id,
 * saves it as a default and looks up the name, and on the main thread it shows that name in the
 * label.
 */
package com.welvevik.money.ui.fragments;

import android.os.AsyncTask;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.db.CategoryTable;

class CategoryUpdateTask extends AsyncTask<Long, Void, Void> {
	final PaymentDetailsFragment fragment;

	CategoryUpdateTask(PaymentDetailsFragment details) {
		this.fragment = details;
	}

	protected Void updateCategory(Long... id) {
		long categoryId = id[0];
		long type = this.fragment.paymentData.getType();
		this.fragment.paymentData.setCategoryId(categoryId);
		// Types 0 and 2 save the id as the default expense category, and type 1 as the default
		// income category. Any other type keeps the new id but not its name, so the label shows
		// the old name.
		if (type == 0 || type == 2) {
			AppPreferences.setDefaultExpenseCategory(categoryId);
			this.fragment.paymentData.setCategoryName(CategoryTable.getNameById(categoryId));
		} else if (type == 1) {
			AppPreferences.setDefaultIncomeCategory(categoryId);
			this.fragment.paymentData.setCategoryName(CategoryTable.getNameById(categoryId));
		}
		return null;
	}

	protected void updateCategoryLabel(Void dummy) {
		this.fragment.categoryText.setText(this.fragment.paymentData.getCategoryName());
	}

	@Override
	protected Void doInBackground(Long... params) {
		return updateCategory(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		updateCategoryLabel(result);
	}
}
