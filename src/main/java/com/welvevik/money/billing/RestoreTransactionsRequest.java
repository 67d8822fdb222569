package com.welvevik.money.billing;

/**
 * A restore of earlier purchases sent to the billing service; handed back with the store's answer.
 */
public class RestoreTransactionsRequest {
	RestoreTransactionsRequest() {
	}
}
