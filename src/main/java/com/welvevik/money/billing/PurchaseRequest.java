package com.welvevik.money.billing;

/**
 * A purchase sent to the billing service; handed back with the store's answer.
 */
public class PurchaseRequest {
	public final String productId;

	PurchaseRequest(String productId) {
		this.productId = productId;
	}
}
