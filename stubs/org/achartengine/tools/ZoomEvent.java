package org.achartengine.tools;

/**
 * Stand-in for AChartEngine's ZoomEvent (org.achartengine.tools): the event a ZoomListener receives.
 */
public class ZoomEvent {
}
