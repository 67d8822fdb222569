package com.welvevik.money.ui;

// SKELETON: placeholder so that AppIntents compiles; its issue writes the real screen.
public class StartupActivity extends BaseFragmentActivity {
}
