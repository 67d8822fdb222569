/*
 * Covers setting, changing and checking the four-digit PIN on the security screen, and whether the
 * start screen asks for it. enter fills the digit boxes one character each and taps OK, and error
 * reads the message only while it is visible, so each test asserts the screen's answer right after
 * an entry. The start tests run the startup screen until it launches another screen, then feed the
 * PIN screen's result back into it.
 */
package com.welvevik.money.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PIN is set and changed from Settings' change-password entry; it unlocks the app at
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	/**
	 * Box ids are listed in order; enter fills index i of both arrays with the i-th digit.
	 */
	private static final int[] PIN = { R.id.security_pin_1, R.id.security_pin_2, R.id.security_pin_3, R.id.security_pin_4 };
	private static final int[] CONFIRM = { R.id.confirm_pin_1, R.id.confirm_pin_2, R.id.confirm_pin_3, R.id.confirm_pin_4 };

	/** Types one digit a box (a short PIN leaves the last boxes empty), then taps OK. */
	static void enter(Activity activity, String pin, String confirm) {
		// A shorter string leaves the later boxes empty, and a null confirm leaves the confirm
		// boxes untouched, for screens that hide them.
		for (int i = 0; i < 4; i++) {
			((TextView) activity.findViewById(PIN[i])).setText(i < pin.length() ? pin.substring(i, i + 1) : "");
			if (confirm != null) {
				((TextView) activity.findViewById(CONFIRM[i])).setText(i < confirm.length() ? confirm.substring(i, i + 1) : "");
			}
		}
		activity.findViewById(R.id.btn_ok).performClick();
	}

	static String error(Activity activity) {
		TextView error = (TextView) activity.findViewById(R.id.security_error);
		// A hidden error reads as null, so a stale message left in the view never matches.
		return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
	}

	private static SecurityActivity changePassword() {
		return Robolectric.buildActivity(SecurityActivity.class, AppIntents.changePasswordIntent()).setup().get();
	}

	@Test
	public void setPinFromSettings() {
		SecurityActivity activity = changePassword();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.security_confirm_pins).getVisibility());

		// focus moves on as a digit is typed and back on delete
		View pin1 = activity.findViewById(R.id.security_pin_1);
		View pin2 = activity.findViewById(R.id.security_pin_2);
		// Typing a digit moves focus to the next box, and a delete key-up in the empty next box
		// moves focus back.
		pin1.requestFocus();
		((TextView) pin1).setText("1");
		assertTrue(pin2.isFocused());
		pin2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertTrue(pin1.isFocused());

		// A mismatch and a two-digit PIN are each refused with their own message, and no PIN is
		// stored.
		enter(activity, "1234", "1243");
		assertEquals(activity.getString(R.string.label_wrong_password_confirm), error(activity));
		enter(activity, "12", "12");
		assertEquals(activity.getString(R.string.label_password_not_filled), error(activity));
		assertNull(AppPreferences.getPin());
		assertFalse(activity.isFinishing());

		enter(activity, "1234", "1234");
		assertEquals("1234", AppPreferences.getPin());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void changePinAsksTheOldOneFirst() {
		// With a PIN already set, the confirm boxes start hidden until the old PIN is entered.
		AppPreferences.setPin("1234");
		SecurityActivity activity = changePassword();
		assertEquals(View.GONE, activity.findViewById(R.id.security_confirm_pins).getVisibility());

		enter(activity, "9999", null);
		assertEquals(activity.getString(R.string.label_wrong_password), error(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.security_confirm_pins).getVisibility());

		// The right old PIN reveals the confirm boxes and clears the digit boxes, while the stored
		// PIN stays unchanged until a new one is confirmed.
		enter(activity, "1234", null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.security_confirm_pins).getVisibility());
		assertEquals("", ((TextView) activity.findViewById(R.id.security_pin_4)).getText().toString());
		assertEquals("1234", AppPreferences.getPin());

		enter(activity, "5678", "5678");
		assertEquals("5678", AppPreferences.getPin());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** Starts the app as the launcher does, a main currency chosen already, until it opens a screen. */
	private static StartupActivity start() throws InterruptedException {
		AppPreferences.setDefaultCurrency(1);
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		// Settles with 10 for up to 200 rounds until startup has started another activity, and
		// returns after that even if none was started.
		for (int i = 0; i < 200 && shadowOf(startup).peekNextStartedActivity() == null; i++) {
			CategoriesCurrenciesTest.settle(10);
		}
		return startup;
	}

	@Test
	public void startAsksBuyersForThePin() throws Exception {
		// A stored PIN plus a purchase makes the start screen ask for the PIN.
		AppPreferences.setPin("1234");
		AppPreferences.setPurchased(true);
		StartupActivity startup = start();
		Intent lock = shadowOf(startup).peekNextStartedActivityForResult().intent;
		assertEquals(SecurityActivity.ACTION_CONFIRM_PASSWORD, lock.getAction());

		SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class, lock).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.security_confirm_pins).getVisibility());
		enter(activity, "4321", null);
		assertEquals(activity.getString(R.string.label_wrong_password), error(activity));
		assertFalse(activity.isFinishing());
		enter(activity, "1234", null);
		assertTrue(activity.isFinishing());

		// The lock screen's result code and intent are passed back to startup, which then opens
		// the home screen.
		shadowOf(startup).receiveResult(lock, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals(AppIntents.homeIntent().getComponent(), shadowOf(startup).getNextStartedActivity().getComponent());
		assertEquals("1234", AppPreferences.getPin());
	}

	@Test
	public void startGoesHomeWithoutThePinWhenUnpaid() throws Exception {
		// The PIN is set but no purchase is, so start goes home and finishes without asking.
		AppPreferences.setPin("1234");
		StartupActivity startup = start();
		assertEquals(AppIntents.homeIntent().getComponent(), shadowOf(startup).getNextStartedActivity().getComponent());
		assertTrue(startup.isFinishing());
	}
}
