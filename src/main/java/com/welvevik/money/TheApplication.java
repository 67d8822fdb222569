/*
 * Application subclass that, on creation, stores the application context and the platform SDK
 * level in static fields and classifies the device screen, so the rest of the app reads them
 * through static getters and flags. onCreate must run before any getter that uses the context;
 * until then the context is null and sdkVersion is -1. isLargeScreen comes from the screen
 * configuration, and isTablet needs that plus a Honeycomb or later platform. On Gingerbread and
 * later, StrictMode logs every violation it detects.
 */
package com.welvevik.money;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;

import com.welvevik.money.ui.AppIntents;

import java.lang.reflect.Field;
import java.util.Locale;

public class TheApplication extends Application {

	public static final boolean DEBUG_ENABLED = true;

	public static final String APP_NAME = "AmberMoney Android Client";

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALT = 1;

	public static boolean isTablet = false;

	private static Context appContext = null;
	/**
	 * Stays -1 until onCreate runs, and also when neither version field can be read.
	 */
	private static int sdkVersion = -1;
	private static boolean isHoneycomb = false;
	public static boolean isLargeScreen = false;

	public static Context getAppContext() {
		return (appContext);
	}

	public static String getLocale() {
		Locale l = Locale.getDefault();
		return (l.toString());
	}

	public static int getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Returns -1 if the package manager cannot find this app's own package; the context must
	 * already be set by onCreate.
	 */
	public static int getVersionCode() {
		int version = -1;
		try {
			PackageInfo pi = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}

	public static void launchStartScreen() {
		Intent intent = AppIntents.homeIntent();
		getAppContext().startActivity(intent);
	}

	/**
	 * Reads the level by reflection, trying the integer SDK_INT field first and then parsing the
	 * string SDK field; failure of both gives -1.
	 */
	private static int readSdkVersion() {
		try {
			Field field = Build.VERSION.class.getField("SDK_INT");
			return field.getInt(null);
		} catch (Exception e) {
			// Older platforms only expose the version as a string
			try {
				Field field = Build.VERSION.class.getField("SDK");
				return Integer.parseInt((String) field.get(null));
			} catch (Exception e1) {
				return (-1);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// Strict Mode
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
		}

		appContext = getApplicationContext();
		sdkVersion = readSdkVersion();

		Resources resources = appContext.getResources();

		isHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		// Masks the size bits out of screenLayout, so only the extra-large size class passes; a
		// large but not extra-large layout gives false here.
		isLargeScreen = (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

		// From API 13 a screen whose smallest width is 600dp or more also counts as large, so
		// 720dp passes and 480dp does not.
		if (!isLargeScreen) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				// From API 13 a screen also counts as large when its smallest width is at least
				// 600dp.
				isLargeScreen = resources.getConfiguration().smallestScreenWidthDp >= 600;
			}
		}

		// A large screen on a platform older than Honeycomb still gives false here.
		isTablet = isHoneycomb && isLargeScreen;
	}
}
