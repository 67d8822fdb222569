package org.achartengine.tools;

/**
 * Stand-in for AChartEngine's PanListener (org.achartengine.tools): told when a chart is panned.
 */
public interface PanListener {
	void panApplied();
}
