package com.welvevik.money;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Registers what a device provides from outside the app: the Play Store's billing service (the
 * stand-in in stubs/, which answers unpaid) for the intent the app binds.
 */
public final class StandIns {
	private StandIns() {
	}

	public static void install() {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", MarketBillingService.class.getName()), new MarketBillingService(app));
	}
}
