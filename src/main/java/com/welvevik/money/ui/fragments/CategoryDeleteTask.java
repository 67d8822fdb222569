/*
 * Deletes a category off the main thread and then, back on it, asks the owning list fragment to
 * show its default-category dialog when the delete reports zero.
 */
package com.welvevik.money.ui.fragments;

import android.os.AsyncTask;

import com.welvevik.money.db.CategoryTable;

public class CategoryDeleteTask extends AsyncTask<Long, Void, Integer> {
	final CategoryListFragment fragment;

	public CategoryDeleteTask(CategoryListFragment categoryListFragment) {
		this.fragment = categoryListFragment;
	}

	/**
	 * Only the first id is used, and extra ids are ignored.
	 */
	protected Integer deleteCategoryInBackground(Long... params) {
		Integer result = null;
		if (params.length > 0) {
			result = Integer.valueOf(CategoryTable.deleteCategory(params[0].longValue()));
		}
		return result;
	}

	/**
	 * This runs on the main thread, so showing the fragment's dialog here is allowed.
	 */
	protected void onCategoryDeleted(Integer result) {
		if (result.intValue() == 0) {
			this.fragment.showDefaultCategoryDialog();
		}
	}

	@Override
	protected Integer doInBackground(Long... params) {
		return deleteCategoryInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onCategoryDeleted(result);
	}
}
