package com.welvevik.money.billing;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Receives the answers of the billing service for one screen. The newest observer is the one
 * that gets them; it is held weakly, so a closed screen is not kept alive. Answers arrive on the
 * main thread, except an immediate refusal of a request sent from a background thread.
 */
public abstract class BillingObserver {
	final Activity activity;

	public BillingObserver(Activity activity, Handler handler) {
		this.activity = activity;
		BillingService.observer = new WeakReference<BillingObserver>(this);
	}

	public abstract void onBillingSupportedChanged(boolean supported);

	/**
	 * state 0 = purchased, 1 = cancelled, 2 = refunded.
	 */
	public abstract void onPurchaseStateChanged(int state, String productId, int quantity, long purchaseTime, String developerPayload);

	/**
	 * responseCode 0 = OK, 1 = user cancelled, other values = failure.
	 */
	public abstract void onPurchaseResponse(PurchaseRequest request, int responseCode);

	public abstract void onRestoreResponse(RestoreTransactionsRequest request, int responseCode);
}
