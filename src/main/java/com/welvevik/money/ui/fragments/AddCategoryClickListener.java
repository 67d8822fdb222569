/*
 * Adds a category named by the fragment's name field, using the fragment's current category type,
 * and clears the field for the next entry.
 */
package com.welvevik.money.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.welvevik.money.db.CategoryTable;

class AddCategoryClickListener implements View.OnClickListener {
	final CategoryListFragment fragment;

	AddCategoryClickListener(CategoryListFragment categoryListFragment) {
		this.fragment = categoryListFragment;
	}

	public void onClick(View v) {
		String catName = this.fragment.nameEdit.getText().toString();
		// With empty text nothing is inserted, so a click on a blank field does nothing.
		if (!TextUtils.isEmpty(catName)) {
			CategoryTable.insertCategory(catName, this.fragment.categoryType);
			this.fragment.nameEdit.setText("");
		}
	}
}
