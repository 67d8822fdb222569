package org.achartengine.tools;

/**
 * Stand-in for AChartEngine's ZoomListener (org.achartengine.tools): told when a chart is zoomed.
 */
public interface ZoomListener {
	void zoomApplied(ZoomEvent e);

	void zoomReset();
}
