/*
 * Callback telling the implementer to clear.
 */
package com.welvevik.money.ui.fragments;

public interface RefreshListener {
	void onClear();
}
