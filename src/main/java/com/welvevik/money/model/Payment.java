package com.welvevik.money.model;

import android.database.Cursor;

import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.Constants;

import java.util.Date;

/**
 * One row of the payments table with the joined category name and currency code. Type 0 is an
 * expense, 1 an income and 2 a planned payment. An id of -1 marks a payment not stored yet, a
 * latitude or longitude of -181 a missing location.
 */
public class Payment {

	private long id = -1;
	private int type;
	private Date date;
	private Date reminderDate;
	private long categoryId = -1;
	private String categoryName;
	private long currencyId = -1;
	private String currencyCode;
	private float amountCurrency = -1;
	private float amountMain = -1;
	private float conversionRate = 1;
	private String note;
	private float latitude = Constants.UNKNOWN_CODE;
	private float longitude = Constants.UNKNOWN_CODE;
	private String photo;
	private boolean complete;

	public static Payment fromCursor(Cursor cursor) {
		Payment payment = fillFromCursor(new Payment(), cursor);
		payment.type = PaymentsTable.getPaymentType(cursor);
		return payment;
	}

	/**
	 * Fills the payment from the current row; the type stays as it was set.
	 */
	public static Payment fillFromCursor(Payment payment, Cursor cursor) {
		payment.id = PaymentsTable.getId(cursor);
		payment.date = new Date(PaymentsTable.getPaymentDate(cursor));
		long reminder = PaymentsTable.getReminder(cursor);
		payment.reminderDate = reminder > 0 ? new Date(reminder) : null;
		payment.categoryId = PaymentsTable.getCategoryId(cursor);
		payment.categoryName = PaymentsTable.getCategoryName(cursor);
		payment.currencyId = PaymentsTable.getCurrencyId(cursor);
		payment.currencyCode = PaymentsTable.getCurrencyCode(cursor);
		payment.amountCurrency = PaymentsTable.getAmountCurrency(cursor);
		payment.amountMain = PaymentsTable.getAmountMain(cursor);
		payment.conversionRate = PaymentsTable.getConversionRate(cursor);
		payment.note = PaymentsTable.getNote(cursor);
		payment.latitude = PaymentsTable.getLatitude(cursor);
		payment.longitude = PaymentsTable.getLongitude(cursor);
		payment.photo = PaymentsTable.getPhoto(cursor);
		payment.complete = PaymentsTable.isComplete(cursor);
		return payment;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The type, but a paid planned payment counts as settled (0): only open planned payments (2)
	 * get alarms.
	 */
	public int getStatus() {
		return (type == 2 && complete) ? 0 : type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getPaymentDate() {
		return getDate();
	}

	public void setPaymentDate(Date date) {
		setDate(date);
	}

	public Date getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(Date reminderDate) {
		this.reminderDate = reminderDate;
	}

	public Date getReminder() {
		return getReminderDate();
	}

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public float getAmountCurrency() {
		return amountCurrency;
	}

	public float getAmountMain() {
		return amountMain;
	}

	/**
	 * Sets the amount in the payment's currency; the amount in the main currency follows from the
	 * conversion rate (units of the payment's currency for one unit of the main currency).
	 */
	public void setAmount(float amount) {
		amountCurrency = amount;
		amountMain = amount < 0 ? amount : amount / conversionRate;
	}

	public float getConversionRate() {
		return conversionRate;
	}

	/**
	 * Sets the rate and recomputes the amount in the main currency.
	 */
	public void setConversionRate(float conversionRate) {
		this.conversionRate = conversionRate;
		setAmount(amountCurrency);
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Payments have no title of their own: the note stands for it.
	 */
	public String getTitle() {
		return getNote();
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isPaid() {
		return isComplete();
	}
}
