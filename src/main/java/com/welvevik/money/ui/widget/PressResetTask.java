/*
 * Runs after a release to stop the overlay's pressed animation and restore its normal looping
 * marker.
 */
package com.welvevik.money.ui.widget;

class PressResetTask implements Runnable {
	final LocationOverlay overlay;

	PressResetTask(LocationOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.marker.stop();
		overlay.marker = overlay.createNormalMarker();
	}

}
