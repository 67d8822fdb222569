/*
 * Shared integer, time and path constants used by name across the app. The time values are in
 * milliseconds and the radio ids come from the generated resources.
 */
package com.welvevik.money.helpers;

import android.os.Environment;

import com.welvevik.money.R;

public interface Constants
{
	public static final int INVALID_POSITION = -1;
	public static final int UNKNOWN_CODE = -181;
	
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	
	public static final int FILTER_NONE = 0;
	public static final int FILTER_ACTIVE = 1;
	public static final int FILTER_ALL = 2;
	
	public static final int SORT_NONE = 0;
	public static final int SORT_ASC = 1;

	/**
	 * The trailing l makes the whole product a long; the result, 259,200,000, would also fit in an
	 * int.
	 */
	public static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000l;
	/**
	 * 10 × 3,600,000 = 36,000,000, well inside int range.
	 */
	public static final int TEN_HOURS_MILLIS = 10 * 60 * 60 * 1000;
	
	public static final int RADIO_TODAY_ID = R.id.radio_today;
	public static final int RADIO_WEEK_ID = R.id.radio_week;
	public static final int RADIO_MONTH_ID = R.id.radio_month;

	// time
	public static final int ONE_DAY_MILLIS = 24 * 3600 * 1000;
	/**
	 * One day is 86,400,000 ms, still below Integer.MAX_VALUE, so these int products do not
	 * overflow.
	 */
	public static final int ONE_HOUR_MILLIS = 3600 * 1000;
	public static final int ONE_MINUTE_MILLIS = 60 * 1000;
		
	// json file for backup
	public static final String BACKUP_PATH = Environment.getExternalStorageDirectory() + "/amoney_backup.json";
}
