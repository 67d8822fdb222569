/*
 * Callback asking the implementer to refresh.
 */
package com.welvevik.money.ui.fragments;

public interface RefreshCallback {
	void onRefresh();
}
