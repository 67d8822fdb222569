package com.welvevik.money.ui.fragments;

/**
 * Four summary actions.
 */
public interface SummaryActionsListener {
	void onActionFour();

	void onActionOne();

	void onActionThree();

	void onActionTwo();
}
