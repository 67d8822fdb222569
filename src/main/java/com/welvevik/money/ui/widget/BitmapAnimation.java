/*
 * Cycles a fixed set of resource bitmaps for a view. The constructor decodes every frame and
 * starts FrameTicker, which advances the index, invalidates the view and reposts itself every
 * FRAME_DELAY ms until stop removes it. Callers read getCurrentFrame and its size when drawing.
 */
package com.welvevik.money.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.welvevik.money.TheApplication;

public class BitmapAnimation {

	static final long FRAME_DELAY = 200;

	private Bitmap[] frames;
	private int frameIndex;
	View view;
	Runnable ticker = new FrameTicker(this);

	public BitmapAnimation(int[] imageIds, View view) {
		this.view = view;
		frames = new Bitmap[imageIds.length];
		Resources res = TheApplication.getAppContext().getResources();
		for (int i = 0; i < imageIds.length; i++) {
			frames[i] = BitmapFactory.decodeResource(res, imageIds[i]);
		}

		// start the frame loop
		ticker.run();
	}

	/**
	 * Wraps to the first frame, e.g. with three frames index 2 becomes 0. An empty frame array
	 * makes this modulo throw ArithmeticException, already during the constructor's first tick.
	 */
	final void advance() {
		++frameIndex;
		frameIndex = frameIndex % frames.length;
	}

	/**
	 * Ends the frame loop.
	 */
	final void stop() {
		((FrameTicker) ticker).handler.removeCallbacks(ticker);
	}

	public Bitmap getCurrentFrame() {
		return frames[frameIndex];
	}

	public int getFrameWidth() {
		return getCurrentFrame().getWidth();
	}

	public int getFrameHeight() {
		return getCurrentFrame().getHeight();
	}
}
