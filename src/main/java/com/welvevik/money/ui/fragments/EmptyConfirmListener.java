/*
 * Confirm listener for the category list whose answers, positive or negative, do nothing.
 */
package com.welvevik.money.ui.fragments;

class EmptyConfirmListener implements ConfirmListener {
	final CategoryListFragment fragment;

	EmptyConfirmListener(CategoryListFragment categoryListFragment) {
		this.fragment = categoryListFragment;
	}

	public void onPositive() {
	}

	public void onNegative() {
	}
}
