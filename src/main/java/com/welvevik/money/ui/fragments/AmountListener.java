/*
 * Callback reporting a new float amount for the item with the given id.
 */
package com.welvevik.money.ui.fragments;

public interface AmountListener {
	void onAmountChanged(long id, float amount);
}
