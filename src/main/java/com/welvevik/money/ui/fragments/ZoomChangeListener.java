/*
 * Zoom listener for the bar chart fragment whose reset and zoom events leave the fragment's state
 * and views unchanged.
 */
package com.welvevik.money.ui.fragments;

import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

class ZoomChangeListener implements ZoomListener {
	final BarChartStatisticsFragment fragment;

	ZoomChangeListener(BarChartStatisticsFragment barChartStatisticsFragment) {
		this.fragment = barChartStatisticsFragment;
	}

	public void zoomReset() {
	}

	public void zoomApplied(ZoomEvent event) {
	}
}
