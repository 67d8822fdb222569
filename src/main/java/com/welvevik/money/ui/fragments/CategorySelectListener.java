/*
 * Callback receiving the id of the category the user picked.
 */
package com.welvevik.money.ui.fragments;

public interface CategorySelectListener {
	void onCategorySelected(long listItemId);
}
