/*
 * Stand-in for the Play Store's market billing service, which a device provides to apps that bind
 * com.android.vending.billing.MarketBillingService.BIND. Nothing can be bought here: it reports
 * billing as supported, gives every request an id and answers it by a RESPONSE_CODE broadcast to
 * the asking package; a purchase ends as "item unavailable" (4) and a restore finds no purchases,
 * so no purchase state is ever sent and the app stays unpaid.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.market.billing.service.BillingServiceStub;

public class MarketBillingService extends BillingServiceStub {
	private final Context context;
	private long lastRequestId;

	public MarketBillingService(Context context) {
		this.context = context;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String type = request.getString("BILLING_REQUEST");
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		if (!"CHECK_BILLING_SUPPORTED".equals(type)) {
			long requestId = ++lastRequestId;
			response.putLong("REQUEST_ID", requestId);
			Intent answer = new Intent("com.android.vending.billing.RESPONSE_CODE");
			answer.setPackage(request.getString("PACKAGE_NAME"));
			answer.putExtra("request_id", requestId);
			answer.putExtra("response_code", "REQUEST_PURCHASE".equals(type) ? 4 : 0);
			context.sendBroadcast(answer);
		}
		return response;
	}
}
