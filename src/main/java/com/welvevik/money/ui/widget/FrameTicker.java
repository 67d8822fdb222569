package com.welvevik.money.ui.widget;

import android.os.Handler;

/**
 * Self-reposting tick: each run advances the owner and schedules the next run until the owner is
 * stopped.
 */
class FrameTicker implements Runnable {

	final BitmapAnimation owner;
	Handler handler;

	FrameTicker(BitmapAnimation owner) {
		this.owner = owner;
		// Binds to the Looper of the thread creating the animation.
		handler = new Handler();
	}

	@Override
	public void run() {
		owner.advance();
		owner.view.postInvalidate();
		handler.postDelayed(owner.ticker, BitmapAnimation.FRAME_DELAY);
	}
}
