/*
 * Callback receiving the id of a selected item.
 */
package com.welvevik.money.ui.fragments;

public interface SelectionListener {
	void onSelected(long id);
}
