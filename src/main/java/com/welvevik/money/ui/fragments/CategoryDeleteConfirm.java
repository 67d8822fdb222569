/*
 * Confirmation answer for deleting one category: a positive answer starts a background delete for
 * the stored id, and a negative one does nothing.
 */
package com.welvevik.money.ui.fragments;

class CategoryDeleteConfirm implements ConfirmListener {
	final CategoryListFragment fragment;
	final long categoryId;

	CategoryDeleteConfirm(CategoryListFragment categoryListFragment, long categoryId) {
		this.fragment = categoryListFragment;
		this.categoryId = categoryId;
	}

	public void onPositive() {
		new CategoryDeleteTask(this.fragment).execute(this.categoryId);
	}

	public void onNegative() {
	}
}
