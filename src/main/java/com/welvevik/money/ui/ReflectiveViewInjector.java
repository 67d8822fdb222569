package com.welvevik.money.ui;

import android.app.Activity;
import android.view.ViewGroup;

// SKELETON: placeholder so that BaseFragmentActivity compiles; issue 3 writes the real one.
class ReflectiveViewInjector implements Runnable {
	ReflectiveViewInjector(Activity activity, ViewGroup container) {
	}

	public void run() {
	}
}
