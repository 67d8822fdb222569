/*
 * Reads and writes the app's saved settings as single keys in the default SharedPreferences of the
 * context returned by TheApplication.getAppContext(). The settings are reminder time, default
 * currency, default expense and income categories, PIN and purchase flag. Every setter opens an
 * editor, puts one value and calls commit(), which writes to storage before returning, so a getter
 * called afterwards sees the new value. Getters report a key that was never stored through a
 * fallback: -1 for the currency and category ids, Constants.TEN_HOURS_MILLIS for the reminder
 * time, and null for the PIN and purchase flag.
 */
package com.welvevik.money;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvevik.money.helpers.Constants;

public class AppPreferences {
	/**
	 * Private and empty, so no code outside the class can create an instance; all access goes
	 * through the static methods.
	 */
	private AppPreferences() {
	}

	/**
	 * Each stored value lives under one of these key strings, so renaming a key leaves values
	 * saved under the old string unreachable to the getters.
	 */
	private static final String reminderTimeKey = "com.welvevik.money.PREF_REMINDER_TIME";

	private static final String defaultCurrencyKey = "com.welvevik.money.PREF_DEFAULT_CURRENCY";
	private static final String defaultExpenseCategoryKey = "com.welvevik.money.PREF_DEFAULT_CATEGORY_EXP";
	private static final String defaultIncomeCategoryKey = "com.welvevik.money.PREF_DEFAULT_CATEGORY_INC";

	private static final String pinKey = "com.welvevik.money.PREF_PIN";
	private static final String purchasedKey = "com.welvevik.money.PREF_PURCHASED";

	public static void setReminderTime(int time) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(reminderTimeKey, time);
		editor.commit();
	}

	public static void setDefaultCurrency(long currencyID) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong(defaultCurrencyKey, currencyID);
		editor.commit();
	}

	public static void setPin(String pin) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		SharedPreferences.Editor editor = settings.edit();

		// A null pin is not stored as a value: SharedPreferences treats putString with null as
		// removal of the key, after which getPin returns null again.
		editor.putString(pinKey, pin);
		editor.commit();
	}

	public static void setPurchased(boolean isPurchased) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(purchasedKey, isPurchased);
		editor.commit();
	}

	public static boolean hasDefaultCurrency() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		// -1 doubles as the "not set" marker, so a currency id of -1 saved through
		// setDefaultCurrency is reported here as absent.
		long defaultCurrency = settings.getLong(defaultCurrencyKey, -1);

		return defaultCurrency != -1;
	}

	public static long getDefaultCurrency() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		// Returns -1 when no currency is stored; hasDefaultCurrency tells that case apart before
		// the value is used as an id.
		return settings.getLong(defaultCurrencyKey, -1);
	}

	public static void setDefaultExpenseCategory(long categoryID) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong(defaultExpenseCategoryKey, categoryID);
		editor.commit();
	}

	public static long getDefaultExpenseCategory() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		// Yields -1 until setDefaultExpenseCategory has stored an id, the same sentinel
		// getDefaultIncomeCategory uses.
		return settings.getLong(defaultExpenseCategoryKey, -1);
	}

	public static void setDefaultIncomeCategory(long categoryID) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong(defaultIncomeCategoryKey, categoryID);
		editor.commit();
	}

	public static long getDefaultIncomeCategory() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		return settings.getLong(defaultIncomeCategoryKey, -1);
	}

	public static int getReminderTime() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		// Constants.TEN_HOURS_MILLIS comes back only while no reminder time has been saved; the
		// key holds an int, matching the parameter of setReminderTime.
		return settings.getInt(reminderTimeKey, Constants.TEN_HOURS_MILLIS);
	}

	public static String getPin() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		return settings.getString(pinKey, null);
	}

	// Returns null when no purchase state has been stored yet.
	public static Boolean getPurchased() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
		// contains() separates a stored false from a missing key; once the key is present,
		// getBoolean returns the stored value and its false fallback is not reached.
		if (settings.contains(purchasedKey)) {
			return settings.getBoolean(purchasedKey, false);
		}

		return null;
	}
}
