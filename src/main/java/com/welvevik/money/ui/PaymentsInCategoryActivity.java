package com.welvevik.money.ui;

// SKELETON: placeholder so that AppIntents compiles; its issue writes the real screen.
public class PaymentsInCategoryActivity extends BaseFragmentActivity {
}
