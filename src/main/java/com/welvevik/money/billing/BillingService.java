/*
 * Keeps one application-wide connection to the market billing service and turns its synchronous
 * and broadcast answers into BillingObserver calls. setContext must run first: it registers for
 * the three store broadcasts and starts the bind, and newRequest needs the application context it
 * stores. send queues a request while the service is unbound, and onServiceConnected flushes the
 * queue through deliver. deliver reports the immediate answer and records the request id for the
 * later RESPONSE_CODE broadcast. A store notification triggers a nonce-carrying info request,
 * whose purchase-state broadcast is checked, stored and confirmed. All static maps, the nonce set
 * and the service reference are guarded by the pendingRequests lock.
 */
package com.welvevik.money.billing;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.market.billing.service.BillingServiceStub;
import com.welvevik.money.AppPreferences;
import com.welvevik.money.helpers.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the Play Store's market billing service. One connection per application: requests
 * made before the service is connected wait for it; the store's final answers arrive as
 * broadcasts. Only a purchase state answer that carries a nonce of one of our requests and a
 * purchased order of the premium item stores the purchase.
 */
public class BillingService extends BroadcastReceiver implements ServiceConnection {
	private static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	private static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	private static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	private static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	private static final String PREMIUM_PRODUCT_ID = "premium_features_unlocker";

	/**
	 * This is set by each new BillingObserver. getObserver returns null while it is unset or after
	 * its referent is collected, and then answers are dropped.
	 */
	static WeakReference<BillingObserver> observer;

	private static Context appContext;
	/**
	 * This holds the result of bindService. While the service is not yet connected, send returns
	 * it, so a queued request reports success only if the bind started.
	 */
	private static boolean bound;
	/**
	 * This is null until onServiceConnected, after a disconnect, and after setContext switches
	 * context. Any of these makes send queue instead of deliver.
	 */
	private static com.market.billing.service.BillingService service;
	// Requests made before the service was connected, each with the request object that waits for its answer.
	private static final LinkedHashMap<Bundle, Object> pendingRequests = new LinkedHashMap<Bundle, Object>();
	// Requests whose final answer (a RESPONSE_CODE broadcast) is awaited, by request id.
	private static final HashMap<Long, Object> sentRequests = new HashMap<Long, Object>();
	/**
	 * These are nonces sent in restore and purchase-information requests. A purchase-state
	 * broadcast is processed only if its nonce is in this set.
	 */
	private static final HashSet<Long> nonces = new HashSet<Long>();
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Calling this again with the same application context returns at once, so several screens can
	 * call it without registering or binding twice. A new context drops the queued requests.
	 */
	public void setContext(Context context) {
		Context application = context.getApplicationContext();
		synchronized (pendingRequests) {
			if (appContext == application) {
				return;
			}
			appContext = application;
			service = null;
			pendingRequests.clear();
		}
		IntentFilter filter = new IntentFilter(ACTION_RESPONSE_CODE);
		filter.addAction(ACTION_NOTIFY);
		filter.addAction(ACTION_PURCHASE_STATE_CHANGED);
		application.registerReceiver(this, filter);
		// setPackage limits the bind to the Play Store package.
		bound = application.bindService(new Intent(BIND_ACTION).setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
	}

	public boolean checkBillingSupported() {
		// The request object is null, because this answer comes back synchronously through
		// onBillingSupportedChanged in deliver, not as a broadcast.
		return send(newRequest("CHECK_BILLING_SUPPORTED"), null);
	}

	public boolean restoreTransactions() {
		Bundle request = newRequest("RESTORE_TRANSACTIONS");
		// The nonce lets the purchase-state broadcasts caused by the restore pass the check in
		// onPurchaseStateChanged.
		request.putLong("NONCE", newNonce());
		return send(request, new RestoreTransactionsRequest());
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		Bundle request = newRequest("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		if (developerPayload != null) {
			request.putString("DEVELOPER_PAYLOAD", developerPayload);
		}
		return send(request, new PurchaseRequest(productId));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Setting the service and flushing under the same lock as send means a concurrent request
		// either joins the queue before the flush or is delivered directly. Queued requests go out
		// in insertion order.
		synchronized (pendingRequests) {
			service = BillingServiceStub.asInterface(binder);
			if (service != null) {
				for (Map.Entry<Bundle, Object> entry : pendingRequests.entrySet()) {
					deliver(entry.getKey(), entry.getValue());
				}
				pendingRequests.clear();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		synchronized (pendingRequests) {
			service = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RESPONSE_CODE.equals(action)) {
			Object request;
			synchronized (pendingRequests) {
				// A missing request_id reads as -1. An id that is unknown or was already removed
				// yields null, which answer ignores.
				request = sentRequests.remove(intent.getLongExtra("request_id", -1));
			}
			answer(request, intent.getIntExtra("response_code", -1));
		} else if (ACTION_NOTIFY.equals(action)) {
			// A notification carries no purchase details, so they are fetched with a fresh nonce.
			// The reply arrives as PURCHASE_STATE_CHANGED.
			Bundle request = newRequest("GET_PURCHASE_INFORMATION");
			request.putLong("NONCE", newNonce());
			request.putStringArray("NOTIFY_IDS", new String[] { intent.getStringExtra("notification_id") });
			send(request, null);
		} else if (ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			onPurchaseStateChanged(intent.getStringExtra("inapp_signed_data"));
		}
	}

	private static Bundle newRequest(String type) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", type);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", appContext.getPackageName());
		return request;
	}

	/**
	 * The nonce is recorded before the request is sent, so an answer that arrives quickly still
	 * finds it.
	 */
	private static long newNonce() {
		long nonce = random.nextLong();
		synchronized (pendingRequests) {
			nonces.add(nonce);
		}
		return nonce;
	}

	/**
	 * Returns false when the request could not be sent (no billing service on the device, or the
	 * service refused it).
	 */
	private static boolean send(Bundle request, Object requestObject) {
		synchronized (pendingRequests) {
			if (service == null) {
				pendingRequests.put(request, requestObject);
				return bound;
			}
			return deliver(request, requestObject);
		}
	}

	/**
	 * This always runs with the pendingRequests lock held and with service set. The return value
	 * is true only for response code 0.
	 */
	private static boolean deliver(Bundle request, Object requestObject) {
		Bundle response;
		try {
			response = service.sendBillingRequest(request);
		} catch (RemoteException e) {
			AppLog.logException(AppLog.FLAG_CONTROLLER, e);
			return false;
		}
		int responseCode = response.getInt("RESPONSE_CODE");
		BillingObserver current = getObserver();
		// The billing-support check is answered here and never registered for a RESPONSE_CODE
		// broadcast.
		if ("CHECK_BILLING_SUPPORTED".equals(request.getString("BILLING_REQUEST"))) {
			if (current != null) {
				current.onBillingSupportedChanged(responseCode == 0);
			}
		} else if (responseCode != 0) {
			// An immediate refusal reaches the observer on the calling thread.
			answer(requestObject, responseCode);
		} else {
			// REQUEST_ID keys the request object until the RESPONSE_CODE broadcast removes it in
			// onReceive.
			sentRequests.put(response.getLong("REQUEST_ID"), requestObject);
			// A purchase continues in the store's checkout screen, started from the observer's screen.
			PendingIntent checkout = response.getParcelable("PURCHASE_INTENT");
			if (checkout != null && current != null) {
				try {
					current.activity.startIntentSender(checkout.getIntentSender(), new Intent(), 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					AppLog.logException(AppLog.FLAG_CONTROLLER, e);
				}
			}
		}
		return responseCode == 0;
	}

	/**
	 * Only purchase and restore requests reach the observer. A null object from a check, notify or
	 * confirm request is dropped.
	 */
	private static void answer(Object requestObject, int responseCode) {
		BillingObserver current = getObserver();
		if (current == null) {
			return;
		}
		if (requestObject instanceof PurchaseRequest) {
			current.onPurchaseResponse((PurchaseRequest) requestObject, responseCode);
		} else if (requestObject instanceof RestoreTransactionsRequest) {
			current.onRestoreResponse((RestoreTransactionsRequest) requestObject, responseCode);
		}
	}

	/**
	 * Example: an accepted nonce with one order {productId premium_features_unlocker,
	 * purchaseState 0, notificationId "n1"} marks the app purchased, passes state 0 with quantity
	 * 1 to the observer, and sends CONFIRM_NOTIFICATIONS with ["n1"]. A JSONException on any order
	 * ends the loop, so earlier orders stay processed and no confirmation is sent.
	 */
	private static void onPurchaseStateChanged(String signedData) {
		try {
			JSONObject data = new JSONObject(signedData);
			synchronized (pendingRequests) {
				if (!nonces.contains(data.optLong("nonce"))) {
					return;
				}
			}
			JSONArray orders = data.optJSONArray("orders");
			ArrayList<String> notifyIds = new ArrayList<String>();
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				String productId = order.getString("productId");
				int state = order.getInt("purchaseState");
				if (state == 0 && PREMIUM_PRODUCT_ID.equals(productId)) {
					AppPreferences.setPurchased(true);
				}
				if (order.has("notificationId")) {
					notifyIds.add(order.getString("notificationId"));
				}
				BillingObserver current = getObserver();
				if (current != null) {
					current.onPurchaseStateChanged(state, productId, 1, order.optLong("purchaseTime"), order.optString("developerPayload", null));
				}
			}
			if (!notifyIds.isEmpty()) {
				Bundle request = newRequest("CONFIRM_NOTIFICATIONS");
				request.putStringArray("NOTIFY_IDS", notifyIds.toArray(new String[notifyIds.size()]));
				send(request, null);
			}
		} catch (JSONException e) {
			AppLog.logException(AppLog.FLAG_CONTROLLER, e);
		}
	}

	private static BillingObserver getObserver() {
		return observer != null ? observer.get() : null;
	}
}
