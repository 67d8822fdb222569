/*
 * Callback receiving an id together with an int result code.
 */
package com.welvevik.money.ui.fragments;

public interface ResultListener {
	void onResult(long id, int code);
}
