/*
 * Callback receiving an extra int id together with the chosen list item's id.
 */
package com.welvevik.money.ui.fragments;

public interface ItemSelectListener {
	void onItemSelected(int extId, long listItemId);
}
