/*
 * Keeps an x/y chart's drawing settings as plain fields and its series renderers in a list,
 * indexed in the order they were added. The setters only store values: setRange copies its array,
 * setYAxisMin writes into whatever range array is current, and setMargins keeps the caller's array
 * itself.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer): colours, sizes,
 * margins and axis ranges of an x/y chart and the renderers of its series. The stand-in draws no
 * titles or legend and neither zooms nor pans, so those settings are only kept.
 */
public class XYMultipleSeriesRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean applyBackgroundColor;
	private int backgroundColor;
	private int marginsColor;
	private int axesColor;
	private int labelsColor;
	private float labelsTextSize = 10;
	private float axisTitleTextSize;
	private float chartTitleTextSize;
	private boolean showLegend = true;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	/** xMin, xMax, yMin, yMax; NaN where the data decides. */
	private double[] range = new double[] { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	private double barSpacing;
	private boolean[] panEnabled = new boolean[] { true, true };
	private boolean[] zoomEnabled = new boolean[] { true, true };
	private double[] panLimits;
	private double[] zoomLimits;
	private int selectableBuffer;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	/**
	 * Top, left, bottom and right margin in pixels.
	 */
	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public double[] getRange() {
		return range;
	}

	public void setRange(double[] range) {
		this.range = range.clone();
	}

	public void setYAxisMin(double min) {
		range[2] = min;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panEnabled = new boolean[] { x, y };
	}

	public void setZoomEnabled(boolean x, boolean y) {
		zoomEnabled = new boolean[] { x, y };
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	public void setZoomLimits(double[] limits) {
		zoomLimits = limits;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}
}
