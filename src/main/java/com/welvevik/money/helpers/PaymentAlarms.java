/*
 * Schedules one-shot wake-up alarms that start PaymentNotificationService for a payment: one on
 * the payment date and, optionally, one on its reminder date, both at the time of day stored in
 * the preferences. scheduleTodayPayments queries payments from midnight today and passes each row
 * to schedulePayment. cancelPaymentAlarms rebuilds the same two pending intents and cancels them.
 * Alarms are told apart only by the intent type and the payment id appended to the data URI.
 * Building the intent the same way everywhere is therefore what lets a later call replace or
 * cancel an earlier alarm.
 */
package com.welvevik.money.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.model.Payment;
import com.welvevik.money.service.PaymentNotificationService;

import java.util.Calendar;

public class PaymentAlarms
{
	public final static String PAYMENT_ALARM_TYPE = "alarm.payment";
	public final static String REMINDER_ALARM_TYPE = "alarm.reminder";
	
	/**
	 * Fetched once, when the class is loaded, so TheApplication.getAppContext() must already
	 * return a context the first time this class is touched.
	 */
	public final static AlarmManager alarmManager = (AlarmManager) TheApplication
		.getAppContext()
		.getSystemService(Context.ALARM_SERVICE);

	/**
	 * Build a pending intent that starts the payment notification service
	 * 
	 * @param payment_id	key
	 * @param type	payment or reminder
	 */
	private static PendingIntent buildPendingIntent(long payment_id, String type)
	{
		Intent intent = new Intent(TheApplication.getAppContext(), PaymentNotificationService.class);
		intent.setAction("com.welvevik.money.service.ACTION_NOTIFY_PAYMENT");
		intent.setDataAndType(ContentUris.withAppendedId(PaymentsTable.CONTENT_URI_PAYMENTS, payment_id), type);
		
		// The request code is always 0, so the type and the data URI are what keep the intents for
		// different payments and alarm kinds apart. With FLAG_UPDATE_CURRENT a matching intent is
		// reused, so setting an alarm again for the same payment and type replaces the earlier
		// alarm instead of adding a second one.
		return PendingIntent.getService(TheApplication.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public static void scheduleTodayPayments()
	{
		// Truncates the current local time to midnight, so payments dated earlier today are also
		// picked up.
		Calendar cal = Calendar.getInstance(); 
	    cal.set(Calendar.HOUR_OF_DAY, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);

	    // The lower bound is today's midnight and the upper bound argument is null.
	    QueryParams params = PaymentsTable.buildDateRangeQuery(cal.getTime(), null, false);
		Cursor c = TheApplication.getAppContext().getContentResolver().query(
			params.uri,
			params.projection,
			params.selection, 
			params.selectionArgs, 
			params.sortOrder);

		if (c != null) {
			while (c.moveToNext()) {
				Payment payment = Payment.fromCursor(c);
				schedulePayment(payment);
			}
			c.close();
		}		
	}
	
	public static void cancelPaymentAlarms(long payment_id)
	{
		PendingIntent pi = buildPendingIntent(payment_id, PaymentAlarms.PAYMENT_ALARM_TYPE);
		alarmManager.cancel(pi);
		pi = buildPendingIntent(payment_id, PaymentAlarms.REMINDER_ALARM_TYPE);
		alarmManager.cancel(pi);
	}
	
	public static void schedulePayment(Payment payment)
	{
		// Payments with status 0 or 1 get no alarms, and any alarm already set for them is left
		// untouched.
		if (payment.getStatus() == 1 || payment.getStatus() == 0) {
			// ignore it
			return;
		}
		
		int reminderTime = AppPreferences.getReminderTime();
		
		Calendar dateTime = Calendar.getInstance();
		// Captured before dateTime is reused for the payment date, so both alarms are compared
		// against the same instant.
		long now = dateTime.getTimeInMillis();
		
		// Schedule alarm for the date when payment scheduled
		dateTime.setTime(payment.getDate());
		// reminderTime is a millisecond value that UiUtils splits into an hour and a minute. Only
		// those two fields are replaced; the seconds and milliseconds stay as they were in the
		// payment date.
		dateTime.set(Calendar.HOUR_OF_DAY, UiUtils.millisToHours(reminderTime));
		dateTime.set(Calendar.MINUTE, UiUtils.millisToMinutes(reminderTime));
		
		PendingIntent pi = buildPendingIntent(payment.getId(), PaymentAlarms.PAYMENT_ALARM_TYPE);
		// An alarm time that is now or already past is not set, so rescheduling late in the day
		// only sets alarms that are still ahead.
		if (dateTime.getTimeInMillis() > now) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getTimeInMillis(), pi);
		}

		// schedule reminder alarm
		if (payment.getReminderDate() != null && !payment.getDate().equals(payment.getReminderDate())) {
			dateTime.setTime(payment.getReminderDate());
			dateTime.set(Calendar.HOUR_OF_DAY, UiUtils.millisToHours(reminderTime));
			dateTime.set(Calendar.MINUTE, UiUtils.millisToMinutes(reminderTime));
			
			pi = buildPendingIntent(payment.getId(), PaymentAlarms.REMINDER_ALARM_TYPE);
			if (dateTime.getTimeInMillis() > now) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getTimeInMillis(), pi);
			}
		}
	}	
}
