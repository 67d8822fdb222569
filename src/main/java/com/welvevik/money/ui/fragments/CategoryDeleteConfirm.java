package com.welvevik.money.ui.fragments;

/**
 * Deletes the given category once the user confirms.
 */
class CategoryDeleteConfirm implements ConfirmListener {
	final CategoryListFragment fragment;
	final long categoryId;

	CategoryDeleteConfirm(CategoryListFragment categoryListFragment, long categoryId) {
		this.fragment = categoryListFragment;
		this.categoryId = categoryId;
	}

	public void onPositive() {
		CategoryDeleteTask task = new CategoryDeleteTask(this.fragment);
		Long[] ids = new Long[1];
		ids[0] = Long.valueOf(this.categoryId);
		task.execute(ids);
	}

	public void onNegative() {
	}
}
