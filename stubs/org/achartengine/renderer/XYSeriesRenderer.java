package org.achartengine.renderer;

/**
 * Stand-in for AChartEngine's XYSeriesRenderer (org.achartengine.renderer): the renderer of one
 * x/y series.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
