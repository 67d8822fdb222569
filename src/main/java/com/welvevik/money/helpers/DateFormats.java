/*
 * Builds locale-aware text for dates and for a days-left notification summary, and builds a SQL
 * date-range clause. All strings come from the app's resources through the application context, so
 * that context must exist before any method is called. Dates are handled as milliseconds, both in
 * formatting and in the clause, where they are embedded as numeric literals.
 */
package com.welvevik.money.helpers;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Pair;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormats
{
	/**
	 * Read once at class load, so a locale change after that point is not reflected.
	 */
	public static final boolean IS_RUSSIAN = Locale.getDefault().getLanguage().equalsIgnoreCase("ru");
	
	public static String formatNotifySummary(int days)
	{
		Context c = TheApplication.getAppContext();
		String text;
		// Zero days uses a single dedicated string; every other value, negatives included, builds
		// a composed phrase.
		if (days == 0) {
			text = c.getString(R.string.label_notify_summary_today);
		}
		else {
			StringBuilder summaryText = new StringBuilder();
			
			if (IS_RUSSIAN) {
				summaryText.append(c.getString(R.string.label_notify_summary)).append(' ');
				// The Russian form is chosen by the last digit. For example, 21 uses
				// label_day_one, 23 uses label_day_many_1 and 25 uses label_day_many_2; 11 to 14
				// take the last form, as every teen does.
				if (days % 10 == 1 && days % 100 != 11) {
					// left ONE day
					summaryText.append(c.getString(R.string.label_left_one)).append(' ');
					summaryText.append(days).append(' ');
					summaryText.append(c.getString(R.string.label_day_one));
				}
				else {
					// left {days} days
					summaryText.append(c.getString(R.string.label_left_many)).append(' ');
					summaryText.append(days).append(' ');
					if (days % 10 >= 2 && days % 10 <= 4 && (days % 100 < 12 || days % 100 > 14)) {
						summaryText.append(c.getString(R.string.label_day_many_1));
					}
					else {
						summaryText.append(c.getString(R.string.label_day_many_2));
					}
				}
			}
			else {
				// english: {days} {day|days} {left} {summary}
				summaryText.append(days).append(' ');
				// In English, only values above 1 take the plural label, so 1 and negative values
				// take the singular. The left label is always label_left_one, so 3 gives "3
				// <day_many_1> <left_one> <summary>".
				if (days > 1) {
					summaryText.append(c.getString(R.string.label_day_many_1)).append(' ');
				}
				else {
					summaryText.append(c.getString(R.string.label_day_one)).append(' ');
				}
				summaryText.append(c.getString(R.string.label_left_one)).append(' ');
				summaryText.append(c.getString(R.string.label_notify_summary));
			}
			text = summaryText.toString();
		}
		
		return text;
	}

	public static String formatDateRange(Pair<Date, Date> dates)
	{
		// Both pair members must be non-null; first is the start and second is the end.
		return DateUtils.formatDateRange(
			TheApplication.getAppContext(), 
			dates.first.getTime(), 
			dates.second.getTime(), 
			DateUtils.FORMAT_SHOW_YEAR
			| DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_ABBREV_MONTH);			
	}

	public static String capitalize(String str)
	{
		// Needs a non-empty, non-null string; charAt(0) throws otherwise.
		return String.format("%s%s", Character.toUpperCase(str.charAt(0)), str.substring(1));
	}
	
	public static String buildDateRangeClause(String table, String dateColumn, Date dateFrom, Date dateTo)
	{
		String clause;
		
		// Both bounds are inclusive. For example, table p, column date, from 1000 and to 2000 give
		// "p.date >= 1000 AND p.date <= 2000". Only a to bound gives "p.date <= 2000", and no
		// bounds give null.
		if (dateFrom != null || dateTo != null) {
			StringBuilder c = new StringBuilder();
			
			if (dateFrom != null) {
				c.append(table).append('.').append(dateColumn);
				c.append(" >= ");
				c.append(dateFrom.getTime());
			}
			if (dateTo != null) {
				if (c.length() > 0) {
					c.append(" AND ");
				}
				c.append(table).append('.').append(dateColumn);
				c.append(" <= ");
				c.append(dateTo.getTime());
			}
			clause = c.toString();
		}
		else {
			clause = null;
		}
		
		return clause;
	}
	
	public static String formatLongDate(Date date)
	{
		Calendar dateTime = Calendar.getInstance();
		// The Calendar round trip yields the same instant, which is then formatted in the device's
		// long date format.
		dateTime.setTime(date);
		
		return DateFormat.getLongDateFormat(TheApplication.getAppContext()).format(dateTime.getTime());
	}
	
	public static String formatWeekRange(Date date)
	{
		Calendar weekStart = Calendar.getInstance();
		weekStart.setTime(date);
		
		// Uses Calendar numbering, where Sunday is 1 and Saturday is 7. With weeks starting Monday
		// (2), a Wednesday (4) gives 2 and steps back to Monday. An offset of 0 means the date is
		// already the first day of the week.
		int offset = weekStart.get(Calendar.DAY_OF_WEEK) - weekStart.getFirstDayOfWeek();
		if (offset > 0) {
			weekStart.add(Calendar.DAY_OF_YEAR, -offset);
		}
		else if (offset < 0) {
			// A weekday numbered below the first, e.g. Sunday when the week starts on Monday (-1
			// steps back six days)
			weekStart.add(Calendar.DAY_OF_YEAR, -(7 + offset));
		}
		
		long start = weekStart.getTimeInMillis();
		// The end is six days after the start at the same time of day, so the range covers seven
		// days.
		weekStart.add(Calendar.DAY_OF_YEAR, 6);
		long finish = weekStart.getTimeInMillis();
		
		return DateUtils.formatDateRange(
			TheApplication.getAppContext(), 
			start, 
			finish, 
			DateUtils.FORMAT_SHOW_YEAR 
			| DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_ABBREV_MONTH);
	}

	public static String formatDateTime(Date date)
	{
		Calendar dateTime = Calendar.getInstance();
		dateTime.setTime(date);
		
		// FORMAT_NO_MONTH_DAY drops the day number, so the output shows the month and year.
		return DateUtils.formatDateTime(TheApplication.getAppContext(), dateTime.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR
			| DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_NO_MONTH_DAY);
	}
}
