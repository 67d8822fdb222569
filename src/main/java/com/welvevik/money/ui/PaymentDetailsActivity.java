package com.welvevik.money.ui;

// SKELETON: placeholder so that AppIntents compiles; its issue writes the real screen.
public class PaymentDetailsActivity extends BaseFragmentActivity {
	public static final String EXTRA_PAYMENT_ID = "com.welvevik.money.ui.EXTRA_PAYMENT_ID";
	public static final String EXTRA_PAYMENT_MODE = "com.welvevik.money.ui.EXTRA_PAYMENT_MODE";
	public static final String EXTRA_DATE = "com.welvevik.money.ui.EXTRA_DATE";
}
