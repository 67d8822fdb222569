package org.achartengine.renderer;

import java.io.Serializable;

/**
 * Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer): how one series is
 * painted; here a single colour or a colour gradient between two values.
 */
public class SimpleSeriesRenderer implements Serializable {
	private int color = 0xff0000ff;
	private boolean gradientEnabled;
	private double gradientStartValue;
	private int gradientStartColor;
	private double gradientStopValue;
	private int gradientStopColor;

	public void setGradientEnabled(boolean enabled) {
		gradientEnabled = enabled;
	}

	public void setGradientStart(double start, int color) {
		gradientStartValue = start;
		gradientStartColor = color;
	}

	public void setGradientStop(double stop, int color) {
		gradientStopValue = stop;
		gradientStopColor = color;
	}

	/**
	 * The colour of a bar of the given value: the series colour, or with the gradient on the
	 * start colour blended towards the stop colour as the value nears the stop value.
	 */
	public int getColor(double value) {
		if (!gradientEnabled) {
			return color;
		}
		double span = gradientStopValue - gradientStartValue;
		double f = span == 0 ? 1 : Math.max(0, Math.min(1, (value - gradientStartValue) / span));
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int from = (gradientStartColor >>> shift) & 0xff;
			int to = (gradientStopColor >>> shift) & 0xff;
			result |= ((int) Math.round(from + (to - from) * f) & 0xff) << shift;
		}
		return result;
	}
}
