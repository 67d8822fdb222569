package com.welvevik.money;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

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
		installBilling(new MarketBillingService(RuntimeEnvironment.getApplication()));
	}

	/**
	 * A test may put another billing service in the stand-in's place (for instance one that has a
	 * purchase on record).
	 */
	public static void installBilling(IBinder service) {
		Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", MarketBillingService.class.getName()), service);
	}
}
