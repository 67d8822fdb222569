/*
 * Pan listener for the bar chart fragment; a pan event leaves the fragment's state and views
 * unchanged.
 */
package com.welvevik.money.ui.fragments;

import org.achartengine.tools.PanListener;

class PanChangeListener implements PanListener {
	final BarChartStatisticsFragment fragment;

	PanChangeListener(BarChartStatisticsFragment barChartStatisticsFragment) {
		this.fragment = barChartStatisticsFragment;
	}

	public void panApplied() {
	}
}
